/*
 * Exercises the timesheet screens that Ann reaches from the main screen: the weekly list, a week's
 * detail, one shift's clock detail and the assignment history. Expected values and navigation come
 * from the Timesheets and Ui helpers. shift(id) reads a shift's record from the server state, so
 * each action is checked first on the server and then on the redrawn screen. Shifts 9003, 9004 and
 * 9005 are the records acted on; 9005 serves for submitting, marking absent, punch locations,
 * punch edits and raising a dispute.
 */
package integrity.ondemand;

import static integrity.ondemand.support.Timesheets.actionButton;
import static integrity.ondemand.support.Timesheets.assertRows;
import static integrity.ondemand.support.Timesheets.childRow;
import static integrity.ondemand.support.Timesheets.expectedWeeks;
import static integrity.ondemand.support.Timesheets.groups;
import static integrity.ondemand.support.Timesheets.layout;
import static integrity.ondemand.support.Timesheets.openClock;
import static integrity.ondemand.support.Timesheets.openTimesheets;
import static integrity.ondemand.support.Timesheets.openWeek;
import static integrity.ondemand.support.Timesheets.pickTime;
import static integrity.ondemand.support.Timesheets.popupContent;
import static integrity.ondemand.support.Timesheets.punchRow;
import static integrity.ondemand.support.Timesheets.rowOf;
import static integrity.ondemand.support.Timesheets.text;
import static integrity.ondemand.support.Timesheets.waitForList;
import static integrity.ondemand.support.Timesheets.weekOf;
import static integrity.ondemand.support.Timesheets.worked;
import static integrity.ondemand.support.Ui.screen;
import static integrity.ondemand.support.Ui.shift;
import static integrity.ondemand.support.Ui.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.dao.LocationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.TimeSheetDetailHeader;
import integrity.ondemand.ui.fragment.TimeSheetDetailFragment;
import integrity.ondemand.ui.fragment.TimeSheet_ClockDetail;
import integrity.ondemand.ui.fragment.TimeSheet_ClockLocation;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(AppRunner.class)
public class TimesheetJobsTest {

    /**
     * Bounds wide enough that expectedWeeks covers every worked shift.
     */
    private static final LocalDate MIN = LocalDate.of(2000, 1, 1), MAX = LocalDate.of(2100, 1, 1);


