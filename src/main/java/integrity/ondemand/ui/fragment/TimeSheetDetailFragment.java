/*
 * Shows the shifts of one week as an expandable list that can be filtered by typed text, offers a
 * per-shift action popup, and submits eligible shifts as a JSON array. onCreateViewPost reads a
 * WeeklyData argument, stores its week bounds in TimeSheetFragment's static dates, and on first
 * inflation builds the list through init and prepareListData. Refreshes and resumes ask
 * TimeSheetSubmitModel for data, and its results come back through update, which either rebuilds
 * the list from a new ArrayList of shifts or, for a NetworkResponse, moves on to
 * TimeSheetFragment. Popup actions act on the shift held in static fields of
 * TimeSheet_ExpandableListView, while the submit flow shares count and submittimesheet with its
 * confirmation dialog.
 */
package integrity.ondemand.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.adapter.TimeSheet_ExpandableListView;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.TimeSheetDetailChild;
import integrity.ondemand.ui.dao.TimeSheetDetailHeader;
import integrity.ondemand.ui.dao.WeeklyData;
import integrity.ondemand.ui.model.TimeSheetSubmitModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the listener for its own buttons, for every popup row and for the search box,
 * and is also handed to the adapter, so most clicks in this screen are routed by id through
 * onClick.
 */
public class TimeSheetDetailFragment extends AbstractFragment implements View.OnClickListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener {
    View view;
    /**
     * header keeps the toolbar title read at first inflation so onResume can restore it; act is
     * the status tag of the action button last clicked; submittimesheet is the JSON array text
     * built by the last submit pass, or null when no shift qualified.
     */
    String header , act, submittimesheet;
    /**
     * Number of shifts with zero or negative hours found by the last submit pass; it is put into
     * the confirmation message.
     */
    int count = 0;
    public SwipeRefreshLayout pullRefreshLayout;
    ExpandableListView expListView;
    /**
     * Children are keyed by shift id, and the header list's order is the group order;
     * prepareListData replaces both lists on every call.
     */
    HashMap<String, TimeSheetDetailChild> listDataChild;
    ArrayList<TimeSheetDetailHeader> listDataHeader;
    TimeSheetSubmitModel timeSheetSubmitModel = new TimeSheetSubmitModel();
    /**
     * Starts empty, so prepareListData still works when the arguments carry no "data" entry.
     */
    ArrayList<ShiftData> shiftDataArrayList = new ArrayList<>();
    /**
     * Kept across calls of onCreateViewPost, so inflation and init run only once and later calls
     * return the same view.
     */
    private View rootview;
    /**
     * Replaced by a new PopupWindow on each action-button click; the popup rows dismiss whichever
     * one is current.
     */
    private PopupWindow popupMenu;
    private EditText svSearch;
    TimeSheet_ExpandableListView listAdapter;
    Dialog acceptRejectDialog;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    LinearLayout layout_Cancel_Submit;
    LinearLayout llabsent, lldispute, lllocation, lledit, lldropdwon;
    TextView txtCancel, txtSubmit, tvedit_detail;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The week passed under "data" supplies the shifts shown and the range stored for
        // TimeSheetFragment.
        final Bundle b = getArguments();
        if(b.containsKey("data")){
            final WeeklyData weeklyData = (WeeklyData) b.getSerializable("data");
            shiftDataArrayList = weeklyData.getShiftData();

            try {
                // The start and end strings must match "dd MMM yyyy"; the round trip through
                // yyyy-MM-dd yields Date values for the start of those same days.
                Date date = new SimpleDateFormat("dd MMM yyyy").parse(weeklyData.getWeekStartDate());
                Date todate = new SimpleDateFormat("dd MMM yyyy").parse(weeklyData.getWeekEndDate());
                String fromValue = (new SimpleDateFormat("yyyy-MM-dd").format(date));
                String toValue = (new SimpleDateFormat("yyyy-MM-dd").format(todate));
                Date fromDate = new SimpleDateFormat("yyyy-MM-dd").parse(fromValue);
                Date toDate = new SimpleDateFormat("yyyy-MM-dd").parse(toValue);
                // These static fields are shared with TimeSheetFragment, so the week opened here
                // becomes the range it holds.
                TimeSheetFragment.selectedFromDate= fromDate;
                TimeSheetFragment.selectedToDate = toDate;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On later calls shiftDataArrayList is still replaced from the arguments, but the list is
        // not rebuilt until update runs.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_time_sheet_detail_fragment, container, false);
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
            // Captured before onResume overwrites the toolbar text, so the title can be put back.
            header = ((LeftAndRightActivity) Env.currentActivity).txtheader.getText().toString();
            init();
        }
        return rootview;
    }

