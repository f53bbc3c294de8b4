/*
 * Shows the user's weekly timesheets in a pull-to-refresh RecyclerView and lets them narrow the
 * range with a filter popup or a custom from/to date dialog. Each filter choice sends a label such
 * as "All" or "Last Week" to WeeklyTimeSheetModel.getProjectHistoryData. Results come back later
 * through update(), which prunes shifts and weeks and then builds a new WeeklyTimeSheetAdapter.
 * The popup and the custom-date dialog are rebuilt each time they open, so their view fields are
 * bound again on every opening. lastSelectedFilterText and the static
 * selectedFromDate/selectedToDate carry the selection from one opening to the next.
 */
package integrity.ondemand.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.adapter.WeeklyTimeSheetAdapter;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.WeeklyData;
import integrity.ondemand.ui.model.WeeklyTimeSheetModel;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;

/**
 * One instance handles clicks for the filter button, every popup entry, and the custom-date
 * dialog's pickers and apply button, and onClick tells them apart by view id.
 */
public class TimeSheetFragment extends AbstractFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View rootview;
    /**
     * Exposed through getModel; every data request in this class goes through its
     * getProjectHistoryData with a filter label.
     */
    private WeeklyTimeSheetModel model = new WeeklyTimeSheetModel();
    RecyclerView rvTimeSheet;
    private PopupWindow popupMenu;
    private TextView dateTextFrom, dateTextTo, datePickerFrom, datePickerTo;
    /**
     * The custom range as java.util.Date values. They are reset to null whenever a preset in
     * onClick's inner switch runs. Being static, they are shared by every instance and outlive any
     * one fragment.
     */
    public static Object selectedFromDate, selectedToDate;
    private AlertDialog alertDialog;
    /**
     * Display text of the last filter entry picked. It stays null until the popup first opens,
     * when it defaults to "All". getLastSelectedView matches it against fixed labels to reselect
     * that entry in a rebuilt popup.
     */
    private String lastSelectedFilterText;

    /**
     * Bound afresh by each showFilterPopUp call, and null until the popup has been opened once.
     */
    private TextView txtthisweek, txtthismonth, txtlastweek, txtnextweek, txtlastmonth, txtnextmonth, txtAll, txtCustomDate;
    ImageView ivcurrentweek, ivlastweek, ivcurrentmonth, ivlastmonth, ivcustomdate;
    public SwipeRefreshLayout pullRefreshLayout;
    WeeklyTimeSheetAdapter listAdapter;
    private TextView tvdisplaymsg;
    /**
     * Holds the list last received in update(), which is pruned in place. Filter handlers clear it
     * before asking for new data.
     */
    ArrayList<WeeklyData> shiftData = new ArrayList<>();
    /**
     * Set to "1" while scanning a week once a kept shift is found; "0" means the week is dropped.
     */
    String count;

    private ImageView imbFilter;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        // Inflates and wires up the views only on the first call. Later calls return the cached
        // view, so init() and its first request run once per fragment instance.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.time_sheet_fragment, container, false);

            // initialize views
            init();
        }
        return rootview;
    }

    private void init() {


        pullRefreshLayout = rootview.findViewById(R.id.swipeLeftDrawer);
        pullRefreshLayout.setColorSchemeResources(R.color.light_blue, R.color.green, R.color.light_blue, R.color.green);
        pullRefreshLayout.setOnRefreshListener(this);

        imbFilter = rootview.findViewById(R.id.imbFilter);

        tvdisplaymsg = rootview.findViewById(R.id.tvdisplaymsg);


        rvTimeSheet = rootview.findViewById(R.id.rvTimeSheet);
        rvTimeSheet.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Loads the unfiltered list as soon as the views exist; the result arrives later through
        // update().
        model.getProjectHistoryData("All");

        imbFilter.setOnClickListener(this);
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }

    /**
     * Passed to the adapter when the next result arrives in update(). A filter must set it before
     * requesting data.
     */
    Boolean flag = true;


    /**
     * Receives the model's result. Only an ArrayList is treated as data, cast unchecked to
     * WeeklyData; any other value just stops the refresh spinner. The list is pruned in place,
     * then either the list or the empty message is shown depending on what is left. Each result
     * gets a new adapter that replaces the old one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void update(Observable observable, Object data) {
        // Runs before the type check so the spinner stops on any callback, including ones that
        // carry no list.
        this.pullRefreshLayout.setRefreshing(false);
        if (data instanceof ArrayList) {
            this.shiftData = (ArrayList<WeeklyData>) data;

            // keep only checked-in shifts and drop weeks that have none left
            for (int j = 0; j < this.shiftData.size(); ) {
                // This local list shadows the field of the same name. Inside the loops,
                // this.shiftData is the list of weeks and shiftData is one week's shifts.
                ArrayList<ShiftData> shiftData = this.shiftData.get(j).getShiftData();
                count = "0";
                // The index advances only when nothing was removed, because a removal shifts the
                // next shift into slot i. Example: a week with shifts A (dated, status "I"), B
                // (dated, status "O") and C (no start date). B is removed, C is kept, count
                // becomes "1", and the week survives holding A and C.
                for (int i = 0; i < shiftData.size(); ) {
                    // Shifts without a start date are neither counted nor removed. They survive
                    // only if some other shift keeps the week.
                    if (shiftData.get(i).shift_start_date != null) {
                        // The comparison ignores case, so "I" and "A" also match. checkin_status
                        // must be non-null for any shift that has a start date, or this line
                        // throws.
                        if (shiftData.get(i).checkin_status.equalsIgnoreCase("i") || shiftData.get(i).checkin_status.equalsIgnoreCase("a")) {
                            count = "1";

                        } else {
                            this.shiftData.get(j).getShiftData().remove(i);
                            continue;
                        }
                    }
                    i++;
                }

                // A week whose shifts are all undated, or all removed, is dropped. As in the inner
                // loop, j stays put after a removal.
                if (!count.equalsIgnoreCase("1")) {
                    this.shiftData.remove(j);
                    continue;
                }
                j++;
            }

            // The message view replaces the list when pruning leaves no weeks, including when the
            // model returned an empty list.
            if (this.shiftData.size() > 0) {
                rvTimeSheet.setVisibility(View.VISIBLE);
                tvdisplaymsg.setVisibility(View.GONE);
            } else {
                rvTimeSheet.setVisibility(View.GONE);
                tvdisplaymsg.setVisibility(View.VISIBLE);
            }

            // The adapter receives this.shiftData itself, so the filter handlers' clear() calls
            // empty this same list object.
            listAdapter = new WeeklyTimeSheetAdapter(getContext(), this.shiftData, flag, this);
            rvTimeSheet.setAdapter(listAdapter);

        }

    }

    /**
     * Pull-to-refresh always reloads "All", whatever filter is selected. When the device is
     * offline the spinner is stopped here, because no request is made and so no update() will
     * follow. Any exception from the check or the request is printed and swallowed.
     */
    @Override
    public void onRefresh() {

        try {

            if (!Util.isDeviceOnline(true)) {
                pullRefreshLayout.setRefreshing(false);
                return;
            }
            model.getProjectHistoryData("All");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each resume syncs projects through SyncData and then requests "All". On first display this
     * comes after the request already made in init().
     */
    @Override
    public void onResume() {
        super.onResume();
        SyncData.syncProjects(getActivity());
        model.getProjectHistoryData("All");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
    }

    /**
     * Ids not listed below fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imbFilter: {

                showFilterPopUp(view);
                break;
            }
            case R.id.txtthisweek:
            case R.id.txtlastweek:
            case R.id.txtnextweek:
            case R.id.txtthismonth:
            case R.id.txtlastmonth:
            case R.id.txtnextmonth:
            case R.id.txtAll: {
                // Each preset clears the current list, sets flag and requests data by its label.
                // It also nulls the custom range so it no longer applies, and moves the selection
                // to the tapped entry. That entry's indicator icon is shown, except All, which
                // hides them all. Finally it remembers the entry's text and closes the popup.
                switch (view.getId()) {

                    case R.id.txtthisweek: {
                        if (shiftData.size() > 0) {
                            shiftData.clear();
                        }
                        flag = true;
                        model.getProjectHistoryData("This Week");
                        selectedFromDate = null;
                        selectedToDate = null;
                        unSelectAllViews();
                        view.setSelected(true);
                        ivcurrentweek.setVisibility(View.VISIBLE);
                        // What is stored is the entry's on-screen text, which getLastSelectedView
                        // compares with its fixed strings when the popup is rebuilt.
                        lastSelectedFilterText = ((TextView) view).getText().toString();
                        dismissPopUp();
                        break;
                    }

                    case R.id.txtlastweek: {

                        shiftData.clear();
                        flag = true;
                        model.getProjectHistoryData("Last Week");
                        selectedFromDate = null;
                        selectedToDate = null;
                        unSelectAllViews();
                        view.setSelected(true);
                        ivlastweek.setVisibility(View.VISIBLE);
                        lastSelectedFilterText = ((TextView) view).getText().toString();
                        dismissPopUp();
                        break;
                    }
                    case R.id.txtthismonth: {
                        shiftData.clear();
                        flag = true;
                        model.getProjectHistoryData("Current Month");
                        selectedFromDate = null;
                        selectedToDate = null;
                        unSelectAllViews();
                        view.setSelected(true);
                        ivcurrentmonth.setVisibility(View.VISIBLE);
                        lastSelectedFilterText = ((TextView) view).getText().toString();

                        dismissPopUp();
                        break;
                    }

                    case R.id.txtlastmonth: {
                        shiftData.clear();
                        flag = true;
                        model.getProjectHistoryData("Last Month");
                        selectedFromDate = null;
                        selectedToDate = null;
                        unSelectAllViews();
                        view.setSelected(true);
                        ivlastmonth.setVisibility(View.VISIBLE);
                        lastSelectedFilterText = ((TextView) view).getText().toString();
                        dismissPopUp();
                        break;
                    }
                    case R.id.txtAll: {
                        shiftData.clear();
                        flag = true;
                        model.getProjectHistoryData("All");
                        selectedFromDate = null;
                        selectedToDate = null;
                        unSelectAllViews();
                        view.setSelected(true);
                        ivcurrentweek.setVisibility(View.GONE);
                        ivlastweek.setVisibility(View.GONE);
                        ivcurrentmonth.setVisibility(View.GONE);
                        ivlastmonth.setVisibility(View.GONE);
                        ivcustomdate.setVisibility(View.GONE);
                        lastSelectedFilterText = ((TextView) view).getText().toString();
                        dismissPopUp();
                        break;
                    }
                }
                break;
            }
            // Both pickers in the custom-date dialog share this handler; the tapped view itself
            // receives the chosen date.
            case R.id.datepickerfrom:
            case R.id.datepickerto:
                showDatePicker((TextView) view);
                break;

            // The apply button of the custom-date dialog.
            case R.id.apply:
                applyCustomDate();
                break;

            case R.id.txtCustomDate: {
                openCustomDatePicker(view);
                break;
            }


        }
    }

    /**
     * Does nothing until the first popup exists.
     */
    private void dismissPopUp() {
        if (popupMenu != null)
            popupMenu.dismiss();
    }

    /**
     * Needs the popup views bound by showFilterPopUp, and throws NullPointerException if called
     * before that. Indicator icons are not reset here, so each handler sets its own.
     */
    private void unSelectAllViews() {
        txtAll.setSelected(false);
        txtthisweek.setSelected(false);
        txtnextweek.setSelected(false);
        txtlastweek.setSelected(false);
        txtthismonth.setSelected(false);
        txtlastmonth.setSelected(false);
        txtnextmonth.setSelected(false);
        txtCustomDate.setSelected(false);

    }


    /**
     * Builds a new popup each time. It inflates a fresh layout, binds every entry and indicator
     * field again, wires each entry to onClick and restores the previous selection. The popup is
     * focusable, closes on an outside touch, and appears just below the anchor at the screen's end
     * edge.
     */
    private void showFilterPopUp(View anchorView) {
        // Inflate the timesheet_filter_popup.xml
        View layout = getLayoutInflater().inflate(R.layout.timesheet_filter_popup, null);
        txtAll = layout.findViewById(R.id.txtAll);
        txtAll.setOnClickListener(this);
        txtthisweek = layout.findViewById(R.id.txtthisweek);
        txtthisweek.setOnClickListener(this);
        txtlastweek = layout.findViewById(R.id.txtlastweek);
        txtlastweek.setOnClickListener(this);
        txtnextweek = layout.findViewById(R.id.txtnextweek);
        txtnextweek.setOnClickListener(this);
        txtthismonth = layout.findViewById(R.id.txtthismonth);
        txtthismonth.setOnClickListener(this);
        txtlastmonth = layout.findViewById(R.id.txtlastmonth);
        txtlastmonth.setOnClickListener(this);
        txtnextmonth = layout.findViewById(R.id.txtnextmonth);
        txtnextmonth.setOnClickListener(this);
        txtCustomDate = layout.findViewById(R.id.txtCustomDate);
        txtCustomDate.setOnClickListener(this);

        ivcurrentweek = layout.findViewById(R.id.ivcurrentweek);
        ivlastweek = layout.findViewById(R.id.ivlastweek);
        ivcurrentmonth = layout.findViewById(R.id.ivcurrentmonth);
        ivlastmonth = layout.findViewById(R.id.ivlastmonth);
        ivcustomdate = layout.findViewById(R.id.ivcustomdate);

        // The first opening selects "All" by default; later openings reselect the remembered
        // entry.
        if (lastSelectedFilterText != null) {
            getLastSelectedView();
        } else {
            txtAll.setSelected(true);
            lastSelectedFilterText = "All";
        }



        int[] location  = new int[2];
        layout.getLocationOnScreen(location);

        Rect gvRect = new Rect();

        gvRect.left = location[0];
        gvRect.top = location[1];

        gvRect.right = gvRect.left + layout.getWidth();
        gvRect.bottom = gvRect.top + layout.getHeight();
        // Creating the PopupWindow
        popupMenu = new PopupWindow(getContext());
        // The width is fixed from a dimension resource; the height wraps the content.
        popupMenu.setContentView(layout);
        popupMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.padding_200dp);
        popupMenu.setWidth(width);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setFocusable(true);


        // Clear the default translucent background
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Displaying the popup at the specified location, + offsets.
        int[] nLocation = new int[2];

        anchorView.getLocationOnScreen(nLocation);

        // The y offset is the anchor's top on screen plus its height plus 10 px, so the popup sits
        // just under the button. With the button at y=120 and 48 px tall, y is 178. The x offset
        // keeps the popup 5 px from the end edge.
        popupMenu.showAtLocation(anchorView, Gravity.TOP | Gravity.END, 5, nLocation[1] + anchorView.getHeight()+10);

    }

    /**
     * Only "All" clears every indicator. Each other branch selects one entry and shows its icon,
     * and the next-week and next-month entries have no indicator field here. Text that matches
     * none of these strings selects nothing.
     */
    private void getLastSelectedView() {

        if (lastSelectedFilterText.equals("All")) {
            txtAll.setSelected(true);
            ivcurrentweek.setVisibility(View.GONE);
            ivlastweek.setVisibility(View.GONE);
            ivcurrentmonth.setVisibility(View.GONE);
            ivlastmonth.setVisibility(View.GONE);
            ivcustomdate.setVisibility(View.GONE);

        } else if (lastSelectedFilterText.equals("Current week")) {
            txtthisweek.setSelected(true);
            ivcurrentweek.setVisibility(View.VISIBLE);

        } else if (lastSelectedFilterText.equals("Last Week")) {
            txtlastweek.setSelected(true);
            ivlastweek.setVisibility(View.VISIBLE);
        } else if (lastSelectedFilterText.equals("Next Week")) {
            txtnextweek.setSelected(true);
        } else if (lastSelectedFilterText.equals("Current Month")) {
            txtthismonth.setSelected(true);
            ivcurrentmonth.setVisibility(View.VISIBLE);
        } else if (lastSelectedFilterText.equals("Last Month")) {
            txtlastmonth.setSelected(true);
            ivlastmonth.setVisibility(View.VISIBLE);
        } else if (lastSelectedFilterText.equals("Next Month")) {
            txtnextmonth.setSelected(true);
        } else if (lastSelectedFilterText.equals("Custom Date")) {
            txtCustomDate.setSelected(true);
        }
    }


    /**
     * Copies the Date objects stored in the pickers' tags into the static range, then closes the
     * dialog and requests "Custom Date". alertDialog is set whenever the dialog holding the apply
     * button has been opened.
     */
    private void applyCustomDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        selectedFromDate = datePickerFrom.getTag();
        selectedToDate = datePickerTo.getTag();
        if (alertDialog != null) {
            alertDialog.dismiss();
            shiftData.clear();
            flag = true;
            model.getProjectHistoryData("Custom Date");
        }
    }

    /**
     * Opens a date dialog set to today. On selection, the tapped picker gets the formatted date as
     * its text and the Date as its tag, and both header labels are refreshed from the two pickers'
     * texts. Nothing takes effect until apply is pressed.
     */
    private void showDatePicker(final TextView dateView) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog defaultDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // after getting the date, display in the dateView text.
                // DatePicker months are 0-based, which matches Calendar. The time of day is
                // midnight, so the first day of the range is included.
                Calendar selectedCal = new GregorianCalendar(year, month, day);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
                ((TextView) dateView).setText(sdf.format(selectedCal.getTime()));
                // applyCustomDate reads the tag, not the text, so the range never depends on
                // parsing the displayed string.
                dateView.setTag(selectedCal.getTime());
                dateTextFrom.setText(datePickerFrom.getText().toString());
                dateTextTo.setText(datePickerTo.getText().toString());
            }
        }, calendar.get(Calendar.YEAR),  // Initial year selection
                calendar.get(Calendar.MONTH), // Initial month selection
                calendar.get(Calendar.DATE)); // Initial day selection
        defaultDatePicker.show();
        dismissPopUp();
    }


    /**
     * Builds the custom-range dialog. Picker texts and tags start from the last range, or from the
     * current time when none is set. Before the popup closes, the popup entry is marked selected
     * and its text is remembered.
     */
    private void openCustomDatePicker(final View filterView) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customdatehistory, null);
        alertDialogBuilder.setView(dialogView);
        // Closing dismisses the dialog without applying, but the static range keeps whatever this
        // method assigned.
        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });
        dateTextFrom = dialogView.findViewById(R.id.textfrom);
        dateTextTo = dialogView.findViewById(R.id.textto);

        datePickerFrom = dialogView.findViewById(R.id.datepickerfrom);
        datePickerTo = dialogView.findViewById(R.id.datepickerto);
        datePickerFrom.setOnClickListener(this);
        datePickerTo.setOnClickListener(this);
        dialogView.findViewById(R.id.apply).setOnClickListener(this);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.US);

        if (selectedFromDate != null) {
            datePickerFrom.setText(sdf.format(selectedFromDate));
            dateTextFrom.setText(datePickerFrom.getText().toString());

        } else {
            // The assignment inside the call also stores the current time in the static field.
            // After the dialog opens, the range is therefore non-null even if apply is never
            // pressed.
            datePickerFrom.setText(sdf.format(selectedFromDate = Calendar.getInstance().getTime()));
            dateTextFrom.setText(datePickerFrom.getText().toString());

        }

        if (selectedToDate != null) {
            datePickerTo.setText(sdf.format(selectedToDate));
            dateTextTo.setText(datePickerTo.getText().toString());
        } else {
            datePickerTo.setText(sdf.format(selectedToDate = Calendar.getInstance().getTime()));
            dateTextTo.setText(datePickerTo.getText().toString());
        }

        // The tags hold the Date objects that applyCustomDate reads back; onDateSet replaces them.
        datePickerFrom.setTag(selectedFromDate);
        datePickerTo.setTag(selectedToDate);

        // Kept in the field so the close button and applyCustomDate can dismiss this dialog.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        unSelectAllViews();
        filterView.setSelected(true);
        lastSelectedFilterText = ((TextView) filterView).getText().toString();
        dismissPopUp();
    }


}
