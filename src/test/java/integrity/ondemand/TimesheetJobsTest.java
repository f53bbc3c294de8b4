package integrity.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.TimeSheetDetailHeader;
import integrity.ondemand.ui.fragment.TimeSheetDetailFragment;
import integrity.ondemand.ui.fragment.TimeSheetFragment;
import integrity.ondemand.ui.fragment.TimeSheet_ClockDetail;
import integrity.ondemand.ui.fragment.TimeSheet_ClockLocation;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@RunWith(AppRunner.class)
public class TimesheetJobsTest {

    private static final LocalDate MIN = LocalDate.of(2000, 1, 1), MAX = LocalDate.of(2100, 1, 1);

    // ------------------------------------------------------------------ J29

    @Test
    public void weeklyTimesheetsGroupWorkedShiftsByWeekAndOpenAWeek() {
        LeftAndRightActivity main = signIn();
        RecyclerView list = openTimesheets(main);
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
        for (JSONObject s : worked(newest, newest.plusDays(6))) {
            expected.add(0, s.optString("shift_start_date") + " " + title(s));
        }
        assertEquals(expected, shown);
    }

    // ------------------------------------------------------------------ J30, J31

    @Test
    public void submittingAWeekMarksItsTimesheetsSubmitted() {
        LeftAndRightActivity main = signIn();
        RecyclerView list = openTimesheets(main);
        LocalDate week = weekOf(shift(9005));
        List<Long> open = new ArrayList<>();
        for (JSONObject s : worked(week, week.plusDays(6))) {
            if (s.optString("timesheet_verify_status").matches("[ncd]")) open.add(s.optLong("timesheet_id"));
        }
        assertTrue(open.contains(9005L));

        TimeSheetDetailFragment detail = openWeek(main, list, week);
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.layout_Cancel_Submit).getVisibility());
        detail.getView().findViewById(R.id.txtSubmit).performClick();
        Ui.waitFor("the submitted timesheets", () -> {
            for (long id : open) if (!shift(id).optString("timesheet_verify_status").equals("p")) return false;
            return true;
        }, 10000);

        RecyclerView after = waitForList(main);
        View row = rowOf(after, week);
        assertEquals(R.mipmap.grayapproved, shadowOf(((ImageView) row.findViewById(R.id.IvInterviewAction)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void markingAShiftAbsentZeroesItAndTheWeekAsksBeforeSubmitting() {
        LeftAndRightActivity main = signIn();
        LocalDate week = weekOf(shift(9005));
        TimeSheetDetailFragment detail = openWeek(main, openTimesheets(main), week);
        actionButton(detail, 9005).performClick();
        popupContent().findViewById(R.id.llabsent).performClick();
        Ui.waitFor("the shift marked absent", () -> shift(9005).optString("checkin_status").equals("a"), 10000);
        assertEquals(0.0, shift(9005).optDouble("shift_total_hrs"), 0.001);

        waitForList(main);
        Ui.waitFor("the synced shift", () -> {
            List<ShiftData> local = DbManager.getInstance().getShiftsData2(9005);
            return local.size() == 1 && local.get(0).shift_total_hours == 0;
        }, 10000);
        detail = openWeek(main, openTimesheets(main), week);
        View row = childRow(detail, 9005);
        assertEquals("Absent", text(row, R.id.txtBtnAction));
        assertEquals("0.0 /Hr", text(row, R.id.tvregularhour));

        // the week now holds a zero-hour shift: submitting asks first, and No sends nothing
        detail.getView().findViewById(R.id.txtSubmit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("You have 1 Shifts with Zero Working hour . Would you like to Continue ? ",
                ((TextView) ask.findViewById(R.id.txtDescription_auth)).getText().toString());
        ask.findViewById(R.id.txtNo_auth).performClick();
        Ui.idle(1500);
        for (JSONObject s : worked(week, week.plusDays(6))) assertTrue(!s.optString("timesheet_verify_status").equals("p"));
    }

    // ------------------------------------------------------------------ J32, J33, J30 (one day)

    @Test
    public void punchLocationsOfAShiftAreShownFromTheReply() {
        LeftAndRightActivity main = signIn();
        TimeSheetDetailFragment detail = openWeek(main, openTimesheets(main), weekOf(shift(9005)));
        actionButton(detail, 9005).performClick();
        popupContent().findViewById(R.id.lllocation).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current(main) instanceof TimeSheet_ClockLocation);
        ViewGroup rows = current(main).getView().findViewById(R.id.llClockLocations);
        JSONArray punches = shift(9005).optJSONArray("punch_log");
        Ui.waitFor("the punch locations", () -> rows.getChildCount() == punches.length(), 10000);
        for (int i = 0; i < punches.length(); i++) {
            JSONObject p = punches.optJSONObject(i);
            assertEquals(p.optString("type") + "   " + p.optString("created_at") + "\n" + p.optString("address")
                    + "   " + p.optString("latitude") + ", " + p.optString("longitude"), ((TextView) rows.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void editingAPunchTimeRecomputesTheTotalsAndACrossingTimeIsRefused() {
        LeftAndRightActivity main = signIn();
        TimeSheet_ClockDetail clock = openClock(main, 9005, R.id.lledit);
        View row = punchRow(clock, 0);
        assertEquals("09:10 AM", text(row, 1));

        // an in time after the shift's own out time is refused by the screen
        pickTime(row.findViewById(R.id.iveditintime), 17, 30);
        assertEquals(main.getString(R.string.clock_in_time), Ui.lastToast());
        Ui.idle(500);
        assertTrue(shift(9005).isNull("punch_edits"));

        pickTime(row.findViewById(R.id.iveditintime), 8, 40);
        String day = shift(9005).optString("shift_start_date");
        Ui.waitFor("the edited punch", () -> shift(9005).optJSONArray("timeclock").optJSONObject(0).optString("in").equals(day + " 08:40:00 AM"), 10000);
        Ui.waitFor("the new totals", () -> "Punch Time Updated ".equals(Ui.lastToast()), 10000);
        // 8:40 AM to 4:50 PM is 8 h 10 min: the scheduled 7.5 h (lunch unpaid) and 0.67 h overtime
        assertEquals(7.5, shift(9005).optDouble("shift_total_hrs"), 0.001);
        assertEquals(0.67, shift(9005).optDouble("overtime_hrs"), 0.001);
        assertEquals("7.50Hr", text(clock.getView(), R.id.TvRegularHours));
        assertEquals("0.67Hr", text(clock.getView(), R.id.TvOvertimeHours));
        assertEquals("8.17Hr", text(clock.getView(), R.id.TvTotalHours));
        assertEquals("08:40 AM", text(row, 1));
    }

    @Test
    public void submittingOneDayFromItsDetail() {
        LeftAndRightActivity main = signIn();
        TimeSheet_ClockDetail clock = openClock(main, 9003, R.id.lledit);
        assertEquals(View.VISIBLE, clock.getView().findViewById(R.id.Tvsubmitdetail).getVisibility());
        clock.getView().findViewById(R.id.Tvsubmitdetail).performClick();
        Ui.waitFor("the submitted day", () -> "Time Sheet Submitted Successfully".equals(Ui.lastToast()), 10000);
        assertEquals("p", shift(9003).optString("timesheet_verify_status"));
        assertEquals("n", shift(9005).optString("timesheet_verify_status"));
        waitForList(main);
    }

    // ------------------------------------------------------------------ J34, J58

    @Test
    public void replyingToADisputeSendsTheReply() {
        LeftAndRightActivity main = signIn();
        TimeSheet_ClockDetail clock = openClock(main, 9004, R.id.lldispute);
        Ui.waitFor("the dispute", () -> text(clock.getView(), R.id.EtDisputereason).length() > 0, 5000);
        JSONObject dispute = shift(9004).optJSONObject("dispute_data");
        assertEquals(dispute.optString("msg"), text(clock.getView(), R.id.EtDisputereason));
        ViewGroup rows = clock.getView().findViewById(R.id.llInOutText);
        assertEquals(dispute.optJSONArray("time").length(), rows.getChildCount());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ivcheckintime).getVisibility());

        // a blank reply is refused by the screen
        clock.getView().findViewById(R.id.Tvsubmitdetail).performClick();
        assertEquals(main.getString(R.string.feedback_blank), Ui.lastToast());

        Ui.type(main, R.id.EtDisputereasonreply, "I left at 5:00 PM, the gate log is wrong.");
        clock.getView().findViewById(R.id.Tvsubmitdetail).performClick();
        Ui.waitFor("the reply", () -> "r".equals(shift(9004).optJSONObject("dispute_data").optString("dispute_status")), 10000);
        assertEquals("I left at 5:00 PM, the gate log is wrong.", shift(9004).optJSONObject("dispute_data").optString("doer_msg"));
        Ui.waitFor("the reply's message", () -> "Your reply has been sent to the manager.".equals(Ui.lastToast()), 5000);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(!(current(main) instanceof TimeSheet_ClockDetail));
    }

    @Test
    public void raisingADisputeFromTheHistorySendsTheDisputedTimes() {
        LeftAndRightActivity main = signIn();
        ExpandableListView history = openHistory(main);
        historyRow(history, 9005).findViewById(R.id.lltimesheetiddispute).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        TimeSheet_ClockDetail clock = (TimeSheet_ClockDetail) current(main);
        Ui.idle(500);
        assertEquals("09:10 AM", text(punchRow(clock, 0), 1));
        Ui.type(main, R.id.EtDisputereasonreply, "I worked until 5:00 PM.");
        clock.getView().findViewById(R.id.Tvsubmitdetail).performClick();
        Ui.waitFor("the dispute", () -> "d".equals(shift(9005).optString("timesheet_verify_status")), 10000);
        JSONObject s = shift(9005);
        assertEquals("I worked until 5:00 PM.", s.optJSONObject("dispute_data").optString("msg"));
        assertEquals("p", s.optJSONObject("dispute_data").optString("dispute_status"));
        assertEquals("[\"" + s.optJSONArray("timeclock").optJSONObject(0).optString("punch_id") + "\"]", s.optJSONArray("disputed_punch_ids").toString());
        Ui.waitFor("the dispute's message", () -> "Your dispute has been sent to the manager.".equals(Ui.lastToast()), 5000);

        Ui.idle(1500);
        history = openHistory(main);
        assertEquals("Disputed", text(historyRow(history, 9005), R.id.txtProjectStatus));
    }

    // ------------------------------------------------------------------ helpers: screens

    private static LeftAndRightActivity signIn() {
        return Ui.signInToMain();
    }

    private static RecyclerView openTimesheets(LeftAndRightActivity main) {
        Ui.click(main, R.id.lvTimeSheet);
        return waitForList(main);
    }

    private static RecyclerView waitForList(LeftAndRightActivity main) {
        Ui.waitFor("the weekly timesheets", () -> current(main) instanceof TimeSheetFragment
                && current(main).getView() != null
                && ((RecyclerView) current(main).getView().findViewById(R.id.rvTimeSheet)).getAdapter() != null, 10000);
        return current(main).getView().findViewById(R.id.rvTimeSheet);
    }

    private static Fragment current(LeftAndRightActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static TimeSheetDetailFragment openWeek(LeftAndRightActivity main, RecyclerView list, LocalDate week) {
        rowOf(list, week).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        TimeSheetDetailFragment detail = (TimeSheetDetailFragment) current(main);
        ExpandableListAdapter first = groups(detail);
        // the screen reloads the week when it resumes; wait for that list
        Ui.waitFor("the reloaded week", () -> groups(detail) != first, 10000);
        return detail;
    }

    private static TimeSheet_ClockDetail openClock(LeftAndRightActivity main, long timesheetId, int popupRow) {
        TimeSheetDetailFragment detail = openWeek(main, openTimesheets(main), weekOf(shift(timesheetId)));
        actionButton(detail, timesheetId).performClick();
        popupContent().findViewById(popupRow).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current(main) instanceof TimeSheet_ClockDetail);
        Ui.idle(500);
        return (TimeSheet_ClockDetail) current(main);
    }

    private static View punchRow(TimeSheet_ClockDetail clock, int i) {
        return ((ViewGroup) clock.getView().findViewById(R.id.llInOutText)).getChildAt(i);
    }

    private static void pickTime(View editIcon, int hour, int minute) {
        editIcon.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(100);
    }

    private static ExpandableListView openHistory(LeftAndRightActivity main) {
        Ui.click(main, R.id.lvAssignmentHistory);
        main.getSupportFragmentManager().executePendingTransactions();
        ExpandableListView list = current(main).getView().findViewById(R.id.lvExp);
        Ui.waitFor("the history", () -> list.getExpandableListAdapter() != null, 10000);
        return list;
    }

    /** Expands the shift's group in the history and returns its detail row. */
    private static View historyRow(ExpandableListView list, long timesheetId) {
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

    private static ExpandableListAdapter groups(TimeSheetDetailFragment detail) {
        return ((ExpandableListView) detail.getView().findViewById(R.id.lvExp_timeSheet_details)).getExpandableListAdapter();
    }

    private static View actionButton(TimeSheetDetailFragment detail, long timesheetId) {
        return childRow(detail, timesheetId).findViewById(R.id.txtBtnAction);
    }

    /** Expands the shift's group and returns its detail row (hours, pay, Action button). */
    private static View childRow(TimeSheetDetailFragment detail, long timesheetId) {
        ExpandableListView list = detail.getView().findViewById(R.id.lvExp_timeSheet_details);
        String date = shift(timesheetId).optString("shift_start_date");
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (((TimeSheetDetailHeader) a.getGroup(g)).getShiftstartdate().equals(date)) {
                list.expandGroup(g);
                layout(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (list.getChildAt(i).findViewById(R.id.txtBtnAction) != null) return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no shift on " + date + " in the week");
    }

    private static View popupContent() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    private static View rowOf(RecyclerView list, LocalDate week) {
        String text = ordinal(week) + " - " + ordinal(week.plusDays(6));
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = list.getLayoutManager().findViewByPosition(i);
            if (text(v, R.id.txtWeekDates).equals(text)) return v;
        }
        throw new AssertionError("no row " + text);
    }

    /** One row per week, newest first, each "start - end" with its regular and overtime totals. */
    private static void assertRows(RecyclerView list, Map<LocalDate, double[]> weeks) {
        assertEquals(weeks.size(), list.getAdapter().getItemCount());
        layout(list);
        int row = 0;
        for (Map.Entry<LocalDate, double[]> w : weeks.entrySet()) {
            View v = list.getLayoutManager().findViewByPosition(row++);
            assertEquals(ordinal(w.getKey()) + " - " + ordinal(w.getKey().plusDays(6)), text(v, R.id.txtWeekDates));
            assertEquals(String.format(Locale.US, "%.2f Hr", w.getValue()[0]), text(v, R.id.txtRegularTime));
            assertEquals(String.format(Locale.US, "%.2f /Hr", w.getValue()[1]), text(v, R.id.txtOvertime));
        }
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String ordinal(LocalDate d) {
        int day = d.getDayOfMonth();
        String suffix = (day == 1 || day == 21 || day == 31) ? "st" : (day == 2 || day == 22) ? "nd" : (day == 3 || day == 23) ? "rd" : "th";
        return day + suffix + " " + d.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.US));
    }

    // ------------------------------------------------------------------ helpers: the stand-in's state

    /** Ann's worked (or absent) shifts of the days from..to, oldest first: what the timesheets list. */
    private static List<JSONObject> worked(LocalDate from, LocalDate to) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = Ui.state().optJSONArray("shifts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            LocalDate day = LocalDate.parse(s.optString("shift_start_date"));
            if (s.optString("doer_id").equals("17") && s.optString("checkin_status").matches("[ia]")
                    && !day.isBefore(from) && !day.isAfter(to)) {
                out.add(s);
            }
        }
        out.sort((a, b) -> a.optString("shift_start_date").compareTo(b.optString("shift_start_date")));
        return out;
    }

    /** Regular and overtime totals per Sunday-first week, newest week first. */
    private static Map<LocalDate, double[]> expectedWeeks(LocalDate from, LocalDate to) {
        Map<LocalDate, double[]> weeks = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JSONObject s : worked(from, to)) {
            double[] t = weeks.computeIfAbsent(weekOf(s), k -> new double[2]);
            t[0] += s.optDouble("shift_total_hrs");
            t[1] += s.optDouble("overtime_hrs");
        }
        return weeks;
    }

    private static LocalDate weekOf(JSONObject shift) {
        return LocalDate.parse(shift.optString("shift_start_date")).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
    }

    private static JSONObject shift(long timesheetId) {
        JSONArray all = Ui.state().optJSONArray("shifts");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optLong("timesheet_id") == timesheetId) return all.optJSONObject(i);
        }
        throw new AssertionError("no shift " + timesheetId);
    }

    private static String title(JSONObject shift) {
        JSONArray tasks = Ui.state().optJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.optJSONObject(i).optLong("task_id") == shift.optLong("task_id")) {
                return tasks.optJSONObject(i).optJSONObject("project_detail").optString("title");
            }
        }
        return "";
    }
}