    @Test
    public void weeklyTimesheetsGroupWorkedShiftsByWeekAndOpenAWeek() {
        LeftAndRightActivity main = Ui.signInToMain();
        RecyclerView list = openTimesheets(main);
        // expectedWeeks gives the rows the list should show. The test takes its first key as the
        // newest week, so it relies on that map's iteration order.
        Map<LocalDate, double[]> weeks = expectedWeeks(MIN, MAX);
        assertRows(list, weeks);

        LocalDate newest = weeks.keySet().iterator().next();
        TimeSheetDetailFragment detail = openWeek(main, list, newest);
        ExpandableListAdapter groups = groups(detail);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            TimeSheetDetailHeader h = (TimeSheetDetailHeader) groups.getGroup(i);
            shown.add(h.getShiftstartdate() + " " + h.getShifttile());
        }
        List<String> expected = new ArrayList<>();
        // Inserting each shift at index 0 reverses the order that worked returns, so the detail
        // must list the week's shifts in the reverse of that order.
        for (JSONObject s : worked(newest, newest.plusDays(6))) {
            expected.add(0, s.optString("shift_start_date") + " " + title(s));
        }
        assertEquals(expected, shown);
    }


    @Test
    public void submittingAWeekMarksItsTimesheetsSubmitted() {
        LeftAndRightActivity main = Ui.signInToMain();
        RecyclerView list = openTimesheets(main);
        LocalDate week = weekOf(shift(9005));
        List<Long> open = new ArrayList<>();
        for (JSONObject s : worked(week, week.plusDays(6))) {
            // Only timesheets whose status is n, c or d count as open, and those are the ones the
            // submit must turn to "p".
            if (s.optString("timesheet_verify_status").matches("[ncd]")) open.add(s.optLong("timesheet_id"));
        }
        assertTrue(open.contains(9005L));

        TimeSheetDetailFragment detail = openWeek(main, list, week);
        // The cancel and submit bar must be visible for a week that has open timesheets.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.layout_Cancel_Submit).getVisibility());
        detail.getView().findViewById(R.id.txtSubmit).performClick();
        // Polls for up to 10 seconds until every open timesheet reads "p" on the server.
        Ui.waitFor("the submitted timesheets", () -> {
            for (long id : open) if (!shift(id).optString("timesheet_verify_status").equals("p")) return false;
            return true;
        }, 10000);

        // After the submit the list is awaited again, and the week's row must show the gray
        // approved icon, checked by the resource the drawable was made from.
        RecyclerView after = waitForList(main);
        View row = rowOf(after, week);
        assertEquals(R.mipmap.grayapproved, shadowOf(((ImageView) row.findViewById(R.id.IvInterviewAction)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void markingAShiftAbsentZeroesItAndTheWeekAsksBeforeSubmitting() {
        LeftAndRightActivity main = Ui.signInToMain();
        LocalDate week = weekOf(shift(9005));
        TimeSheetDetailFragment detail = openWeek(main, openTimesheets(main), week);
        // The shift's action button opens a popup, and its absent entry marks the shift absent.
        actionButton(detail, 9005).performClick();
        popupContent().findViewById(R.id.llabsent).performClick();
        Ui.waitFor("the shift marked absent", () -> shift(9005).optString("checkin_status").equals("a"), 10000);
        // On the server, an absent shift has zero total hours.
        assertEquals(0.0, shift(9005).optDouble("shift_total_hrs"), 0.001);

        waitForList(main);
        // The local database must also hold exactly one row for 9005 with zero hours before the
        // week is reopened and its row is read.
        Ui.waitFor("the synced shift", () -> {
            List<ShiftData> local = DbManager.getInstance().getShiftsData2(9005);
            return local.size() == 1 && local.get(0).shift_total_hours == 0;
        }, 10000);
        detail = openWeek(main, openTimesheets(main), week);
        View row = childRow(detail, 9005);
        // The reopened row shows "Absent" and "0.0 /Hr" from the synced data.
        assertEquals("Absent", text(row, R.id.txtBtnAction));
        assertEquals("0.0 /Hr", text(row, R.id.tvregularhour));

        // the week now holds a zero-hour shift: submitting asks first, and No sends nothing
        detail.getView().findViewById(R.id.txtSubmit).performClick();
        // With a zero-hour shift in the week, submit opens a confirm dialog, and the count in its
        // text is 1, the one absent shift.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("You have 1 Shifts with Zero Working hour . Would you like to Continue ? ",
                ((TextView) ask.findViewById(R.id.txtDescription_auth)).getText().toString());
        // "No" closes the dialog. After 1.5 seconds no timesheet in the week reads "p", so nothing
        // was submitted.
        ask.findViewById(R.id.txtNo_auth).performClick();
        Ui.idle(1500);
        for (JSONObject s : worked(week, week.plusDays(6))) assertTrue(!s.optString("timesheet_verify_status").equals("p"));
    }


    @Test
    public void punchLocationsOfAShiftAreShownFromTheReply() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        TimeSheetDetailFragment detail = openWeek(main, openTimesheets(main), weekOf(shift(9005)));
        actionButton(detail, 9005).performClick();
        popupContent().findViewById(R.id.lllocation).performClick();
        // Runs the pending fragment transaction at once so that screen(main) returns the location
        // fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(main) instanceof TimeSheet_ClockLocation);
        ViewGroup rows = screen(main).getView().findViewById(R.id.llClockLocations);
        JSONArray punches = shift(9005).optJSONArray("punch_log");
        // One row is expected for each entry in the shift's punch_log.
        Ui.waitFor("the punch locations", () -> rows.getChildCount() == punches.length(), 10000);
        for (int i = 0; i < punches.length(); i++) {
            JSONObject p = punches.optJSONObject(i);
            // Each row reads: type, three spaces, created_at, a line break, address, three spaces,
            // then latitude and longitude joined by a comma and a space.
            assertEquals(p.optString("type") + "   " + p.optString("created_at") + "\n" + p.optString("address")
                    + "   " + p.optString("latitude") + ", " + p.optString("longitude"), ((TextView) rows.getChildAt(i)).getText().toString());
        }

        // with a tracked fix stored, opened again and left before the fixes are read: the week
        // shows, no crash
        main.getSupportFragmentManager().popBackStackImmediate();
        // A tracked fix is stored in the local database under the shift's task id and timesheet
        // 9005, so the reopened screen has fixes to read.
        LocationData fix = new LocationData();
        fix.latitude = 40.7546;
        fix.longitude = -73.9985;
        DbManager.getInstance().insertDataToTaskLocation(fix, shift(9005).getLong("task_id"), 9005);
        actionButton(detail, 9005).performClick();
        popupContent().findViewById(R.id.lllocation).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(main) instanceof TimeSheet_ClockLocation);
        // The screen is left at once, before the fixes are read. After a second the week's detail
        // must be the current screen again.
        main.getSupportFragmentManager().popBackStackImmediate();
        Ui.idle(1000);
        assertTrue(screen(main) instanceof TimeSheetDetailFragment);
    }

    @Test
    public void editingAPunchTimeRecomputesTheTotalsAndACrossingTimeIsRefused() {
        LeftAndRightActivity main = Ui.signInToMain();
        TimeSheet_ClockDetail clock = openClock(main, 9005, R.id.lledit);
        // Row 0 is the first punch, and column 1 of that row shows its in time.
        View row = punchRow(clock, 0);
        assertEquals("09:10 AM", text(row, 1));

        // an in time after the shift's own out time is refused by the screen
        pickTime(row.findViewById(R.id.iveditintime), 17, 30);
        // The refusal is a toast with the clock_in_time text, and punch_edits stays null on the
        // server, so nothing was sent.
        assertEquals(main.getString(R.string.clock_in_time), Ui.lastToast());
        Ui.idle(500);
        assertTrue(shift(9005).isNull("punch_edits"));

        // 8:40 is accepted, and the server stores it on the first timeclock entry as the shift's
        // start date followed by " 08:40:00 AM".
        pickTime(row.findViewById(R.id.iveditintime), 8, 40);
        String day = shift(9005).optString("shift_start_date");
        Ui.waitFor("the edited punch", () -> shift(9005).optJSONArray("timeclock").optJSONObject(0).optString("in").equals(day + " 08:40:00 AM"), 10000);
        Ui.waitFor("the new totals", () -> "Punch Time Updated ".equals(Ui.lastToast()), 10000);
        // 8:40 AM to 4:50 PM is 8 h 10 min: the scheduled 7.5 h (lunch unpaid) and 0.67 h overtime
        assertEquals(7.5, shift(9005).optDouble("shift_total_hrs"), 0.001);
        assertEquals(0.67, shift(9005).optDouble("overtime_hrs"), 0.001);
        assertEquals("7.50Hr", text(clock.getView(), R.id.TvRegularHours));
        assertEquals("0.67Hr", text(clock.getView(), R.id.TvOvertimeHours));
        // The total is regular plus overtime: 7.50 + 0.67 = 8.17 hours, matching 8 hours 10
        // minutes rounded to two places.
        assertEquals("8.17Hr", text(clock.getView(), R.id.TvTotalHours));
        assertEquals("08:40 AM", text(row, 1));
    }

    @Test
    public void submittingOneDayFromItsDetail() {
        LeftAndRightActivity main = Ui.signInToMain();
        TimeSheet_ClockDetail clock = openClock(main, 9003, R.id.lledit);
        // The detail's submit button must be visible for 9003, and it submits only that one day.
        assertEquals(View.VISIBLE, clock.getView().findViewById(R.id.Tvsubmitdetail).getVisibility());
        clock.getView().findViewById(R.id.Tvsubmitdetail).performClick();
        Ui.waitFor("the submitted day", () -> "Time Sheet Submitted Successfully".equals(Ui.lastToast()), 10000);
        assertEquals("p", shift(9003).optString("timesheet_verify_status"));
        // 9005 keeps status "n", so submitting one day from its detail leaves other shifts
        // unchanged.
        assertEquals("n", shift(9005).optString("timesheet_verify_status"));
        waitForList(main);
    }


    @Test
    public void replyingToADisputeSendsTheReply() {
        LeftAndRightActivity main = Ui.signInToMain();
        TimeSheet_ClockDetail clock = openClock(main, 9004, R.id.lldispute);
        // The dispute loads after the fragment opens, so the test waits for the reason field to
        // fill.
        Ui.waitFor("the dispute", () -> text(clock.getView(), R.id.EtDisputereason).length() > 0, 5000);
        JSONObject dispute = shift(9004).optJSONObject("dispute_data");
        assertEquals(dispute.optString("msg"), text(clock.getView(), R.id.EtDisputereason));
        ViewGroup rows = clock.getView().findViewById(R.id.llInOutText);
        // One row is shown for each disputed time in dispute_data, and the first row shows its
        // check-in time icon.
        assertEquals(dispute.optJSONArray("time").length(), rows.getChildCount());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ivcheckintime).getVisibility());

        // a blank reply is refused by the screen
        clock.getView().findViewById(R.id.Tvsubmitdetail).performClick();
        // Submitting with an empty reply is refused by the screen with the feedback_blank toast.
        assertEquals(main.getString(R.string.feedback_blank), Ui.lastToast());

        Ui.type(main, R.id.EtDisputereasonreply, "I left at 5:00 PM, the gate log is wrong.");
        clock.getView().findViewById(R.id.Tvsubmitdetail).performClick();
        // The server marks the dispute "r" and keeps the reply text as doer_msg.
        Ui.waitFor("the reply", () -> "r".equals(shift(9004).optJSONObject("dispute_data").optString("dispute_status")), 10000);
        assertEquals("I left at 5:00 PM, the gate log is wrong.", shift(9004).optJSONObject("dispute_data").optString("doer_msg"));
        Ui.waitFor("the reply's message", () -> "Your reply has been sent to the manager.".equals(Ui.lastToast()), 5000);
        main.getSupportFragmentManager().executePendingTransactions();
        // Once the reply is sent, the clock detail is no longer the current screen.
        assertTrue(!(screen(main) instanceof TimeSheet_ClockDetail));
    }

    @Test
    public void raisingADisputeFromTheHistorySendsTheDisputedTimes() {
        LeftAndRightActivity main = Ui.signInToMain();
        ExpandableListView history = openHistory(main);
        // The dispute link in 9005's history row opens the clock detail for that shift.
        historyRow(history, 9005).findViewById(R.id.lltimesheetiddispute).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        TimeSheet_ClockDetail clock = (TimeSheet_ClockDetail) screen(main);
        Ui.idle(500);
        assertEquals("09:10 AM", text(punchRow(clock, 0), 1));
        Ui.type(main, R.id.EtDisputereasonreply, "I worked until 5:00 PM.");
        clock.getView().findViewById(R.id.Tvsubmitdetail).performClick();
        Ui.waitFor("the dispute", () -> "d".equals(shift(9005).optString("timesheet_verify_status")), 10000);
        JSONObject s = shift(9005);
        assertEquals("I worked until 5:00 PM.", s.optJSONObject("dispute_data").optString("msg"));
        assertEquals("p", s.optJSONObject("dispute_data").optString("dispute_status"));
        // Only the first punch's id is sent as disputed, as a one-element JSON array of strings.
        assertEquals("[\"" + s.optJSONArray("timeclock").optJSONObject(0).optString("punch_id") + "\"]", s.optJSONArray("disputed_punch_ids").toString());
        Ui.waitFor("the dispute's message", () -> "Your dispute has been sent to the manager.".equals(Ui.lastToast()), 5000);

        Ui.idle(1500);
        // The history is reopened after 1.5 seconds, and 9005's status text must now read
        // "Disputed".
        history = openHistory(main);
        assertEquals("Disputed", text(historyRow(history, 9005), R.id.txtProjectStatus));
    }

    // ------------------------------------------------------------------ helpers: the history

    private static ExpandableListView openHistory(LeftAndRightActivity main) {
        // Opens the history from the menu and returns its list once an adapter is set, waiting up
        // to 10 seconds.
        Ui.click(main, R.id.lvAssignmentHistory);
        main.getSupportFragmentManager().executePendingTransactions();
        ExpandableListView list = screen(main).getView().findViewById(R.id.lvExp);
        Ui.waitFor("the history", () -> list.getExpandableListAdapter() != null, 10000);
        return list;
    }

    /** Expands the shift's group in the history and returns its detail row. */
    private static View historyRow(ExpandableListView list, long timesheetId) {
        // Finds the group whose ShiftData carries the id, expands it and lays the list out so that
        // its child rows exist. The row returned is the first visible child that holds the dispute
        // link, and an absent id fails the test.
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (((ShiftData) a.getGroup(g)).timesheet_id == timesheetId) {
                list.expandGroup(g);
                layout(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (list.getChildAt(i).findViewById(R.id.lltimesheetiddispute) != null) return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no shift " + timesheetId + " in the history");
    }
}
