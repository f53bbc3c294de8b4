package integrity.ondemand.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.Observable;

/**
 * What the two detail screens of a task share: AssignmentAccept (task_kind "g") and
 * ProjectDetailFragment (other kinds). Both read the task from the local database with all its
 * shifts, or one shift of it when a timesheet id is given, and show the project fields, the shift
 * rows and the leave status alike; accept/decline, the stand-by answer, the drop of several shifts
 * and the cancellation are shown and work alike too. Each screen has its own layout, model, replies
 * and the actions only it has.
 */
abstract class ProjectDetailBase extends AbstractFragment implements View.OnClickListener {
    protected View rootview;

    protected long task_id;
    private long timesheet_id;
    private String noty_type;
    private String invite_from_standby_status;
    private String leave_status;
    private String msg;
    private boolean isViewOnly;

    protected ArrayList<ShiftData> shiftDataList = new ArrayList<>();
    /** Shift of the timesheet_id argument, null when the whole task is shown. */
    protected ShiftData currentShift;
    /** Row whose project fields are shown: currentShift, else the first shift. */
    protected ShiftData projectDetail;
    /** Shift the stand-by answer is for. */
    private ShiftData standByShift;

    private TextView txtNotificationMsg, txtProjectTitle, txtCompanyName, txtRoleName, txtPayRate,
            txtReportManager, txtLocation, txtSpecialInstructions, txtDressCode, txtLeaveStatus;
    private TextView txtDropShifts, txtCancelAssignment;
    private LinearLayout llShifts, llAcceptDecline, llStandByInvite;

    /** The screen's own layout, with the views looked up here. */
    protected abstract int getLayoutId();

    /**
     * Reads every shift of the task with the screen's model (it syncs once when nothing is stored
     * yet); the shift of the timesheet argument is picked from that list.
     */
    protected abstract void loadData();

    /** The screen's own handling of its model's replies. */
    protected abstract void handleResponse(NetworkResponse response);

    /** Hides the screen's own actions, before any is shown again. */
    protected abstract void hideScreenActions();

    /**
     * Shows the screen's own actions that apply to the state of projectDetail / currentShift, once
     * the invitation is answered (not in view-only mode).
     */
    protected abstract void showScreenActions();

    /** Sends the accept of the pending invitation for projectDetail. */
    protected abstract void acceptInvitation();

    /** Sends the stand-by answer: for all the shifts of the task, or for the shift's timesheet. */
    protected abstract void answerStandBy(String action, ShiftData shiftData, boolean allShifts);

