/*
 * Fills in the hooks of ProjectDetailBase for the assignment screen. loadData asks
 * AssignmentDetailModel for the project, and handleResponse acts on that model's replies by their
 * cmd: it refreshes the invite list, reloads the screen or opens another one. The base class
 * supplies the state used here: projectDetail for the assignment, currentShift for the shift in
 * focus and shiftDataList for all of its shifts. It also supplies helpers such as isOpen,
 * isDroppable, firstFuture and now. Each button either calls the model directly or opens a reason
 * dialog whose adapter receives the model and the shift ids that the request needs.
 */
package integrity.ondemand.ui.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;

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

import java.util.List;

import org.json.JSONArray;

/**
 * Detail screen of an assignment (task_kind "g"): the assignment read from the local database with
 * all its shifts, or one shift of it when a timesheet id is given. Only the actions that apply to
 * the assignment's state are shown: accept/decline while the invitation is pending, the stand-by
 * answer when invited from the pool, orientation when it is still required, and for an accepted
 * assignment call-out, drop / cancel drop, drop of several shifts, time off and cancellation. With
 * the "e" argument (history and list views) the screen only shows the data.
 */
public class AssignmentAccept extends ProjectDetailBase {
    /**
     * The one model that sends every request made from this screen; getModel hands this same
     * instance to the base class.
     */
    private AssignmentDetailModel assignmentDetailModel = new AssignmentDetailModel();

