/*
 * Shows the user's dropped shifts in an expandable list, with a search box, a filter popup and
 * pull-to-refresh. Each request goes through UpComingShiftModel with a type string ("dropHistory",
 * "d", "pick" or "drop") and the search text. Results come back through update, which removes
 * shifts whose client_action is p, r or u, and then setDataToListView rebuilds the adapter and the
 * count header. The layout is inflated once and kept in the view field, and init, run from
 * onActivityCreated, binds the widgets that every handler later uses. Clicks from list rows, the
 * filter popup and the search controls all go through the one onClick switch on view id.
 */
package integrity.ondemand.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.adapter.DroppedShiftadapter2;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.HomeModel;
import integrity.ondemand.ui.model.UpComingShiftModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

/**
 * The fragment is the click listener, text watcher and refresh listener for its own widgets. It is
 * also handed to each new DroppedShiftadapter2, and onClick handles row ids whose views carry a
 * ShiftData tag.
 */
public class DroppedShiftFragment extends AbstractFragment implements View.OnClickListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Cached root view: onCreateViewPost inflates only while this is null, so a re-created
     * fragment view reuses the same widgets.
     */
    private View view;
    private UpComingShiftModel upComingShiftModel = new UpComingShiftModel();
    /**
     * Holds the filtered list from the latest Map result; the detail cases in onClick open nothing
     * while it is null or empty.
     */
    private ArrayList<ShiftData> upcomingShiftDataList;
    private TextView txtNoofShifts;
    private LinearLayout llTap_Update;
    private ExpandableListView lvexpa;
    /**
     * Both update and onRefresh stop this layout's spinner, so it never stays on after a result or
     * an offline refresh.
     */
    public SwipeRefreshLayout pullRefreshLayout;
    private HomeModel homeModel = new HomeModel();

    private EditText svSearch;
    private ImageView imbFilter;
    private ImageButton imvClearSearch;
    private LinearLayout llsearch;
    /**
     * Read only in afterTextChanged, where DateFormat.format(Object) accepts a Date or a Number
     * and throws for anything else.
     */
    private Object selectedFromDate;
    private Object selectedToDate;
    private PopupWindow popupMenu;
    /**
     * Filter choice: 0 at start, 1 dropped, 2 pickup, 3 reset. showFilterPopUp shows the check
     * mark that matches it.
     */
    int checked;
    String tag;
    ImageView imvcheck, imvcheck2, imvcheck3;
    private TextView txtdropped, txtpickup, txtreset;


    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation throws, the error is only printed, and view can still be null when it is
        // returned.
        try {

            if (null == view) {

                view = inflater.inflate(R.layout.dropped_shifts, container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs view to be set, because every widget lookup goes through it.
        init();
    }

    private void init() {
        try {
            imbFilter = view.findViewById(R.id.imbFilter);
            imvClearSearch = view.findViewById(R.id.imvClearSearch);
            svSearch = view.findViewById(R.id.svSearch);
            lvexpa = view.findViewById(R.id.lvExp);
            // Group and child indicators are cleared so the list shows no default expand arrows.
            lvexpa.setGroupIndicator(null);
            lvexpa.setChildIndicator(null);
            lvexpa.setChildDivider(getResources().getDrawable(R.color.white));
            txtNoofShifts = view.findViewById(R.id.txtNoofShifts);
            llTap_Update = view.findViewById(R.id.llTap_Update);
            llsearch = (LinearLayout) view.findViewById(R.id.search);
            pullRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLeftDrawer);
            pullRefreshLayout.setColorSchemeResources(R.color.light_blue,
                    R.color.green,
                    R.color.light_blue,
                    R.color.green);

            pullRefreshLayout.setOnRefreshListener(this);
            upcomingShiftDataList = new ArrayList<>();
            svSearch.addTextChangedListener(this);
            imvClearSearch.setOnClickListener(this);
            imbFilter.setOnClickListener(this);
            // The progress dialog is shown before the first request is sent.
            Util.showProDialog(Env.currentActivity);


            // The first load uses "dropHistory" with an empty search, the same type that reset and
            // pull-to-refresh use.
            upComingShiftModel.getShiftData(0, 0, "dropHistory", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasicModel getModel() {
        return upComingShiftModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        ArrayList<ShiftData> upcompingShiftData = new ArrayList<>();
        try {
            // The spinner is stopped first, whatever kind of result arrives, errors included.
            pullRefreshLayout.setRefreshing(false);
            if (data == null) {
                Util.showCenteredToast("something went wrong please try again!");
            } else {
                // A Map result carries the shift list under ShiftData.TABLE_NAME. If that key is
                // missing, the list is null and the loop below throws, which the outer catch only
                // prints.
                if (data instanceof Map) {
                    Map<String, Object> resultData = (Map<String, Object>) data;
                    ArrayList<ShiftData> listShiftData = (ArrayList<ShiftData>) resultData.get(ShiftData.TABLE_NAME);
                    // Drop shifts whose client action is p, r or u; advance only when nothing was removed
                    for (int i = 0; i < listShiftData.size(); ) {
                        // The literal string "null" is treated like a null action, so those shifts
                        // are kept. Worked example: actions [p, a, r]; at i=0 p is removed and the
                        // list becomes [a, r] with i still 0; a is kept and i becomes 1; r is
                        // removed, leaving [a].
                        if (listShiftData.get(i).client_action != null && !listShiftData.get(i).client_action.equalsIgnoreCase("null")) {
                            if ((listShiftData.get(i).client_action.equalsIgnoreCase("p")) ||
                                    (listShiftData.get(i).client_action.equalsIgnoreCase("r")) ||
                                    (listShiftData.get(i).client_action.equalsIgnoreCase("u"))) {
                                // Removing shifts the later elements left, which is why i is not
                                // increased after a removal.
                                listShiftData.remove(i);
                                continue;

                            }

                        }
                        i++;

                    }
                    Log.v("1111111", listShiftData.size() + "");

                    // The filtered list replaces the stored one; it is the same list object the
                    // model returned, changed in place.
                    upcomingShiftDataList = listShiftData;
                    String isDownWorks = (String) resultData.get("STATUS");

                    setDataToListView(upcomingShiftDataList);
                } else if (data instanceof NetworkResponse) {
                    NetworkResponse response = (NetworkResponse) data;
                    if (response.isSuccess()) {

                        Util.showCenteredToast(((NetworkResponse) data).getMessageFromServer());

                    } else {
                        Util.showCenteredToast(((NetworkResponse) data).getMessageFromServer());


                    }
                } else if (data == null) {
                    Util.showCenteredToast("something went wrong please try again!");

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {

            switch (v.getId()) {
                case R.id.llMapView:

                    // Row views carry their ShiftData as the tag; a null tag skips the map.
                    ShiftData shiftData = (ShiftData) v.getTag();

                    if (shiftData != null) {

                        if (Env.currentActivity instanceof LeftAndRightActivity) {
                            ((LeftAndRightActivity) Env.currentActivity).openMapUi(
                                    shiftData.location_latitude, shiftData.location_longitude,
                                    shiftData.work_location, false);
                        }
                    }
                    break;

                case R.id.llShiftDetail:
                    shiftData = (ShiftData) v.getTag();
                    // This case and txtmoreinfo behave the same: details open only when
                    // associate_status is "a". A null tag makes the field read throw, and the
                    // catch at the end of onClick prints it.
                    if (upcomingShiftDataList != null && !upcomingShiftDataList.isEmpty()) {
                        if ("a".equals(shiftData.associate_status)) {

                            if (Env.currentActivity instanceof LeftAndRightActivity) {
                                ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(
                                        shiftData.task_id, shiftData.timesheet_id, "",
                                        shiftData.invite_from_standby_status, false, false, shiftData.task_kind, shiftData.leave_status, null
                                );
                            }
                        }
                    }
                    break;
                case R.id.txtmoreinfo:
                    shiftData = (ShiftData) v.getTag();
                    if (upcomingShiftDataList != null && !upcomingShiftDataList.isEmpty()) {
                        if ("a".equals(shiftData.associate_status)) {

                            if (Env.currentActivity instanceof LeftAndRightActivity) {
                                ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(
                                        shiftData.task_id, shiftData.timesheet_id, "",
                                        shiftData.invite_from_standby_status, false, false, shiftData.task_kind, shiftData.leave_status, null
                                );
                            }
                        }
                    }
                    break;


                case R.id.txtStandBy:
                    if (Env.currentActivity instanceof LeftAndRightActivity) {
                        // These are keyed tags. The (long) cast unboxes a Long, so a missing tag
                        // throws NullPointerException and a tag of another type throws
                        // ClassCastException; both are caught below.
                        long taskId = (long) v.getTag(R.string.Task_id);
                        long tagtimeclockId = (long) v.getTag(R.string.Timeclock);
                        String invite_from_standbyStatus = (String) v.getTag(R.string.invite_from_standby_status);
                        String acceptAssignment = (String)v.getTag(R.string.accept_assignment);
                        ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(
                                taskId, tagtimeclockId, "standby_invite", invite_from_standbyStatus, false, false, acceptAssignment, "", null
                        );
                    }
                    break;


                case R.id.llTap_Update:
                    if (Env.currentActivity instanceof LeftAndRightActivity) {
                        openAvailabilityUi(false);
                    }

                    break;
                case R.id.imvClearSearch:
                    // Clearing the text fires afterTextChanged, which hides the clear button and
                    // queries again with an empty search.
                    svSearch.setText("");

                    break;
                case R.id.imbFilter:
                    try {
                        showFilterPopUp(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.txtdropped:
                    // Each popup option sets checked, queries with its own type plus the current
                    // search text, shows its mark, then closes the popup. popupMenu and the marks
                    // are set only by showFilterPopUp, so these ids come from that popup.
                    checked = 1;
                    upComingShiftModel.getShiftData(0, 0, "d", svSearch.getText().toString());
                    imvcheck.setVisibility(View.VISIBLE);
                    popupMenu.dismiss();
                    break;
                case R.id.txtpickup:
                    checked = 2;
                    upComingShiftModel.getShiftData(0, 0, "pick", svSearch.getText().toString());
                    imvcheck2.setVisibility(View.VISIBLE);
                    popupMenu.dismiss();
                    break;
                case R.id.txtreset:
                    checked = 3;
                    upComingShiftModel.getShiftData(0, 0, "dropHistory", svSearch.getText().toString());
                    imvcheck3.setVisibility(View.VISIBLE);
                    popupMenu.dismiss();
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAvailabilityUi(boolean needBack) {
        try {

            // When More.flag is set, a dialog with the update_availability text is shown instead
            // of opening the schedule.
            if ((More.flag)) {
                Util.showOkDialog(null, getString(R.string.update_availability));
            } else {
                // The cast assumes the current activity is LeftAndRightActivity; the llTap_Update
                // case checks this before calling.
                Util.addFragment(getFragmentManager(), new TimeScheduleFragment(), R.id.frameLayout, true);
                ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.availability));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the shifts into an ordered list and a map keyed by shift_id. If two shifts share a
     * shift_id, the map keeps the later one while the list keeps both.
     */
    private void setDataToListView(ArrayList<ShiftData> shiftDataArrayList) throws Exception {


        ArrayList<Object> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        ShiftData shiftData = null;
        for (int i = 0; i < shiftDataArrayList.size(); i++) {

            shiftData = shiftDataArrayList.get(i);


        }
        // With no shifts, the list is hidden and the no-dropped-shifts message and tap-to-update
        // prompt are shown instead.
        if (shiftDataArrayList.size() == 0) {

            txtNoofShifts.setText(getString(R.string.you_have_no_dropped_shifts));
            lvexpa.setVisibility(View.GONE);
            llTap_Update.setVisibility(View.VISIBLE);
            llsearch.setVisibility(View.GONE);
        } else {

            for (ShiftData sd : shiftDataArrayList) {
                list.add(sd);
                map.put(sd.shift_id, sd);
            }
            // For 3 shifts the text is you_have, a space, 3, a space, then dropped_shifts. For 1
            // shift it uses dropped_shift and puts the count directly after you_have.
            if (shiftDataArrayList.size() == 1) {
                txtNoofShifts.setVisibility(View.VISIBLE);
                txtNoofShifts.setText(getString(R.string.you_have) + shiftDataArrayList.size() + " " + getString(R.string.dropped_shift));

            } else {
                txtNoofShifts.setText(getString(R.string.you_have) + " " + shiftDataArrayList.size() + " " + getString(R.string.dropped_shifts));
            }


            lvexpa.setVisibility(View.VISIBLE);
            llTap_Update.setVisibility(View.GONE);
            llsearch.setVisibility(View.GONE);
        }
        // A new adapter is built for every result, including an empty list, so rows from the
        // previous result are always replaced.
        DroppedShiftadapter2 adapter = new DroppedShiftadapter2(getContext(), list, map, this);
        lvexpa.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        try {

            // When offline, the spinner is stopped here, because no request is sent that would
            // lead to update.
            if (!Util.isDeviceOnline(true)) {
                pullRefreshLayout.setRefreshing(false);
                return;
            }
            // Pull-to-refresh always syncs the "dropHistory" set, whatever filter or search text
            // is active.
            upComingShiftModel.getSyncShiftData(0, 0, "dropHistory");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getActivity().getResources().getString(R.string.dropped_shiftstext));
            ((LeftAndRightActivity) Env.currentActivity).updateNotificationCount();
        }
        // The sync runs on every resume whether or not the device is online; only the home details
        // call is gated. On first display it follows the request sent from init, so two requests
        // go out.
        upComingShiftModel.getSyncShiftData(0, 0, "dropHistory");
        if (Util.isDeviceOnline(Env.currentActivity)) {
            homeModel.getDoerShiftsDetails();

        }
    }

    private void showFilterPopUp(View v) {

        // A fresh popup view is inflated each time, so the marks set visible below are the only
        // ones changed from the layout's own state.
        View popUpView = getLayoutInflater().inflate(R.layout.home_filter_popup, null); // inflating popup layout
        txtdropped = (TextView) popUpView.findViewById(R.id.txtdropped);
        imvcheck = (ImageView) popUpView.findViewById(R.id.imvcheck);
        imvcheck2 = (ImageView) popUpView.findViewById(R.id.imvcheck2);
        imvcheck3 = (ImageView) popUpView.findViewById(R.id.imvcheck3);
        txtpickup = (TextView) popUpView.findViewById(R.id.txtpickup);
        txtreset = (TextView) popUpView.findViewById(R.id.txtreset);
        txtdropped.setOnClickListener(this);
        txtpickup.setOnClickListener(this);
        txtreset.setOnClickListener(this);
        if (checked == 1) {
            imvcheck.setVisibility(View.VISIBLE);


        }
        if (checked == 2) {
            imvcheck2.setVisibility(View.VISIBLE);


        }
        if (checked == 3) {
            imvcheck3.setVisibility(View.VISIBLE);


        }
        popupMenu = new PopupWindow(getContext());


        popupMenu.setContentView(popUpView);

        // 170dp is converted to pixels and rounded: at density 2.0, 170*2+0.5 = 340.5, which
        // truncates to 340.
        int popupHeight = (int) (170 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        popupMenu.setHeight(popupHeight);
        // The width comes from the padding_150dp dimension, already in pixels.
        int height = getActivity().getResources().getDimensionPixelSize(R.dimen.padding_150dp);


        popupMenu.setWidth(height);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setFocusable(true);


        // A background drawable is set, here transparent, so the popup can be dismissed by outside
        // touches.
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Gets the location of the view on screen.
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // Shows the popup just below the clicked view.
        popupMenu.showAtLocation(v, Gravity.END | Gravity.TOP, 5, location[1] + v.getHeight() + 10);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The date strings stay empty unless both dates are set.
        String date_from = "";
        String date_to = "";
        if (selectedFromDate != null && selectedToDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            date_from = sdf.format(selectedFromDate);
            date_to = sdf.format(selectedToDate);
        }

        // The clear button is shown only while there is search text.
        if (svSearch.getText().toString().isEmpty()) {
            imvClearSearch.setVisibility(View.GONE);

        } else {
            imvClearSearch.setVisibility(View.VISIBLE);
        }
        // Every edit, clearing included, sends a new request with type "drop" and the full current
        // text.
        upComingShiftModel.getShiftData(0, 0, "drop", svSearch.getText().toString());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
    }
}
