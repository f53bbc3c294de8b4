/*
 * Shows the user's shifts in a pull-to-refresh list, with a search box and a popup filter for
 * dropped, picked-up, call-out, time-off or default shifts. Every load calls
 * UpComingShiftModel.getShiftData with a query code from filterCode and the current search text.
 * Results come back into update either as a Map of rows or as a NetworkResponse, after which rows
 * are re-read from DbManager; both paths drop some rows, keep the list in upcomingShiftDataList
 * and pass it to setDataToListView to write the count label and build a new adapter. The fields
 * statusfilter and checked are shared state: popup clicks set them, and filterCode, the labels and
 * the popup check marks read them. Row, map, standby and check-out taps all go through onClick and
 * open screens in the frameLayout container of LeftAndRightActivity.
 */
package integrity.ondemand.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.adapter.Upcomingshiftadapter3;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.HomeModel;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.ui.model.UpComingShiftModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

/**
 * Acts as its own click, text and refresh listener, so every view handler here passes this and
 * onClick tells the sources apart by view id.
 */
public class UpComingShiftFragment3 extends AbstractFragment implements View.OnClickListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener {
    private View view;
    public SwipeRefreshLayout pullRefreshLayout;
    private UpComingShiftModel upComingShiftModel;
    private LinearLayout llTap_Update;
    private TextView txtNoofShifts, txtdropped, txtpickup, txtreset, textCallOut, text_timeOff;
    private int lastExpandedPosition = -1;
    private EditText svSearch;
    private ImageButton imvClearSearch;
    /**
     * The last list shown after filtering; click handlers only open details while it is non-empty,
     * and the first-sync dialog reads its size.
     */
    private ArrayList<ShiftData> upcomingShiftDataList;
    private ImageView imbFilter;
    ImageView imvcheck;
    ImageView imvcheck2;
    ImageView imvcheck3, imvCallOut, imvTimeOff;
    /**
     * Rebuilt on each showFilterPopUp call; the filter-row clicks in onClick dismiss it, so those
     * rows can only be clicked while it exists.
     */
    private PopupWindow popupMenu;
    /**
     * Chosen filter: "u" default or reset, "dr" dropped, "p" picked up, "c" call out, "t" time
     * off; it picks the label wording and, through filterCode, the query code.
     */
    String statusfilter = "u";
    /**
     * Which popup row shows its check mark: 0 none, 1 dropped, 2 picked up, 3 reset, 4 call out, 5
     * time off.
     */
    int checked = 0;
    private Object selectedToDate, selectedFromDate;
    /**
     * Read from the "FromActivity" argument; "True" in any letter case shows the first-sync
     * notice.
     */
    String fromActivity;
    private HomeModel homeModel;
    LinearLayoutManager layoutManager;
    private Upcomingshiftadapter3 mAdapter;
    RecyclerView recyclerView;
    Toast toast;

