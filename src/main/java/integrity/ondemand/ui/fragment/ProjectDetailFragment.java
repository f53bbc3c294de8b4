package integrity.ondemand.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.ProjectDetailModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdConstants;

/**
 * Detail screen of a shift/project (task kinds other than "g"): the project read from the local
 * database with all its shifts, or one shift of it when a timesheet id is given. Only the actions
 * that apply to the project's state are shown: accept/decline while the invitation is pending, the
 * stand-by answer when invited from the pool, the arrival answer while waiting in the back-up pool,
 * and for an accepted project the drop of shifts and the cancellation. With the "e" argument
 * (history and list views) the screen only shows the data.
 */
public class ProjectDetailFragment extends ProjectDetailBase {
    private ProjectDetailModel projectDetailModel = new ProjectDetailModel();

    /** Back-up pool shift the arrival answer is for. */
    private ShiftData arrivalShift;

    private LinearLayout llArrivalResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_detail;
    }

    @Override
    protected void init() {
        super.init();
        llArrivalResponse = rootview.findViewById(R.id.llArrivalResponse);

        rootview.findViewById(R.id.txtArrivalYes).setOnClickListener(this);
        rootview.findViewById(R.id.txtArrivalNo).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        Util.showProDialog(Env.currentActivity);
        projectDetailModel.getProjectsData(task_id, 0, getActivity());
    }

    @Override
    protected BasicModel getModel() {
        return projectDetailModel;
    }

    @Override
    protected void handleResponse(NetworkResponse response) {
        Util.showCenteredToast(response.getMessageFromServer());
        if (!response.isSuccess() || !(Env.currentActivity instanceof LeftAndRightActivity)) {
            return;
        }
        LeftAndRightActivity activity = (LeftAndRightActivity) Env.currentActivity;
        if (CmdConstants.CMD_PROJECT_ACCEPT_REJECT_BY_DOER.equals(response.cmd)) {
            activity.syncInviteUI();
            // "filled": somebody else took the project, nothing was accepted.
            if (response.getJsonObject() != null && "filled".equals(response.getJsonObject().optString("user_status"))) {
                activity.openUpComingUi();
            } else {
                activity.openAddCalenderUi(false, shiftDataList, true);
            }
        } else if (CmdConstants.CMD_STANDBY_INVITATION_ACTION.equals(response.cmd)
                || CmdConstants.CMD_ACCEPT_STANDBY_POOL_MULTIPLE_SHIFT.equals(response.cmd)
                || CmdConstants.CMD_BACKUP_PULL_DOER_ARRIVAL_RESPONSE.equals(response.cmd)) {
            SyncData.syncProjects(getActivity());
            activity.syncInviteUI();
            activity.openUpComingUi();
        }
    }

    @Override
    protected void hideScreenActions() {
        llArrivalResponse.setVisibility(View.GONE);
    }

    @Override
    protected void showScreenActions() {
        arrivalShift = findShift(false);
        if (arrivalShift != null) {
            llArrivalResponse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtArrivalYes:
                arrivalAnswer(1);
                break;
            case R.id.txtArrivalNo:
                arrivalAnswer(0);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void acceptInvitation() {
        // doer_action, reason, task_id, doer_selection_mode, task_detail_id, invite_task_kind
        projectDetailModel.projectStatus("a", " ", String.valueOf(projectDetail.task_id),
                projectDetail.doer_selection_mode, String.valueOf(projectDetail.task_detail_id),
                projectDetail.invite_task_kind, getActivity());
    }

    @Override
    protected void answerStandBy(String action, ShiftData shiftData, boolean allShifts) {
        if (allShifts) {
            projectDetailModel.standByPoolStatusMultiple(action, String.valueOf(shiftData.task_id));
        } else {
            projectDetailModel.standByPoolStatus(action, String.valueOf(shiftData.task_id), String.valueOf(shiftData.timesheet_id));
        }
    }

    @Override
    protected void openCancelAssignment(LeftAndRightActivity activity, ShiftData shiftData) {
        activity.openCancelAssignmentonDemandUi(shiftData, shiftDataList);
    }

    /** 1: will arrive when needed, 0: will not. */
    private void arrivalAnswer(int response) {
        if (!Util.isDeviceOnline(Env.currentActivity)) {
            Util.showCenteredToast(getString(R.string.msgNoInternet));
            return;
        }
        Util.showProDialog(Env.currentActivity);
        projectDetailModel.associate_arrival_response_pool(response, arrivalShift.task_id, arrivalShift.timesheet_id);
    }
}
