/*
 * Lets the user cancel an assignment by picking a resign reason. It reads the task and its shift
 * list from the arguments and shows how many shifts are still to start; on txtCancel it opens a
 * dialog listing Config's resign reasons through ResignShiftAdapter, which also gets
 * assignmentCancelModel and the task and timesheet ids. In update, a CancelAssignmentDao with
 * status ok shows HomeFragment in frameLayout at once and syncs projects two seconds later.
 * txtDontCancel returns to the host's upcoming view, and onResume sets the host header for this
 * confirm screen.
 */
package integrity.ondemand.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.data.CancelAssignmentDao;
import integrity.ondemand.ui.adapter.ResignShiftAdapter;
import integrity.ondemand.ui.dao.Resign;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.AssignmentCancelModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class CancelAssignmentFragment extends AbstractFragment implements View.OnClickListener {
    private View rootview;
    /**
     * One model per fragment instance: it is returned by getModel and passed to every
     * ResignShiftAdapter built here, so both refer to the same object.
     */
    private AssignmentCancelModel assignmentCancelModel = new AssignmentCancelModel();
    /**
     * Counted once in init and not reset anywhere in this class; that holds because init only runs
     * on the first view creation.
     */
    private int countDays = 0;
    private ShiftData projectDetail;
    private ArrayList<ShiftData> projectDataList;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both fields are set only when FLD_TASK_ID is present, and init dereferences both, so the
        // arguments must carry FLD_TASK_ID and TABLE_NAME.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ShiftData.FLD_TASK_ID)) {
                projectDetail = (ShiftData) bundle.getSerializable(ShiftData.FLD_TASK_ID);
                projectDataList = (ArrayList<ShiftData>) bundle.getSerializable(ShiftData.TABLE_NAME);
            }
        }

        ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
        ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);

        // init runs only when the view is first inflated; later calls return the cached view. The
        // host is cast to LeftAndRightActivity just above without a check, so this fragment must
        // be shown in that activity.
        if (rootview == null) {

            rootview = inflater.inflate(R.layout.fragment_cancel_assignment, container, false);
            init();

        }
        return rootview;
    }

    @Override
    protected BasicModel getModel() {
        return assignmentCancelModel;
    }


    @Override
    public void update(Observable observable, Object data) {
        // data may be null, so it is logged through String.valueOf before any type check.
        Log.v("666666", String.valueOf(data));
        // The progress dialog is dismissed for every update, whatever its data.
        Util.dismissProDialog();
        if (data instanceof CancelAssignmentDao) {

            CancelAssignmentDao cancelAssignmentDao = (CancelAssignmentDao) data;
            // Only the status is checked, with no status-code branch, so any ok reply leaves this
            // screen.
            if (cancelAssignmentDao.getStatus().equalsIgnoreCase("ok")) {
                // The sync is posted 2000 ms ahead while the switch to HomeFragment below happens
                // at once, so the home screen appears first and the project sync starts two
                // seconds later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SyncData.syncProjects(getActivity());
                    }
                }, 2000);

                Util.addFragment(getFragmentManager(), new HomeFragment(), R.id.frameLayout, false);

            }
        }
    }


    /**
     * Config is initialised here, before any onClick reads its resign list.
     */
    private void init() {
        Config.init(getActivity());
        TextView txtCancel = (TextView) rootview.findViewById(R.id.txtCancel);
        TextView txtDontCancel = (TextView) rootview.findViewById(R.id.txtDontCancel);
        TextView txtCountShifts = (TextView) rootview.findViewById(R.id.txtCountShifts);
        txtCancel.setOnClickListener(this);
        txtDontCancel.setOnClickListener(this);

        for (int i = 0; i < projectDataList.size(); i++) {
            ShiftData shiftData = projectDataList.get(i);
            // The clock is read in whole seconds and compared with each shift's
            // shift_start_date_time_in_ms. A shift counts when that value is not below the current
            // seconds; for example, four shifts of which one starts later give 1.
            long currentTime = System.currentTimeMillis() / 1000;

            if (currentTime <= shiftData.shift_start_date_time_in_ms) {
                countDays++;
            }
        }

        // A pool value of s or a task kind of g hides the counter; otherwise it shows
        // remaining_shift plus the count, and an empty list shows 0.
        if ("s".equals(projectDetail.is_pool) || "g".equals(projectDetail.task_kind)) {
            txtCountShifts.setVisibility(View.GONE);
        } else {
            txtCountShifts.setVisibility(View.VISIBLE);
            txtCountShifts.setText(getString(R.string.remaining_shift) + countDays);
        }
    }

    String txtOKDrop, txtNoMulti;
    private Dialog yesNoDialog;
    /**
     * Filled from Config on a txtCancel click and passed to the adapter.
     */
    private List<Resign> resignLists;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                if (Util.isDeviceOnline(getActivity())) {
                    txtOKDrop = getActivity().getString(R.string.canceltext);
                    txtNoMulti = getActivity().getString(R.string.i_understand);

                    // If Config has no resign list, or an empty one, no dialog opens and the user
                    // gets no message.
                    if (Config.getResignArraylist() != null) {
                        resignLists = Config.getResignArraylist();
                        if (resignLists.size() > 0) {
                            final Dialog yesNoDialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
                            yesNoDialog.setContentView(R.layout.confirmshiftdropreason);
                            TextView txtOkDrop_auth = (TextView) yesNoDialog.findViewById(R.id.txtOkDrop_auth);
                            final RecyclerView reason_array = (RecyclerView) yesNoDialog.findViewById(R.id.reason_array);
                            TextView txtNoMulti_auth = (TextView) yesNoDialog.findViewById(R.id.txtNoMulti_auth);
                            // The confirmshiftdropreason layout gets a fixed English title for
                            // this cancel flow.
                            TextView txtDropShiftTitle = (TextView) yesNoDialog.findViewById(R.id.txtDropShiftTitle);
                            txtDropShiftTitle.setText("Please select cancel assignment reason");
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            ((SimpleItemAnimator) reason_array.getItemAnimator()).setSupportsChangeAnimations(false);
                            // A placeholder entry is appended, and the loop below removes it
                            // again. Each real entry builds and attaches a new adapter over the
                            // whole list; reaching the placeholder, the last item, removes it and
                            // ends the loop. With three reasons, three adapters are built and the
                            // last one stays attached.
                            Resign resign = new Resign();
                            resign.setIschecked(false);
                            resign.setTitle("demoreson");
                            resign.setSlug("reasonslug");
                            resign.setId(0);
                            resignLists.add(resign);

                            for (int i = 0; i < resignLists.size(); i++) {
                                if (resignLists.get(i).getTitle().equalsIgnoreCase("demoreson") && resignLists.get(i).getSlug().equalsIgnoreCase("reasonslug") && resignLists.get(i).getId() == 0) {
                                    resignLists.remove(resign);

                                } else {
                                    final ResignShiftAdapter mAdapter = new ResignShiftAdapter(getContext(), resignLists, reason_array,
                                            txtOkDrop_auth, txtNoMulti_auth, yesNoDialog, assignmentCancelModel, projectDetail.timesheet_id, projectDetail.task_id);

                                    reason_array.setLayoutManager(mLayoutManager);
                                    reason_array.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            yesNoDialog.show();
                        }
                    }
                } else {
                    // Offline devices get a centered no-internet toast, and no dialog opens.
                    com.arya.lib.utils.Util.showCenteredToast(getActivity(), getResources().getString(R.string.msgNoInternet));
                }
                break;

            case R.id.txtDontCancel:

                if (Env.currentActivity instanceof LeftAndRightActivity) {

                    ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                }
                break;

            case R.id.txtOkDrop_auth:
                Util.dismissProDialog();
                yesNoDialog.dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host header to the confirm title, shows the back arrow and hides the hamburger
        // and both notification views; the title is read through getActivity, so this needs the
        // fragment to be attached.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getActivity().getString(R.string.confirm));
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
    }
}
