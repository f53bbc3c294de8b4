package integrity.ondemand.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.ProjectDetailModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdConstants;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Detail screen of a shift/project (task kinds other than "g"): the project read from the local
 * database with all its shifts, or one shift of it when a timesheet id is given. Only the actions
 * that apply to the project's state are shown: accept/decline while the invitation is pending, the
 * stand-by answer when invited from the pool, the arrival answer while waiting in the back-up pool,
 * and for an accepted project the drop of shifts and the cancellation. With the "e" argument
 * (history and list views) the screen only shows the data.
 */
public class ProjectDetailFragment extends AbstractFragment implements View.OnClickListener {
    private View rootview;
    private ProjectDetailModel projectDetailModel = new ProjectDetailModel();

    private long task_id;
    private long timesheet_id;
    private String noty_type;
    private String invite_from_standby_status;
    private String leave_status;
    private String msg;
    private boolean isViewOnly;

    private ArrayList<ShiftData> shiftDataList = new ArrayList<>();
    /** Shift of the timesheet_id argument, null when the whole project is shown. */
    private ShiftData currentShift;
    /** Row whose project fields are shown: currentShift, else the first shift. */
    private ShiftData projectDetail;
    /** Shift the stand-by answer is for. */
    private ShiftData standByShift;
    /** Back-up pool shift the arrival answer is for. */
    private ShiftData arrivalShift;