    private TextView txtOrientationType, txtOrientationDates, txtOrientationProcess, txtOrientationUrl;
    private TextView txtCallOut, txtDropShift, txtCancelDrop, txtTimeOff;
    private CheckBox cbVirtualOrientation, cbPhysicalOrientation;
    private LinearLayout llOrientation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assignment_accept;
    }

    @Override
    protected void init() {
        // super.init runs before the lookups below, which read views from rootview, the layout the
        // base class holds.
        super.init();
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
        txtTimeOff = rootview.findViewById(R.id.txtTimeOff);

        // The orientation button is not kept in a field; its clicks reach onClick by view id like
        // the others.
        rootview.findViewById(R.id.txtOrientationDone).setOnClickListener(this);
        txtCallOut.setOnClickListener(this);
        txtDropShift.setOnClickListener(this);
        txtCancelDrop.setOnClickListener(this);
        txtTimeOff.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The progress dialog is shown before the request goes out. This method also runs again
        // after an orientation reply to redraw the screen.
        Util.showProDialog(Env.currentActivity);
        assignmentDetailModel.getProjectsData(task_id, 0);
    }

    @Override
    protected BasicModel getModel() {
        return assignmentDetailModel;
    }

    @Override
    protected void handleResponse(NetworkResponse response) {
        // Failed replies only show the server's message, and no local state changes.
        if (!response.isSuccess()) {
            Util.showCenteredToast(response.getMessageFromServer());
            return;
        }
        Util.showCenteredToast(response.getMessageFromServer());
        // The screen switches below need LeftAndRightActivity methods; under any other activity, a
        // successful reply only shows its toast. Replies whose cmd matches no branch also end with
        // just the toast.
        if (!(Env.currentActivity instanceof LeftAndRightActivity)) {
            return;
        }
        LeftAndRightActivity activity = (LeftAndRightActivity) Env.currentActivity;
        if (CmdConstants.CMD_PROJECT_ACCEPT_REJECT_BY_DOER.equals(response.cmd)) {
            // The invite list is refreshed before leaving this screen, whatever user_status says.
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
            // For stand-by answers this screen starts the project sync itself, then refreshes
            // invites and opens the upcoming screen. The call-out and drop branch below leaves the
            // sync to the model.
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

    @Override
    protected void hideScreenActions() {
        // Hides the five actions this subclass adds. showScreenActions only ever sets views
        // VISIBLE and never hides any of them.
        llOrientation.setVisibility(View.GONE);
        txtCallOut.setVisibility(View.GONE);
        txtDropShift.setVisibility(View.GONE);
        txtCancelDrop.setVisibility(View.GONE);
        txtTimeOff.setVisibility(View.GONE);
    }

    @Override
    protected void showScreenActions() {
        // Only an associate_status of "a" gets any of the actions below; for any other status this
        // method shows none.
        if (!"a".equals(projectDetail.associate_status)) {
            return;
        }

        // Orientation needs a task orientation (id > 0) that is not done (0) and not flagged
        // expired ("1"). For example, id 5, done 0 and expired "0" shows the block, while the same
        // values with expired "1" keep it hidden.
        if (projectDetail.orientation_id > 0 && projectDetail.orientation_done == 0 && !"1".equals(projectDetail.orientation_expired)) {
            llOrientation.setVisibility(View.VISIBLE);
            // orientatoin_type is the ShiftData field name as declared.
            txtOrientationType.setText("Type: " + projectDetail.orientatoin_type);
            txtOrientationDates.setText(projectDetail.orientation_from + " - " + projectDetail.orientation_to);
            txtOrientationProcess.setText(projectDetail.orientation_process);
            txtOrientationUrl.setText(projectDetail.orientation_url);
        }

        // The shift actions need a current shift that the base class counts as open and that is
        // not in the stand-by pool (in_standby_pool 0).
        if (currentShift != null && isOpen(currentShift) && currentShift.in_standby_pool == 0) {
            // Call-out is offered only when the shift has no leave_type and has not already been
            // dropped (swap status "d").
            if (isEmpty(currentShift.leave_type) && !"d".equals(currentShift.shift_swap_status)) {
                txtCallOut.setVisibility(View.VISIBLE);
            }
            if (isDroppable(currentShift)) {
                txtDropShift.setVisibility(View.VISIBLE);
            }
            // Cancel drop needs a dropped shift ("d") whose shift_swap_with_user_id is still "0"
            // and whose start time in ms is later than now().
            if ("d".equals(currentShift.shift_swap_status) && "0".equals(currentShift.shift_swap_with_user_id)
                    && currentShift.shift_start_date_time_in_ms > now()) {
                txtCancelDrop.setVisibility(View.VISIBLE);
            }
        }

        // Time off needs the assignment's week days and at least one future shift, because
        // openTimeOff builds its range from the future shifts.
        if (!isEmpty(projectDetail.week_day) && firstFuture(false) != null) {
            txtTimeOff.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtOrientationDone:
                // At least one box must be checked; the flags go out as "1"/"0". For example, only
                // virtual checked sends "1", "0".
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
                // The same online check applies here, and the shift's setting_id goes with the
                // request along with its ids.
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    // the same "date time" the drop sent for this shift
                    assignmentDetailModel.CancelDropShift(currentShift.task_id, currentShift.shift_start_date,
                            currentShift.task_start_time, currentShift.timesheet_id, currentShift.setting_id);
                } else {
                    Util.showCenteredToast(getString(R.string.msgNoInternet));
                }
                break;
            case R.id.txtTimeOff:
                openTimeOff();
                break;
            default:
                // Ids this screen does not know, such as the shared accept and decline buttons, go
                // to the base class.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void acceptInvitation() {
        // Sends status "a" with a reason of a single space. The task and task_detail ids go out as
        // text, together with the selection mode and invite kind.
        assignmentDetailModel.projectStatus("a", " ", String.valueOf(projectDetail.task_id),
                projectDetail.doer_selection_mode, String.valueOf(projectDetail.task_detail_id),
                projectDetail.invite_task_kind);
    }

    @Override
    protected void answerStandBy(String action, ShiftData shiftData, boolean allShifts) {
        // allShifts answers for every shift of the task using only the task id; otherwise only the
        // one timesheet is answered.
        if (allShifts) {
            assignmentDetailModel.standByPoolStatusMultiple(action, String.valueOf(shiftData.task_id));
        } else {
            assignmentDetailModel.standByPoolStatus(action, String.valueOf(shiftData.task_id), String.valueOf(shiftData.timesheet_id));
        }
    }

    @Override
    protected void openCancelAssignment(LeftAndRightActivity activity, ShiftData shiftData) {
        // The cancel screen gets both the chosen shift and the assignment's full shift list.
        activity.openCancelAssignmentUi(shiftData, shiftDataList);
    }

    private void showCallOutDialog() {
        // Offline, only a toast is shown and no dialog opens.
        if (!Util.isDeviceOnline(Env.currentActivity)) {
            Util.showCenteredToast(getString(R.string.msgNoInternet));
            return;
        }
        List<Callout> calloutList = Config.getCallOutArraylist();
        // With no call-out reasons in Config, the method returns silently and no dialog appears.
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
        // The adapter receives the dialog, its two buttons, the model and the shift's timesheet
        // and task ids, so everything the request needs travels with it; this method only shows
        // the dialog.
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
        // Same guards as the call-out dialog: offline shows a toast, and an empty or null reason
        // list opens nothing.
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
                // The cross only closes the dialog; nothing is sent.
                reasonDialog.dismiss();
            }
        });
        txtTitle.setText("Confirm Shift Drop");
        txtDescription.setText("If you drop your shift, you agree that once another associate picks up the shift and you receive the confirmation you are not able to work for that scheduled shift. You may cancel your dropped shift at any time before it is picked up by another associate.");
        // the adapter counts the drop down from these counters, as the multiple-drop screen does
        PrefernceSettings.openDataBase(Env.appContext);
        // Only the week value is tested, but both counters are seeded together. On first use the
        // week becomes "3" and the month "12"; later stored values are left as they are.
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
        // One entry in dropDates means this dialog drops only the current shift. Its setting_id
        // goes to the adapter along with the task and timesheet ids.
        reasonArray.setAdapter(new DropReasonShiftAdapter(getContext(), dropList, txtUnderstand, txtCancel, reasonDialog,
                dropDates, assignmentDetailModel, currentShift.task_id, currentShift.timesheet_id, currentShift.setting_id));
        reasonDialog.show();
    }

    /** Time off between the next coming shift and the last one, on the assignment's week days. */
    private void openTimeOff() {
        // The range runs from the next future shift to the last one. The start and end times come
        // from the first shift, the start date from the first and the end date from the last.
        ShiftData first = firstFuture(false);
        ShiftData last = lastFuture(false);
        // Without a future shift, or outside LeftAndRightActivity, nothing opens.
        if (first == null || last == null || !(Env.currentActivity instanceof LeftAndRightActivity)) {
            return;
        }
        ((LeftAndRightActivity) Env.currentActivity).openTimeOffUi(first.task_id, weekDayNames(projectDetail.week_day),
                first.shift_start_time, first.shift_end_time, first.shift_start_date, last.shift_end_date, projectDetail.title);
    }

    /** week_day holds day codes 1 (Sunday) to 7 (Saturday), e.g. "2,4" gives "Monday,Wednesday". */
    private String weekDayNames(String weekDay) {
        // Index 0 is an unused slot, so a day code indexes this array directly.
        String[] dayNames = new String[]{"", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        StringBuilder names = new StringBuilder();
        // Trimming accepts "2, 4". Codes outside 1 to 7 are skipped, and text that is not a number
        // is logged and skipped. For example, "2,9,x" gives "Monday", and an empty string gives
        // "".
        for (String day : weekDay.split(",")) {
            try {
                int code = Integer.parseInt(day.trim());
                if (code >= 1 && code <= 7) {
                    // A comma goes only between names, so neither a leading nor a trailing comma
                    // appears.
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
}
