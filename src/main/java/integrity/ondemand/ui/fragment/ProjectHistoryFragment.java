/*
 * Lists shift records from a model and the local database in an expandable list, leaving out any
 * row whose check-in status is "p". The model's results come in through update; search edits and
 * date filters read the database directly and redraw the list with showData. The filter button
 * builds a popup whose entries come back to onClick, and `checked` records the last choice so its
 * tick can be shown again. Custom ranges use a dialog with two date pickers whose text fields are
 * read when Apply is pressed. Pull-to-refresh asks the model to sync, and a call entry opens the
 * dialer once the phone permission has been handled.
 */
package integrity.ondemand.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;
import com.google.android.material.textfield.TextInputLayout;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.adapter.ExpandableListAdapter;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.ProjectHistoryModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;

/**
 * One listener object serves clicks on the list rows, the filter popup and the date dialog, as
 * well as refresh, text-change and date-set callbacks, so every widget built here routes its
 * events back to this instance.
 */
public class ProjectHistoryFragment extends AbstractFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher, DatePickerDialog.OnDateSetListener {


    /**
     * Cached root view: onCreateViewPost inflates it and runs init only once, so a returning view
     * keeps its list, listeners and search text.
     */
    private View rootview;
    private EditText svSearch;
    /**
     * Replaced by each filter with the full database list, or by update with the model's list
     * after "p" rows are removed.
     */
    private ArrayList<ShiftData> projectDetailDatasList;
    private ImageView imvClearSearch;
    private SwipeRefreshLayout pullRefreshLayout;
    private TextView txtEmptyViewProjectHistory;
    /**
     * The model returned by getModel; it loads and syncs the history, and its results arrive in
     * update.
     */
    private ProjectHistoryModel projectHistoryModel = new ProjectHistoryModel();

    private TextView customdate, lastmonth, lastweek, yesterday, reset, today;
    private ImageView imvcheck, imvcheck2, imvcheck3, imvcheck4, imvcheck5, imvcheck6;

    private TextView datepickerfrom, datepickerto,textdisplay, textfrom, textto;
    private DatePickerDialog fromdate;
    private DatePickerDialog todate;
    /**
     * Shared by both pickers, and its text is what Apply compares. Locale.US keeps ASCII digits,
     * so the zero-padded fixed-width text sorts in date order as a string.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Read once when the fragment is created, so both pickers open at that day rather than the day
     * they are shown.
     */
    Calendar newCalendar = Calendar.getInstance();
    private ImageButton imbFilter;
    private PopupWindow popupMenu;
    /**
     * Last filter chosen: 1 today, 2 yesterday, 3 last week, 4 last month, 5 custom range, 6
     * reset, 0 none yet; it decides which tick the next popup shows.
     */
    int checked = 0;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    String datefromstring;
    String datetostring;
    /**
     * Holds the day after the chosen "to" date.
     */
    String datetostring2;
    String outdate = "";
    String outdate2 = "";
    private AlertDialog.Builder dialogalert;
    private AlertDialog dialogalert2;
    private ImageView close;
    private com.google.android.material.textfield.TextInputLayout textInputLayout1;
    private com.google.android.material.textfield.TextInputLayout textInputLayout2;
    private Button apply;
    /**
     * Request code that lets onRequestPermissionsResult tell the call permission apart from other
     * requests.
     */
    private static final int PERMISSION_REQUEST_CALL = 11;