    private TextView txtNotificationMsg, txtProjectTitle, txtCompanyName, txtRoleName, txtPayRate,
            txtReportManager, txtLocation, txtSpecialInstructions, txtDressCode, txtLeaveStatus;
    private TextView txtDropShifts, txtCancelAssignment;
    private LinearLayout llShifts, llAcceptDecline, llStandByInvite, llArrivalResponse;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            task_id = bundle.getLong(ShiftData.FLD_TASK_ID, 0);
            timesheet_id = bundle.getLong("timesheet_id", 0);
            noty_type = bundle.getString("noty_type");
            invite_from_standby_status = bundle.getString("invite_from_standby_status");
            leave_status = bundle.getString("leave_status");
            msg = bundle.getString("msg");
            isViewOnly = bundle.containsKey("e");
        }
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_project_detail, container, false);
            init();
            loadData();
        }
        return rootview;
    }

    private void init() {
        Config.init(getActivity());
        txtNotificationMsg = rootview.findViewById(R.id.txtNotificationMsg);
        txtProjectTitle = rootview.findViewById(R.id.txtProjectTitle);
        txtCompanyName = rootview.findViewById(R.id.txtCompanyName);
        txtRoleName = rootview.findViewById(R.id.txtRoleName);
        txtPayRate = rootview.findViewById(R.id.txtPayRate);
        txtReportManager = rootview.findViewById(R.id.txtReportManager);
        txtLocation = rootview.findViewById(R.id.txtLocation);
        txtSpecialInstructions = rootview.findViewById(R.id.txtSpecialInstructions);
        txtDressCode = rootview.findViewById(R.id.txtDressCode);
        txtLeaveStatus = rootview.findViewById(R.id.txtLeaveStatus);
        llShifts = rootview.findViewById(R.id.llShifts);
        llAcceptDecline = rootview.findViewById(R.id.llAcceptDecline);
        llStandByInvite = rootview.findViewById(R.id.llStandByInvite);
        llArrivalResponse = rootview.findViewById(R.id.llArrivalResponse);
        txtDropShifts = rootview.findViewById(R.id.txtDropShifts);
        txtCancelAssignment = rootview.findViewById(R.id.txtCancelAssignment);

        rootview.findViewById(R.id.llLocation).setOnClickListener(this);
        rootview.findViewById(R.id.txtAccept).setOnClickListener(this);
        rootview.findViewById(R.id.txtDecline).setOnClickListener(this);
        rootview.findViewById(R.id.txtStandByAccept).setOnClickListener(this);
        rootview.findViewById(R.id.txtStandByDecline).setOnClickListener(this);
        rootview.findViewById(R.id.txtArrivalYes).setOnClickListener(this);
        rootview.findViewById(R.id.txtArrivalNo).setOnClickListener(this);
        txtDropShifts.setOnClickListener(this);
        txtCancelAssignment.setOnClickListener(this);

        if (!TextUtils.isEmpty(msg)) {
            txtNotificationMsg.setVisibility(View.VISIBLE);
            txtNotificationMsg.setText(msg);
        }
    }

    /**
     * Reads every shift of the task (the model syncs once when nothing is stored yet); the shift
     * of the timesheet argument is picked from that list.
     */
    private void loadData() {
        Util.showProDialog(Env.currentActivity);
        projectDetailModel.getProjectsData(task_id, 0, getActivity());
    }

    @Override
    protected BasicModel getModel() {
        return projectDetailModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            // the arrival answer does not close the progress dialog itself
            Util.dismissProDialog();
            if (data instanceof ArrayList) {
                showData((ArrayList<ShiftData>) data);
            } else if (data instanceof NetworkResponse) {
                handleResponse((NetworkResponse) data);
            } else if (data == null) {
                Util.showCenteredToast("something went wrong please try again!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResponse(NetworkResponse response) {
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

    private void showData(ArrayList<ShiftData> list) {
        shiftDataList = list;
        if (list.isEmpty()) {
            Util.showCenteredToast("No details found for this assignment");
            return;
        }
        currentShift = null;
        if (timesheet_id > 0) {
            for (ShiftData shiftData : list) {
                if (shiftData.timesheet_id == timesheet_id) {
                    currentShift = shiftData;
                }
            }
        }
        projectDetail = currentShift != null ? currentShift : list.get(0);

        txtProjectTitle.setText(projectDetail.title);
        txtCompanyName.setText(projectDetail.company_name);
        txtRoleName.setText("Role: " + projectDetail.task_role_name);
        txtPayRate.setText(getString(R.string.dollarsing) + String.format(getString(R.string.double_round), projectDetail.pay_rate)
                + " " + getString(R.string.perhour));
        txtReportManager.setText("Report to: " + projectDetail.task_report_manager_name);
        txtLocation.setText(projectDetail.work_location);
        txtSpecialInstructions.setText("Special instructions: " + projectDetail.special_instructions);
        txtDressCode.setText("Dress code: " + projectDetail.dress_code);

        llShifts.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (ShiftData shiftData : list) {
            if (currentShift != null && shiftData != currentShift) {
                continue;
            }
            View row = inflater.inflate(R.layout.row_project_detail_shift, llShifts, false);
            ((TextView) row.findViewById(R.id.txtShiftDate)).setText(Util.changeDateFormat(Util.stringIntoDateFormat(shiftData.shift_start_date), "EEEE, MMMM dd"));
            ((TextView) row.findViewById(R.id.txtShiftTime)).setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time)
                    + " - " + Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));
            String state = shiftState(shiftData);
            if (!TextUtils.isEmpty(state)) {
                TextView txtShiftStatus = row.findViewById(R.id.txtShiftStatus);
                txtShiftStatus.setVisibility(View.VISIBLE);
                txtShiftStatus.setText(state);
            }
            llShifts.addView(row);
        }

        showLeaveStatus();
        showActions();
    }

    /** Drop, call-out, time-off and stand-by states of one shift, as in the upcoming list. */
    private String shiftState(ShiftData shiftData) {
        if ("d".equals(shiftData.shift_swap_status) && "0".equals(shiftData.shift_swap_with_user_id)) {
            return "Dropped";
        } else if ("c".equals(shiftData.leave_type)) {
            return getString(R.string.call_out);
        } else if ("t".equals(shiftData.leave_type)) {
            return "Time off";
        } else if (shiftData.in_standby_pool == 1) {
            return "Stand-by";
        }
        return "";
    }

    /** Same wording as the upcoming list: time-off request status, or call-out. */
    private void showLeaveStatus() {
        String leaveStatus = !TextUtils.isEmpty(leave_status) ? leave_status : projectDetail.leave_status;
        if ("t".equals(projectDetail.leave_type) && !TextUtils.isEmpty(leaveStatus)) {
            String status = "";
            switch (leaveStatus) {
                case "b":
                case "p":
                    status = getString(R.string.pending);
                    break;
                case "a":
                    status = getString(R.string.apporved);
                    break;
                case "r":
                    status = getString(R.string.rejected);
                    break;
                case "n":
                    status = getString(R.string.not_applicable);
                    break;
            }
            txtLeaveStatus.setVisibility(View.VISIBLE);
            txtLeaveStatus.setText("Leave Status :" + status);
        } else if ("c".equals(projectDetail.leave_type)) {
            txtLeaveStatus.setVisibility(View.VISIBLE);
            txtLeaveStatus.setText(getString(R.string.leave_status) + " " + getString(R.string.call_out));
        } else {
            txtLeaveStatus.setVisibility(View.GONE);
        }
    }

    private void showActions() {
        llAcceptDecline.setVisibility(View.GONE);
        llStandByInvite.setVisibility(View.GONE);
        llArrivalResponse.setVisibility(View.GONE);
        txtDropShifts.setVisibility(View.GONE);
        txtCancelAssignment.setVisibility(View.GONE);
        if (isViewOnly) {
            return;
        }

        // invitation still open
        if ("p".equals(projectDetail.associate_status)) {
            llAcceptDecline.setVisibility(View.VISIBLE);
            return;
        }

        standByShift = findShift(true);
        if (standByShift != null) {
            llStandByInvite.setVisibility(View.VISIBLE);
        }
        arrivalShift = findShift(false);
        if (arrivalShift != null) {
            llArrivalResponse.setVisibility(View.VISIBLE);
        }

        if (!"a".equals(projectDetail.associate_status)) {
            return;
        }
        if (!isEmpty(projectDetail.week_day) && firstDroppable() != null) {
            txtDropShifts.setVisibility(View.VISIBLE);
        }
        if (firstOpen() != null) {
            txtCancelAssignment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llLocation:
                if (projectDetail != null && Env.currentActivity instanceof LeftAndRightActivity) {
                    ((LeftAndRightActivity) Env.currentActivity).openMapUi(projectDetail.location_latitude,
                            projectDetail.location_longitude, projectDetail.work_location, false);
                }
                break;
            case R.id.txtAccept:
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    // doer_action, reason, task_id, doer_selection_mode, task_detail_id, invite_task_kind
                    projectDetailModel.projectStatus("a", " ", String.valueOf(projectDetail.task_id),
                            projectDetail.doer_selection_mode, String.valueOf(projectDetail.task_detail_id),
                            projectDetail.invite_task_kind, getActivity());
                } else {
                    Util.showCenteredToast(getString(R.string.msgNoInternet));
                }
                break;
            case R.id.txtDecline:
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ((LeftAndRightActivity) Env.currentActivity).openAssignmentDeclineUi(projectDetail.task_id,
                            projectDetail.task_detail_id, projectDetail.doer_selection_mode, projectDetail.invite_task_kind);
                }
                break;
            case R.id.txtStandByAccept:
                standByAnswer("a");
                break;
            case R.id.txtStandByDecline:
                standByAnswer("r");
                break;
            case R.id.txtArrivalYes:
                arrivalAnswer(1);
                break;
            case R.id.txtArrivalNo:
                arrivalAnswer(0);
                break;
            case R.id.txtDropShifts:
                openDropMultipleShifts();
                break;
            case R.id.txtCancelAssignment:
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ShiftData shiftData = currentShift != null && isOpen(currentShift) ? currentShift : firstOpen();
                    ((LeftAndRightActivity) Env.currentActivity).openCancelAssignmentonDemandUi(shiftData, shiftDataList);
                }
                break;
        }
    }

    /**
     * "i": invited for one shift, answered with its timesheet; "m": invited for several shifts of
     * the task, answered once for all of them.
     */
    private void standByAnswer(String action) {
        if (!Util.isDeviceOnline(Env.currentActivity)) {
            Util.showCenteredToast(getString(R.string.msgNoInternet));
            return;
        }
        Util.showProDialog(Env.currentActivity);
        if ("m".equals(standByStatus(standByShift))) {
            projectDetailModel.standByPoolStatusMultiple(action, String.valueOf(standByShift.task_id));
        } else {
            projectDetailModel.standByPoolStatus(action, String.valueOf(standByShift.task_id),
                    String.valueOf(standByShift.timesheet_id));
        }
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

    /** Range from the first droppable shift to the last one; the first one's timesheet. */
    private void openDropMultipleShifts() {
        ShiftData first = firstDroppable();
        ShiftData last = null;
        for (ShiftData shiftData : shiftDataList) {
            if (isDroppable(shiftData) && (last == null || shiftData.shift_end_date_time_in_ms > last.shift_end_date_time_in_ms)) {
                last = shiftData;
            }
        }
        if (first == null) {
            return;
        }
        DropMultipleShifts dropMultipleShifts = new DropMultipleShifts();
        Bundle bundle = new Bundle();
        bundle.putLong("taskid", first.task_id);
        bundle.putLong("timesheetid", currentShift != null && isDroppable(currentShift) ? currentShift.timesheet_id : first.timesheet_id);
        bundle.putString("startDate", first.shift_start_date);
        bundle.putString("endDate", last.shift_end_date);
        dropMultipleShifts.setArguments(bundle);
        Util.addFragment(getFragmentManager(), dropMultipleShifts, R.id.frameLayout, true);
    }

    /**
     * The shown shift, else the first shift of the project, that is invited from the stand-by pool
     * (standByInvite) or is waiting in the back-up pool without an arrival answer yet.
     */
    private ShiftData findShift(boolean standByInvite) {
        if (currentShift != null) {
            return matches(currentShift, standByInvite) ? currentShift : null;
        }
        for (ShiftData shiftData : shiftDataList) {
            if (matches(shiftData, standByInvite)) {
                return shiftData;
            }
        }
        return null;
    }

    private boolean matches(ShiftData shiftData, boolean standByInvite) {
        if (shiftData.in_standby_pool != 1 || shiftData.shift_end_date_time_in_ms <= now()) {
            return false;
        }
        String status = standByStatus(shiftData);
        boolean invited = "i".equals(status) || "m".equals(status);
        if (standByInvite) {
            return invited;
        }
        return !invited && isEmpty(shiftData.backup_pool_arrival_status);
    }

    /** The status the screen was opened with, else the shift's own. */
    private String standByStatus(ShiftData shiftData) {
        return !TextUtils.isEmpty(invite_from_standby_status) ? invite_from_standby_status : shiftData.invite_from_standby_status;
    }

    /** Active shift that is not checked in, absent, withdrawn, rejected or over. */
    private boolean isOpen(ShiftData shiftData) {
        return "a".equals(shiftData.shift_status) && !"i".equals(shiftData.checkin_status)
                && !"a".equals(shiftData.checkin_status) && !"w".equals(shiftData.checkin_status)
                && !"r".equals(shiftData.checkin_status) && !"e".equals(shiftData.checkin_status)
                && shiftData.shift_end_date_time_in_ms > now();
    }

    /** Open shift that has not started, is not in the stand-by pool, on leave or swapped. */
    private boolean isDroppable(ShiftData shiftData) {
        return isOpen(shiftData) && shiftData.shift_start_date_time_in_ms > now() && shiftData.in_standby_pool == 0
                && shiftData.setting_id > 0 && isEmpty(shiftData.leave_type)
                && (isEmpty(shiftData.shift_swap_status) || "n".equals(shiftData.shift_swap_status));
    }

    private ShiftData firstDroppable() {
        ShiftData first = null;
        for (ShiftData shiftData : shiftDataList) {
            if (isDroppable(shiftData) && (first == null || shiftData.shift_start_date_time_in_ms < first.shift_start_date_time_in_ms)) {
                first = shiftData;
            }
        }
        return first;
    }

    private ShiftData firstOpen() {
        ShiftData first = null;
        for (ShiftData shiftData : shiftDataList) {
            if (isOpen(shiftData) && (first == null || shiftData.shift_start_date_time_in_ms < first.shift_start_date_time_in_ms)) {
                first = shiftData;
            }
        }
        return first;
    }

    private static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }

    /** Shift times are stored in seconds. */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.assignment_detailss));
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
