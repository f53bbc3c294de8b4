/*
 * Test helpers that walk the timesheet screens and derive what those screens should show from the
 * server's state. openTimesheets taps the menu entry and waits for the weekly RecyclerView.
 * openWeek finds a row by its date text, taps it and waits for the week's expandable list to
 * reload; openClock chains these through a shift's week and its Action popup to reach the clock
 * detail. On the state side, worked filters the server's shifts and expectedWeeks sums them per
 * week, and assertRows compares those sums with the rendered rows.
 */
package integrity.ondemand.support;

import static integrity.ondemand.support.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.TimeSheetDetailHeader;
import integrity.ondemand.ui.fragment.TimeSheetDetailFragment;
import integrity.ondemand.ui.fragment.TimeSheetFragment;
import integrity.ondemand.ui.fragment.TimeSheet_ClockDetail;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import org.json.JSONArray;
import org.json.JSONObject;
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

/**
 * The timesheet screens as the timesheet tests drive them (weekly list, week detail, one shift's
 * clock detail), and what the stand-in's state says they should show for Ann.
 */
public final class Timesheets {

    private Timesheets() {
    }

    // ------------------------------------------------------------------ screens

    public static RecyclerView openTimesheets(LeftAndRightActivity main) {
        Ui.click(main, R.id.lvTimeSheet);
        return waitForList(main);
    }

    public static RecyclerView waitForList(LeftAndRightActivity main) {
        // The list is ready only when the main frame holds a TimeSheetFragment whose view exists
        // and whose RecyclerView already has an adapter.
        Ui.waitFor("the weekly timesheets", () -> screen(main) instanceof TimeSheetFragment
                && screen(main).getView() != null
                && ((RecyclerView) screen(main).getView().findViewById(R.id.rvTimeSheet)).getAdapter() != null, 10000);
        return screen(main).getView().findViewById(R.id.rvTimeSheet);
    }

    public static TimeSheetDetailFragment openWeek(LeftAndRightActivity main, RecyclerView list, LocalDate week) {
        rowOf(list, week).performClick();
        // Runs the pending fragment transaction now, so screen returns the detail fragment instead
        // of the list.
        main.getSupportFragmentManager().executePendingTransactions();
        TimeSheetDetailFragment detail = (TimeSheetDetailFragment) screen(main);
        ExpandableListAdapter first = groups(detail);
        // the screen reloads the week when it resumes; wait for that list
        Ui.waitFor("the reloaded week", () -> groups(detail) != first, 10000);
        return detail;
    }

