/*
 * Lists shifts the user can pick up and sends pick requests, with filters for location, role and a
 * day chosen on a horizontal date strip. PickupShiftModel does the fetching and picking, and its
 * answers arrive in update. An answer is either a Map holding the shift list, which also feeds the
 * location and role menus, or a NetworkResponse whose server message decides whether to refetch,
 * delete a local row, show a toast or log in again. The date listener and both popup menus share
 * the three filter fields, so each query combines the newest choice with the other two.
 */
package integrity.ondemand.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.adapter.PickupShiftAdapter;
import integrity.ondemand.ui.dao.PickupShiftData;
import integrity.ondemand.ui.model.PickupShiftModel;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

import org.joda.time.DateTime;

public class PickupDetailFragment extends AbstractFragment implements View.OnClickListener, DatePickerListener, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    /**
     * Latest list from the model; replaced on each Map update and handed to a new adapter.
     */
    private ArrayList<PickupShiftData> upcomingShiftDataList;
    HorizontalPicker picker;
    /**
     * Distinct names collected from every Map update. They are appended to, never rebuilt, so
     * names from earlier results stay in the menus.
     */
    ArrayList<String> locationfilter = new ArrayList();
    ArrayList<String> rolefilter = new ArrayList();
    SwipeRefreshLayout pullRefreshLayout;
    RecyclerView rvPickup;
    TextView txtlocation, txtrole;
    PickupShiftData data;
    /**
     * Current filters, empty until chosen in a popup. date starts as whatever
     * Util.getCurrentDateTime returns and is replaced in onDateSelected.
     */
    String location = "", role = "";
    String date = Util.getCurrentDateTime();
    PickupShiftModel pickupShiftModel = new PickupShiftModel();


    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {

        try {

            // The view is built once per instance. A returning view keeps its list, filters and
            // picker state, and skips the initial fetch.
            if (view == null) {

                Config.init(getActivity());
                view = inflater.inflate(R.layout.activity_pickup_detail, container, false);

                txtlocation = view.findViewById(R.id.txtlocation);
                txtrole = view.findViewById(R.id.txtrole);
                pullRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLeftDrawer);
                rvPickup = view.findViewById(R.id.rvPickUps);
                pullRefreshLayout.setColorSchemeResources(R.color.light_blue, R.color.green, R.color.light_blue, R.color.green);
                pullRefreshLayout.setOnRefreshListener(this);
                rvPickup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                picker = (HorizontalPicker) view.findViewById(R.id.datePicker);
                txtrole.setOnClickListener(this);
                txtlocation.setOnClickListener(this);
                picker.setListener(this)
                        .setDays(50)
                        .setOffset(3)
                        .setDateSelectedColor(getResources().getColor(R.color.blue_new))
                        .setDateSelectedTextColor(Color.WHITE)
                        .setMonthAndYearTextColor(getResources().getColor(R.color.blue_new))
                        .setDayOfWeekTextColor(getResources().getColor(R.color.blue_new))
                        .setUnselectedDayTextColor(getResources().getColor(R.color.dark_grey))
                        .showTodayButton(false)
                        .init();
                picker.setBackgroundColor(Color.WHITE);

                // The initial load shows a progress dialog, which update dismisses. When the
                // device is offline nothing is fetched and the list stays empty.
                if (Util.isDeviceOnline(getContext())) {
                    Util.showProDialog(getContext());
                    pickupShiftModel.getPickupShiftsData2("");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return view;
    }

    @Override
    public void onRefresh() {
        try {
            if (!Util.isDeviceOnline(true)) {
                pullRefreshLayout.setRefreshing(false);
                return;
            }
            SyncData.syncProjects(getActivity());
            pickupShiftModel.getPickupShiftsData2("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasicModel getModel() {
        return pickupShiftModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        Util.dismissProDialog();
        try {
            pullRefreshLayout.setRefreshing(false);
            if (data == null)
                return;
            Map myMap;
            ArrayList<PickupShiftData> results = new ArrayList<>();

            if (data instanceof Map) {
                myMap = (Map) data;
                // The shift list is expected under the PickupShiftData table name key.
                upcomingShiftDataList = (ArrayList<PickupShiftData>) myMap.get(PickupShiftData.TABLE_NAME);


                if (upcomingShiftDataList.size() > 0) {

                    // Each distinct location_name and role_name is added once, in first-seen
                    // order. For example, rows with locations A, B, A add A and then B.
                    for (int i = 0; i < upcomingShiftDataList.size(); i++) {
                        if (!locationfilter.contains(upcomingShiftDataList.get(i).location_name)) {
                            locationfilter.add(upcomingShiftDataList.get(i).location_name);
                        }
                    }

                    for (int i = 0; i < upcomingShiftDataList.size(); i++) {
                        if (!rolefilter.contains(upcomingShiftDataList.get(i).role_name)) {
                            rolefilter.add(upcomingShiftDataList.get(i).role_name);
                        }
                    }

                    // The adapter gets this fragment. Its onClick handles txtpickup by reading a
                    // PickupShiftData from the clicked view's tag.
                    PickupShiftAdapter mAdapter = new PickupShiftAdapter(getContext(), upcomingShiftDataList, this);
                    rvPickup.setAdapter(mAdapter);


                } else {

                    PickupShiftAdapter mAdapter = new PickupShiftAdapter(getContext(), upcomingShiftDataList, this);
                    rvPickup.setAdapter(mAdapter);

                }

            } else if (data instanceof NetworkResponse) {
                NetworkResponse resp = (NetworkResponse) data;

                if (resp.isSuccess()) {
                    // Only this exact message, ignoring case, triggers a refetch. Every success
                    // message is shown as a toast.
                    if (resp.getMessageFromServer().equalsIgnoreCase("Shift picked successfully.")) {
                        pickupShiftModel.getPickupShiftsData2("");
                    }
                    Util.showCenteredToast(resp.getMessageFromServer());

                } else if (resp.getMessageFromServer().equalsIgnoreCase("Dropped shift is canceled or picked by someone.")) {
                    DbManager.getInstance().deletepickuprow(this.data.task_id, this.data.timesheet_id);
                    pickupShiftModel.getPickupShiftsData2("");

                } else if (resp.getMessageFromServer().equalsIgnoreCase("Sorry! Your availability criteria does not match with this pick.")) {
                    Util.showCenteredToast(resp.getMessageFromServer());
                } else if (resp.getMessageFromServer().equals("Logged-In in another device.")) {
                    SignInModel signInModel = new SignInModel();
                    signInModel.reLoginAPI(Env.currentActivity);
                }

            } else if (data == null) {
                Util.showCenteredToast("something went wrong please try again!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDateSelected(DateTime dt) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        SimpleDateFormat sdfmt1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        Date dat = null;
        try {
            dat = sdfmt1.parse(String.valueOf(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date = dateFormat.format(dat);

        pickupShiftModel.getPickupShiftsDataFilter(location, role, date);

    }


    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);

        switch (view.getId()){
            case R.id.txtpickup:

                // A vacation shift type blocks picking with a toast. An offline device returns
                // without sending a request.
                if (Config.getShiftType().equalsIgnoreCase("vacation")) {
                    Util.showCenteredToast(getActivity().getString(R.string.pick_shift));
                    return;
                } else {
                    if (!Util.isDeviceOnline(true)) {
                        return;
                    }
                    Util.showProDialog(getContext());
                    // The tapped shift is remembered so that a later canceled-or-picked response
                    // can delete its local row.
                    data = (PickupShiftData) view.getTag();
                    pickupShiftModel.pickupshiftformlist(data.task_id, data.timesheet_id);

                }
                break;

            case R.id.txtlocation:

                // The menu entries are the collected location names. Choosing one keeps the
                // current role and date in the query.
                for (int i1 = 0; i1 < locationfilter.size(); i1++) {
                    popup.getMenu().add(locationfilter.get(i1));
                }
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        String value = String.valueOf(menuItem.getTitle());
                        if (value != null) {
                            location = value;
                            pickupShiftModel.getPickupShiftsDataFilter(location, role, date);
                            txtlocation.setText(location);

                        }
                        return true;
                    }

                });
                break;

            case R.id.txtrole:
                // Works like the location menu, but for role names, and here the label is updated
                // before the query.
                for (int i = 0; i < rolefilter.size(); i++) {

                    popup.getMenu().add(rolefilter.get(i));
                }
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        String value = String.valueOf(menuItem.getTitle());
                        if (value != null) {
                            role = value;
                            txtrole.setText(role);
                            pickupShiftModel.getPickupShiftsDataFilter(location, role, date);

                        }
                        return true;
                    }
                });
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ((LeftAndRightActivity) Env.currentActivity).setHeader(getString(R.string.pick_up_shifts));
        ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View
                .VISIBLE);

        ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View
                .GONE);
        ((LeftAndRightActivity) Env.currentActivity).slidingMenu.setTouchModeAbove(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View
                    .GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View
                    .VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View
                    .GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View
                    .VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).slidingMenu.setTouchModeAbove(1);
        }
    }

}
