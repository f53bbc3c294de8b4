package integrity.ondemand.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.adapter.DropReasonShiftAdapter;
import integrity.ondemand.ui.adapter.ReasonShiftAdapter;
import integrity.ondemand.ui.dao.Callout;
import integrity.ondemand.ui.dao.Drop;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.AssignmentDetailModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;

/**
 * Detail screen of an assignment (task_kind "g"): the assignment read from the local database with
 * all its shifts, or one shift of it when a timesheet id is given. Only the actions that apply to
 * the assignment's state are shown: accept/decline while the invitation is pending, the stand-by
 * answer when invited from the pool, orientation when it is still required, and for an accepted
 * assignment call-out, drop / cancel drop, drop of several shifts, time off and cancellation. With
 * the "e" argument (history and list views) the screen only shows the data.
 */
public class AssignmentAccept extends AbstractFragment implements View.OnClickListener {
    private View rootview;
    private AssignmentDetailModel assignmentDetailModel = new AssignmentDetailModel();

    private long task_id;
    private long timesheet_id;
    private String noty_type;
    private String invite_from_standby_status;
    private String leave_status;
    private String msg;
    private boolean isViewOnly;

    private ArrayList<ShiftData> shiftDataList = new ArrayList<>();
    /** Shift of the timesheet_id argument, null when the whole assignment is shown. */
    private ShiftData currentShift;
    /** Row whose project fields are shown: currentShift, else the first shift. */
    private ShiftData projectDetail;
    /** Shift the stand-by answer is for. */
    private ShiftData standByShift;

    private TextView txtNotificationMsg, txtProjectTitle, txtCompanyName, txtRoleName, txtPayRate,
            txtReportManager, txtLocation, txtSpecialInstructions, txtDressCode, txtLeaveStatus;
    private TextView txtOrientationType, txtOrientationDates, txtOrientationProcess, txtOrientationUrl;
    private TextView txtCallOut, txtDropShift, txtCancelDrop, txtDropShifts, txtTimeOff, txtCancelAssignment;
    private CheckBox cbVirtualOrientation, cbPhysicalOrientation;
    private LinearLayout llShifts, llAcceptDecline, llStandByInvite, llOrientation;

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
            rootview = inflater.inflate(R.layout.fragment_assignment_accept, container, false);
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
        llOrientation = rootview.findViewById(R.id.llOrientation);
        txtOrientationType = rootview.findViewById(R.id.txtOrientationType);
        txtOrientationDates = rootview.findViewById(R.id.txtOrientationDates);
        txtOrientationProcess = rootview.findViewById(R.id.txtOrientationProcess);
        txtOrientationUrl = rootview.findViewById(R.id.txtOrientationUrl);
        cbVirtualOrientation = rootview.findViewById(R.id.cbVirtualOrientation);
        cbPhysicalOrientation = rootview.findViewById(R.id.cbPhysicalOrientation);
        txtCallOut = rootview.findViewById(R.id.txtCallOut);
        txtDropShift = rootview.findViewById(R.id.txtDropShift);
        txtCancelDrop = rootview.findViewById(R.id.txtCancelDrop);
        txtDropShifts = rootview.findViewById(R.id.txtDropShifts);
        txtTimeOff = rootview.findViewById(R.id.txtTimeOff);
        txtCancelAssignment = rootview.findViewById(R.id.txtCancelAssignment);

