/*
 * Drives the timesheet screens from the signed-in main screen and checks them against the server's
 * recorded state. One test applies the last-week, this-month and custom-date filters from the
 * filter popup. After each filter it waits for the weekly list to be rebuilt and compares the rows
 * with expectedWeeks over the same days. The other test opens a shift's clock detail for editing
 * and checks that out-of-order punch times are refused with a toast and never reach the server. It
 * then sends one valid change and reads the new totals.
 */
package integrity.ondemand;

import static integrity.ondemand.support.Timesheets.assertRows;
import static integrity.ondemand.support.Timesheets.expectedWeeks;
import static integrity.ondemand.support.Timesheets.openClock;
import static integrity.ondemand.support.Timesheets.openTimesheets;
import static integrity.ondemand.support.Timesheets.pickTime;
import static integrity.ondemand.support.Timesheets.popupContent;
import static integrity.ondemand.support.Timesheets.punchRow;
import static integrity.ondemand.support.Timesheets.text;
import static integrity.ondemand.support.Ui.screen;
import static integrity.ondemand.support.Ui.shift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.fragment.TimeSheet_ClockDetail;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Map;

/**
 * AppRunner shares one server across tests and resets it after each one through AppLifecycle, so
 * every test starts from the seeded data.
 */
@RunWith(AppRunner.class)
public class TimesheetRulesTest {

    // ------------------------------------------------------------------ the week filters

    @Test
    public void filterPopupNarrowsTheWeeks() {
        LeftAndRightActivity main = Ui.signInToMain();
        RecyclerView list = openTimesheets(main);
        LocalDate today = LocalDate.now(java.time.ZoneId.of("America/New_York"));
        // previousOrSame gives this week's Sunday, or today itself on a Sunday, and minus 7 gives
        // the Sunday before; on a Wednesday that is ten days back, so last week runs from that
        // Sunday through the Saturday after it.
        LocalDate lastSunday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).minusDays(7);

        filter(main, R.id.txtlastweek);
        waitForRows(list, expectedWeeks(lastSunday, lastSunday.plusDays(6)));

        View popup = filter(main, R.id.txtthismonth);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ivcurrentmonth).getVisibility());
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // The first of the month plus one month minus one day is the month's last day, so the
        // expected weeks cover the whole month.
        waitForRows(list, expectedWeeks(month, month.plusMonths(1).minusDays(1)));

        // custom dates: from the disputed shift's day to yesterday, both included
        LocalDate from = LocalDate.parse(shift(9004).optString("shift_start_date")), to = today.minusDays(1);
        filter(main, R.id.txtCustomDate);
        // The custom-date form is the latest AlertDialog shown after tapping its popup row; its
        // two date fields open their own picker dialogs.
        AlertDialog custom = ShadowAlertDialog.getLatestAlertDialog();
        pickDate(custom, R.id.datepickerfrom, from);
        pickDate(custom, R.id.datepickerto, to);
        custom.findViewById(R.id.apply).performClick();
        waitForRows(list, expectedWeeks(from, to));
    }

    // ------------------------------------------------------------------ edit times against the neighbour punches

    @Test
    public void editedTimesMustStayBetweenTheNeighbourPunches() {
        LeftAndRightActivity main = Ui.signInToMain();
        TimeSheet_ClockDetail clock = openClock(main, 9009, R.id.lledit);
        // 9:00 AM - 12:00 PM, lunch 12:00 - 12:30 PM, 12:30 - 5:00 PM
        assertEquals(3, ((ViewGroup) clock.getView().findViewById(R.id.llInOutText)).getChildCount());

        // An in time of 11:50 on the third row falls before the lunch row ends, which the test
        // expects to be refused with the clock_in_time toast.
        pickTime(punchRow(clock, 2).findViewById(R.id.iveditintime), 11, 50);
        assertEquals(main.getString(R.string.clock_in_time), Ui.lastToast());
        pickTime(punchRow(clock, 0).findViewById(R.id.iveditouttime), 12, 15);
        assertEquals(main.getString(R.string.clock_in_time_greater), Ui.lastToast());
        // An out time of 11:59 for the lunch row falls before that row's own 12:00 in time.
        pickTime(punchRow(clock, 1).findViewById(R.id.iveditouttime), 11, 59);
        assertEquals(main.getString(R.string.clock_in_time_greater), Ui.lastToast());
        Ui.idle(500);
        // None of the three refused picks may reach the server, so the shift still has no
        // punch_edits after the wait.
        assertTrue(shift(9009).isNull("punch_edits"));

        pickTime(punchRow(clock, 0).findViewById(R.id.iveditouttime), 11, 45);
        Ui.waitFor("the new totals", () -> "Punch Time Updated ".equals(Ui.lastToast()), 10000);
        assertEquals(shift(9009).optString("shift_start_date") + " 11:45:00 AM", shift(9009).optJSONArray("timeclock").optJSONObject(0).optString("out"));
        // Regular hours become 9:00 to 11:45 (2.75) plus 12:30 to 5:00 (4.5), which is 7.25.
        assertEquals("7.25Hr", text(clock.getView(), R.id.TvRegularHours));
        assertEquals("0.00Hr", text(clock.getView(), R.id.TvOvertimeHours));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the filter popup, taps the row and returns the popup's view. */
    private static View filter(LeftAndRightActivity main, int row) {
        screen(main).getView().findViewById(R.id.imbFilter).performClick();
        View popup = popupContent();
        popup.findViewById(row).performClick();
        return popup;
    }

    private static void pickDate(AlertDialog custom, int field, LocalDate d) {
        custom.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the LocalDate month is lowered by one.
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(100);
    }

    private static void waitForRows(RecyclerView list, Map<LocalDate, double[]> weeks) {
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The list counts as reloaded only once it holds a different adapter object than before
        // the filter, so the rows are never checked against the previous weeks.
        Ui.waitFor("the filtered weeks", () -> list.getAdapter() != before, 10000);
        assertRows(list, weeks);
    }
}