    /**
     * Public no-argument constructor, which the framework needs in order to re-create the
     * fragment.
     */
    public ProjectHistoryFragment() {
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.activity_project_history, container, false);
            init();
        }
        return rootview;
    }


    /**
     * Wires up the views and starts the first load, whose result arrives in update. The listeners
     * are registered before getProjectHistoryData is called, so a result that arrives early finds
     * refresh and search ready.
     */
    private void init() {
        // Importing all environment variable of config.
        Config.init(getActivity());
        svSearch = rootview.findViewById(R.id.svSearch);
        expListView = rootview.findViewById(R.id.lvExp);
        imbFilter = rootview.findViewById(R.id.imbFilter);
        projectDetailDatasList = new ArrayList<>();
        imvClearSearch = rootview.findViewById(R.id.imvClearSearch);
        imvClearSearch.setOnClickListener(this);
        imbFilter.setOnClickListener(this);

        pullRefreshLayout = rootview.findViewById(R.id.pullRefreshLayout);
        pullRefreshLayout.setColorSchemeResources(R.color.light_blue, R.color.green, R.color.light_blue, R.color.green);
        pullRefreshLayout.setOnRefreshListener(this);
        txtEmptyViewProjectHistory = rootview.findViewById(R.id.txtEmptyViewProjectHistory);
        // Shows a progress dialog over the current activity while the first load runs.
        Util.showProDialog(Env.currentActivity);


        svSearch.addTextChangedListener(this);
        // The text passed here is the same key that the date filters give to
        // DbManager.getProjectsData.
        projectHistoryModel.getProjectHistoryData("projectHistoryModel");
    }


    @Override
    protected BasicModel getModel() {
        return projectHistoryModel;
    }

    @Override
    public void update(Observable o, Object data) {
        // The spinner is stopped before the type check, so a refresh ends even when no list comes
        // with it.
        pullRefreshLayout.setRefreshing(false);
        if (data != null && data instanceof ArrayList<?>) {
            projectDetailDatasList = (ArrayList<ShiftData>) data;
            // Drop entries whose check-in status is "p"
            int i = 0;
            // The index only moves on when a row is kept, so runs of "p" rows are all removed. For
            // example [p, p, x]: i=0 removes, giving [p, x]; i=0 removes again, giving [x]; i=0
            // keeps x, and the loop ends at size 1. The list is edited in place, so it is the same
            // object the model passed in.
            while (i < projectDetailDatasList.size()) {
                if (projectDetailDatasList.get(i).checkin_status.equalsIgnoreCase("p")) {
                    projectDetailDatasList.remove(i);
                } else {
                    i++;
                }
            }
            showData(projectDetailDatasList);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping a list row opens the assignment details for that shift's task and timesheet,
        // taking the ShiftData from the view's tag.
        if (id == R.id.llMainChildView) {
            ShiftData shiftDatas = (ShiftData) view.getTag();
            if (Env.currentActivity instanceof LeftAndRightActivity) {
                ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(shiftDatas.task_id, shiftDatas.timesheet_id, null, null, false, true, shiftDatas.task_kind, "", null);
            }
        } else if (id == R.id.lltimesheetiddispute) {
            // The row's dispute icon opens its timesheet in dispute mode: the reply to a dispute,
            // or a new dispute on the shift's punches.
            if (Env.currentActivity instanceof LeftAndRightActivity) {
                ((LeftAndRightActivity) Env.currentActivity).Timesheetclockdetailchild(true, (ShiftData) view.getTag(), null, "dispute");
            }
        } else if (id == R.id.imvClearSearch) {
            // Clearing the text also runs afterTextChanged, which starts a search with the empty
            // string.
            svSearch.getText().clear();
            projectHistoryModel.notifyObservers();

        } else if (id == R.id.today) {
            checked = 1;

            Date today = new Date();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String todayAsString = sdf.format(today);
            projectDetailDatasList = DbManager.getInstance().getProjectsData(false, null, "projectHistoryModel");
            ArrayList<ShiftData> filteredDataback = new ArrayList<>();
            if (projectDetailDatasList.size() > 0) {
                for (int i = 0; i < projectDetailDatasList.size(); i++) {
                    // Only an exact text match with today's date counts.
                    int dayCompare = todayAsString.compareTo(projectDetailDatasList.get(i).shift_end_date);
                    if (dayCompare == 0 && !"p".equalsIgnoreCase(projectDetailDatasList.get(i).checkin_status)) {
                        filteredDataback.add(projectDetailDatasList.get(i));
                    }
                }
                // If the database returns no rows, showData is not called and the previous rows
                // stay on screen.
                showData(filteredDataback);
            }
            imvcheck.setVisibility(View.VISIBLE);
            // The popup is built again on every filter-button click, so its tick only needs to be
            // right until it closes.
            popupMenu.dismiss();
        } else if (id == R.id.yesterday) {
            checked = 2;
            // yesterday() keeps the current time of day, but only the formatted date is compared.
            Date yesterday = yesterday();
            final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String yesterdayAsString = sdf2.format(yesterday);
            projectDetailDatasList = DbManager.getInstance().getProjectsData(false, null, "projectHistoryModel");
            ArrayList<ShiftData> filteredDataback2 = new ArrayList<>();
            if (projectDetailDatasList.size() > 0) {
                for (int i = 0; i < projectDetailDatasList.size(); i++) {
                    int dayCompare = yesterdayAsString.compareTo(projectDetailDatasList.get(i).shift_end_date);
                    if (dayCompare == 0 && !"p".equalsIgnoreCase(projectDetailDatasList.get(i).checkin_status)) {
                        filteredDataback2.add(projectDetailDatasList.get(i));
                    }
                }
                showData(filteredDataback2);
            }
            imvcheck2.setVisibility(View.VISIBLE);
            popupMenu.dismiss();
        } else if (id == R.id.callmanager) {
            askForCallPermission();

        } else if (id == R.id.lastweek) {
            checked = 3;
            Date todayw = new Date();
            final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String todayAsStringw = sdf3.format(todayw);
            Date lastweek = lastweek();
            final SimpleDateFormat sdfweek = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String lastweekAsString = sdfweek.format(lastweek);
            projectDetailDatasList = DbManager.getInstance().getProjectsData(false, null, "projectHistoryModel");
            ArrayList<ShiftData> filteredDataback3 = new ArrayList<>();
            if (projectDetailDatasList.size() > 0) {
                for (int i = 0; i < projectDetailDatasList.size(); i++) {
                    // The lower bound includes the day seven days back, and toCompare > 0 leaves
                    // out today itself. If today is the 15th, rows ending on the 8th through the
                    // 14th are kept.
                    int fromCompare = lastweekAsString.compareTo(projectDetailDatasList.get(i).shift_end_date);
                    int toCompare = todayAsStringw.compareTo(projectDetailDatasList.get(i).shift_end_date);
                    if (fromCompare <= 0 && toCompare > 0 && !"p".equalsIgnoreCase(projectDetailDatasList.get(i).checkin_status)) {
                        filteredDataback3.add(projectDetailDatasList.get(i));
                    }
                }
                showData(filteredDataback3);
            }
            imvcheck3.setVisibility(View.VISIBLE);
            popupMenu.dismiss();
        } else if (id == R.id.lastmonth) {
            checked = 4;
            final SimpleDateFormat sdf32 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Window from 30 days back through yesterday, both days included; today's rows are
            // left out.
            Calendar yesterdayCal = Calendar.getInstance();
            Calendar monthAgoCal = Calendar.getInstance();
            yesterdayCal.add(Calendar.DATE, -1);
            monthAgoCal.add(Calendar.DATE, -30);
            String yesterdayText = sdf32.format(yesterdayCal.getTime());
            String monthAgoText = sdf32.format(monthAgoCal.getTime());
            final Calendar dateN = Calendar.getInstance();
            projectDetailDatasList = DbManager.getInstance().getProjectsData(false, null, "projectHistoryModel");
            ArrayList<ShiftData> filteredDataback4 = new ArrayList<>();
            if (projectDetailDatasList.size() > 0) {
                for (int i = 0; i < projectDetailDatasList.size(); i++) {
                    int fromCompare = monthAgoText.compareTo(projectDetailDatasList.get(i).shift_end_date);
                    int toCompare = yesterdayText.compareTo(projectDetailDatasList.get(i).shift_end_date);

                    // fromCompare <= 0 means the end date is on or after the day 30 days back, and
                    // toCompare >= 0 means it is on or before yesterday.
                    if (fromCompare <= 0 && toCompare >= 0 && !"p".equalsIgnoreCase(projectDetailDatasList.get(i).checkin_status)) {
                        filteredDataback4.add(projectDetailDatasList.get(i));
                    }
                }
                showData(filteredDataback4);
            }
            imvcheck4.setVisibility(View.VISIBLE);
            popupMenu.dismiss();
        } else if (id == R.id.customdate) {
            // Builds a fresh date-range dialog. Its pickers and Apply button call back into this
            // onClick, and the fields assigned here are the ones those branches read.
            checked = 5;
            dialogalert = new AlertDialog.Builder(getContext());
            // Get the layout inflater
            final LayoutInflater inflater = getLayoutInflater();
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            final View datedialog = inflater.inflate(R.layout.customdatehistory, null);
            dialogalert.setView(datedialog);
            dialogalert.setView(datedialog);
            close = datedialog.findViewById(R.id.close);
            textfrom = datedialog.findViewById(R.id.textfrom);
            textInputLayout1 = datedialog.findViewById(R.id.datepickerfromlayout);
            textInputLayout2 = datedialog.findViewById(R.id.datepickertolayout);
            textto = datedialog.findViewById(R.id.textto);
            datepickerfrom = datedialog.findViewById(R.id.datepickerfrom);
            datepickerto = datedialog.findViewById(R.id.datepickerto);
            apply = datedialog.findViewById(R.id.apply);
            datepickerfrom.setOnClickListener(this);
            datepickerto.setOnClickListener(this);
            apply.setOnClickListener(this);

            // The dialog is kept in a field so that Apply and the close button can dismiss it.
            dialogalert2 = dialogalert.create();
            dialogalert2.show();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogalert2.dismiss();
                }
            });


            imvcheck5.setVisibility(View.VISIBLE);
            // The filter popup closes while the dialog stays open; the tick for the custom range
            // is set before Apply succeeds.
            popupMenu.dismiss();
        } else if (id == R.id.reset) {
            // Reset reloads through the model instead of the database, so the result goes through
            // update and the "p" filter there.
            checked = 6;
            projectHistoryModel.getProjectHistoryData("projectHistoryModel");
            imvcheck6.setVisibility(View.GONE);
            popupMenu.dismiss();

        } else if (id == R.id.datepickerfrom) {
            fromdate = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);

                    // The text is in dateFormatter's yyyy-MM-dd form, which keeps the string
                    // comparison in Apply in date order.
                    datepickerfrom.setText(dateFormatter.format(newDate.getTime()));

                    datefromstring = dateFormatter.format(newDate.getTime());

                    textfrom.setText(datefromstring);
                    textInputLayout1.setError(null);

                    SimpleDateFormat formatterin = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat formatterout = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    try {
                        date = formatterin.parse(datefromstring);
                        outdate = formatterout.format(date);
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            fromdate.show();

        } else if (id == R.id.datepickerto) {

            // The "to" picker writes the chosen day to datepickerto for Apply and shows it with a
            // label.
            todate = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    Calendar newDate2 = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    datepickerto.setText(dateFormatter.format(newDate.getTime()));
                    datetostring = dateFormatter.format(newDate.getTime());
                    textto.setText(getString(R.string.totetx) + datetostring);
                    // Calendar.set normalizes a day past the end of the month, so choosing the
                    // 31st of a 31-day month gives the 1st of the next month here.
                    newDate2.set(year, monthOfYear, dayOfMonth + 1);
                    datetostring2 = dateFormatter.format(newDate2.getTime());

                    SimpleDateFormat formatterin = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat formatterout = new SimpleDateFormat("yyyy-MM-dd");
                    int date2 = newDate.getTime().getDate();
                    textInputLayout2.setError(null);
                    Date date = null;
                    try {
                        date = formatterin.parse(datetostring2);
                        outdate2 = formatterout.format(date);
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }

                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            todate.show();


        } else if (id == R.id.apply) {
            // Both values are text written by the pickers in yyyy-MM-dd form, or empty if that
            // picker was never used.
            String fdate = datepickerfrom.getText().toString();
            String tdate = datepickerto.getText().toString();
            // The input is rejected when either date is missing or when "from" sorts after "to";
            // equal dates are allowed and give a one-day range. Each missing field gets its own
            // error, and an inverted range marks the "to" field.
            if (fdate.isEmpty() || tdate.isEmpty() || fdate.compareTo(tdate) > 0) {
                if (fdate.isEmpty() && tdate.isEmpty()) {
                    textInputLayout1.setError(getString(R.string.SelectDate));
                    textInputLayout2.setError(getString(R.string.SelectDate));
                } else if (fdate.isEmpty()) {
                    textInputLayout1.setError(getString(R.string.SelectDate));
                } else if (tdate.isEmpty()) {
                    textInputLayout2.setError(getString(R.string.SelectDate));
                } else {
                    textInputLayout2.setError("to date must be greater than from date");
                }
            } else {

                projectDetailDatasList = DbManager.getInstance().getProjectsData(false, null, "projectHistoryModel");
                ArrayList<ShiftData> filteredDataback6 = new ArrayList<>();
                if (projectDetailDatasList.size() > 0) {
                    for (int i = 0; i < projectDetailDatasList.size(); i++) {
                        // Both ends are included: a row ending on the "from" day or on the "to"
                        // day is kept.
                        int fromCompare = fdate.compareTo(projectDetailDatasList.get(i).shift_end_date);
                        int toCompare = tdate.compareTo(projectDetailDatasList.get(i).shift_end_date);
                        if (fromCompare <= 0 && toCompare >= 0 && !"p".equalsIgnoreCase(projectDetailDatasList.get(i).checkin_status)) {
                            filteredDataback6.add(projectDetailDatasList.get(i));
                        }
                    }
                    showData(filteredDataback6);
                }
                // Both the popup and the dialog are closed only on success, so the error messages
                // stay visible until the input is valid.
                popupMenu.dismiss();
                dialogalert2.dismiss();
            }

        } else if (id == R.id.imbFilter) {

            // inflate the layout of the popup window
            final LayoutInflater inflater2 = getLayoutInflater();
            // A new popup view is built on each click, so the tick views are new too. The
            // `checked` value is what carries the last choice over to them.
            View filterpopup = inflater2.inflate(R.layout.filtersetlayout, null);
            today = filterpopup.findViewById(R.id.today);
            imvcheck = filterpopup.findViewById(R.id.imvcheck);
            imvcheck2 = filterpopup.findViewById(R.id.imvcheck2);
            imvcheck3 = filterpopup.findViewById(R.id.imvcheck3);
            imvcheck4 = filterpopup.findViewById(R.id.imvcheck4);
            imvcheck5 = filterpopup.findViewById(R.id.imvcheck5);
            imvcheck6 = filterpopup.findViewById(R.id.imvcheck6);

            yesterday = filterpopup.findViewById(R.id.yesterday);
            lastweek = filterpopup.findViewById(R.id.lastweek);
            lastmonth = filterpopup.findViewById(R.id.lastmonth);
            customdate = filterpopup.findViewById(R.id.customdate);
            reset = filterpopup.findViewById(R.id.reset);
            today.setOnClickListener(this);
            yesterday.setOnClickListener(this);
            lastweek.setOnClickListener(this);
            lastmonth.setOnClickListener(this);
            customdate.setOnClickListener(this);
            reset.setOnClickListener(this);
            if (checked == 1) {
                imvcheck.setVisibility(View.VISIBLE);
            }
            if (checked == 2) {
                imvcheck2.setVisibility(View.VISIBLE);
            }
            if (checked == 3) {
                imvcheck3.setVisibility(View.VISIBLE);
            }
            if (checked == 4) {
                imvcheck4.setVisibility(View.VISIBLE);
            }
            if (checked == 5) {
                imvcheck5.setVisibility(View.VISIBLE);
            }
            if (checked == 6) {
                imvcheck6.setVisibility(View.GONE);
            }
            popupMenu = new PopupWindow(getContext());
            // set the inflated view as what we want to display
            popupMenu.setContentView(filterpopup);
            popupMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // The popup width comes from a dimension resource in pixels; the height wraps its
            // content.
            int dim = getActivity().getResources().getDimensionPixelSize(R.dimen.padding_200dp);
            popupMenu.setWidth(dim);

            // make it outside touchable to dismiss the popup window
            popupMenu.setOutsideTouchable(true);
            // Focusable together with outside-touchable lets a tap outside, or the back key, close
            // the popup.
            popupMenu.setFocusable(true);
            popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Open popup window just below the filter button, aligned to the end
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // With TOP|END gravity, x is an offset of 5 px from the screen's end edge and y is
            // measured from the top. Starting from the button's on-screen top, the height plus 10
            // px places the popup just below the button.
            popupMenu.showAtLocation(view, Gravity.TOP | Gravity.END, 5, location[1] + view.getHeight() + 10);
        }
    }


    /**
     * Returns the current moment minus seven calendar days, with the time of day kept; callers
     * format it to a date only.
     */
    private Date lastweek() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -7);
        Date lastweek = cal.getTime();
        return lastweek;
    }

    /**
     * Returns the current moment minus one day. Calendar.add handles month and year rollover.
     */
    private Date yesterday() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        Date yesterday = cal.getTime();
        return yesterday;
    }

    /**
     * Returns the view's on-screen left edge and, as right, that edge plus the view's width. Null
     * comes back for a null view or when getLocationOnScreen throws a NullPointerException.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) return null;
        Rect location = null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }

        location = new Rect();
        location.left = loc_int[0];
        location.top = v.getHeight();
        location.right = location.left + v.getWidth();
        return location;
    }

    /**
     * Every record becomes its own group header and is also stored as that group's child under its
     * shift_id. A repeated shift_id keeps only the last record in the map.
     */
    private void showData(ArrayList<ShiftData> dataList) {
        ArrayList<Object> listDataHeader = new ArrayList<>();
        HashMap<String, Object> listDataChild = new HashMap<>();

        // Adding child data
        for (ShiftData singleData : dataList) {
            listDataHeader.add(singleData);
            listDataChild.put(singleData.shift_id, singleData);

        }

        // Passing this fragment as the listener sends taps on the rows and their icons back to
        // onClick.
        listAdapter = new ExpandableListAdapter(getContext(),
                listDataHeader, listDataChild, this);
        expListView.setAdapter(listAdapter);
        // Setting the empty view makes the list show the empty-state text whenever the adapter has
        // no groups.
        expListView.setEmptyView(txtEmptyViewProjectHistory);
    }

    /**
     * Pull-to-refresh callback. When offline it stops the spinner and clears the search text,
     * which starts a new search through afterTextChanged; when online, the sync result arrives
     * later in update.
     */
    @Override
    public void onRefresh() {
        try {
            // The true argument is Util's own option; the result decides whether a sync is tried.
            if (!Util.isDeviceOnline(true)) {
                pullRefreshLayout.setRefreshing(false);
                svSearch.getText().clear();
                return;
            }
            projectHistoryModel.getSyncData();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The header is set on every resume, so it is correct again when returning from a detail
        // screen that changed it.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.assigment_history));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs on every edit, including clearing. The clear icon is shown only while there is text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            imvClearSearch.setVisibility(View.GONE);
        } else {
            imvClearSearch.setVisibility(View.VISIBLE);
        }
        String searchText = svSearch.getText().toString().trim();
        // A search reads the database directly and ignores any date filter; `checked` is not
        // reset, so the old tick still appears in the next popup.
        ArrayList<ShiftData> resultList = DbManager.getInstance().getSearchshiftdata(false, searchText);
        // The rows are handed to the model's notifyObservers; update, the observer callback in
        // this class, accepts an ArrayList and removes "p" rows before drawing.
        projectHistoryModel.notifyObservers(resultList);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        setDate(new GregorianCalendar(year, month, dayOfMonth));
    }

    /**
     * Formats the date in the device locale's medium style for textdisplay.
     */
    private void setDate(final Calendar calendar) {
        final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        textdisplay.setText(dateFormat.format(calendar.getTime()));
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user. The number comes from Config, which init loads.
     */
    private void makeCall() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.fromParts("tel", Config.getBranchscall(), null));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(callIntent);
    }

    /**
     * Before Android M, permissions are granted at install, so the dialer opens right away. From M
     * on, an explanation dialog is shown first when CALL_PHONE is not yet granted.
     */
    public void askForCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.call_access_requried));
                builder.setPositiveButton(android.R.string.ok, null);
                // Not cancelable, so the dialog can only be closed with OK.
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.please_call_access_requried));
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // On dismiss, the runtime permission request is started. The app-details
                        // settings screen opens only if the permission is denied.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                PERMISSION_REQUEST_CALL);
                    }
                });
                builder.show();

            } else {
                makeCall();
            }
        } else {
            makeCall();
        }

    }

    /**
     * Only the call request code is handled. An empty result array, as when the request is
     * interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CALL) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            makeCall();
        } else if (getActivity() != null) {
            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package",getActivity().getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 10);
        }
    }

}