    /** Opens the shift's week, taps its Action button and the popup's row (edit, dispute ...). */
    public static TimeSheet_ClockDetail openClock(LeftAndRightActivity main, long timesheetId, int popupRow) {
        // The week to open is the Sunday on or before the shift's start date, the same key the
        // rows are labelled with.
        TimeSheetDetailFragment detail = openWeek(main, openTimesheets(main), weekOf(Ui.shift(timesheetId)));
        actionButton(detail, timesheetId).performClick();
        popupContent().findViewById(popupRow).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(main) instanceof TimeSheet_ClockDetail);
        Ui.idle(500);
        return (TimeSheet_ClockDetail) screen(main);
    }

    public static View punchRow(TimeSheet_ClockDetail clock, int i) {
        // Rows are the children of llInOutText in screen order, so index 0 is the first in/out
        // pair.
        return ((ViewGroup) clock.getView().findViewById(R.id.llInOutText)).getChildAt(i);
    }

    public static void pickTime(View editIcon, int hour, int minute) {
        editIcon.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes a 24-hour hour, so 11 and 50 mean 11:50 AM; the positive button hands
        // the time to the app's listener.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(100);
    }

    public static ExpandableListAdapter groups(TimeSheetDetailFragment detail) {
        return ((ExpandableListView) detail.getView().findViewById(R.id.lvExp_timeSheet_details)).getExpandableListAdapter();
    }

    public static View actionButton(TimeSheetDetailFragment detail, long timesheetId) {
        return childRow(detail, timesheetId).findViewById(R.id.txtBtnAction);
    }

    /** Expands the shift's group and returns its detail row (hours, pay, Action button). */
    public static View childRow(TimeSheetDetailFragment detail, long timesheetId) {
        ExpandableListView list = detail.getView().findViewById(R.id.lvExp_timeSheet_details);
        String date = Ui.shift(timesheetId).optString("shift_start_date");
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // A group is matched when its header's start-date string equals the shift's
            // shift_start_date text exactly.
            if (((TimeSheetDetailHeader) a.getGroup(g)).getShiftstartdate().equals(date)) {
                list.expandGroup(g);
                // Expanding only marks the group; the layout pass creates the child views so they
                // can be searched.
                layout(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Returns the first laid-out child that holds a txtBtnAction view.
                    if (list.getChildAt(i).findViewById(R.id.txtBtnAction) != null) return list.getChildAt(i);
                }
            }
        }
        // Reached when no group has the shift's date or no laid-out child has an Action button.
        throw new AssertionError("no shift on " + date + " in the week");
    }

    public static View popupContent() {
        // Robolectric records popup windows on the application shadow; the latest one is the popup
        // opened by the previous tap, and the assertion fails if none was shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    public static View rowOf(RecyclerView list, LocalDate week) {
        // The label pairs two ordinal dates, so a week from the 21st to the 27th reads as 21st
        // then 27th, each followed by its month and year.
        String text = ordinal(week) + " - " + ordinal(week.plusDays(6));
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewByPosition returns only views that were laid out, which is why the list is
            // laid out first.
            View v = list.getLayoutManager().findViewByPosition(i);
            if (text(v, R.id.txtWeekDates).equals(text)) return v;
        }
        throw new AssertionError("no row " + text);
    }

    /** One row per week, newest first, each "start - end" with its regular and overtime totals. */
    public static void assertRows(RecyclerView list, Map<LocalDate, double[]> weeks) {
        assertEquals(weeks.size(), list.getAdapter().getItemCount());
        layout(list);
        int row = 0;
        // The map must iterate newest first, as the reversed TreeMap of expectedWeeks does,
        // because rows are matched by position.
        for (Map.Entry<LocalDate, double[]> w : weeks.entrySet()) {
            View v = list.getLayoutManager().findViewByPosition(row++);
            assertEquals(ordinal(w.getKey()) + " - " + ordinal(w.getKey().plusDays(6)), text(v, R.id.txtWeekDates));
            // Locale.US keeps a decimal point, so 7.25 regular hours read as "7.25 Hr" and zero
            // overtime reads as "0.00 /Hr".
            assertEquals(String.format(Locale.US, "%.2f Hr", w.getValue()[0]), text(v, R.id.txtRegularTime));
            assertEquals(String.format(Locale.US, "%.2f /Hr", w.getValue()[1]), text(v, R.id.txtOvertime));
        }
    }

    public static void layout(View v) {
        // Measures and lays out at exactly 1080 by 6000 pixels so the lists create and place child
        // views for their items.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String ordinal(LocalDate d) {
        int day = d.getDayOfMonth();
        // Days 1, 21 and 31 take st, days 2 and 22 take nd, and days 3 and 23 take rd; every other
        // day takes th, including 11 to 13, so day 12 reads 12th.
        String suffix = (day == 1 || day == 21 || day == 31) ? "st" : (day == 2 || day == 22) ? "nd" : (day == 3 || day == 23) ? "rd" : "th";
        return day + suffix + " " + d.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.US));
    }

    // ------------------------------------------------------------------ the stand-in's state

    /** Ann's worked (or absent) shifts of the days from..to, oldest first: what the timesheets list. */
    public static List<JSONObject> worked(LocalDate from, LocalDate to) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = Ui.state().optJSONArray("shifts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            LocalDate day = LocalDate.parse(s.optString("shift_start_date"));
            // Only rows whose doer_id is 17 and whose whole checkin_status is i or a are counted,
            // and both end days are included.
            if (s.optString("doer_id").equals("17") && s.optString("checkin_status").matches("[ia]")
                    && !day.isBefore(from) && !day.isAfter(to)) {
                out.add(s);
            }
        }
        // shift_start_date parses as an ISO date, so sorting the strings puts the oldest shift
        // first.
        out.sort((a, b) -> a.optString("shift_start_date").compareTo(b.optString("shift_start_date")));
        return out;
    }

    /** Regular and overtime totals per Sunday-first week, newest week first. */
    public static Map<LocalDate, double[]> expectedWeeks(LocalDate from, LocalDate to) {
        // The comparator reverses date order so the newest week comes first, the order the list
        // shows.
        Map<LocalDate, double[]> weeks = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JSONObject s : worked(from, to)) {
            double[] t = weeks.computeIfAbsent(weekOf(s), k -> new double[2]);
            t[0] += s.optDouble("shift_total_hrs");
            t[1] += s.optDouble("overtime_hrs");
        }
        return weeks;
    }

    public static LocalDate weekOf(JSONObject shift) {
        // A Sunday maps to itself and a Saturday to six days earlier, so each week runs from
        // Sunday through the following Saturday.
        return LocalDate.parse(shift.optString("shift_start_date")).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
    }
}
