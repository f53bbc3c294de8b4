/*
 * Robolectric tests that sign in and open the assignment history and dropped-shift screens of the
 * main activity. They drive each screen's search, its filter popup and the multi-shift drop flow,
 * then compare the lists with the JSON shift records of user "17" read from Ui.state(). Expected
 * values come from that state through worked, shiftsOf and shift rather than from fixed numbers,
 * so each screen is checked against the same data the app loaded. Because the lists fill
 * asynchronously, each step flushes fragment transactions and then polls with Ui.waitFor until an
 * adapter appears or is replaced. A new adapter instance is how a test knows that a search or
 * filter has taken effect. layout forces a fixed 1080x6000 measure so that child rows exist before
 * they are searched.
 */
package integrity.ondemand;

import static integrity.ondemand.support.Ui.screen;
import static integrity.ondemand.support.Ui.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.dao.PayHistoryData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.fragment.AssignmentAccept;
import integrity.ondemand.ui.fragment.DropMultipleShifts;
import integrity.ondemand.ui.fragment.DropMultipleShiftsConfirmation;
import integrity.ondemand.ui.fragment.DroppedShiftFragment;
import integrity.ondemand.ui.fragment.ProjectHistoryFragment;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(AppRunner.class)
public class HistoryDropJobsTest {


