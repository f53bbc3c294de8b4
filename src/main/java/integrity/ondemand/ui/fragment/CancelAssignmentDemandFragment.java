/*
 * Lets the user withdraw from an assignment. It reads the task and its shift list from the
 * arguments and shows how many shifts are still to start; on txtCancel it opens a dialog listing
 * Config's withdraw reasons through CancelDemandShiftAdapter, which also gets
 * assignmentCancelModel and the task and timesheet ids. In update, a CancelAssignmentDao with
 * status ok and code E1276 opens a yes/no dialog with its message: Yes resends the withdrawal with
 * a true flag, while No, like any other ok reply, waits 200 ms, syncs projects and puts
 * HomeFragment in frameLayout. txtDontCancel returns to the host's upcoming view.
 */
package integrity.ondemand.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import integrity.ondemand.ui.adapter.CancelDemandShiftAdapter;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.Withdraw;
import integrity.ondemand.ui.model.AssignmentCancelModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class CancelAssignmentDemandFragment extends AbstractFragment implements View.OnClickListener {
    private View rootview;
    /**
     * One model per fragment instance: it is returned by getModel, passed to the reason adapter
     * and used by the Yes button, so all three refer to the same object.
     */
    private AssignmentCancelModel assignmentCancelModel = new AssignmentCancelModel();
    /**
     * Counted once in init and not reset anywhere in this class; that holds because init only runs
     * on the first view creation.
     */
    private int countDays = 0;
    private ArrayList<ShiftData> projectDataList;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read on every view creation, but both fields are set only when FLD_TASK_ID
        // is present. init dereferences both, so the arguments must carry FLD_TASK_ID and
        // TABLE_NAME.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ShiftData.FLD_TASK_ID)) {
                projectDetail = (ShiftData) bundle.getSerializable(ShiftData.FLD_TASK_ID);
                projectDataList = (ArrayList<ShiftData>) bundle.getSerializable(ShiftData.TABLE_NAME);
            }
        }

        ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
        ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);

        // init runs only when the view is first inflated, so the shift count and listeners are set
        // up once per instance. The host is cast to LeftAndRightActivity just above without a
        // check, so this fragment must be shown in that activity.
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
        Log.v("666666", data.toString());
        // The progress dialog is dismissed for every update, whatever its data, because the Yes
        // button shows one before resending the request.
        Util.dismissProDialog();

        if (data instanceof CancelAssignmentDao) {
            CancelAssignmentDao cancelAssignmentDao = (CancelAssignmentDao) data;
            if (cancelAssignmentDao.getStatus().equalsIgnoreCase("ok")) {
                // For code E1276 the reply's message is put in a yes/no dialog instead of leaving
                // the screen; the user's choice decides whether the withdrawal is sent again.
                if (cancelAssignmentDao.getStatusCode().equalsIgnoreCase("E1276")) {
                    showConfirmationAlertDialog(cancelAssignmentDao.getMsg());
                } else {
                    // The Handler posts to the looper of the thread running update, and after 200
                    // ms syncs projects and replaces the content with HomeFragment; getActivity
                    // and getFragmentManager are read only when the runnable runs.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            SyncData.syncProjects(getActivity());
                            Util.addFragment(getFragmentManager(), new HomeFragment(), R.id.frameLayout, false);
                        }
                    }, 200);

                }
            }
        }
    }

    /**
     * Builds and shows a new AlertDialog with the given message each time; nothing keeps a
     * reference to it after show.
     */
    private void showConfirmationAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Set the message shown in the alert
        builder.setMessage(msg);

        // Set Positive Button
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Util.showProDialog(getActivity());
                    // The slug comes from withdrawlist at the static clickPosition, which this
                    // class only reads, so withdrawlist must already have been filled by a
                    // txtCancel click. An UnsupportedEncodingException from the model is only
                    // printed.
                    assignmentCancelModel.WidrawFromProject(getContext(), projectDetail.task_id, projectDetail.timesheet_id, withdrawlist.get(clickPosition).getSlug(), true);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Set Negative Button
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining ends the flow the same way as an ok reply without E1276: after the
                // same 200 ms delay, projects are synced and HomeFragment is shown.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SyncData.syncProjects(getActivity());
                        Util.addFragment(getFragmentManager(), new HomeFragment(), R.id.frameLayout, false);
                    }
                }, 200);

            }
        });

        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();
        // Show the Alert Dialog box
        alertDialog.show();
    }

    /**
     * Config is initialised here, before any onClick reads its withdraw list.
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
            // seconds; for example, three shifts of which two start later give a count of 2.
            long currentTime = System.currentTimeMillis() / 1000;

            if (currentTime <= shiftData.shift_start_date_time_in_ms) {
                countDays++;
            }
        }

        // A pool value of s or a task kind of g hides the counter; any other task shows the
        // remaining_shift text followed by the count.
        if ("s".equals(projectDetail.is_pool) || "g".equals(projectDetail.task_kind)) {
            txtCountShifts.setVisibility(View.GONE);
        } else {
            if (projectDataList.size() > 0) {
                txtCountShifts.setVisibility(View.VISIBLE);
                txtCountShifts.setText(getString(R.string.remaining_shift) + countDays);
            } else {
                // With an empty list countDays is already 0, so this branch shows the same text
                // the branch above would.
                txtCountShifts.setVisibility(View.VISIBLE);
                txtCountShifts.setText(getString(R.string.remaining_shift) + 0);

            }


        }
    }

    String txtOKDrop, txtNoMulti;
    private Dialog yesNoDialog;
    private ShiftData projectDetail;
    /**
     * Filled from Config on a txtCancel click and read by the Yes button at clickPosition.
     */
    private List<Withdraw> withdrawlist;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                if (Util.isDeviceOnline(getActivity())) {

                    txtOKDrop = getString(R.string.canceltext);
                    txtNoMulti = getString(R.string.i_understand);

                    // If Config has no list, or an empty one, no dialog opens and the user gets no
                    // message.
                    if (Config.getWithDrawArraylist() != null) {
                        withdrawlist = Config.getWithDrawArraylist();
                        if (withdrawlist.size() > 0) {
                            // A full-screen translucent dialog holds the reason list and its two
                            // buttons. The buttons and the dialog are handed to the adapter, and
                            // this method sets no listener on them.
                            final Dialog yesNoDialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
                            yesNoDialog.setContentView(R.layout.confirmshiftdropreason);
                            TextView txtOkDrop_auth = (TextView) yesNoDialog.findViewById(R.id.txtOkDrop_auth);
                            final RecyclerView reason_array = (RecyclerView) yesNoDialog.findViewById(R.id.reason_array);
                            TextView txtNoMulti_auth = (TextView) yesNoDialog.findViewById(R.id.txtNoMulti_auth);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                            ((SimpleItemAnimator) reason_array.getItemAnimator()).setSupportsChangeAnimations(false);
                            // A placeholder entry is appended, and the loop below removes it
                            // again. For each real entry the loop builds a new adapter over the
                            // whole list and attaches it; on reaching the placeholder, the last
                            // item, it removes it and the loop ends. With two reasons, two
                            // adapters are built, the second stays attached, and withdrawlist is
                            // back to two entries before the dialog is shown.
                            Withdraw withdraw = new Withdraw();
                            withdraw.setIschecked(false);
                            withdraw.setTitle("demoreson");
                            withdraw.setSlug("reasonslug");
                            withdraw.setId(0);
                            withdrawlist.add(withdraw);

                            for (int i = 0; i < withdrawlist.size(); i++) {
                                if (withdrawlist.get(i).getTitle().equalsIgnoreCase("demoreson") && withdrawlist.get(i).getSlug().equalsIgnoreCase("reasonslug") && withdrawlist.get(i).getId() == 0) {
                                    withdrawlist.remove(withdraw);

                                } else {

                                    final CancelDemandShiftAdapter mAdapter = new CancelDemandShiftAdapter(getContext(), withdrawlist, reason_array,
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

    /**
     * Public and static, so every instance shares one value; this class reads it only in the Yes
     * button and never assigns it.
     */
    public static int clickPosition;

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host header to the confirm title, shows the back arrow and hides the hamburger
        // and both notification views; the notification views are also hidden in onCreateViewPost
        // before this runs.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.confirm));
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
