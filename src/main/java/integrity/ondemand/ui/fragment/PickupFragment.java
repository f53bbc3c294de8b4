/*
 * Shows the shifts a user can pick up, and lets them search, refresh and pick one. init wires the
 * views. When the configured swap type is "swapping" and the device is online, it shows a progress
 * dialog and asks the model to sync; otherwise it shows a swapping message. Search edits,
 * pull-to-refresh and the pick button all call into the one PickupShiftModel field, and results
 * arrive in update as either a Map holding the shift list or a NetworkResponse. The field data
 * remembers the last tapped shift so that a "shift already taken" reply can delete that local row.
 */
package integrity.ondemand.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.adapter.PickupShiftAdapter;
import integrity.ondemand.ui.dao.PickupShiftData;
import integrity.ondemand.ui.model.PickupShiftModel;
import integrity.ondemand.ui.model.ShowSettingsModel;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;

/**
 * getModel hands pickupShiftModel to AbstractFragment, and update reacts to what that model posts:
 * a shift list to display or the outcome of a server call.
 */
public class PickupFragment extends AbstractFragment implements View.OnClickListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Single model instance used by sync, search, refresh and pick requests, and returned by
     * getModel.
     */
    PickupShiftModel pickupShiftModel = new PickupShiftModel();

    LinearLayout llpickuplist, llnopickup;
    TextView txtViewMore, TvNoInterviewText, txtNoofPickUps;

    //progrssbar to understand that data is being loaded
    ProgressDialog progressDialog;

    private RecyclerView rvPickup; //to show the list of pickup shifts
    private View view;
    private EditText svSearch; //search box
    private ImageButton imvClearSearch; //button to clear the search box
    /**
     * Replaced on each Map update and given to a fresh PickupShiftAdapter.
     */
    private ArrayList<PickupShiftData> pickupShiftList;
    public SwipeRefreshLayout pullRefreshLayout; //used to refresh the data on the screen
    /**
     * Set in onClick when a pick is tapped, and read in update to delete that shift's row when the
     * server says it is gone.
     */
    PickupShiftData data;

    public PickupFragment() {

    }

    /**
     * Inflates only once and then keeps the view, so a later call returns the same view tree; if
     * inflation throws, null is returned.
     */
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (view == null)
                //call for the xml for this screen
                view = inflater.inflate(R.layout.activity_pickup_shift, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    /**
     * init runs here rather than in onCreateViewPost because it needs the view that was already
     * inflated and stored.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    //used for initialization of all widgets of this screen
    private void init() {
        try {
            // Must run before Config.getswapShiftType is read below.
            Config.init(getActivity());

            txtNoofPickUps = view.findViewById(R.id.txtNoofPickUps);

            llpickuplist = view.findViewById(R.id.llpickuplist);
            llnopickup = view.findViewById(R.id.llnopickup);
            txtViewMore = view.findViewById(R.id.txtViewMore);
            txtViewMore.setVisibility(View.GONE);
            svSearch = (EditText) view.findViewById(R.id.svSearch);
            imvClearSearch = (ImageButton) view.findViewById(R.id.imvClearSearch);
            TvNoInterviewText = view.findViewById(R.id.TvNoInterviewText);
            pullRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLeftDrawer);
            rvPickup = (RecyclerView) view.findViewById(R.id.rvPickUps);
            pullRefreshLayout.setColorSchemeResources(R.color.light_blue,
                    R.color.green, R.color.light_blue, R.color.green);
            pullRefreshLayout.setOnRefreshListener(this);
            rvPickup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            //onclick on views of this screen
            txtViewMore.setOnClickListener(this);
            imvClearSearch.setOnClickListener(this);
            //any change on search box will be listen by this
            svSearch.addTextChangedListener(this);

            txtNoofPickUps.setVisibility(View.GONE);
            //getting user configure swapShift type
            if (Config.getswapShiftType().equals("swapping") && Util.isDeviceOnline(getContext()) == true) {
                progressDialog = new ProgressDialog(getContext(), R.style.NewDialog);
                progressDialog.setCancelable(false);//cannot be cancelled by pressing back button
                progressDialog.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.progress));
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                progressDialog.show();
                // The sync result arrives later in update, which closes the dialog.
                pickupShiftModel.syncpickup();
            } else {
                // No request is made on this path; the list is hidden and the swapping messages
                // are shown instead.
                llpickuplist.setVisibility(View.GONE);
                llnopickup.setVisibility(View.VISIBLE);
                TvNoInterviewText.setText(getString(R.string.pick_shift_swapping));
                txtNoofPickUps.setVisibility(View.VISIBLE);
                txtNoofPickUps.setText(getString(R.string.pick_up_swapping));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //if user wants to refresh data of this screen
    @Override
    public void onRefresh() {

        try {
            // When offline, the spinner is stopped here because no update call will follow to stop
            // it.
            if (!Util.isDeviceOnline(true)) {
                pullRefreshLayout.setRefreshing(false);
                return;
            } else {
                //Syncing the projects from the server
                SyncData.syncProjects(getActivity());
                if (Config.getswapShiftType().equals("swapping")) {
                    // Refetches using the current search text, so the refreshed list stays
                    // filtered; update stops the spinner.
                    pickupShiftModel.getPickupShiftsData2(svSearch.getText().toString());
                } else {
                    llpickuplist.setVisibility(View.GONE);
                    llnopickup.setVisibility(View.VISIBLE);
                    TvNoInterviewText.setText(getString(R.string.getting_pick_up_shifts));
                    txtNoofPickUps.setVisibility(View.VISIBLE);
                    txtNoofPickUps.setText(getString(R.string.no_pick_up_shifts));
                    // Nothing was requested on this path, so the spinner is stopped here.
                    pullRefreshLayout.setRefreshing(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The same listener serves this screen's views and the pick buttons in adapter rows, since the
     * adapter is given this fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //onclick on view more
            case R.id.txtViewMore:
                //redirect to the pickup detail screen
                Util.addFragment(getFragmentManager(), new PickupDetailFragment(), R.id.frameLayout, true);
                break;
            //when we click on image button inside the search box then it will clear the search text
            case R.id.imvClearSearch:
                svSearch.setText("");
                break;
            //onclick on pick for one pickup shift
            case R.id.txtpickup:
                // The vacation shift type, or being offline, blocks picking with a toast. Otherwise a
                // progress dialog stays up until update() dismisses it.
                if (!Config.getShiftType().equalsIgnoreCase("vacation")) {
                    if (!Util.isDeviceOnline(true)) {
                        break;
                    }
                    Util.showProDialog(getContext());
                    // The tapped button's tag is cast to PickupShiftData; the adapter rows supply
                    // the shift this way.
                    data = (PickupShiftData) view.getTag();
                    // The server reply comes back through update as a NetworkResponse.
                    pickupShiftModel.pickupshiftformlist(data.task_id, data.timesheet_id);
                    break;
                } else {
                    Util.showCenteredToast(getActivity().getString(R.string.pick_shift));
                }
        }
    }

    /**
     * The base fragment gets the model to observe through this method.
     */
    @Override
    protected BasicModel getModel() {

        return pickupShiftModel;
    }

    /**
     * Closes the shared pro dialog and stops the refresh spinner before anything else, so spinners
     * opened by a pick or a refresh end whatever the reply is.
     */
    @Override
    public void update(Observable observable, Object o) {
        Util.dismissProDialog();
        new ArrayList<PickupShiftData>();
        try {
            pullRefreshLayout.setRefreshing(false);
            if (o != null) {
                if (o instanceof Map<?, ?>) {
                    // The list is keyed by PickupShiftData.TABLE_NAME; if the key is missing,
                    // size() below throws and the catch at the end swallows it.
                    pickupShiftList = ((ArrayList<PickupShiftData>) ((Map<?, ?>) o).get(PickupShiftData.TABLE_NAME));

                    //if there is only one shift on the list
                    if (pickupShiftList.size() == 1) {
                        txtViewMore.setVisibility(View.VISIBLE);
                        llpickuplist.setVisibility(View.VISIBLE);
                        llnopickup.setVisibility(View.GONE);
                        txtNoofPickUps.setVisibility(View.VISIBLE);
                        // With one shift the label reads "1", a tab, then the singular pick-up
                        // string.
                        txtNoofPickUps.setText(pickupShiftList.size() + "\t" + getString(R.string.pick_up_shift));
                        PickupShiftAdapter pickupShiftAdapter = new PickupShiftAdapter(getContext(), pickupShiftList, this);
                        rvPickup.setAdapter(pickupShiftAdapter);
                    } else if (pickupShiftList.size() > 1) {
                        llpickuplist.setVisibility(View.VISIBLE);
                        txtViewMore.setVisibility(View.VISIBLE);
                        llnopickup.setVisibility(View.GONE);
                        txtNoofPickUps.setVisibility(View.VISIBLE);
                        txtNoofPickUps.setText(pickupShiftList.size() + "\t" + getActivity().getString(R.string.available_pick_up_shifts));
                        PickupShiftAdapter pickupShiftAdapter = new PickupShiftAdapter(getContext(), pickupShiftList, this);
                        rvPickup.setAdapter(pickupShiftAdapter);
                    } else {
                        // For an empty list, the list area and view more are hidden and the
                        // no-shifts text is shown.
                        txtViewMore.setVisibility(View.GONE);
                        llpickuplist.setVisibility(View.GONE);
                        llnopickup.setVisibility(View.VISIBLE);
                        txtNoofPickUps.setVisibility(View.VISIBLE);
                        txtNoofPickUps.setText(getString(R.string.no_pick_up_shifts));

                    }
                } else if (o instanceof NetworkResponse) {
                    // Closes the dialog that init opened for the sync.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    NetworkResponse response = (NetworkResponse) o;

                    if (response.isSuccess()) {
                        // On success the list is refetched either way; only this exact message is
                        // shown as a toast.
                        if (response.getMessageFromServer().equalsIgnoreCase("Shift picked successfully.")) {
                            pickupShiftModel.getPickupShiftsData2(svSearch.getText().toString());

                            Util.showCenteredToast(response.getMessageFromServer());
                        } else
                            pickupShiftModel.getPickupShiftsData2(svSearch.getText().toString());
                    } else if (response.getMessageFromServer().equalsIgnoreCase("Dropped shift is canceled or picked by someone.")
                            || response.getMessageFromServer().equalsIgnoreCase("Opps!! Someone already picked this shift")) {
                        Util.showCenteredToast(response.getMessageFromServer());
                        DbManager.getInstance().deletepickuprow(data.task_id, data.timesheet_id);
                        pickupShiftModel.getPickupShiftsData2(svSearch.getText().toString());

                    } else if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("msg").equalsIgnoreCase("Logged-In in another device.")) {
                        Util.dismissProDialog();
                        new ShowSettingsModel();
                        new SignInModel().reLoginAPI(Env.currentActivity);
                    } else if (response.getMessageFromServer().equalsIgnoreCase("Sorry! Your availability criteria does not match with this pick.")) {
                        Util.showCenteredToast(response.getMessageFromServer());
                    }


                }
            } else {
                // A null update gets only a generic message.
                Util.showCenteredToast("something went wrong please try again!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Every edit, including the clear button setting empty text, toggles the clear button and asks
     * the model for the list filtered by the new text; update then redraws it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (svSearch.getText().toString().isEmpty()) {
            imvClearSearch.setVisibility(View.GONE);
        } else {
            imvClearSearch.setVisibility(View.VISIBLE);
        }
        pickupShiftModel.getPickupShiftsData2(svSearch.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getResources().getString(R.string.welcome) + ", " + Config.getUserFirstName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class has torn the fragment down.
        Util.freeMemory();
    }
}