        rootview.findViewById(R.id.llLocation).setOnClickListener(this);
        rootview.findViewById(R.id.txtAccept).setOnClickListener(this);
        rootview.findViewById(R.id.txtDecline).setOnClickListener(this);
        rootview.findViewById(R.id.txtStandByAccept).setOnClickListener(this);
        rootview.findViewById(R.id.txtStandByDecline).setOnClickListener(this);
        rootview.findViewById(R.id.txtOrientationDone).setOnClickListener(this);
        txtCallOut.setOnClickListener(this);
        txtDropShift.setOnClickListener(this);
        txtCancelDrop.setOnClickListener(this);
        txtDropShifts.setOnClickListener(this);
        txtTimeOff.setOnClickListener(this);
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
        assignmentDetailModel.getProjectsData(task_id, 0);
    }

    @Override
    protected BasicModel getModel() {
        return assignmentDetailModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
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
        if (!response.isSuccess()) {
            Util.showCenteredToast(response.getMessageFromServer());
            return;
        }
        Util.showCenteredToast(response.getMessageFromServer());
        if (!(Env.currentActivity instanceof LeftAndRightActivity)) {
            return;
        }
        LeftAndRightActivity activity = (LeftAndRightActivity) Env.currentActivity;
        if (CmdConstants.CMD_PROJECT_ACCEPT_REJECT_BY_DOER.equals(response.cmd)) {
            activity.syncInviteUI();
            // "filled": somebody else took the assignment, nothing was accepted.
            if (response.getJsonObject() != null && "filled".equals(response.getJsonObject().optString("user_status"))) {
                activity.openUpComingUi();
            } else {
                activity.openAssignmentAcceptedUi();
            }
        } else if (CmdConstants.CMD_ORIENTATION.equals(response.cmd)) {
            // the model has saved and synced the project: show it again without the orientation
            loadData();
        } else if (CmdConstants.CMD_STANDBY_INVITATION_ACTION.equals(response.cmd)
                || CmdConstants.CMD_ACCEPT_STANDBY_POOL_MULTIPLE_SHIFT.equals(response.cmd)) {
            SyncData.syncProjects(getActivity());
            activity.syncInviteUI();
            activity.openUpComingUi();
        } else if (CmdConstants.CMD_REQUEST_CALLOFF.equals(response.cmd)
                || CmdConstants.CMD_DROP_SHIFTS.equals(response.cmd)) {
            // call-out, drop and cancel drop: the model has already refreshed the local projects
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
        llOrientation.setVisibility(View.GONE);
        txtCallOut.setVisibility(View.GONE);
        txtDropShift.setVisibility(View.GONE);
        txtCancelDrop.setVisibility(View.GONE);
        txtDropShifts.setVisibility(View.GONE);
        txtTimeOff.setVisibility(View.GONE);
        txtCancelAssignment.setVisibility(View.GONE);
        if (isViewOnly) {
            return;
        }

        // invitation still open
        if ("p".equals(projectDetail.associate_status)) {
            llAcceptDecline.setVisibility(View.VISIBLE);
            return;
        }

        standByShift = findStandByInvite();
        if (standByShift != null) {
            llStandByInvite.setVisibility(View.VISIBLE);
        }

        if (!"a".equals(projectDetail.associate_status)) {
            return;
        }

        if (projectDetail.orientation_id > 0 && projectDetail.orientation_done == 0 && !"1".equals(projectDetail.orientation_expired)) {
            llOrientation.setVisibility(View.VISIBLE);
            txtOrientationType.setText("Type: " + projectDetail.orientatoin_type);
            txtOrientationDates.setText(projectDetail.orientation_from + " - " + projectDetail.orientation_to);
            txtOrientationProcess.setText(projectDetail.orientation_process);
            txtOrientationUrl.setText(projectDetail.orientation_url);
        }

        if (currentShift != null && isOpen(currentShift) && currentShift.in_standby_pool == 0) {
            if (isEmpty(currentShift.leave_type) && !"d".equals(currentShift.shift_swap_status)) {
                txtCallOut.setVisibility(View.VISIBLE);
            }
            if (isDroppable(currentShift)) {
                txtDropShift.setVisibility(View.VISIBLE);
            }
            if ("d".equals(currentShift.shift_swap_status) && "0".equals(currentShift.shift_swap_with_user_id)
                    && currentShift.shift_start_date_time_in_ms > now()) {
                txtCancelDrop.setVisibility(View.VISIBLE);
            }
        }

        if (!isEmpty(projectDetail.week_day)) {
            if (firstFuture(true) != null) {
                txtDropShifts.setVisibility(View.VISIBLE);
            }
            if (firstFuture(false) != null) {
                txtTimeOff.setVisibility(View.VISIBLE);
            }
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
                    assignmentDetailModel.projectStatus("a", " ", String.valueOf(projectDetail.task_id),
                            projectDetail.doer_selection_mode, String.valueOf(projectDetail.task_detail_id),
                            projectDetail.invite_task_kind);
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
            case R.id.txtOrientationDone:
                if (!cbVirtualOrientation.isChecked() && !cbPhysicalOrientation.isChecked()) {
                    Util.showCenteredToast("Please confirm the orientation you have completed");
                } else if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    assignmentDetailModel.doneOrientation(projectDetail.task_id, cbVirtualOrientation.isChecked() ? "1" : "0",
                            cbPhysicalOrientation.isChecked() ? "1" : "0");
                } else {
                    Util.showCenteredToast(getString(R.string.msgNoInternet));
                }
                break;
            case R.id.txtCallOut:
                showCallOutDialog();
                break;
            case R.id.txtDropShift:
                showDropDialog();
                break;
            case R.id.txtCancelDrop:
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    // the same "date time" the drop sent for this shift
                    assignmentDetailModel.CancelDropShift(currentShift.task_id, currentShift.shift_start_date,
                            currentShift.task_start_time, currentShift.timesheet_id, currentShift.setting_id);
                } else {
                    Util.showCenteredToast(getString(R.string.msgNoInternet));
                }
                break;
            case R.id.txtDropShifts:
                openDropMultipleShifts();
                break;
            case R.id.txtTimeOff:
                openTimeOff();
                break;
            case R.id.txtCancelAssignment:
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ShiftData shiftData = currentShift != null && isOpen(currentShift) ? currentShift : firstOpen();
                    ((LeftAndRightActivity) Env.currentActivity).openCancelAssignmentUi(shiftData, shiftDataList);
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
            assignmentDetailModel.standByPoolStatusMultiple(action, String.valueOf(standByShift.task_id));
        } else {
            assignmentDetailModel.standByPoolStatus(action, String.valueOf(standByShift.task_id),
                    String.valueOf(standByShift.timesheet_id));
        }
    }

    private void showCallOutDialog() {
        if (!Util.isDeviceOnline(Env.currentActivity)) {
            Util.showCenteredToast(getString(R.string.msgNoInternet));
            return;
        }
        List<Callout> calloutList = Config.getCallOutArraylist();
        if (calloutList == null || calloutList.isEmpty()) {
            return;
        }
        Dialog reasonDialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
        reasonDialog.setContentView(R.layout.confirmshiftdropreason);
        TextView txtCancel = reasonDialog.findViewById(R.id.txtOkDrop_auth);
        TextView txtUnderstand = reasonDialog.findViewById(R.id.txtNoMulti_auth);
        TextView txtTitle = reasonDialog.findViewById(R.id.txtDropShiftTitle);
        RecyclerView reasonArray = reasonDialog.findViewById(R.id.reason_array);
        txtTitle.setText("Please select call out reason");
        reasonArray.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) reasonArray.getItemAnimator()).setSupportsChangeAnimations(false);
        reasonArray.setAdapter(new ReasonShiftAdapter(getContext(), calloutList, reasonArray, txtCancel, txtUnderstand,
                reasonDialog, assignmentDetailModel, currentShift.timesheet_id, currentShift.task_id));
        reasonDialog.show();
    }

    private void showDropDialog() {
        if (!Util.isDeviceOnline(Env.currentActivity)) {
            Util.showCenteredToast(getString(R.string.msgNoInternet));
            return;
        }
        List<Drop> dropList = Config.getDropArraylist();
        if (dropList == null || dropList.isEmpty()) {
            return;
        }
        final Dialog reasonDialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
        reasonDialog.setContentView(R.layout.tm_drop_shift_dialogmutiple);
        TextView txtCancel = reasonDialog.findViewById(R.id.txtOkDrop_auth);
        TextView txtUnderstand = reasonDialog.findViewById(R.id.txtNoMulti_auth);
        TextView txtTitle = reasonDialog.findViewById(R.id.txtDropShiftTitle);
        TextView txtDescription = reasonDialog.findViewById(R.id.txtDescription_auth);
        TextView txtWeek = reasonDialog.findViewById(R.id.week);
        TextView txtMonth = reasonDialog.findViewById(R.id.month);
        RecyclerView reasonArray = reasonDialog.findViewById(R.id.recycler_view);
        reasonDialog.findViewById(R.id.ivCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });
        txtTitle.setText("Confirm Shift Drop");
        txtDescription.setText("If you drop your shift, you agree that once another associate picks up the shift and you receive the confirmation you are not able to work for that scheduled shift. You may cancel your dropped shift at any time before it is picked up by another associate.");
        // the adapter counts the drop down from these counters, as the multiple-drop screen does
        PrefernceSettings.openDataBase(Env.appContext);
        if (PrefernceSettings.getWeek().equals("")) {
            PrefernceSettings.setWeek("3");
            PrefernceSettings.setMonth("12");
        }
        txtWeek.setText(PrefernceSettings.getWeek());
        txtMonth.setText(PrefernceSettings.getMonth());
        reasonArray.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) reasonArray.getItemAnimator()).setSupportsChangeAnimations(false);
        // one "date time" entry, built like the multiple-drop screen builds each selected shift
        JSONArray dropDates = new JSONArray();
        dropDates.put(currentShift.shift_start_date + " " + currentShift.task_start_time);
        reasonArray.setAdapter(new DropReasonShiftAdapter(getContext(), dropList, txtUnderstand, txtCancel, reasonDialog,
                dropDates, assignmentDetailModel, currentShift.task_id, currentShift.timesheet_id, currentShift.setting_id));
        reasonDialog.show();
    }

    /** Range from the first droppable shift to the last one; that first shift's timesheet. */
    private void openDropMultipleShifts() {
        ShiftData first = currentShift != null && isDroppable(currentShift) ? currentShift : firstFuture(true);
        ShiftData last = lastFuture(true);
        if (first == null || last == null) {
            return;
        }
        DropMultipleShifts dropMultipleShifts = new DropMultipleShifts();
        Bundle bundle = new Bundle();
        bundle.putLong("taskid", first.task_id);
        bundle.putLong("timesheetid", first.timesheet_id);
        bundle.putString("startDate", firstFuture(true).shift_start_date);
        bundle.putString("endDate", last.shift_end_date);
        dropMultipleShifts.setArguments(bundle);
        Util.addFragment(getFragmentManager(), dropMultipleShifts, R.id.frameLayout, true);
    }

    /** Time off between the next coming shift and the last one, on the assignment's week days. */
    private void openTimeOff() {
        ShiftData first = firstFuture(false);
        ShiftData last = lastFuture(false);
        if (first == null || last == null || !(Env.currentActivity instanceof LeftAndRightActivity)) {
            return;
        }
        ((LeftAndRightActivity) Env.currentActivity).openTimeOffUi(first.task_id, weekDayNames(projectDetail.week_day),
                first.shift_start_time, first.shift_end_time, first.shift_start_date, last.shift_end_date, projectDetail.title);
    }

    /** week_day holds day codes 1 (Sunday) to 7 (Saturday), e.g. "2,4" gives "Monday,Wednesday". */
    private String weekDayNames(String weekDay) {
        String[] dayNames = new String[]{"", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        StringBuilder names = new StringBuilder();
        for (String day : weekDay.split(",")) {
            try {
                int code = Integer.parseInt(day.trim());
                if (code >= 1 && code <= 7) {
                    if (names.length() > 0) {
                        names.append(",");
                    }
                    names.append(dayNames[code]);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return names.toString();
    }

    private ShiftData findStandByInvite() {
        if (currentShift != null) {
            return isStandByInvite(currentShift) ? currentShift : null;
        }
        for (ShiftData shiftData : shiftDataList) {
            if (isStandByInvite(shiftData)) {
                return shiftData;
            }
        }
        return null;
    }

    private boolean isStandByInvite(ShiftData shiftData) {
        String status = standByStatus(shiftData);
        return shiftData.in_standby_pool == 1 && ("i".equals(status) || "m".equals(status))
                && shiftData.shift_end_date_time_in_ms > now();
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

    /** Earliest coming shift (droppable ones only when droppable is set). */
    private ShiftData firstFuture(boolean droppable) {
        ShiftData first = null;
        for (ShiftData shiftData : shiftDataList) {
            if (isFuture(shiftData, droppable) && (first == null || shiftData.shift_start_date_time_in_ms < first.shift_start_date_time_in_ms)) {
                first = shiftData;
            }
        }
        return first;
    }

    private ShiftData lastFuture(boolean droppable) {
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
