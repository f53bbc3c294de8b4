/*
 * Lets the user pick several upcoming shifts of one task, checks them against the task's drop
 * limits, and then opens a reason dialog before the drop request is sent. Setup reads a shift
 * list, a date range and a timesheet id from the arguments, finds the matching shift row, loads
 * that task's shifts from the local database and lists those starting inside the range in the
 * inner adapter. The horizontal picker rebuilds that list from the chosen date. Checked rows are
 * collected in the shared dropdates JSON array and the adapter's date lists. The Drop button runs
 * weekly and monthly limits, allowed week days and consecutive-drop checks in turn, each stage
 * running only while monthflag is still true. The server's answer comes back through update(),
 * which on the success message syncs projects and opens the upcoming screen.
 */
package integrity.ondemand.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;

import integrity.ondemand.ItemClickListener;
import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.adapter.DropsReasonShiftAdapter;
import integrity.ondemand.ui.dao.Drop;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.AssignmentDetailModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lets the user select several shifts of a task and drop them with a reason.
 */
public class DropMultipleShiftsConfirmation extends AbstractFragment implements View.OnClickListener, DatePickerListener {
    /**
     * Inflated on the first call only; later calls reuse this view and skip reading the arguments
     * again.
     */
    private View view;
    RecyclerView rvdrops,reasondrops;
    TextView txtDrop;
    /**
     * Both are assigned when the reason dialog opens; txtNoMulti must then read "I Understand" for
     * onClick to send the drop.
     */
    String txtOKDrop,txtNoMulti;
    LinearLayout drop_layout;
    TextView txtaddress, txttitle, txttiming, txtrolename;
    private TextView textreason;
    private List<Drop> droparraylist;
    String startdate, enddate;
    public ArrayList<ShiftData> projectDataList;
    private ShiftData projectDetailData;
    TextView txtNoMulti_auth;
    /**
     * Gate for the Drop button checks: reset to true on each press and set false by the first
     * check that fails, which stops the later stages and the dialog.
     */
    boolean monthflag = true;
    Dialog yesNoDialog;
    HorizontalPicker picker;
    Date datee = null;
    /**
     * Every shift of the task loaded from the database, in database order; the consecutive-drop
     * check uses its indices as adjacency.
     */
    public ArrayList<ShiftData> projectShiftlist = new ArrayList<ShiftData>();
    /**
     * Only the shifts whose start date lies inside the argument range; these are the rows of the
     * first adapter.
     */
    public ArrayList<ShiftData> projectShiftlistNew = new ArrayList<ShiftData>();
    public ArrayList<ShiftData> localdata;
    /**
     * Entries are parsed as yyyy-MM-dd dates and merged with the selected dates for the weekly and
     * monthly counts.
     */
    public ArrayList<String> drops = new ArrayList<>();
    DropmultipleShiftsConfirmationAdpters madapters=null;
    AssignmentDetailModel assignmentDetailModel = new AssignmentDetailModel();
    /**
     * Holds one "start_date start_time" string per checked row and is passed to the drop request;
     * it is emptied when the picker date changes, when the dialog is cancelled and when Drop is
     * pressed with nothing selected.
     */
    JSONArray dropdates = new JSONArray();
    /**
     * Indices into projectShiftlist of shifts already dropped or now selected, rebuilt on each
     * Drop press for the consecutive check.
     */
    public ArrayList<Integer> droppositionshiftsLocal = new ArrayList<Integer>();
    /**
     * Selected dates plus the parsed drops entries, sorted, rebuilt on each Drop press for the
     * weekly and monthly counts.
     */
    public ArrayList<Date> dropDatesshiftsLocal = new ArrayList<Date>();
    public ArrayList<Date> datetimearray = new ArrayList<Date>();;
    long timesheetid = 0;
    /**
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return view
     * It returns view
     */
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception during setup is only printed, and whatever view was inflated is still
        // returned.
        try {
            if (view == null) {
                view = inflater.inflate(R.layout.drop_multiple_confirm, container, false);
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // Reads the argument keys "dates", "shiftdata", "localshift", "timesheetid",
                    // "startdate" and "enddate"; the lists are unchecked casts of the serialized
                    // values.
                    datetimearray = (ArrayList<Date>) bundle.getSerializable("dates");
                    projectDataList = (ArrayList<ShiftData>) bundle.getSerializable("shiftdata");
                    localdata = (ArrayList<ShiftData>) bundle.getSerializable("localshift");
                    timesheetid = bundle.getLong("timesheetid");
                    startdate = bundle.getString("startdate");
                    enddate = bundle.getString("enddate");
                    for (int i = 0; i < projectDataList.size(); i++) {
                    }
                    for (int i = 0; i < localdata.size(); i++) {
                    }
                }
                // The picker shows as many days as getDifferenceDays counts from now to the end of
                // the range.
                String date_n = Util.getCurrentDateTime();
                Date startDate = Util.stringIntoDateFormat(date_n);
                Date endDate = Util.stringIntoDateFormat(enddate);
                int difference = getDifferenceDays(startDate, endDate);
                picker = (HorizontalPicker) view.findViewById(R.id.datePicker);
                picker.setListener(this)
                        .setDays(difference)
                        .setOffset(0)
                        .setDateSelectedColor(getResources().getColor(R.color.blue_new))
                        .setDateSelectedTextColor(Color.WHITE)
                        .setMonthAndYearTextColor(getResources().getColor(R.color.blue_new))
                        .setDayOfWeekTextColor(getResources().getColor(R.color.blue_new))
                        .setUnselectedDayTextColor(getResources().getColor(R.color.dark_grey))
                        .showTodayButton(false)
                        .init();
                picker.setBackgroundColor(Color.WHITE);
                txtDrop = (TextView) view.findViewById(R.id.txtDrop);
                rvdrops = (RecyclerView) view.findViewById(R.id.rvdrops);
                rvdrops.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                textreason = view.findViewById(R.id.textreason);
                Config.init(getActivity());
                txttitle = view.findViewById(R.id.txttile);
                txtaddress = view.findViewById(R.id.txtaddress);
                txttiming = view.findViewById(R.id.txttiming);
                txtrolename = view.findViewById(R.id.txtrolename);
                // The detail row, the shift list and the header texts are filled only when the
                // argument list has entries.
                if (projectDataList.size() != 0) {
                    drops.clear();
                    for (int i = 0; i < projectDataList.size(); i++) {
                        // If several rows share the timesheet id, the last one wins.
                        if (projectDataList.get(i).timesheet_id == timesheetid) {
                            projectDetailData = projectDataList.get(i);
                        }
                        Log.e("Check3", projectDataList.get(i).timesheet_id + "Comparre" + timesheetid);
                    }
                    // Loads all shifts of the matched task from the local database; the in-range
                    // filter below is applied to this list.
                    projectShiftlist = DbManager.getInstance().getShiftsData(projectDetailData.task_id, 0, "a", "");
                    for (int i = 0; i < projectShiftlist.size(); i++) {
                        if (projectShiftlist.get(i).task_id == projectDetailData.task_id) {
                            String end_date = projectShiftlist.get(i).shift_end_date;
                            String start_date = projectShiftlist.get(i).shift_start_date;
                            boolean isbefore=false;
                            boolean isafter=false;
                            // String comparison orders dates character by character, which follows
                            // time only when both strings share the same zero-padded year-first
                            // layout; a shift is kept when startdate <= its start date <= enddate,
                            // both ends inclusive.
                            if (startdate.compareTo(start_date) <= 0)
                            {
                                isbefore=true;
                            }
                            if (enddate.compareTo(start_date) >= 0)
                            {
                                isafter=true;
                            }
                            if (isbefore&&isafter)
                            {
                                projectShiftlistNew.add(projectShiftlist.get(i));
                            }
                        }
                    }
                    // The adapter receives the in-range shifts as rows, the argument dates, the
                    // full shift list and the Drop button, whose listener it attaches while
                    // binding rows.
                    madapters = new DropmultipleShiftsConfirmationAdpters(getContext(), projectShiftlistNew, datetimearray, projectShiftlist, this, txtDrop);
                    rvdrops.setAdapter(madapters);
                    txttitle.setText(projectDetailData.title);
                    txtaddress.setText(projectDetailData.work_location);
                    txtrolename.setText(projectDetailData.task_role_name);
                    // Task times are shown as clock times only, so a stored "yyyy-MM-dd 13:05:00"
                    // becomes "1:05 PM"; if either value fails to parse, the timing text is left
                    // unchanged.
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
                    try {
                        Date date = simpleDateFormat1.parse(projectDetailData.task_start_date);
                        Date date1 = simpleDateFormat1.parse(projectDetailData.task_end_date);
                        String start_task = simpleDateFormat.format(date);
                        String end_task = simpleDateFormat.format(date1);
                        txttiming.setText(start_task + " to " + end_task);
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }
                }

            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Subtracts the times in milliseconds, divides by 86,400,000 with truncation and adds one, so
     * both ends count: a gap of 2 days 6 hours gives 2 + 1 = 3, and equal dates give 1.
     */
    public int getDifferenceDays(Date d1, Date d2) {
        int daysbetween=(int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24))+1;
        return daysbetween;
    }
    @Override
    public void onResume() {
        // After the base setup the header, back button, hamburger and sliding menu of the current
        // activity are set, which requires that activity to be a LeftAndRightActivity.
        super.onResume();
        ((LeftAndRightActivity) Env.currentActivity).setHeader(getString(R.string.drop_mutiple_shifts));
        ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
        ((LeftAndRightActivity) (Env.currentActivity)).imvHumBurger.setVisibility(View.GONE);
        // 2: sliding menu does not react to touches
        ((LeftAndRightActivity) Env.currentActivity).slidingMenu.setTouchModeAbove(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtNoMulti_auth:
                // Sends only when the confirm label reads "I Understand" (any case) and a reason
                // has been entered in Util.edreasonfordrop; otherwise a reminder toast asks for a
                // reason.
                if (txtNoMulti.equalsIgnoreCase("I Understand") && !Util.edreasonfordrop.equalsIgnoreCase("")) {
                    if (yesNoDialog != null) {
                        if (yesNoDialog.isShowing()) {
                            yesNoDialog.dismiss();
                        }
                    }
                    Util.isDeviceOnline(getContext());
                    // The progress dialog stays up until update() dismisses it on the model's
                    // reply.
                    Util.showProDialog(getContext());
                    try {
                        // Sends the task id, the selected "date time" strings, the timesheet id,
                        // the reason and the setting id; the result reaches update().
                        assignmentDetailModel.DropShift(projectDetailData.task_id, dropdates, projectDetailData.timesheet_id, Util.edreasonfordrop,projectDetailData.setting_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Util.showCenteredToast(getString(R.string.drop_reason));
                }
                break;
            // Cancelling empties the selection JSON only while the dialog is showing; the
            // adapter's checked states and date lists stay as they are.
            case R.id.txtOkDrop_auth:
                if (yesNoDialog != null) {
                    if (yesNoDialog.isShowing()) {
                        dropdates=new JSONArray();
                        yesNoDialog.dismiss();
                    }
                }
                break;
        }
    }

    @Override
    protected BasicModel getModel() {
        return assignmentDetailModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The progress dialog is dismissed for every notification, before the payload type is
        // checked.
        Util.dismissProDialog();
        if (data instanceof NetworkResponse) {
            NetworkResponse networkResponse = (NetworkResponse) data;
            if (networkResponse.isSuccess()) {
                // Only this exact success message (ignoring case) triggers the toast, the project
                // sync and the move to the upcoming screen; other success messages change nothing
                // visible.
                if (networkResponse.getMessageFromServer().equalsIgnoreCase("Shift(s) dropped successfully.")) {
                    Util.showCenteredToast(networkResponse.getMessageFromServer());
                    SyncData.syncProjects(Env.currentActivity);
                    ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                }
            } else {
                // On failure the server's message is shown as is.
                Util.showCenteredToast(networkResponse.getMessageFromServer());

            }
        }
    }

    @Override
    public void onDateSelected(DateTime dateSelected) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE, MMM dd yyyy", Locale.US);
        // The picker's DateTime prints as ISO text with milliseconds and a zone offset, which this
        // pattern parses; if parsing fails, datee keeps its earlier value and futureEvents still
        // runs.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        try {
            datee = format1.parse(String.valueOf(dateSelected));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        futureEvents();
    }

    /**
     * Rebuilds the list for the date picked on the picker. Dates on or after datee are kept and
     * handed to a new adapter, whose rows are the shifts of projectShiftlistNew starting on or
     * after datee. The selection JSON and the old adapter's lists are emptied, and no row starts
     * checked.
     */
    public void futureEvents() {
        ArrayList<Date> futuredates = new ArrayList<Date>();
        for (Date single : datetimearray) {
            // Compares exact instants, so a date equal to datee only to the day but not to the
            // millisecond counts only if it is later.
            if (single.after(datee) || single.equals(datee))
            {
                futuredates.add(single);
            }
        }
        ArrayList<ShiftData> futureShifts = new ArrayList<ShiftData>();
        for (ShiftData shift : projectShiftlistNew) {
            // The start date is parsed with no time of day, so a shift on the picked day is kept
            // only when datee falls at or before that day's start.
            if (!new SimpleDateFormat("yyyy-MM-dd").parse(shift.shift_start_date, new ParsePosition(0)).before(datee)) {
                futureShifts.add(shift);
            }
        }
        dropdates=new JSONArray();
        madapters.dropDatesshifts.clear();
        madapters.selectedDropDates.clear();
        madapters.droppositionshifts.clear();
        // The new adapter keeps the full shift list and re-attaches the Drop listener when its
        // rows bind.
        madapters = new DropmultipleShiftsConfirmationAdpters(getContext(), futureShifts, futuredates, projectShiftlist, this, txtDrop);
        rvdrops.setAdapter(madapters);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the argument dates and, when setup built an adapter, its selection lists;
        // madapters is still null if setup stopped before creating it.
        datetimearray.clear();
        if (madapters != null) {
            madapters.dropDatesshifts.clear();
            madapters.selectedDropDates.clear();
            madapters.droppositionshifts.clear();
        }
    }

    /**
     * Inner, non-static adapter, so its row and Drop listeners read and write the fragment's
     * fields (dropdates, monthflag, projectDetailData, madapters) directly. Each checkbox toggle
     * updates the per-position state here and the fragment's selection JSON together, and every
     * bound row re-attaches the same Drop button listener.
     */
    public class DropmultipleShiftsConfirmationAdpters
            extends RecyclerView.Adapter<DropmultipleShiftsConfirmationAdpters.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout llpickuprow;
            public TextView txtshiftdate;
            public CheckBox ivselectdate;
            FrameLayout frameLayoutdisable;
            public TextView dropped;

            public ViewHolder(View view) {
                super(view);
                // Holders are never recycled, so visibility and checked changes made for one row
                // cannot show up on another.
                setIsRecyclable(false);
                llpickuprow = view.findViewById(R.id.llpickuprow);
                frameLayoutdisable = view.findViewById(R.id.framelayout);
                txtshiftdate = view.findViewById(R.id.txtshiftdate);
                ivselectdate = view.findViewById(R.id.ivselectdate);
                dropped = view.findViewById(R.id.dropped);
            }

        }
        private ItemClickListener itemClickListener;
        private Context context;
        public ArrayList<ShiftData> droppositionshiftslocal;
        public ArrayList<Date> projectDataList,mStringFilterList;
        TextView txtDrop1;
        ArrayList<String> projectdates = new ArrayList<String>();
        ArrayList<ShiftData> projectShiftlistData = new ArrayList<ShiftData>();
        private View.OnClickListener _onClickListener;
        /**
         * Checked state by row position; positions never set read as unchecked.
         */
        private SparseBooleanArray itemStateArray = new SparseBooleanArray();
        /**
         * Paired with dropDatesshifts by index: an uncheck removes the same index from both so
         * they stay aligned.
         */
        public ArrayList<Integer> droppositionshifts = new ArrayList<Integer>();
        public  ArrayList<Date> dropDatesshifts=new ArrayList<Date>();
        /**
         * Same dates as dropDatesshifts, kept separately for the week-day and consecutive checks.
         */
        public  ArrayList<Date> selectedDropDates=new ArrayList<Date>();
        /**
         * The second argument becomes the row list and the third the date list; the click listener
         * is stored as given.
         */
        public DropmultipleShiftsConfirmationAdpters(Context context, ArrayList<ShiftData> droppositionshifts,ArrayList<Date> projectDataList,ArrayList<ShiftData> projectShiftlist,View.OnClickListener onClickListener, TextView txtDrop) {
            this.context = context;
            this.projectDataList = projectDataList;
            this.projectShiftlistData = projectShiftlist;
            this.droppositionshiftslocal = droppositionshifts;
            this._onClickListener = onClickListener;
            this.txtDrop1 = txtDrop;
        }