    @Test
    public void assignmentHistoryListsTheWorkedShiftsWithSearchAndDateFilters() {
        LeftAndRightActivity main = signIn();
        ExpandableListView list = openHistory(main);
        // The history must list exactly the worked shifts, compared as timesheet ids in
        // newest-first order.
        List<Long> worked = worked(null);
        assertEquals(worked, shown(list));
        // Builds the header of group 0 straight from the adapter, with no convert view, so its
        // texts can be read without any layout pass.
        View header = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        JSONObject newest = shift(worked.get(0));
        assertEquals(title(newest), text(header, R.id.txtProjectName));
        // The expected date uses "MMM d, yyyy" in Locale.US, so a start date of 2026-12-19 is
        // expected as "Dec 19, 2026".
        assertEquals(LocalDate.parse(newest.optString("shift_start_date")).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)),
                text(header, R.id.txtDate));

        // the search matches the assignment's title
        ExpandableListAdapter before = list.getExpandableListAdapter();
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        Ui.type(main, R.id.svSearch, "event");
        // The search result arrives as a new adapter, so the wait compares identity with the one
        // captured before typing.
        Ui.waitFor("the search", () -> list.getExpandableListAdapter() != before, 5000);
        assertEquals(worked("Event Staff"), shown(list));
        // a device that writes decimals with a comma still shows the hours worked
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // The expected text is String.valueOf(double), so 7.5 hours must show as "7.5", not "7,5",
        // even under the German locale.
        assertEquals(String.valueOf(shift(worked("Event Staff").get(0)).optDouble("shift_total_hrs")), text(child, R.id.txtHours));
        Locale.setDefault(device);
        Ui.type(main, R.id.svSearch, "");
        // Clearing the search and idling lets the full list come back before the filter popup is
        // used.
        Ui.idle(300);

        // yesterday's shifts (the device's yesterday, as the screen counts it)
        String yesterday = LocalDate.now().minusDays(1).toString();
        // LocalDate.now() uses the JVM default zone, which matches the day the screen counts as
        // yesterday.
        filter(main, R.id.yesterday);
        List<Long> ended = new ArrayList<>();
        // Matches on the end date, so a shift that started earlier but ended yesterday counts. The
        // worked order is kept, so the expected list stays newest first.
        for (long id : worked) if (shift(id).optString("shift_end_date").equals(yesterday)) ended.add(id);
        assertEquals(ended, shown(list));

        // The yesterday filter's adapter is captured so that the reset can be detected as a
        // replacement.
        ExpandableListAdapter filtered = list.getExpandableListAdapter();
        filter(main, R.id.reset);
        Ui.waitFor("the whole history", () -> list.getExpandableListAdapter() != filtered, 5000);
        assertEquals(worked, shown(list));
    }


    @Test
    public void droppedShiftsListTheOpenDropsWithFilters() {
        LeftAndRightActivity main = signIn();
        ExpandableListView list = openDroppedShifts(main);
        View screen = screen(main).getView();
        // at first the drops someone has picked up: none of Ann's yet
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals("You have no dropped shifts", text(screen, R.id.txtNoofShifts));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llTap_Update).getVisibility());

        // the drops still open
        List<Long> dropped = new ArrayList<>();
        // An open drop has swap status "d" and a swap partner of "0", meaning no one has taken it.
        // shiftsOf already orders these by start date.
        for (JSONObject s : shiftsOf("17")) {
            if ("d".equals(s.optString("shift_swap_status")) && "0".equals(s.optString("shift_swap_with_user_id"))) dropped.add(s.optLong("timesheet_id"));
        }
        ExpandableListAdapter before = list.getExpandableListAdapter();
        dropFilter(screen, R.id.txtdropped);
        Ui.waitFor("the open drops", () -> list.getExpandableListAdapter() != before, 5000);
        assertEquals(dropped, shown(list));
        // The count line is compared with the number of open drops computed above.
        assertEquals("You have " + dropped.size() + " dropped shift", text(screen, R.id.txtNoofShifts));
        assertEquals(View.VISIBLE, list.getVisibility());

        // reset: the first list again, not the open drops
        ExpandableListAdapter open = list.getExpandableListAdapter();
        // Reset must return to the picked-up list, which is empty, rather than keep the open
        // drops.
        dropFilter(screen, R.id.txtreset);
        Ui.waitFor("the first list", () -> list.getExpandableListAdapter() != open, 5000);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());

        // shifts picked up from others: none
        ExpandableListAdapter reset = list.getExpandableListAdapter();
        // The pick-up filter also yields no groups, because user 17 has picked up no shifts from
        // others.
        dropFilter(screen, R.id.txtpickup);
        Ui.waitFor("the picked shifts", () -> list.getExpandableListAdapter() != reset, 5000);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }


    @Test
    public void droppingSeveralShiftsWithAReason() {
        LeftAndRightActivity main = signIn();
        ExpandableListView drops = openDroppedShifts(main);
        ExpandableListAdapter before = drops.getExpandableListAdapter();
        dropFilter(screen(main).getView(), R.id.txtdropped);
        Ui.waitFor("the open drops", () -> drops.getExpandableListAdapter() != before, 5000);
        // Expands the first open drop and forces a layout, so child view 1, the first row under
        // the header at index 0, exists to be tapped.
        drops.expandGroup(0);
        layout(drops);
        drops.getChildAt(1).findViewById(R.id.txtmoreinfo).performClick();
        // Runs the fragment transaction the tap queued, so screen(main) is the detail screen
        // before the assertion.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(main) instanceof AssignmentAccept);
        View drop = screen(main).getView().findViewById(R.id.txtDropShifts);
        // The drop button shows only once the detail has loaded, hence the wait.
        Ui.waitFor("the Drop Multiple Shifts button", () -> drop.getVisibility() == View.VISIBLE, 5000);
        drop.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(main) instanceof DropMultipleShifts);
        View range = screen(main).getView();
        // The title is filled in asynchronously, so the test waits for non-empty text before
        // comparing.
        Ui.waitFor("the assignment", () -> text(range, R.id.txttile).length() > 0, 5000);
        assertEquals("Warehouse Picker", text(range, R.id.txttile));

        // The two calendar days are the start dates of shifts 9006 and 9007, taken from the state.
        LocalDate first = day(9006), second = day(9007);
        tapDay(range.findViewById(R.id.calendar_view), first);
        tapDay(range.findViewById(R.id.calendar_view), second);
        range.findViewById(R.id.txtDrop).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(main) instanceof DropMultipleShiftsConfirmation);
        View confirm = screen(main).getView();
        RecyclerView rows = confirm.findViewById(R.id.rvdrops);
        // One confirmation row for each tapped day.
        assertEquals(2, rows.getAdapter().getItemCount());

        // both coming shifts next to the one already dropped: three drops in a row are refused
        select(rows, first);
        select(rows, second);
        confirm.findViewById(R.id.txtDrop).performClick();
        // The refusal happens before anything reaches the server, so shift 9006 keeps status "n".
        assertEquals("only 2 consecutive drops allowed", Ui.lastToast());
        assertEquals("n", shift(9006).optString("shift_swap_status"));

        // a day picked on the date row lists the shifts from that day on and starts the choice
        // again; then only the first shift
        RecyclerView.Adapter<?> choice = rows.getAdapter();
        // Picking the later day leaves only the shift on or after it; picking the earlier day
        // lists both again in a new adapter, so the ticks made earlier are gone.
        tapPickerDay(confirm.findViewById(R.id.datePicker), second);
        assertEquals(1, rows.getAdapter().getItemCount());
        tapPickerDay(confirm.findViewById(R.id.datePicker), first);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(rows.getAdapter() != choice);
        // Only 9006 is ticked this time, which avoids the three-in-a-row refusal.
        select(rows, first);
        confirm.findViewById(R.id.txtDrop).performClick();
        // The reason picker is the newest dialog; its recycler view needs a layout pass before its
        // checkboxes exist.
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView reasonList = reasons.findViewById(R.id.recycler_view);
        layout(reasonList);
        for (int i = 0; i < reasonList.getChildCount(); i++) {
            CheckBox reason = reasonList.getChildAt(i).findViewById(R.id.demotext);
            if (reason.getText().toString().equals("Family commitment")) reason.performClick();
        }
        // A second layout pass rebinds the rows after the tick, before the dialog's submit view is
        // tapped.
        layout(reasonList);
        reasons.findViewById(R.id.txtNoMulti_auth).performClick();

        // The server-side state changes asynchronously, so the test polls up to 10 seconds for
        // 9006 to become "d".
        Ui.waitFor("the drop", () -> "d".equals(shift(9006).optString("shift_swap_status")), 10000);
        Ui.waitFor("the drop's message", () -> "Shift(s) dropped successfully.".equals(Ui.lastToast()), 5000);
        // The unticked shift 9007 must stay undropped.
        assertEquals("n", shift(9007).optString("shift_swap_status"));
        JSONObject swap = null;
        JSONArray swaps = Ui.state().optJSONArray("swaps");
        // If several swaps belong to 9006, the last one in the array wins.
        for (int i = 0; i < swaps.length(); i++) {
            if (swaps.optJSONObject(i).optLong("timesheet_id") == 9006) swap = swaps.optJSONObject(i);
        }
        // The label "Family commitment" must be stored as the reason key "family", with the swap
        // pending ("p").
        assertEquals("family", swap.optString("drop_reason"));
        assertEquals("p", swap.optString("swap_status"));
    }


    @Test
    public void payHistoryOfTheApprovedShiftsIsKeptForThePayHistoryModel() {
        signIn();
        // The pay history table is written after sign-in, so the test waits for it to be
        // non-empty.
        Ui.waitFor("the pay history", () -> !DbManager.getInstance().getPayHistoryData().isEmpty(), 5000);
        List<String> expected = new ArrayList<>();
        for (JSONObject s : shiftsOf("17")) {
            // Only shifts with verify status "f" are kept. Adding each at index 0 reverses the
            // ascending order of shiftsOf, so the expected list runs newest first. A record comes
            // out as, e.g., "9001 2026-01-05 120.0".
            if ("f".equals(s.optString("timesheet_verify_status"))) {
                expected.add(0, s.optLong("timesheet_id") + " " + s.optString("shift_start_date") + " " + s.optDouble("shift_total_earned"));
            }
        }
        List<String> kept = new ArrayList<>();
        for (PayHistoryData p : DbManager.getInstance().getPayHistoryData()) {
            // Built in the same "id date amount" form, in the order the database returns, so the
            // order of the two lists must match.
            kept.add(p.timesheet_id + " " + p.timesheet_date + " " + p.money_earned);
        }
        assertEquals(expected, kept);
    }

    // ------------------------------------------------------------------ helpers: screens

    private static LeftAndRightActivity signIn() {
        return Ui.signInToMain();
    }

    /**
     * Opens the history from the menu. Executing pending transactions attaches the fragment before
     * its type is checked, and the first adapter may take up to 10 seconds.
     */
    private static ExpandableListView openHistory(LeftAndRightActivity main) {
        Ui.click(main, R.id.lvAssignmentHistory);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(main) instanceof ProjectHistoryFragment);
        ExpandableListView list = screen(main).getView().findViewById(R.id.lvExp);
        Ui.waitFor("the history", () -> list.getExpandableListAdapter() != null, 10000);
        return list;
    }

    private static ExpandableListView openDroppedShifts(LeftAndRightActivity main) {
        Ui.click(main, R.id.lvdroppedshifts);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen(main) instanceof DroppedShiftFragment);
        ExpandableListView list = screen(main).getView().findViewById(R.id.lvExp);
        Ui.waitFor("the dropped shifts", () -> list.getExpandableListAdapter() != null, 5000);
        return list;
    }

    /**
     * Each group must be a ShiftData; its timesheet id represents the row.
     */
    private static List<Long> shown(ExpandableListView list) {
        List<Long> ids = new ArrayList<>();
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) ids.add(((ShiftData) a.getGroup(g)).timesheet_id);
        return ids;
    }

    /**
     * Finds the filter button through the current fragment. dropFilter does the same from a view
     * the test already holds.
     */
    private static void filter(LeftAndRightActivity main, int row) {
        screen(main).getView().findViewById(R.id.imbFilter).performClick();
        popup().findViewById(row).performClick();
    }

    private static void dropFilter(View screen, int row) {
        screen.findViewById(R.id.imbFilter).performClick();
        popup().findViewById(row).performClick();
    }

    /**
     * Returns the most recent popup shown by the app, so it must be called right after the click
     * that opened it.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Taps the day in the range calendar (a list of month grids). */
    private static void tapDay(ListView calendar, LocalDate day) {
        // The range calendar is a ListView of month grids, so it is laid out first to create those
        // grids.
        layout(calendar);
        // The month header is matched in the default locale, e.g. "December 2026" in English.
        String month = day.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()));
        for (int m = 0; m < calendar.getChildCount(); m++) {
            ViewGroup grid = (ViewGroup) calendar.getChildAt(m);
            if (!((TextView) grid.getChildAt(0)).getText().toString().equals(month)) continue;
            // Children 0 and 1 of each grid are skipped; child 0 is the month title checked above,
            // and the remaining children are week rows of day cells.
            for (int w = 2; w < grid.getChildCount(); w++) {
                ViewGroup week = (ViewGroup) grid.getChildAt(w);
                for (int d = 0; d < week.getChildCount(); d++) {
                    TextView cell = (TextView) week.getChildAt(d);
                    // The first cell whose text equals the day number, e.g. "19", is tapped.
                    if (cell.getText().toString().equals(String.valueOf(day.getDayOfMonth()))) {
                        cell.performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no day " + day + " in the calendar");
    }

    /** Taps the day on the confirmation's date row. */
    private static void tapPickerDay(ViewGroup picker, LocalDate day) {
        // The days sit in the first child of the picker's second child, and each cell's second
        // child holds the day number.
        ViewGroup row = (ViewGroup) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) row.getChildAt(i);
            // Matches on the day of the month only, so the first cell showing that number wins.
            if (((TextView) cell.getChildAt(1)).getText().toString().equals(String.valueOf(day.getDayOfMonth()))) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no day " + day + " on the date row");
    }

    /** Ticks the confirmation row of the shift on that day. */
    private static void select(RecyclerView rows, LocalDate day) {
        layout(rows);
        // The rows show zero-padded days, e.g. "December 09, 2026", so this pattern must match
        // them exactly.
        String date = day.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.getDefault()));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.txtshiftdate).equals(date)) {
                rows.getChildAt(i).findViewById(R.id.ivselectdate).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + date);
    }

    private static void layout(View v) {
        // An exact 1080x6000 pixel measure makes list and recycler views create children for every
        // row that fits, so lookups by child index work.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ helpers: the stand-in's state

    /** Ann's ended, worked shifts (of the assignment with that title, when given), newest first. */
    private static List<Long> worked(String title) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : shiftsOf("17")) {
            // Worked means check-in status exactly "i" or "a", because String.matches tests the
            // whole string; a null title means every assignment.
            if (s.optString("checkin_status").matches("[ia]") && (title == null || title.equals(title(s)))) out.add(s);
        }
        // Sorts by start date plus start time as text, descending, which is chronological for
        // ISO-style values. List.sort is stable, so ties keep their order from shiftsOf.
        out.sort((a, b) -> (b.optString("shift_start_date") + b.optString("shift_start_time")).compareTo(a.optString("shift_start_date") + a.optString("shift_start_time")));
        List<Long> ids = new ArrayList<>();
        for (JSONObject s : out) ids.add(s.optLong("timesheet_id"));
        return ids;
    }

    private static List<JSONObject> shiftsOf(String userId) {
        JSONArray all = Ui.state().optJSONArray("shifts");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("doer_id").equals(userId)) out.add(all.optJSONObject(i));
        }
        // Ascending by start date; records on the same date keep their order from the state array.
        out.sort((a, b) -> a.optString("shift_start_date").compareTo(b.optString("shift_start_date")));
        return out;
    }

    private static JSONObject shift(long timesheetId) {
        for (JSONObject s : shiftsOf("17")) if (s.optLong("timesheet_id") == timesheetId) return s;
        // A missing id fails the test rather than returning null.
        throw new AssertionError("no shift " + timesheetId);
    }

    private static LocalDate day(long timesheetId) {
        return LocalDate.parse(shift(timesheetId).optString("shift_start_date"));
    }
}
