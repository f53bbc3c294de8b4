package integrity.ondemand;

import static integrity.ondemand.support.Ui.screen;
import static integrity.ondemand.support.Ui.shift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.fragment.AssignmentAccept;
import integrity.ondemand.ui.fragment.AssignmentAcceptedFragment;
import integrity.ondemand.ui.fragment.CancelAssignmentDemandFragment;
import integrity.ondemand.ui.fragment.CancelAssignmentFragment;
import integrity.ondemand.ui.fragment.FragmentMap;
import integrity.ondemand.ui.fragment.HomeFragment;
import integrity.ondemand.ui.fragment.ProjectAcceptFragment;
import integrity.ondemand.ui.fragment.ProjectDeclineFragment;
import integrity.ondemand.ui.fragment.ProjectDetailFragment;
import integrity.ondemand.ui.fragment.TimeOffFragment;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A project's detail and its actions, opened as the app opens them: the
 * invitation from the drawer, an accepted shift from the home list. Ann (17): 101 Warehouse
 * Picker (ongoing, 9006/9007 coming, 9008 dropped), 102 Event Staff (on-demand, 9203 tomorrow),
 * 103 pending invitation, 104 stand-by invitation 9401. Fay (61): 602 pending on-demand
 * invitation, 603 back-up pool (9621 awaiting the arrival answer, 9622/9623 invited together).
 * A tall screen keeps every row of the lists laid out.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ProjectActionsJobsTest {

    private static final String FAY = "fay@example.com";
    private static final String PASSWORD = "Welcome1!";

    @Test
    public void declineAnInvitationWithAReason() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openInvitation(main, 103);
        Ui.click(main, R.id.txtDecline);
        Ui.idle(500);
        assertTrue(screen(main) instanceof ProjectDeclineFragment);

        ViewGroup reasons = main.findViewById(R.id.llShowRejectReason);
        assertEquals(3, reasons.getChildCount());
        View lowPay = null;
        for (int i = 0; i < reasons.getChildCount(); i++) {
            if ("low_pay".equals(reasons.getChildAt(i).getTag())) lowPay = reasons.getChildAt(i);
        }
        lowPay.performClick();
        Ui.waitFor("the decline", () -> "r".equals(member(103, "17").optString("associate_status")), 8000);

        assertEquals("low_pay", member(103, "17").getString("reject_reason"));
        assertEquals("r", shift(9301).getString("checkin_status"));
        Ui.idle(1000);
        assertEquals("You have declined the assignment.", Ui.lastToast());
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void acceptAnInvitation() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openInvitation(main, 103);
        assertEquals("Inventory Counter", text(main, R.id.txtProjectTitle));
        assertTrue(main.findViewById(R.id.llAcceptDecline).isShown());

        Ui.click(main, R.id.txtAccept);
        Ui.waitFor("the acceptance", () -> "a".equals(member(103, "17").optString("associate_status")), 8000);
        Ui.waitFor("the accepted screen", () -> screen(main) instanceof AssignmentAcceptedFragment, 5000);
        assertEquals("You have accepted the assignment.", Ui.lastToast());
    }

    @Test
    public void confirmOrientationOfAnAcceptedAssignment() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openInvitation(main, 103);
        Ui.click(main, R.id.txtAccept);
        Ui.waitFor("the accepted screen", () -> screen(main) instanceof AssignmentAcceptedFragment, 8000);
        Ui.click(main, R.id.txtReady);
        Ui.idle(3000);

        openFromHome(main, 9301);
        assertTrue(main.findViewById(R.id.llOrientation).isShown());
        assertEquals("Type: physical", text(main, R.id.txtOrientationType));
        Ui.click(main, R.id.cbPhysicalOrientation);
        Ui.click(main, R.id.txtOrientationDone);
        Ui.waitFor("the orientation", () -> member(103, "17").optInt("orientation_done") == 1, 8000);
        assertEquals("physical", member(103, "17").getString("orientation_kind"));
        Ui.waitFor("the detail without the orientation", () -> !main.findViewById(R.id.llOrientation).isShown(), 8000);
    }

    @Test
    public void acceptedProjectToTheCalendarAndItsMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        LeftAndRightActivity main = signIn(FAY);
        openInvitation(main, 602);
        assertTrue(screen(main) instanceof ProjectDetailFragment);
        Ui.click(main, R.id.txtAccept);
        Ui.waitFor("the acceptance", () -> "a".equals(member(602, "61").optString("associate_status")), 8000);
        Ui.waitFor("the calendar screen", () -> screen(main) instanceof ProjectAcceptFragment, 5000);
        assertEquals("460 W 34th St, New York, NY", text(main, R.id.txtAddress));
        assertEquals("Riverside Events", text(main, R.id.txtCompanyName));
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.llShowDaysTime)).getChildCount());

        Ui.click(main, R.id.llMapShow);
        Ui.idle(500);
        assertTrue(screen(main) instanceof FragmentMap);
        assertEquals("40.754600, -73.998500", text(main, R.id.txtMapCoordinates));
        main.getSupportFragmentManager().popBackStack();
        Ui.idle(500);

        Ui.click(main, R.id.txtAddToCalender);
        Ui.idle(1000);
        assertEquals(main.getString(R.string.assignment_schedule), Ui.lastToast());
        List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts = shadowOf(main.getContentResolver()).getInsertStatements();
        android.content.ContentValues[] events = inserts.get(inserts.size() - 1).getBulkContentValues();
        assertEquals(2, events.length);
        assertEquals("Gala Usher", events[0].getAsString(android.provider.CalendarContract.Events.TITLE));
        assertEquals("460 W 34th St, New York, NY", events[1].getAsString(android.provider.CalendarContract.Events.EVENT_LOCATION));
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void standByInvitationForOneShiftAndForSeveral() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openFromHome(main, 9401);
        assertTrue(main.findViewById(R.id.llStandByInvite).isShown());
        Ui.click(main, R.id.txtStandByAccept);
        Ui.waitFor("the stand-by answer", () -> "a".equals(field(9401, "invite_from_standby_status")), 8000);
        assertEquals("0", field(9401, "in_standby_pool"));
        Ui.waitFor("home", () -> screen(main) instanceof HomeFragment, 5000);

        // Ann signs out first: a signed-in start forwards past the sign-in form
        Ui.click(main, R.id.llLogout);
        Ui.idle(2000);
        assertEquals(integrity.ondemand.ui.view_controllers.SignInActivity.class, Ui.follow(1000).getClass());
        LeftAndRightActivity fay = signIn(FAY);
        openFromHome(fay, 9622);
        assertTrue(screen(fay) instanceof ProjectDetailFragment);
        Ui.click(fay, R.id.txtStandByDecline);
        Ui.waitFor("the stand-by answer", () -> "r".equals(field(9622, "invite_from_standby_status")), 8000);
        assertEquals("r", field(9623, "invite_from_standby_status"));
        assertEquals("", field(9621, "invite_from_standby_status"));
        Ui.idle(500);
        assertEquals("2 stand-by shift(s) declined.", Ui.lastToast());
    }

    @Test
    public void backUpPoolArrivalResponse() throws Exception {
        LeftAndRightActivity main = signIn(FAY);
        openFromHome(main, 9621);
        assertTrue(main.findViewById(R.id.llArrivalResponse).isShown());
        Ui.click(main, R.id.txtArrivalYes);
        Ui.waitFor("the arrival answer", () -> "y".equals(field(9621, "backup_pool_arrival_status")), 8000);
        JSONArray answers = Ui.state().getJSONArray("arrival_responses");
        assertEquals("backup_pool_arrival_status", answers.getJSONObject(answers.length() - 1).getString("kind"));
        Ui.waitFor("home", () -> screen(main) instanceof HomeFragment, 5000);
    }

    @Test
    public void dropAShiftWithAReasonAndCancelADrop() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openFromHome(main, 9006);
        Ui.click(main, R.id.txtDropShift);
        chooseReason(R.id.recycler_view, "Schedule conflict");
        Ui.waitFor("the drop", () -> "d".equals(field(9006, "shift_swap_status")), 8000);
        Ui.waitFor("home", () -> screen(main) instanceof HomeFragment, 5000);

        openFromHome(main, 9008);
        assertTrue(main.findViewById(R.id.txtCancelDrop).isShown());
        Ui.click(main, R.id.txtCancelDrop);
        Ui.waitFor("the cancelled drop", () -> "n".equals(field(9008, "shift_swap_status")), 8000);
        Ui.waitFor("home", () -> screen(main) instanceof HomeFragment, 5000);
    }

    @Test
    public void callOutOfAShiftWithAReason() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openFromHome(main, 9007);
        Ui.click(main, R.id.txtCallOut);
        chooseReason(R.id.reason_array, "Family emergency");
        Ui.waitFor("the call-out", () -> "c".equals(field(9007, "leave_type")), 8000);
        assertEquals("family_emergency", field(9007, "callout_reason"));
        Ui.waitFor("home", () -> screen(main) instanceof HomeFragment, 5000);

        openFromHome(main, 9007);
        assertEquals(main.getString(R.string.leave_status) + " " + main.getString(R.string.call_out), text(main, R.id.txtLeaveStatus));
    }

    @Test
    public void requestTimeOff() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openFromHome(main, 9006);
        Ui.click(main, R.id.txtTimeOff);
        Ui.idle(500);
        assertTrue(screen(main) instanceof TimeOffFragment);
        assertEquals("Warehouse Picker", text(main, R.id.txtprojectname));

        LocalDate last = LocalDate.parse(shift(9007).getString("shift_start_date"));
        pickDate(main, R.id.llEndDate, last);
        Ui.click(main, R.id.txtSubmit);
        Ui.waitFor("the time off", () -> "t".equals(field(9007, "leave_type")), 8000);
        assertEquals("p", field(9006, "leave_status"));
        assertEquals("", field(9008, "leave_type"));

        Ui.waitFor("the answer", () -> alert() != null, 5000);
        AlertDialog answer = alert();
        assertTrue(shadowOf(answer).getMessage().toString().contains("time-off request for 2 shift(s)"));
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(3000);
        assertTrue(screen(main) instanceof HomeFragment);
    }

    @Test
    public void resignFromAnAssignmentWithAReason() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openFromHome(main, 9006);
        Ui.click(main, R.id.txtCancelAssignment);
        Ui.idle(500);
        assertTrue(screen(main) instanceof CancelAssignmentFragment);
        Ui.click(main, R.id.txtCancel);
        chooseReason(R.id.reason_array, "I am moving away");
        Ui.waitFor("the resignation", () -> "relocation".equals(member(101, "17").optString("withdraw_reason")), 8000);
        assertEquals("w", field(9006, "checkin_status"));
        assertEquals("w", field(9007, "checkin_status"));
        Ui.waitFor("home", () -> screen(main) instanceof HomeFragment, 5000);
    }

    @Test
    public void withdrawFromAnOnDemandAssignmentAfterTheConfirmation() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openFromHome(main, 9203);
        assertTrue(screen(main) instanceof ProjectDetailFragment);
        Ui.click(main, R.id.txtCancelAssignment);
        Ui.idle(500);
        assertTrue(screen(main) instanceof CancelAssignmentDemandFragment);
        Ui.click(main, R.id.txtCancel);
        chooseReason(R.id.reason_array, "Personal reasons");

        Ui.waitFor("the confirmation", () -> alert() != null, 8000);
        AlertDialog confirm = alert();
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("Are you sure you want to withdraw from Event Staff?"));
        assertEquals("p", field(9203, "checkin_status"));

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor("the withdrawal", () -> "w".equals(field(9203, "checkin_status")), 8000);
        assertEquals("personal", member(102, "17").getString("withdraw_reason"));
        Ui.waitFor("home", () -> screen(main) instanceof HomeFragment, 5000);
    }

    /** Harmless mistakes the screens check: no call-out reason chosen, an end date before the start. */
    @Test
    public void noReasonAndEndBeforeStartAreRefused() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openFromHome(main, 9007);
        Ui.click(main, R.id.txtCallOut);
        Ui.idle(500);
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.txtNoMulti_auth).performClick();
        Ui.idle(1000);
        assertEquals("Please Select Reason", Ui.lastToast());
        assertTrue(reasons.isShowing());
        assertEquals("", field(9007, "leave_type"));
        reasons.findViewById(R.id.txtOkDrop_auth).performClick();

        openFromHome(main, 9006);
        Ui.click(main, R.id.txtTimeOff);
        Ui.idle(500);
        LocalDate first = LocalDate.parse(shift(9006).getString("shift_start_date"));
        pickDate(main, R.id.llEndDate, first);
        pickDate(main, R.id.llStartDate, first.plusDays(1));
        Ui.click(main, R.id.txtSubmit);
        Ui.waitFor("the refusal", () -> "The end date is before the start date.".equals(Ui.lastToast()), 8000);
        assertEquals("", field(9006, "leave_type"));
        assertEquals("", field(9007, "leave_type"));
        assertTrue(screen(main) instanceof TimeOffFragment);
    }

    // ------------------------------------------------------------------ helpers

    private static LeftAndRightActivity signIn(String email) {
        LeftAndRightActivity main = (LeftAndRightActivity) Ui.signIn(email, PASSWORD);
        Ui.idle(5000);
        return main;
    }

    /** The bell's drawer, Invitations: the task's row opens its detail. */
    private static void openInvitation(LeftAndRightActivity main, long taskId) {
        Ui.click(main, R.id.imvNotification);
        View[] row = new View[1];
        Ui.waitFor("the invitation to " + taskId, () -> {
            android.widget.ExpandableListView invitations = main.findViewById(R.id.lvExp);
            if (main.findViewById(R.id.txtxNoInvite).isShown()) {
                // the list was read while the first sync was still writing: the tabs read it again
                Ui.click(main, R.id.txtNotification);
                Ui.idle(500);
                Ui.click(main, R.id.txtInvite);
                Ui.idle(500);
            }
            for (int i = 0; invitations.getExpandableListAdapter() != null && i < invitations.getExpandableListAdapter().getGroupCount() && row[0] == null; i++) {
                int position = invitations.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(i));
                if (!invitations.isGroupExpanded(i)) {
                    invitations.performItemClick(invitations.getChildAt(position), position, invitations.getItemIdAtPosition(position));
                    Ui.idle(300);
                }
                for (View v : all(main.getWindow().getDecorView(), R.id.llShiftDetail)) {
                    if (v.getTag() instanceof ShiftData && ((ShiftData) v.getTag()).task_id == taskId) row[0] = v;
                }
            }
            return row[0] != null;
        }, 8000);
        row[0].performClick();
        waitForDetail(main);
    }

    /**
     * The home list of shifts: each day's row opens to the shift, whose row opens its detail. The
     * list is read again (the tab tapped) until the first sync has brought the shift.
     */
    private static void openFromHome(LeftAndRightActivity main, long timesheetId) {
        View[] row = new View[1];
        Ui.waitFor("shift " + timesheetId + " in the home list", () -> {
            if (!(screen(main) instanceof HomeFragment)) {
                Ui.click(main, R.id.lvHome);
                Ui.idle(1000);
            }
            HomeFragment.txtShiftTab.performClick();
            Ui.idle(1500);
            ViewGroup days = main.findViewById(R.id.expand_listview);
            for (int i = 0; days != null && i < days.getChildCount() && row[0] == null; i++) {
                days.getChildAt(i).performClick();
                Ui.idle(300);
                for (View v : all(main.getWindow().getDecorView(), R.id.llShiftDetail)) {
                    if (v.getTag() instanceof ShiftData && ((ShiftData) v.getTag()).timesheet_id == timesheetId) row[0] = v;
                }
            }
            return row[0] != null;
        }, 20000);
        row[0].performClick();
        waitForDetail(main);
    }

    private static void waitForDetail(LeftAndRightActivity main) {
        Ui.waitFor("the detail", () -> (screen(main) instanceof AssignmentAccept || screen(main) instanceof ProjectDetailFragment)
                && text(main, R.id.txtProjectTitle).length() > 0, 8000);
        Ui.idle(500);
    }

    /** Ticks the reason in the dialog's list and confirms with "I understand". */
    private static void chooseReason(int listId, String reason) {
        Ui.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox box = null;
        for (View v : all(dialog.getWindow().getDecorView(), R.id.demotext)) {
            if (((CheckBox) v).getText().toString().equals(reason)) box = (CheckBox) v;
        }
        assertNotNull("no reason " + reason, box);
        assertNotNull(dialog.findViewById(listId));
        box.performClick();
        Ui.idle(300);
        dialog.findViewById(R.id.txtNoMulti_auth).performClick();
    }

    /** The message dialog on screen (not the progress dialog), or null. */
    private static AlertDialog alert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()
                    && shadowOf((AlertDialog) d).getMessage() != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Opens the date field's picker and sets the day. */
    private static void pickDate(LeftAndRightActivity main, int field, LocalDate day) {
        Ui.click(main, field);
        Ui.idle(300);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(300);
    }

    private static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static String text(LeftAndRightActivity main, int id) {
        View view = main.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static JSONObject member(long taskId, String userId) {
        try {
            JSONArray tasks = Ui.state().getJSONArray("tasks");
            for (int i = 0; i < tasks.length(); i++) {
                if (tasks.getJSONObject(i).getLong("task_id") == taskId) {
                    return tasks.getJSONObject(i).getJSONObject("members").getJSONObject(userId);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no task " + taskId);
    }

    private static String field(long timesheetId, String name) {
        try {
            return shift(timesheetId).optString(name, "");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