        public DropmultipleShiftsConfirmationAdpters.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.dropmultipleshidtadapter, viewGroup, false);
            return new DropmultipleShiftsConfirmationAdpters.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DropmultipleShiftsConfirmationAdpters.ViewHolder viewHolder, final int position) {
            // The row shows the shift's yyyy-MM-dd start date as full month name, day and year; if
            // parsing fails, the date text is not set and the row date stays null.
            final ShiftData itemShift = droppositionshiftslocal.get(position);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, MMM dd, yyyy", Locale.US);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format1 = new SimpleDateFormat("MMMM dd, yyyy");
            Date s;
            try {
                 s = format.parse(itemShift.shift_start_date);
                String changedDateFormat = format1.format(s);
                viewHolder.txtshiftdate.setText(changedDateFormat);
            } catch (ParseException e) {
                e.printStackTrace();
                s = null;
            }
            final Date finalS = s;
            final String dropadd=itemShift.shift_start_date;
            final String Time=itemShift.task_start_time;
            viewHolder.ivselectdate.setTag(position);
            // Restores the checkbox from itemStateArray, since the row state is kept by position
            // rather than in the view.
            if (!itemStateArray.get(position, false)) {
                viewHolder.ivselectdate.setChecked(false);
            } else {
                viewHolder.ivselectdate.setChecked(true);
            }




            // Together with the next check: a row with swap status "d" stays disabled and shows
            // the dropped label, while a row that is not "d" but whose start date contains its
            // re-formatted date is disabled here and then re-enabled below.
            if (droppositionshiftslocal.get(position).shift_swap_status.equals("d")||droppositionshiftslocal.get(position).shift_start_date.contains(Util.changeDateFormat(finalS,"yyyy-MM-dd")))
            {
                viewHolder.frameLayoutdisable.setVisibility(View.VISIBLE);
                viewHolder.ivselectdate.setEnabled(false);
                viewHolder.dropped.setVisibility(View.VISIBLE);
                viewHolder.ivselectdate.setVisibility(View.GONE);
            }

            if (!droppositionshiftslocal.get(position).shift_swap_status.equals("d")&&droppositionshiftslocal.get(position).shift_start_date.contains(Util.changeDateFormat(finalS,"yyyy-MM-dd")))
            {
                viewHolder.frameLayoutdisable.setVisibility(View.GONE);
                viewHolder.dropped.setVisibility(View.GONE);
                viewHolder.ivselectdate.setVisibility(View.VISIBLE);
                viewHolder.ivselectdate.setEnabled(true);
            }

            // Toggle uses the position captured at bind time; the date string and time copied
            // above identify the entry in the selection JSON.
            viewHolder.ivselectdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int adapterPosition = position;
                    // Unchecking removes only the first matching entry from each list, so two
                    // checked shifts with the same date and time lose one entry per uncheck.
                    if (itemStateArray.get(adapterPosition, false)) {
                        viewHolder.ivselectdate.setChecked(false);
                        itemStateArray.put(adapterPosition, false);
                        for (int i=0; i < dropdates.length(); i++) {
                            try {
                                if (dropdates.get(i).equals(dropadd+" "+Time))
                                {
                                    dropdates.remove(i);
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        for (int i=0; i < dropDatesshifts.size(); i++) {
                            if (dropDatesshifts.get(i).equals(finalS))
                            {
                                dropDatesshifts.remove(i);
                                droppositionshifts.remove(i);
                                break;
                            }
                        }
                        for (int i=0; i < selectedDropDates.size(); i++) {
                            if (selectedDropDates.get(i).equals(finalS))
                            {
                                selectedDropDates.remove(i);
                                break;
                            }
                        }


                    } else {
                        // Checking appends the "date time" string, the position and the date to
                        // every selection list at once, which keeps their lengths equal.
                        viewHolder.ivselectdate.setChecked(true);
                        itemStateArray.put(adapterPosition, true);
                        dropdates.put(dropadd+" "+Time);
                        droppositionshifts.add(position);
                        dropDatesshifts.add(finalS);
                        selectedDropDates.add(finalS);

                    }
                }
            });
            // Re-attached on each bind; every attached listener reads only shared fields, so
            // whichever row bound last gives the same behaviour.
            txtDrop1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset so each press starts with all checks enabled.
                    monthflag=true;
                    if (yesNoDialog != null) {
                        if (yesNoDialog.isShowing()) {
                            yesNoDialog.dismiss();
                        }
                    }

                    // Nothing checked: a toast asks for a selection and the JSON is reset.
                    if (dropdates.length() > 0) {
                        //Check For Month Count and Week Count
                        if(monthflag){
                        Calendar calendar = Calendar.getInstance();

                        // Selected dates are merged with the parsed drops entries (added at the
                        // front unless already present) and sorted so same-week and same-month
                        // dates are next to each other.
                        dropDatesshiftsLocal.clear();
                        dropDatesshiftsLocal.addAll(madapters.dropDatesshifts);
                        for (int i=0; i < drops.size(); i++) {
                            try {
                                if (!dropDatesshiftsLocal.contains(new SimpleDateFormat("yyyy-MM-dd").parse(drops.get(i)))) {
                                    dropDatesshiftsLocal.add(0,new SimpleDateFormat("yyyy-MM-dd").parse(drops.get(i)));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        Collections.sort(dropDatesshiftsLocal);
                        // previousInWeek starts at 0 because WEEK_OF_YEAR is at least 1, and
                        // previousInMonth at -1 because MONTH starts at 0, so the first date
                        // always opens a new group with count 0.
                        int previousInWeek = 0, weekCount = 0, previousInMonth = -1, monthCount = 0;
                        // A count is the number of extra dates after the first in its week or
                        // month, so reaching the limit means limit + 1 dates: with
                        // max_shift_drop_in_week = 2, three dates in one week give 0, 1, 2 and
                        // stop at the third; a limit of 0 stops on the first date.
                        for (int i=0; i < dropDatesshiftsLocal.size(); i++) {
                            calendar.setTime(dropDatesshiftsLocal.get(i));
                            // Only the week number is compared, not the year, and the monthly
                            // limit is tested only when the weekly one is not reached.
                            if (calendar.get(Calendar.WEEK_OF_YEAR) == previousInWeek) {
                                weekCount++;
                            } else {
                                previousInWeek = calendar.get(Calendar.WEEK_OF_YEAR);
                                weekCount = 0;
                            }
                            if (calendar.get(Calendar.MONTH) == previousInMonth) {
                                monthCount++;
                            } else {
                                previousInMonth = calendar.get(Calendar.MONTH);
                                monthCount = 0;
                            }
                            if (weekCount == projectDetailData.max_shift_drop_in_week) {
                                monthflag=false;
                                Util.showCenteredToast(getActivity().getResources().getString(R.string.notdrop)+" "+projectDetailData.max_shift_drop_in_week+" "+ getString(R.string.shifts_in_a_week));
                                break;
                            } else {
                                if (monthCount == projectDetailData.max_shift_drop_in_month) {
                                    monthflag=false;
                                    Util.showCenteredToast(getActivity().getResources().getString(R.string.notdrop)+" "+projectDetailData.max_shift_drop_in_month+" "+ getString(R.string.shifts_in_a_month));
                                    break;
                                }
                            }
                        }
                        }

                        //Week day Functionality Check
                        if(monthflag) {
                        // Each selected date's DAY_OF_WEEK (1 = Sunday to 7 = Saturday) must equal
                        // one of the comma-separated integers in week_days; each entry must be a
                        // bare integer, since parseInt rejects surrounding spaces.
                        Calendar cal = Calendar.getInstance();
                        // stays true when the task has no week day restriction
                        boolean flag=true;
                        for (int i = 0; i < madapters.selectedDropDates.size(); i++) {
                            cal.setTime(madapters.selectedDropDates.get(i));
                            // Without week_days, flag keeps its current value and the date passes;
                            // e.g. week_days "2,3,4" with a Sunday selected ends with flag false
                            // and the Sunday toast.
                            if (projectDetailData.week_days != null) {
                                String[] week = projectDetailData.week_days.split(",");
                                for (String s1 : week) {
                                    if (Integer.parseInt(s1) == cal.get(Calendar.DAY_OF_WEEK)) {
                                        flag=true;
                                        break;
                                    }
                                    else{
                                        flag=false;
                                    }
                                }
                            }
                            if(!flag){
                                String DayName="";
                                switch (cal.get(Calendar.DAY_OF_WEEK))
                                {
                                    case 1:
                                        DayName="Sunday";
                                        break;
                                    case 2:
                                        DayName="Monday";
                                        break;
                                    case 3:
                                        DayName="Tuesday";
                                        break;
                                    case 4:
                                        DayName="Wednesday";
                                        break;
                                    case 5:
                                        DayName="Thursday";
                                        break;
                                    case 6:
                                        DayName="Friday";
                                        break;
                                    case 7:
                                        DayName="Saturday";
                                        break;
                                }
                                Util.showCenteredToast("Shift drop on "+DayName+" is not allowed");
                                monthflag=false;
                                break;
                            }

                        }
                        }
                        if(monthflag){
                        // Collects indices in the full shift list of shifts already dropped or
                        // whose start date parses to a selected date; selected dates were parsed
                        // with the same pattern, so equal days give equal instants.
                        droppositionshiftsLocal.clear();
                        int previousPosition = -1, consecutiveCountInRow = -1;
                        for (int i = 0; i < projectShiftlist.size(); i++) {
                            try {
                                if (projectShiftlist.get(i).shift_swap_status.equalsIgnoreCase("d")||
                                        madapters.selectedDropDates.contains(new SimpleDateFormat("yyyy-MM-dd").parse(projectShiftlist.get(i).shift_start_date)))
                                {
                                    droppositionshiftsLocal.add(i);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }

                            Collections.sort(droppositionshiftsLocal);
                            // With no more entries than the limit no run can exceed it; otherwise
                            // previousPosition starts one below the first index so the first entry
                            // counts 0, and each adjacent index adds one.
                            if(droppositionshiftsLocal.size()>projectDetailData.max_consecutive_shift_drop){
                                previousPosition = droppositionshiftsLocal.get(0) - 1;
                                for (int i = 0; i < droppositionshiftsLocal.size(); i++) {
                                    if (droppositionshiftsLocal.get(i) == previousPosition + 1) {
                                        consecutiveCountInRow++;
                                    } else {
                                        consecutiveCountInRow = 0;
                                    }
                                    // Reaching the limit means limit + 1 adjacent list positions:
                                    // with max 2, indices 4, 5, 6 give 0, 1, 2 and are refused,
                                    // while 4, 5, 7 give 0, 1, 0 and pass; adjacency is by list
                                    // order, not calendar days.
                                    if (consecutiveCountInRow == projectDetailData.max_consecutive_shift_drop) {
                                        monthflag=false;
                                        consecutiveCountInRow = 0;
                                        Util.showCenteredToast("only " + projectDetailData.max_consecutive_shift_drop + " consecutive drops allowed");
                                    }
                                    previousPosition = droppositionshiftsLocal.get(i);
                                }
                            }
                            else{
                                monthflag=true;
                            }

                        }
                        if(monthflag){
                        // All checks passed: labels are set and the previous reason is cleared
                        // before the full-screen reason dialog is built.
                        txtOKDrop = context.getString(R.string.canceltext);
                        txtNoMulti = context.getString(R.string.i_understand);
                        Util.edreasonfordrop = "";
                        final Dialog reasonDialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
                        reasonDialog.setContentView(R.layout.tm_drop_shift_dialogmutiple);
                        TextView txtNoMulti_auth = reasonDialog.findViewById(R.id.txtOkDrop_auth);
                        TextView header1 = reasonDialog.findViewById(R.id.txtDropShiftTitle);
                        ImageView ivCross = reasonDialog.findViewById(R.id.ivCross);
                        TextView txtDesc_drop = reasonDialog.findViewById(R.id.txtDescription_auth);
                        final RecyclerView reasondrops;
                        reasondrops = reasonDialog.findViewById(R.id.recycler_view);

                        header1.setText("Confirm Shift Drop");
                        txtDesc_drop.setText("If you drop your shift, you agree that once another associate picks up the shift and you receive the confirmation you are not able to work for that scheduled shift.you may cancel your dropped shift at any time before it is picked up by another associate. ");
                        reasondrops.setLayoutManager(new LinearLayoutManager(getActivity()));
                        TextView txtNoMulti_auth1 = reasonDialog.findViewById(R.id.txtNoMulti_auth);
                        TextView txtOKDrop_auth = reasonDialog.findViewById(R.id.txtOkDrop_auth);
                        LinearLayout drop_layout = reasonDialog.findViewById(R.id.count);
                        TextView text1 = reasonDialog.findViewById(R.id.week);
                        TextView month1 = reasonDialog.findViewById(R.id.month);
                        ivCross.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reasonDialog.dismiss();
                            }
                        });
                        ((SimpleItemAnimator) reasondrops.getItemAnimator()).setSupportsChangeAnimations(false);
                        // If no weekly value is stored yet, both weekly and monthly values are
                        // seeded with fixed defaults before being shown in the dialog.
                        PrefernceSettings.openDataBase(Env.appContext);
                        if(PrefernceSettings.getWeek().equals("")){
                            PrefernceSettings.setWeek("3");
                            PrefernceSettings.setMonth("12");
                        }
                        text1.setText(PrefernceSettings.getWeek());
                        month1.setText(PrefernceSettings.getMonth());
                        reasonDialog.show();

                        // With n real reasons, a placeholder is appended; indices 0 to n-1 each
                        // build and attach an adapter over the same list, and index n removes the
                        // placeholder, after which the size check ends the loop.
                        if (Config.getDropArraylist() != null) {
                            droparraylist = Config.getDropArraylist();
                            if (droparraylist.size() > 0) {
                                Drop reason = new Drop();
                                reason.setIschecked(false);
                                reason.setTitle("demoreson");
                                reason.setSlug("reasonslug");
                                reason.setId(0);
                                droparraylist.add(reason);
                                for (int i=0; i < droparraylist.size(); i++) {
                                    if (droparraylist.get(i).getTitle().equalsIgnoreCase("demoreson") && droparraylist.get(i).getSlug().equalsIgnoreCase("reasonslug") && droparraylist.get(i).getId() == 0) {
                                        droparraylist.remove(reason);
                                    } else {
                                        // The reason adapter receives the selection JSON, both
                                        // dialog buttons, the model, the detail row and the
                                        // dialog.
                                        DropsReasonShiftAdapter adapter = new DropsReasonShiftAdapter(Env.currentActivity, droparraylist, dropdates, txtNoMulti_auth, txtNoMulti_auth1, assignmentDetailModel, projectDetailData,reasonDialog);
                                        reasondrops.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();

                                    }
                                }
                            }
                        }

                        }
                    } else {
                        Util.showCenteredToast(getString(R.string.select_shifts_to_drop));
                        dropdates = new JSONArray();
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // One row per shift in the list given to the constructor.
            return droppositionshiftslocal.size();
        }
    }
}