    /**
     * Init method which initialises the views
     */

    private void init() {

        // Config must be initialised before the location action reads its values.
        Config.init(getActivity());
        expListView = (ExpandableListView) rootview.findViewById(R.id.lvExp_timeSheet_details);
        pullRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeLeftDrawer);
        pullRefreshLayout.setColorSchemeResources(R.color.light_blue, R.color.green, R.color.light_blue, R.color.green);
        pullRefreshLayout.setOnRefreshListener(this);
        svSearch = (EditText) rootview.findViewById(R.id.svSearch);
        layout_Cancel_Submit = (LinearLayout) rootview.findViewById(R.id.layout_Cancel_Submit);
        txtCancel = (TextView) rootview.findViewById(R.id.txtCancel);
        txtSubmit = (TextView) rootview.findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        // Every keystroke reaches onTextChanged, which filters the adapter.
        svSearch.addTextChangedListener(this);

        // preparing list data
        prepareListData();

        // prepareListData has to run first, because the adapter is built on the header and child
        // collections it creates.
        listAdapter = new TimeSheet_ExpandableListView(getContext(), listDataHeader, listDataChild, this);
        // setting list adapter
        expListView.setAdapter(listAdapter);

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the default expand and collapse behaviour in place.
                return false;
            }
        });
        // Listview Group expanded listener: keeps only one group open at a time
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with group 2 open, expanding group 5 collapses group 2 and stores 5;
                // expanding group 5 again collapses nothing.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        // Listview Group collapsed listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            // Collapsing does not reset lastExpandedPosition, so a later expand of another group
            // calls collapseGroup on the group already closed.
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks unconsumed.
                return false;
            }
        });
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.clear();
        listDataChild.clear();
        // Show the submit bar if any shift can still be submitted
        for(int i=0; i< shiftDataArrayList.size(); i++){

            ShiftData shiftDetailTask = shiftDataArrayList.get(i);
            // The sum is written back into the ShiftData object itself, e.g. 7.5 shift hours plus
            // 1.5 overtime gives total_hours 9.0.
            shiftDetailTask.total_hours =   (shiftDetailTask.shift_total_hours + shiftDetailTask.overtime_hrs);
            if(shiftDetailTask.dispute_status!=null){
                // checkin_status and timesheet_verify_status are read without null checks, so both
                // must be set on every shift.
                if (!shiftDetailTask.dispute_status.equalsIgnoreCase("r") && shiftDetailTask.total_hours >0.00&& !shiftDetailTask.checkin_status.equalsIgnoreCase("a") &&
                        (shiftDetailTask.timesheet_verify_status.contains("c") ||  shiftDetailTask.timesheet_verify_status.contains("n") || shiftDetailTask.timesheet_verify_status.contains("d"))) {
                    layout_Cancel_Submit.setVisibility(View.VISIBLE);
                    break;
                }else {
                    layout_Cancel_Submit.setVisibility(View.GONE);
                }
            }else {
                // Same test as above, without the dispute check, for shifts that have no
                // dispute_status.
                if (shiftDetailTask.total_hours >0.00&& !shiftDetailTask.checkin_status.equalsIgnoreCase("a") &&
                        (shiftDetailTask.timesheet_verify_status.contains("c") ||  shiftDetailTask.timesheet_verify_status.contains("n") || shiftDetailTask.timesheet_verify_status.contains("d"))) {
                    layout_Cancel_Submit.setVisibility(View.VISIBLE);
                    break;
                }else {
                    layout_Cancel_Submit.setVisibility(View.GONE);
                }
            }

        }
        // Shifts whose checkin_status is "p" get no group; the others keep their original order.
        for(int j=0; j< shiftDataArrayList.size(); j++){

            ShiftData detailTask = shiftDataArrayList.get(j);
            if(!detailTask.checkin_status.equalsIgnoreCase("p")) {
                TimeSheetDetailHeader timeSheetDetailHeader = new TimeSheetDetailHeader(detailTask.shift_id, detailTask.shift_start_date, detailTask.shift_start_time, detailTask.shift_end_time, detailTask.poster_name, detailTask.title, detailTask.timesheet_verify_status);
                listDataHeader.add(timeSheetDetailHeader);
            }
        }



        // Children are keyed by the shift id of the header built from the same shift, which is
        // how the adapter pairs each group with its detail.
        int headerIndex = 0;
        for(int i=0; i<  shiftDataArrayList.size(); i++){

            ShiftData shiftTask = shiftDataArrayList.get(i);
            if(!shiftTask.checkin_status.equalsIgnoreCase("p")) {
                TimeSheetDetailChild timeSheetDetailChild = new TimeSheetDetailChild(shiftTask);
                // headerIndex stays aligned because both loops skip the same "p" shifts. Example:
                // shifts [A(p), B, C] give headers [B, C], so B's child is put under header 0 and
                // C's under header 1. If two shifts share an id, the later put replaces the
                // earlier child.
                listDataChild.put(listDataHeader.get(headerIndex++).getShiftid(), timeSheetDetailChild); // Header, Child data
            }
        }
    }



    @Override
    protected BasicModel getModel() {
        // The model whose notifications arrive in update.
        return timeSheetSubmitModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The refresh spinner stops for any kind of result.
        pullRefreshLayout.setRefreshing(false);
        if(data instanceof NetworkResponse){
            // After a network response the projects are synced and the screen is replaced by a
            // TimeSheetFragment.
            SyncData.syncProjects(getActivity());
            Util.addFragment(getFragmentManager(), new TimeSheetFragment(), R.id.frameLayout, false);


        }

        else if(data instanceof ArrayList) {
            // Unchecked cast: the list's elements are taken to be ShiftData.
            ArrayList<ShiftData> shiftDatas = (ArrayList<ShiftData>) data;
            int i = 0;
            // Removing at i moves the next element into i, so i only advances when nothing was
            // removed. Example: [p, p, x] loses index 0 twice, then keeps x and ends with i = 1. A
            // "p" shift with a null start date is kept here, but prepareListData still gives it no
            // group.
            while (i < shiftDatas.size()) {
                if(shiftDatas.get(i).shift_start_date!=null && shiftDatas.get(i).checkin_status.equalsIgnoreCase("p")){
                    shiftDatas.remove(i);
                } else {
                    i++;
                }
            }
            // The incoming list is changed in place and kept as this fragment's data.
            shiftDataArrayList = shiftDatas;
            prepareListData();

            // A fresh adapter is needed because prepareListData made new collections.
            listAdapter = new TimeSheet_ExpandableListView(getContext(), listDataHeader, listDataChild, this);
            // setting list adapter
            expListView.setAdapter(listAdapter);
        }

    }

    @Override
    public void onRefresh() {

        try {
            // When offline, the spinner is stopped at once and no request is made.
            if (!Util.isDeviceOnline(true)) {
                pullRefreshLayout.setRefreshing(false);
                return;
            }
            // The response arrives later through update.
            timeSheetSubmitModel.getProjectHistoryData(getContext(), rootview, "Custom Date");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.lledit:
                // act comes from the tag set on tvedit_detail when the popup was built. The label
                // "Details" with any status except "fd" opens "detail", "Details" with "fd" opens
                // "dispute", and the label "Edit" opens "edit".
                act = (String) tvedit_detail.getTag();
                if(tvedit_detail.getText().toString().equalsIgnoreCase("Details") && !act.equalsIgnoreCase("fd")) {
                    ((LeftAndRightActivity) Env.currentActivity).Timesheetclockdetailchild(true, TimeSheet_ExpandableListView.shiftdata, TimeSheet_ExpandableListView.dateToShowOnToolbar, "detail");
                }
                else if(tvedit_detail.getText().toString().equalsIgnoreCase("Details") && act.equalsIgnoreCase("fd")) {
                    ((LeftAndRightActivity) Env.currentActivity).Timesheetclockdetailchild(true, TimeSheet_ExpandableListView.shiftdata, TimeSheet_ExpandableListView.dateToShowOnToolbar, "dispute");
                }
                else{
                ((LeftAndRightActivity) Env.currentActivity).Timesheetclockdetailchild(true, TimeSheet_ExpandableListView.shiftdata, TimeSheet_ExpandableListView.dateToShowOnToolbar, "edit");}
                popupMenu.dismiss();
                break;

            // This row is visible only for the "dispute" status.
            case R.id.lldispute:
                ((LeftAndRightActivity) Env.currentActivity).Timesheetclockdetailchild(true, TimeSheet_ExpandableListView.shiftdata, TimeSheet_ExpandableListView.dateToShowOnToolbar, "dispute");
                popupMenu.dismiss();
                break;


            // This row is visible only in the popup's last branch; the request uses the task and
            // timesheet ids held by the adapter for the chosen shift.
            case R.id.llabsent:
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    timeSheetSubmitModel.MarkAbsent(TimeSheet_ExpandableListView.taskid,TimeSheet_ExpandableListView.timesheetid);
                    popupMenu.dismiss();
                } else {
                    com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, getResources().getString(R.string.msgNoInternet));
                    popupMenu.dismiss();
                }

                break;

            // The location request is sent only when online, and any exception from it is dropped.
            // The location screen opens in both cases.
            case R.id.lllocation:

                if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    try{
                    timeSheetSubmitModel.locationdata(getContext(), rootview, Config.getLanguageCode(),Config.getClientToken(),Config.deviceInfo.getSimCountryIso(),
                            String.valueOf(TimeSheet_ExpandableListView.timesheetid),Config.getUserId(),String.valueOf(TimeSheet_ExpandableListView.taskid),
                            Config.getOsVersion(),Config.getDeviceMacAddress(),Config.getAndroidAppVersion(),Config.getDeviceModel(),Config.getDeviceResolution(),String.valueOf(Config.getUserDeviceId()),Config.getClientAppId());}
                    catch (Exception e){}
                    popupMenu.dismiss();
                } else {
                    com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, getResources().getString(R.string.msgNoInternet));

                }
                ((LeftAndRightActivity) Env.currentActivity).openLocationFragmentUi(true);
                popupMenu.dismiss();




                break;
            // The popup is rebuilt on each click from the clicked button's status tag. "p" or "f"
            // and "fd" hide the absent and dispute rows; "dispute" shows only dispute; any other
            // status shows absent and labels the edit row "Edit". The edit and location rows keep
            // the layout's visibility, and every branch sets the dropdown to wrap its height and
            // fill its width.
            case R.id.txtBtnAction:

                View popUpView = getLayoutInflater().inflate(R.layout.action_btn_layout, null);
                act = (String) view.getTag();
                view.animate();
                llabsent = (LinearLayout) popUpView.findViewById(R.id.llabsent);
                lldispute = (LinearLayout) popUpView.findViewById(R.id.lldispute);
                lledit = (LinearLayout) popUpView.findViewById(R.id.lledit);
                lllocation = (LinearLayout) popUpView.findViewById(R.id.lllocation);
                lldropdwon = (LinearLayout) popUpView.findViewById(R.id.lldropdwon);
                tvedit_detail = (TextView) popUpView.findViewById(R.id.tvedit_detail);
                tvedit_detail.setTag(act);
                // The comparisons ignore case, so "P" and "p" take the same branch.
                if (act.equalsIgnoreCase("p") || act.equalsIgnoreCase("f")) {
                    llabsent.setVisibility(View.GONE);
                    lldispute.setVisibility(View.GONE);
                    tvedit_detail.setText("Details");
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lldropdwon.getLayoutParams();
                    float scale = getContext().getResources().getDisplayMetrics().density;
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;



                } else if (act.equalsIgnoreCase("fd")) {
                    llabsent.setVisibility(View.GONE);
                    lldispute.setVisibility(View.GONE);
                    tvedit_detail.setText("Details");
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lldropdwon.getLayoutParams();
                    float scale = getContext().getResources().getDisplayMetrics().density;
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                }
                else if (act.equalsIgnoreCase("dispute")) {
                    lldispute.setVisibility(View.VISIBLE);
                    llabsent.setVisibility(View.GONE);
                    tvedit_detail.setText("Details");
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lldropdwon.getLayoutParams();
                    float scale = getContext().getResources().getDisplayMetrics().density;
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                } else {

                    llabsent.setVisibility(View.VISIBLE);
                    lldispute.setVisibility(View.GONE);
                    tvedit_detail.setText("Edit");
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lldropdwon.getLayoutParams();
                    float scale = getContext().getResources().getDisplayMetrics().density;
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;

                }
                // These rows send their clicks back into onClick under their own ids.
                llabsent.setOnClickListener(this);
                lllocation.setOnClickListener(this);
                lledit.setOnClickListener(this);
                lldispute.setOnClickListener(this);


                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Example: a 120 by 48 pixel button at screen position (40, 300) gives left 40 and
                // bottom 348, so the popup opens at (40, 348).
                Rect anchorRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());


                popupMenu = new PopupWindow(getContext());
                popupMenu.setContentView(popUpView);
                popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // The width comes from a dimension resource, while the height wraps the content.
                int width = getActivity().getResources().getDimensionPixelSize(R.dimen.padding_200dp);
                popupMenu.setWidth(width);
                // With focus and outside touches enabled, a tap outside the popup closes it.
                popupMenu.setOutsideTouchable(true);
                popupMenu.setFocusable(true);
                ColorDrawable viewBg = new ColorDrawable(Color.TRANSPARENT);
                popupMenu.setBackgroundDrawable(viewBg);

                // show the menu just below the action button
                popupMenu.showAtLocation(view, Gravity.TOP | Gravity.LEFT, anchorRect.left, anchorRect.bottom);

                break;


            // Runs only when a view with this id uses the fragment as its listener; it resets
            // count and closes Util.confirmation if that dialog is showing.
            case R.id.txtOk_auth:
                if (Util.confirmation != null && Util.confirmation.isShowing()) {
                    count = 0;
                    Util.confirmation.dismiss();

                }

                break;
            // count and submittimesheet are reset before the pass. Each shift with zero or
            // negative hours is counted; any other shift that is not "a" and whose verify status
            // contains "c", "n" or "d" is added as a task_id and timesheet_id pair. Unlike the
            // visibility test, dispute_status plays no part here.
            case R.id.txtSubmit:
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    JSONArray jsonArray = new JSONArray();
                    count = 0;
                    submittimesheet = null;
                    for (int i=0; i< shiftDataArrayList.size(); i++) {

                        ShiftData shiftData = shiftDataArrayList.get(i);
                        // Uses the raw fields, which give the same value prepareListData stored in
                        // total_hours.
                        if (shiftData.shift_total_hours + shiftData.overtime_hrs <= 0.00) {
                            // The count is kept in a field. It returns to 0 at the start of each
                            // submit, through the No button and through the confirmation handler
                            // above.
                            count++;

                        }
                        else if(!shiftData.checkin_status.equalsIgnoreCase("a") &&
                                (shiftData.timesheet_verify_status.contains("c") ||  shiftData.timesheet_verify_status.contains("n") || shiftData.timesheet_verify_status.contains("d"))) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("task_id", shiftData.task_id);
                                jsonObject.put("timesheet_id", shiftData.timesheet_id);
                                jsonArray.put(jsonObject);
                                // Rewritten after each add, so it always holds the whole array so
                                // far, e.g. two eligible shifts give a two-object array.
                                submittimesheet = jsonArray.toString();
                            } catch (JSONException e) {
                            }

                        }
                    }
                    // Example: three zero-hour shifts produce "You have 3 Shifts with Zero Working
                    // hour ...". Yes submits only if some shift was collected, and No resets
                    // count.
                    if (count > 0) {

                        showAcceptRejectDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                switch (view.getId()) {
                                    case R.id.txtNo_auth:
                                        count = 0;
                                        dismissAcceptRejectDialog();
                                        break;
                                    case R.id.txtOk_auth:
                                        if(submittimesheet!=null) {
                                            Util.showProDialog(Env.currentActivity);
                                            timeSheetSubmitModel.SubmitTimeSheet(submittimesheet, getActivity());
                                        }else{
                                            dismissAcceptRejectDialog();
                                        }
                                        // This runs after either branch; when nothing was
                                        // submitted the dismiss helper is called twice, and the
                                        // second call does nothing.
                                        dismissAcceptRejectDialog();
                                        break;
                                }
                            }
                        }, "You have " + String.valueOf(count) + " Shifts with Zero Working hour . Would you like to Continue ? ");
                        break;
                    } else {
                        // With no zero-hour shifts, submission happens at once, and nothing
                        // happens if no shift qualified.
                        if(submittimesheet!=null) {
                            Util.showProDialog(Env.currentActivity);
                            timeSheetSubmitModel.SubmitTimeSheet(submittimesheet, getActivity());
                        }
                    }
                    break;

                } else {
                    com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, getResources().getString(R.string.msgNoInternet));
                }

                break;
            case R.id.txtCancel:
                // Cancel returns to the previous fragment on the back stack.
                getFragmentManager().popBackStack();
                break;

        }

    }
    /**
     * Does nothing when there is no dialog or it is not showing, so it can be called repeatedly.
     */
    private void dismissAcceptRejectDialog() {
        if (acceptRejectDialog != null && acceptRejectDialog.isShowing())
            acceptRejectDialog.dismiss();

    }


    /**
     * Builds a Yes/No dialog showing msg and returns it, or returns null when there is no current
     * activity. If building throws, the trace is printed and the field's current value is
     * returned.
     */
    public Dialog showAcceptRejectDialog(View.OnClickListener onClickListener, String msg) {
        if (Env.currentActivity != null) {
            try {
                // An open dialog is dismissed before the field is pointed at the new one.
                if (acceptRejectDialog != null && acceptRejectDialog.isShowing()) {
                    acceptRejectDialog.dismiss();
                }
                // A translucent theme with no title bar.
                acceptRejectDialog = new Dialog(Env.currentActivity,
                        android.R.style.Theme_Translucent_NoTitleBar);
                acceptRejectDialog.setContentView(R.layout.tm_ok_dialog);
                TextView txtOk_auth = (TextView) acceptRejectDialog
                        .findViewById(R.id.txtOk_auth);
                TextView txtDescription_auth = (TextView) acceptRejectDialog
                        .findViewById(R.id.txtDescription_auth);
                TextView txtNo_auth = (TextView) acceptRejectDialog
                        .findViewById(R.id.txtNo_auth);
                txtNo_auth.setVisibility(View.VISIBLE);

                txtDescription_auth.setText(msg);

                txtOk_auth.setTypeface(Typeface.DEFAULT_BOLD);
                txtOk_auth.setText(getText(R.string.yes));
                txtNo_auth.setTypeface(Typeface.DEFAULT_BOLD);
                txtNo_auth.setText(getText(R.string.no));

                // Both buttons share one listener, which tells them apart by id; with a null
                // listener neither button has a click handler.
                if (onClickListener != null) {
                    txtOk_auth.setOnClickListener(onClickListener);
                    txtNo_auth.setOnClickListener(onClickListener);
                }
                acceptRejectDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return acceptRejectDialog;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Inside this method count is the parameter, not the field.
        listAdapter.getFilter().filter(sequence);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar goes back to "Weekly Timesheet" at size 18, with the back button hidden and
        // the menu icon shown.
        Util.freeMemory();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText("Weekly Timesheet");
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setTextSize(18);
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
        }

    }

@Override
public void onPause() {
    super.onPause();
    // onResume shows the back button again when this screen returns.
    if (Env.currentActivity instanceof LeftAndRightActivity) {
        ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
        ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
    }

}

    @Override
    public void onResume() {
        super.onResume();
        // Each resume syncs projects and requests fresh data, so update rebuilds the list whenever
        // the screen comes back into view; the title saved at first inflation is restored at size
        // 16.
        SyncData.syncProjects(getActivity());
        timeSheetSubmitModel.getProjectHistoryData(getContext(), rootview, "Custom Date");
        ((LeftAndRightActivity) Env.currentActivity).txtheader.setTextSize(16);
        ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(header);
        ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
        ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
    }
}