    /** Opens the screen's cancellation, from the shown shift when it is open, else the first open one. */
    protected abstract void openCancelAssignment(LeftAndRightActivity activity, ShiftData shiftData);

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
            rootview = inflater.inflate(getLayoutId(), container, false);
            init();
            loadData();
        }
        return rootview;
    }

    /** Looks up the shared views; the screens add their own after this. */
    protected void init() {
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
        txtDropShifts = rootview.findViewById(R.id.txtDropShifts);
        txtCancelAssignment = rootview.findViewById(R.id.txtCancelAssignment);

        rootview.findViewById(R.id.llLocation).setOnClickListener(this);
        rootview.findViewById(R.id.txtAccept).setOnClickListener(this);
        rootview.findViewById(R.id.txtDecline).setOnClickListener(this);
        rootview.findViewById(R.id.txtStandByAccept).setOnClickListener(this);
        rootview.findViewById(R.id.txtStandByDecline).setOnClickListener(this);
        txtDropShifts.setOnClickListener(this);
        txtCancelAssignment.setOnClickListener(this);

        if (!TextUtils.isEmpty(msg)) {
            txtNotificationMsg.setVisibility(View.VISIBLE);
            txtNotificationMsg.setText(msg);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            // some replies (e.g. the arrival answer) do not close the progress dialog themselves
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

    /**
     * Only the actions that apply: accept/decline while the invitation is open, else the stand-by
     * answer when invited from the pool, the screen's own actions, and for an accepted task the
     * drop of several shifts and the cancellation.
     */
    private void showActions() {
        llAcceptDecline.setVisibility(View.GONE);
        llStandByInvite.setVisibility(View.GONE);
        txtDropShifts.setVisibility(View.GONE);
        txtCancelAssignment.setVisibility(View.GONE);
        hideScreenActions();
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
        showScreenActions();

        if (!"a".equals(projectDetail.associate_status)) {
            return;
        }
        if (!isEmpty(projectDetail.week_day) && firstFuture(true) != null) {
            txtDropShifts.setVisibility(View.VISIBLE);
        }
        if (firstOpen() != null) {
            txtCancelAssignment.setVisibility(View.VISIBLE);
        }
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

    /** The shared buttons; the screens handle their own ids first and pass the rest here. */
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
                    acceptInvitation();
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
            case R.id.txtDropShifts:
                openDropMultipleShifts();
                break;
            case R.id.txtCancelAssignment:
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ShiftData shiftData = currentShift != null && isOpen(currentShift) ? currentShift : firstOpen();
                    openCancelAssignment((LeftAndRightActivity) Env.currentActivity, shiftData);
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
        answerStandBy(action, standByShift, "m".equals(standByStatus(standByShift)));
    }

    /**
     * Range from the first droppable shift to the last one; the shown shift's timesheet when it is
     * droppable, else the first one's.
     */
    private void openDropMultipleShifts() {
        ShiftData first = firstFuture(true);
        ShiftData last = lastFuture(true);
        if (first == null || last == null) {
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
     * The shown shift, else the first shift of the task, that is invited from the stand-by pool
     * (standByInvite) or is waiting in the back-up pool without an arrival answer yet.
     */
    protected ShiftData findShift(boolean standByInvite) {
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
    protected boolean isOpen(ShiftData shiftData) {
        return "a".equals(shiftData.shift_status) && !"i".equals(shiftData.checkin_status)
                && !"a".equals(shiftData.checkin_status) && !"w".equals(shiftData.checkin_status)
                && !"r".equals(shiftData.checkin_status) && !"e".equals(shiftData.checkin_status)
                && shiftData.shift_end_date_time_in_ms > now();
    }

    /** Open shift that has not started, is not in the stand-by pool, on leave or swapped. */
    protected boolean isDroppable(ShiftData shiftData) {
        return isOpen(shiftData) && shiftData.shift_start_date_time_in_ms > now() && shiftData.in_standby_pool == 0
                && shiftData.setting_id > 0 && isEmpty(shiftData.leave_type)
                && (isEmpty(shiftData.shift_swap_status) || "n".equals(shiftData.shift_swap_status));
    }

    /** Earliest coming shift (droppable ones only when droppable is set). */
    protected ShiftData firstFuture(boolean droppable) {
        ShiftData first = null;
        for (ShiftData shiftData : shiftDataList) {
            if (isFuture(shiftData, droppable) && (first == null || shiftData.shift_start_date_time_in_ms < first.shift_start_date_time_in_ms)) {
                first = shiftData;
            }
        }
        return first;
    }

    protected ShiftData lastFuture(boolean droppable) {
        ShiftData last = null;
        for (ShiftData shiftData : shiftDataList) {
            if (isFuture(shiftData, droppable) && (last == null || shiftData.shift_end_date_time_in_ms > last.shift_end_date_time_in_ms)) {
                last = shiftData;
            }
        }
        return last;
    }

    private boolean isFuture(ShiftData shiftData, boolean droppable) {
        if (droppable) {
            return isDroppable(shiftData);
        }
        return isOpen(shiftData) && shiftData.shift_start_date_time_in_ms > now() && shiftData.in_standby_pool == 0;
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

    protected static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }

    /** Shift times are stored in seconds. */
    protected static long now() {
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