    /**
     * Both models exist from construction, so getModel returns a non-null model before any view is
     * made.
     */
    public UpComingShiftFragment3() {
        upComingShiftModel = new UpComingShiftModel();
        homeModel = new HomeModel();
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The inflated view is kept and reused, so a second onCreateViewPost returns the same
            // hierarchy with its listeners; if inflation throws, null is returned.
            if (view == null) {
                view = inflater.inflate(R.layout.activity_up_coming_shift2, container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromActivity = bundle.getString("FromActivity");
        }
        // The notice is shown before init runs; its button can only be tapped after init has
        // returned on the main thread, so upcomingShiftDataList is already created when the click
        // handler reads it.
        if (fromActivity != null && fromActivity.equalsIgnoreCase("True")) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.network_issue_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textView = (TextView) dialog.findViewById(R.id.toast_act);
            String message = "Since you are syncing data for the first time, it might take some time depending upon your internet connection.";
            textView.setText(message);
            final Button dialogButton = (Button) dialog.findViewById(R.id.button_toast);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The progress dialog is shown only when no rows have arrived yet;
                    // setDataToListView closes it once a result is shown.
                    if (upcomingShiftDataList.size() == 0) {
                        Util.showProDialog(Env.currentActivity);
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        init();
    }

    /**
     * Needs view from onCreateViewPost, since every widget is looked up in it.
     */
    private void init() {
        try {
            Config.init(getActivity());
            imbFilter = (ImageView) view.findViewById(R.id.imbFilter);
            imvClearSearch = (ImageButton) view.findViewById(R.id.imvClearSearch);
            svSearch = (EditText) view.findViewById(R.id.svSearch);
            recyclerView = (RecyclerView) view.findViewById(R.id.expand_listview);
            layoutManager = new LinearLayoutManager(getActivity());
            txtNoofShifts = (TextView) view.findViewById(R.id.txtNoofShifts);
            llTap_Update = (LinearLayout) view.findViewById(R.id.llTap_Update);
            pullRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLeftDrawer);
            pullRefreshLayout.setColorSchemeResources(R.color.light_blue, R.color.green, R.color.light_blue, R.color.green);
            pullRefreshLayout.setOnRefreshListener(this);
            upcomingShiftDataList = new ArrayList<>();
            svSearch.addTextChangedListener(this);
            imvClearSearch.setOnClickListener(this);
            imbFilter.setOnClickListener(this);
            // Local rows with the "a" code decide the first load: any rows mean a model load, none
            // mean a full project sync.
            ArrayList<ShiftData> shiftDataArrayList = DbManager.getInstance().getShiftsData(0, 0, "a", "");
            if (shiftDataArrayList.size() > 0) {
                upComingShiftModel.getShiftData(0, 0, "a", "");
            } else {
                SyncData.syncProjects(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so a network load is attempted even if setup threw; onRefresh
        // catches its own failures.
        onRefresh();
    }


    /**
     * Hands AbstractFragment the shift model made in the constructor.
     */
    @Override
    protected BasicModel getModel() {
        return upComingShiftModel;
    }

    @Override
    public void update(Observable observable, Object object) {
        ArrayList<ShiftData> shiftDataArrayList = new ArrayList<>();
        try {
            // The pull-to-refresh spinner stops on every result, whether it succeeded or not.
            pullRefreshLayout.setRefreshing(false);
            if (object != null) {
                if (object instanceof Map) {
                    ArrayList<ShiftData> arrayList = (ArrayList<ShiftData>) ((Map) object).get(ShiftData.TABLE_NAME);
                    // Removes rows whose client_action is p, r or u (any case) and whose
                    // is_overtime is 0; the i-- keeps the index on the row that slid into the
                    // removed slot. For [A(p,0), B(null), C(u,0)]: i=0 removes A, i returns to 0
                    // and keeps B, i=1 removes C, giving [B].
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).client_action != null && !arrayList.get(i).client_action.equalsIgnoreCase("null") && (arrayList.get(i).client_action.equalsIgnoreCase("p") || arrayList.get(i).client_action.equalsIgnoreCase("r") || arrayList.get(i).client_action.equalsIgnoreCase("u")) && arrayList.get(i).is_overtime == 0) {
                            arrayList.remove(i);
                            i--;
                        }
                    }

                    upcomingShiftDataList = arrayList;
                    setDataToListView(arrayList);
                } else if (object instanceof NetworkResponse) {
                    NetworkResponse networkResponse = (NetworkResponse) object;
                    // The network success itself carries no rows here, so the rows are re-read
                    // locally with the same filter code and search text left empty.
                    if (networkResponse.isSuccess()) {
                        // The rows are re-read with the chosen filter's query code, as getShiftData does.
                        String code = filterCode();
                        ArrayList<ShiftData> shiftData = code.equals("pick") ? DbManager.getInstance().getShiftsDatapickup(0, 0, code, "") : DbManager.getInstance().getShiftsData(0, 0, code, "");
                        // Same removal rule as the Map path, so both paths show the same set of
                        // rows for the same data.
                        for (int i = 0; i < shiftData.size(); i++) {
                            if (shiftData.get(i).client_action != null && !shiftData.get(i).client_action.equalsIgnoreCase("null") && (shiftData.get(i).client_action.equalsIgnoreCase("p") || shiftData.get(i).client_action.equalsIgnoreCase("r") || shiftData.get(i).client_action.equalsIgnoreCase("u")) && shiftData.get(i).is_overtime == 0) {
                                shiftData.remove(i);
                                i--;
                            }
                        }
                        upcomingShiftDataList = shiftData;
                        setDataToListView(shiftData);
                    } else if (networkResponse.getMessageFromServer().equals("Logged-In in another device.")) {
                        new SignInModel().reLoginAPI(Env.currentActivity);
                    }
                } else if (object == null) {
                    Util.showCenteredToast("something went wrong please try again!");
                }
            } else {
                Util.showCenteredToast("something went wrong please try again!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            int viewId = view.getId();
            // Map and detail taps read the ShiftData the adapter stored as the view's tag.
            if (viewId == R.id.llMapView) {
                ShiftData shiftData = (ShiftData) view.getTag();
                if (shiftData != null && Env.currentActivity instanceof LeftAndRightActivity) {
                    ((LeftAndRightActivity) Env.currentActivity).openMapUi(shiftData.location_latitude, shiftData.location_longitude, shiftData.work_location, false);
                }
            } else if (viewId == R.id.txtmoreinfo) {
                ShiftData shiftData = (ShiftData) view.getTag();
                // Details open only for rows whose associate_status is exactly "a"; other rows
                // ignore the tap.
                if (upcomingShiftDataList != null && !upcomingShiftDataList.isEmpty() && "a".equals(shiftData.associate_status)) {
                    if (Env.currentActivity instanceof LeftAndRightActivity) {
                        openAssignmentDetailUi(shiftData.task_id, shiftData.timesheet_id, "", shiftData.invite_from_standby_status, false, false, shiftData.task_kind, shiftData.leave_status, null);
                    }
                }
            } else if (viewId == R.id.llShiftDetail) {
                ShiftData shiftData = (ShiftData) view.getTag();
                if (upcomingShiftDataList != null && !upcomingShiftDataList.isEmpty() && "a".equals(shiftData.associate_status)) {
                    if (Env.currentActivity instanceof LeftAndRightActivity) {
                        openAssignmentDetailUi(shiftData.task_id, shiftData.timesheet_id, "", shiftData.invite_from_standby_status, false, false, shiftData.task_kind, shiftData.leave_status, null);
                    }
                }
            } else if (viewId == R.id.txtStandBy) {
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    // Standby data travels in keyed tags, keyed by string resource ids; a missing
                    // Long tag throws and is caught below.
                    long taskId = (Long) view.getTag(R.string.Task_id);
                    long timesheetId = (Long) view.getTag(R.string.Timeclock);
                    String fromStandByStatus = (String) view.getTag(R.string.invite_from_standby_status);
                    // Passed as acceptAssignment, so a value of "g" opens the acceptance screen
                    // instead of the project details.
                    String actionAssignment = (String) view.getTag(R.string.accept_assignment);
                    ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(taskId, timesheetId, "standby_invite", fromStandByStatus, false, false, actionAssignment, "", null);
                }
            } else if (viewId == R.id.llTap_Update) {
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    openAvailabilityUi(false);
                }
            } else if (viewId == R.id.imvClearSearch) {
                svSearch.setText("");
            } else if (viewId == R.id.imbFilter) {

                try {
                    showFilterPopUp(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (viewId == R.id.txtdropped) {
                // Each filter row sets checked for the next popup, statusfilter for the labels and
                // loads with its own query code, keeping the current search text.
                checked = 1;
                statusfilter = "dr";
                upComingShiftModel.getShiftData(0, 0, "d", svSearch.getText().toString());

                // The mark is set on the popup about to be dismissed; the next popup is inflated
                // fresh and shows the mark from checked.
                imvcheck.setVisibility(View.VISIBLE);
                popupMenu.dismiss();
            } else if (viewId == R.id.txtpickup) {
                checked = 2;
                statusfilter = "p";
                // "pick" makes the success path of update read from getShiftsDatapickup rather
                // than getShiftsData.
                upComingShiftModel.getShiftData(0, 0, "pick", svSearch.getText().toString());

                imvcheck2.setVisibility(View.VISIBLE);
                popupMenu.dismiss();

            } else if (viewId == R.id.txtreset) {
                // Reset returns to the default "u" filter and the "a" query code.
                checked = 3;
                statusfilter = "u";
                upComingShiftModel.getShiftData(0, 0, "a", svSearch.getText().toString());

                imvcheck3.setVisibility(View.VISIBLE);
                popupMenu.dismiss();

            } else if (viewId == R.id.txtCallOut) {
                checked = 4;
                statusfilter = "c";
                upComingShiftModel.getShiftData(0, 0, "c", svSearch.getText().toString());

                imvCallOut.setVisibility(View.VISIBLE);
                popupMenu.dismiss();

            } else if (viewId == R.id.txtTimeOff) {
                checked = 5;
                statusfilter = "t";
                upComingShiftModel.getShiftData(0, 0, "t", svSearch.getText().toString());

                imvTimeOff.setVisibility(View.VISIBLE);
                popupMenu.dismiss();

            } else if (viewId == R.id.imvcheckss) {
                Bundle bundle = new Bundle();
                CheckOutFragment checkOutFragment = new CheckOutFragment();
                checkOutFragment.setArguments(bundle);
                Util.addFragmentwithview(getFragmentManager(), checkOutFragment, R.id.frameLayout, true);
            } else if (viewId == R.id.imvcheckss_roundgreen) {
                Bundle bundle = new Bundle();
                CheckOutFragment checkOutFragment = new CheckOutFragment();
                checkOutFragment.setArguments(bundle);
                Util.addFragmentwithview(getFragmentManager(), checkOutFragment, R.id.frameLayout, true);
            } else if (viewId == R.id.imvcheckss_roundred) {
                Bundle bundle = new Bundle();
                CheckOutFragment checkOutFragment = new CheckOutFragment();
                checkOutFragment.setArguments(bundle);
                Util.addFragmentwithview(getFragmentManager(), checkOutFragment, R.id.frameLayout, true);
            } else if (viewId == R.id.imvcheckss_roundblue) {
                Bundle bundle = new Bundle();
                CheckOutFragment checkOutFragment = new CheckOutFragment();
                checkOutFragment.setArguments(bundle);
                Util.addFragmentwithview(getFragmentManager(), checkOutFragment, R.id.frameLayout, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openAvailabilityUi(boolean viewMode) {
        try {
            // While More.flag is true, a dialog with the update_availability text is shown instead
            // of opening the schedule screen.
            if (More.flag == true) {
                Util.showOkDialog(null, getActivity().getString(R.string.update_availability));
            } else {
                TimeScheduleFragment timeScheduleFragment = new TimeScheduleFragment();
                Util.addFragment(getFragmentManager(), timeScheduleFragment, R.id.frameLayout, true);
                ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(Env.currentActivity.getString(R.string.availability));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataToListView(ArrayList<ShiftData> shiftData) throws Exception {
        ArrayList<Object> shiftDataArrayList = new ArrayList<>();
        HashMap<String, Object> listDataChild = new HashMap<>();
        // An empty result picks its message from statusfilter, hides the list and closes any
        // progress dialog.
        if (shiftData.size() == 0) {
            if (statusfilter.equalsIgnoreCase("p")) {
                txtNoofShifts.setText(getActivity().getString(R.string.nopick));
                llTap_Update.setVisibility(View.GONE);
            } else if (statusfilter.equalsIgnoreCase("dr")) {
                txtNoofShifts.setText(getActivity().getString(R.string.nodrop));
                llTap_Update.setVisibility(View.GONE);
            } else if (statusfilter.equalsIgnoreCase("c")) {
                txtNoofShifts.setText("You have no callout shifts");
                llTap_Update.setVisibility(View.GONE);
            } else if (statusfilter.equalsIgnoreCase("t")) {
                txtNoofShifts.setText("You have no timeout shifts");
                llTap_Update.setVisibility(View.GONE);
            } else {
                txtNoofShifts.setText(getActivity().getString(R.string.noshift));
                llTap_Update.setVisibility(View.VISIBLE);
                llTap_Update.setOnClickListener(this);
            }
            recyclerView.setVisibility(View.GONE);
            // Whatever branch ran above, the tap-to-update row ends visible and clickable for
            // empty results.
            llTap_Update.setVisibility(View.VISIBLE);
            llTap_Update.setOnClickListener(this);
            Util.dismissProDialog();
        } else {
            // The list keeps every row in order; the map is keyed by shift_id, so a second row
            // with the same shift_id replaces the first in the map only.
            for (ShiftData shiftData1 : shiftData) {
                shiftDataArrayList.add(shiftData1);
                listDataChild.put(shiftData1.shift_id, shiftData1);
            }
            // One row takes singular wording. For "dr" with three rows the label is youhave, a
            // tab, 3, a tab and "dropped shifts."; the default plural case joins its parts with
            // spaces instead of tabs.
            if (shiftData.size() == 1) {
                if (statusfilter.equalsIgnoreCase("p")) {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + "\t" + shiftData.size() + "\t" + getActivity().getString(R.string.pickedshif));
                } else if (statusfilter.equalsIgnoreCase("dr")) {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + "\t" + shiftData.size() + "\t" + getActivity().getString(R.string.droppedshif));
                } else if (statusfilter.equalsIgnoreCase("t")) {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + "\t" + shiftData.size() + "\t" + "time off shift");
                } else if (statusfilter.equalsIgnoreCase("c")) {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + "\t" + shiftData.size() + "\t" + "call out shift");
                } else {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + "\t" + shiftData.size() + "\t" + getActivity().getString(R.string.upcomingshif));
                }
            } else {
                if (statusfilter.equalsIgnoreCase("p")) {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + "\t" + shiftData.size() + "\t" + "picked shifts");
                } else if (statusfilter.equalsIgnoreCase("dr")) {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + "\t" + shiftData.size() + "\t" + "dropped shifts.");
                } else if (statusfilter.equalsIgnoreCase("t")) {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + "\t" + shiftData.size() + "\t" + "time off shifts.");
                } else if (statusfilter.equalsIgnoreCase("c")) {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + "\t" + shiftData.size() + "\t" + "call out shifts.");
                } else {
                    txtNoofShifts.setText(getActivity().getString(R.string.youhave) + " " + shiftData.size() + " " + getActivity().getString(R.string.upcomingshift));
                }
            }
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // A new adapter and layout manager are built on every result, so any expanded row or
            // scroll position of the previous adapter is not carried over.
            mAdapter = new Upcomingshiftadapter3(getContext(), shiftDataArrayList, listDataChild, recyclerView, shiftData, UpComingShiftFragment3.this);
            recyclerView.setLayoutManager(layoutManager3);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            llTap_Update.setVisibility(View.GONE);
            Util.dismissProDialog();

        }
    }

    @Override
    public void onRefresh() {
        try {
            // Offline refreshes stop the spinner and return without loading.
            if (!Util.isDeviceOnline(true)) {
                pullRefreshLayout.setRefreshing(false);
                return;
            }
            // Loads with the current filter and search text, then syncs projects; rows reach the
            // screen through update.
            upComingShiftModel.getShiftData(0, 0, filterCode(), svSearch.getText().toString());
            upComingShiftModel.syncProjects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query code of the chosen filter: "p" and "dr" map to "pick" and "d", "c" and "t" to
     * themselves, and every other statusfilter to "a".
     */
    private String filterCode() {
        if (statusfilter.equalsIgnoreCase("p")) {
            return "pick";
        } else if (statusfilter.equalsIgnoreCase("dr")) {
            return "d";
        } else if (statusfilter.equalsIgnoreCase("c") || statusfilter.equalsIgnoreCase("t")) {
            return statusfilter;
        }
        // The default "u" and any other value land here, so "a" is the query code for both the
        // default and the reset filter.
        return "a";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header and toolbar buttons are set only when hosted by LeftAndRightActivity.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(Env.currentActivity.getString(R.string.welcome) + ", " + Config.getUserFirstName());
            ((LeftAndRightActivity) Env.currentActivity).updateNotificationCount();
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.VISIBLE);
        }
        // Reloads with the chosen filter every time the fragment resumes, so returning from a
        // detail screen shows current rows.
        upComingShiftModel.getShiftData(0, 0, filterCode(), svSearch.getText().toString());
        if (Util.isDeviceOnline(Env.currentActivity)) {
            // Shift details are requested from the home model only while the device is online.
            homeModel.getDoerShiftsDetails();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
    }


    /**
     * Inflates a fresh popup on each call and rebinds the row and check-mark fields to it, so
     * those fields always refer to the newest popup.
     */
    private void showFilterPopUp(View v) {
        // inflate the layout of the popup window
        View popupView = getLayoutInflater().inflate(R.layout.home_filter_popup, null);
        txtdropped = (TextView) popupView.findViewById(R.id.txtdropped);
        textCallOut = (TextView) popupView.findViewById(R.id.txtCallOut);
        text_timeOff = (TextView) popupView.findViewById(R.id.txtTimeOff);
        imvcheck = (ImageView) popupView.findViewById(R.id.imvcheck);
        imvCallOut = (ImageView) popupView.findViewById(R.id.imvcallout);
        imvTimeOff = (ImageView) popupView.findViewById(R.id.time_check);
        imvcheck2 = (ImageView) popupView.findViewById(R.id.imvcheck2);

        imvcheck3 = (ImageView) popupView.findViewById(R.id.imvcheck3);

        txtpickup = (TextView) popupView.findViewById(R.id.txtpickup);
        txtreset = (TextView) popupView.findViewById(R.id.txtreset);
        txtdropped.setOnClickListener(this);
        txtpickup.setOnClickListener(this);
        textCallOut.setOnClickListener(this);
        text_timeOff.setOnClickListener(this);
        txtreset.setOnClickListener(this);


        // Only the mark that matches checked is shown; with checked at 0 no mark appears.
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
            imvCallOut.setVisibility(View.VISIBLE);
        }
        if (checked == 5) {
            imvTimeOff.setVisibility(View.VISIBLE);
        }

        // create the popup window
        popupMenu = new PopupWindow(getContext());
        popupMenu.setContentView(popupView);
        // Fixed size from dimension resources.
        int height = getActivity().getResources().getDimensionPixelSize(R.dimen.padding_220dp);
        popupMenu.setHeight(height);
        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.padding_180dp);
        popupMenu.setWidth(width);
        // Outside-touchable and focusable together let a tap outside the popup close it, with the
        // transparent background drawing no frame.
        popupMenu.setOutsideTouchable(true);
        popupMenu.setFocusable(true);
        //set its background to TRANSPARENT
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //get the Top coordinates of the view on the screen
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Placed at the screen's top end, 5 pixels in from the edge and 10 pixels below the
        // anchor's bottom: an anchor at y=300 with height 48 puts the popup at y=358.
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
        if (selectedFromDate != null && selectedToDate != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            simpleDateFormat.format(selectedFromDate);
            simpleDateFormat.format(selectedToDate);
        }
        // The clear button shows only while there is search text.
        if (svSearch.getText().toString().isEmpty()) {
            imvClearSearch.setVisibility(View.GONE);
        } else {
            imvClearSearch.setVisibility(View.VISIBLE);
        }
        // Every edit to the search text reloads with the chosen filter's query code.
        // statusfilter is left unchanged, so the count label keeps the chosen filter's wording.
        upComingShiftModel.getShiftData(0, 0, filterCode(), svSearch.getText().toString());
    }


    /**
     * Each extra is added only when set: ids must be positive, strings non-empty and isEditable
     * true; the viewMode argument is not read.
     */
    public void openAssignmentDetailUi(long taskId, long timesheetId, String notyType, String fromStandByStatus, boolean viewMode, boolean isEditable, String acceptAssignment, String leaveFlag, String detailFormUpComing) {
        try {
            {
                Bundle b1 = new Bundle();
                if (taskId > 0) {
                    b1.putLong(ShiftData.FLD_TASK_ID, taskId);
                }
                if (timesheetId > 0) {
                    b1.putLong("timesheet_id", timesheetId);
                }
                if (!TextUtils.isEmpty(notyType)) {
                    b1.putString("noty_type", notyType);
                }
                if (!TextUtils.isEmpty(fromStandByStatus)) {
                    b1.putString("invite_from_standby_status", fromStandByStatus);
                }
                if (isEditable) {
                    b1.putString("e", "e");
                }
                if (!TextUtils.isEmpty(leaveFlag)) {
                    b1.putString("leave_status", leaveFlag);
                }
                // "g" opens AssignmentAccept through addFragmentwithview; any other value opens
                // ProjectDetailFragment through addFragment.
                if (!TextUtils.isEmpty(acceptAssignment) && "g".equals(acceptAssignment)) {
                    AssignmentAccept acceptance = new AssignmentAccept();
                    acceptance.setArguments(b1);
                    Util.addFragmentwithview(getFragmentManager(), acceptance, R.id.frameLayout, true);
                    ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.assignment_details));
                } else {
                    ProjectDetailFragment projectDetailFragment = new ProjectDetailFragment();
                    projectDetailFragment.setArguments(b1);
                    Util.addFragment(getFragmentManager(), projectDetailFragment, R.id.frameLayout, true);
                    ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.assignment_details));
                }
                // "Details" sets the same assignment_details header that both branches above
                // already set.
                if (!TextUtils.isEmpty(detailFormUpComing)) {
                    if (detailFormUpComing.equals("Details")) {
                        ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.assignment_details));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
