/*
 * Robolectric tests that sign in to the main activity and then drive the home tabs: the upcoming
 * shifts list, the assignment board, the pick-up list and the interview list. They work through
 * filters, dialogs and row taps, then check what the screen shows and the records the server now
 * holds. Each test assigns the shared field main before calling list() or back(), so that order of
 * calls must hold. Static helpers from the sibling jobs test build rows, filters and requests, and
 * the private helpers here add a pull to refresh, a role lookup and a range-bar drag.
 */
package integrity.ondemand;

import static integrity.ondemand.HomeTabsJobsTest.NEW_YORK;
import static integrity.ondemand.HomeTabsJobsTest.ann;
import static integrity.ondemand.HomeTabsJobsTest.assignmentTab;
import static integrity.ondemand.HomeTabsJobsTest.confirm;
import static integrity.ondemand.HomeTabsJobsTest.day;
import static integrity.ondemand.HomeTabsJobsTest.filter;
import static integrity.ondemand.HomeTabsJobsTest.find;
import static integrity.ondemand.HomeTabsJobsTest.interview;
import static integrity.ondemand.HomeTabsJobsTest.interviewTab;
import static integrity.ondemand.HomeTabsJobsTest.interviewsUnder;
import static integrity.ondemand.HomeTabsJobsTest.longDate;
import static integrity.ondemand.HomeTabsJobsTest.pickDate;
import static integrity.ondemand.HomeTabsJobsTest.pickUp;
import static integrity.ondemand.HomeTabsJobsTest.pickupTab;
import static integrity.ondemand.HomeTabsJobsTest.row;
import static integrity.ondemand.HomeTabsJobsTest.send;
import static integrity.ondemand.HomeTabsJobsTest.swapOf;
import static integrity.ondemand.HomeTabsJobsTest.texts;
import static integrity.ondemand.HomeTabsJobsTest.titles;
import static integrity.ondemand.HomeTabsJobsTest.touch;
import static integrity.ondemand.HomeTabsJobsTest.waitCount;
import static integrity.ondemand.support.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;

import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The filter, paging and refusal rules the home tabs' lists and actions rest on. */
@RunWith(AppRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp")
public class HomeTabsRulesTest {

    /**
     * Activity under test, set by each test's sign-in and read by list() and back(), so those
     * helpers fail with a null activity if they run before it is assigned.
     */
    private LeftAndRightActivity main;

    @Test
    public void upcomingFilterPopupAndPullToRefreshShowTheStandInsChanges() throws Exception {
        main = Ui.signInToMain();
        // Baseline count before the server-side changes; the reset filter at the end must bring
        // back this same header.
        waitCount(main, "You have 6 upcoming shifts");
        // From the web, Ann calls out of tomorrow's shift and asks time off for the one in three days.
        ann("request_callout", "timesheet_id", 9203, "reason", "sick");
        // Time off is asked for by date range, so the single day of that task's shift serves as
        // both start and end.
        String day = day(9007).toString();
        ann("request_timeoff", "task_id", 101, "start_date", day, "end_date", day, "reason", "family");
        // The list only sees the two server changes after a refresh, so the call out and time off
        // filters below depend on this step.
        pullToRefresh(main.findViewById(R.id.swipeLeftDrawer));

        RecyclerView list = main.findViewById(R.id.expand_listview);
        filter(main, R.id.txtCallOut);
        // Filtered headers are matched with tab characters between the words, while the unfiltered
        // header is matched with spaces, so the exact strings matter.
        waitCount(main, "You have\t1\tcall out shift");
        assertEquals(List.of(longDate(9203)), texts(list, R.id.txtDate));
        filter(main, R.id.txtTimeOff);
        waitCount(main, "You have\t1\ttime off shift");
        assertEquals(List.of(longDate(9007)), texts(list, R.id.txtDate));
        // a pull to refresh keeps the chosen filter
        pullToRefresh(main.findViewById(R.id.swipeLeftDrawer));
        waitCount(main, "You have\t1\ttime off shift");
        assertEquals(List.of(longDate(9007)), texts(list, R.id.txtDate));
        filter(main, R.id.txtdropped);
        waitCount(main, "You have\t1\tdropped shift");
        assertEquals(List.of(longDate(9008)), texts(list, R.id.txtDate));
        filter(main, R.id.txtpickup);
        waitCount(main, "You have no picked shifts");
        // Reset gives back all six shifts, which shows the filters only hid rows and did not
        // remove them.
        filter(main, R.id.txtreset);
        waitCount(main, "You have 6 upcoming shifts");
    }

    @Test
    public void upcomingRowTapsOpenTimeClockMapStandByAndAvailability() throws Exception {
        main = Ui.signInToMain();
        waitCount(main, "You have 6 upcoming shifts");
        // The check icon opens the clock screen straight from a collapsed row.
        row(list(), 0).findViewById(R.id.imvcheckss).performClick();
        Ui.idle(500);
        assertEquals("CheckOutFragment", screen(main).getClass().getSimpleName());
        back();

        // The map link is tapped after the row itself is tapped to open it, and the next check
        // reads the map screen's arguments.
        row(list(), 0).performClick();
        Ui.idle(500);
        row(list(), 0).findViewById(R.id.llMapView).performClick();
        Ui.idle(500);
        assertEquals("FragmentMap", screen(main).getClass().getSimpleName());
        // Address and coordinates reach the map screen as fragment arguments, and the latitude is
        // compared within a millionth of a degree.
        assertEquals("460 W 34th St, New York, NY", screen(main).getArguments().getString("work_location"));
        assertEquals(40.7546, screen(main).getArguments().getDouble("location_latitude"), 1e-6);
        back();

        // the stand-by shift Ann is invited to work from the pool: no map, its label opens the invitation
        row(list(), 5).performClick();
        Ui.idle(500);
        // Unlike the first row, this row's map block stays hidden after it is opened.
        assertEquals(View.GONE, row(list(), 5).findViewById(R.id.lllistMapView).getVisibility());
        TextView standBy = row(list(), 5).findViewById(R.id.txtStandBy);
        assertEquals("Accepted", standBy.getText().toString());
        standBy.performClick();
        Ui.idle(500);
        assertEquals("AssignmentAccept", screen(main).getClass().getSimpleName());
        assertEquals("standby_invite", screen(main).getArguments().getString("noty_type"));
        assertEquals(9401, screen(main).getArguments().getLong("timesheet_id"));
        back();

        // A search that matches no shift empties the list before the update link is tapped.
        Ui.type(main, R.id.svSearch, "no such shift");
        waitCount(main, "You have no upcoming shifts");
        Ui.click(main, R.id.llTap_Update);
        Ui.idle(500);
        assertEquals("TimeScheduleFragment", screen(main).getClass().getSimpleName());
    }

    @Test
    public void assignmentRolePayRateDistanceAndAccessibilityFilters() throws Exception {
        main = Ui.signInToMain();
        GridView grid = assignmentTab(main);

        filter(main, R.id.role);
        // Each filter's dialog is read as the latest dialog shown, so the filter must be opened
        // before its dialog is looked up.
        Dialog role = ShadowDialog.getLatestDialog();
        RecyclerView roles = role.findViewById(R.id.role_recyclerview);
        View picker = roleRow(roles, "Picker");
        // The role is chosen by a touch at the centre of its laid-out bounds rather than by
        // performClick.
        touch(roles, picker.getLeft() + picker.getWidth() / 2f, picker.getTop() + picker.getHeight() / 2f);
        role.findViewById(R.id.apply).performClick();
        // Titles are compared as sets because the grid's order is not asserted.
        assertEquals(Set.of("Packer", "Stock Associate", "Order Picker"), new TreeSet<>(titles(grid)));

        filter(main, R.id.payrate);
        // Moves the upper pay thumb to 17 on a 0 to 23 scale, and dragBar checks that the lower
        // bound stays at zero.
        dragBar(ShadowDialog.getLatestDialog(), 17, 23);
        ShadowDialog.getLatestDialog().findViewById(R.id.apply).performClick();
        assertEquals(Set.of("Packer", "Event Usher", "Barista", "Stock Associate", "Cashier"), new TreeSet<>(titles(grid)));

        filter(main, R.id.distance);
        dragBar(ShadowDialog.getLatestDialog(), 5, 20);
        ShadowDialog.getLatestDialog().findViewById(R.id.apply).performClick();
        assertEquals(Set.of("Forklift Operator", "Packer", "Barista", "Cashier"), new TreeSet<>(titles(grid)));

        // Accessibility opens no dialog and leaves seven of the board's ten jobs.
        filter(main, R.id.accessibility);
        List<String> accessible = titles(grid);
        assertEquals(7, accessible.size());
        assertFalse(accessible.contains("Packer") || accessible.contains("Delivery Helper") || accessible.contains("Order Picker"));

        filter(main, R.id.reset);
        assertEquals(10, titles(grid).size());
    }

    /** On a phone set to German, so the board's dates are stored with German month names. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "+de-rDE")
    public void assignmentTodayAndCustomDaysAndAnEmptyRangeIsRefused() throws Exception {
        main = Ui.signInToMain();
        GridView grid = assignmentTab(main);
        filter(main, R.id.today);
        assertEquals(List.of("Forklift Operator"), titles(grid));

        filter(main, R.id.customdate);
        Dialog range = ShadowDialog.getLatestDialog();
        // Applying with no dates set is refused: the from field shows an error, the dialog stays
        // open and the grid keeps all ten jobs.
        range.findViewById(R.id.apply).performClick();
        assertEquals("Please select a date", String.valueOf(((TextInputLayout) range.findViewById(R.id.datepickerfromlayout)).getError()));
        assertTrue(range.isShowing());
        assertEquals(10, titles(grid).size());

        // The day is worked out in the New York zone, so three days ahead names the same date the
        // board uses even when the host clock is in another zone.
        LocalDate day = LocalDate.now(NEW_YORK).plusDays(3);
        // The same date for both ends makes a one-day range, and the two jobs on that day are the
        // only ones left.
        pickDate(range.findViewById(R.id.datepickerfrom), day);
        pickDate(range.findViewById(R.id.datepickerto), day);
        range.findViewById(R.id.apply).performClick();
        assertFalse(range.isShowing());
        assertEquals(Set.of("Receiving Clerk", "Line Cook"), new TreeSet<>(titles(grid)));

        // a range across months holds them too
        filter(main, R.id.customdate);
        range = ShadowDialog.getLatestDialog();
        // From one month back to one month ahead the range crosses month ends, and the grid must
        // still hold both jobs, though it may hold others.
        pickDate(range.findViewById(R.id.datepickerfrom), day.minusMonths(1));
        pickDate(range.findViewById(R.id.datepickerto), day.plusMonths(1));
        range.findViewById(R.id.apply).performClick();
        assertTrue(titles(grid).containsAll(List.of("Receiving Clerk", "Line Cook")));
    }

    @Test
    public void aPickTheStandInRefusesSaysWhy() throws Exception {
        main = Ui.signInToMain();
        RecyclerView list = pickupTab(main);
        // Cara picks Ben's day shift first, on her phone
        JSONObject cara = send(new JSONObject().put("cmd", "user_signin").put("email", "cara@example.com").put("password", "Welcome1!"))
                .getJSONObject("data");
        send(new JSONObject().put("cmd", "pick_shifts").put("action", "pick").put("task_id", 101)
                .put("timesheets", new JSONArray().put(9103))
                .put("user_id", cara.getString("user_id")).put("user_token", cara.getString("user_token")));
        // The app still lists the shift because its list was loaded before the other pick.
        pickUp(list, "Warehouse Picker");
        Ui.waitFor("the refusal", () -> "Opps!! Someone already picked this shift".equals(Ui.lastToast()), 8000);
        Ui.waitFor("the list without it", () -> texts(list, R.id.txttile).equals(List.of("Night Loader")), 8000);
        // The server keeps the other user's id as picker, so the refused pick overwrote nothing.
        assertEquals("27", swapOf(9103).getString("picked_by"));

        // the night shift is outside Ann's availability
        pickUp(list, "Night Loader");
        Ui.waitFor("the refusal", () -> "Sorry! Your availability criteria does not match with this pick.".equals(Ui.lastToast()), 8000);
        // The swap keeps status p after this refusal, so no pick was recorded.
        assertEquals("p", swapOf(9501).getString("swap_status"));
    }

    @Test
    public void pickingWhileOnVacationIsRefused() throws Exception {
        main = Ui.signInToMain();
        // Vacation is switched on from the More screen, and the test waits until the saved user
        // record shows it, so the refusal below rests on stored state.
        Ui.click(main, R.id.lvMore);
        Ui.idle(500);
        screen(main).getView().findViewById(R.id.toggleVacation).performClick();
        Ui.waitFor("vacation", () -> {
            try {
                return "vacation".equals(find("users", "user_id", "17").getJSONObject("availability").getString("shift_type"));
            } catch (Exception e) {
                // The condition lambda cannot throw checked JSON exceptions, so a failed lookup is
                // rethrown as an assertion error.
                throw new AssertionError(e);
            }
        }, 8000);
        Ui.idle(1000);
        Ui.click(main, R.id.lvHome);
        Ui.idle(500);
        RecyclerView list = pickupTab(main);

        // The app refuses with a toast, and the later checks show the swap status and both list
        // rows unchanged.
        pickUp(list, "Warehouse Picker");
        Ui.idle(300);
        assertEquals("You cannot pick up shifts while you are on vacation.", Ui.lastToast());
        Ui.idle(2000);
        assertEquals("p", swapOf(9103).getString("swap_status"));
        assertEquals(2, texts(list, R.id.txttile).size());
    }

    @Test
    public void decliningAnInterviewAsksFirstAndCancelLeavesItPending() throws Exception {
        main = Ui.signInToMain();
        RecyclerView list = interviewTab(main);
        // The first decline opens a dialog that is closed through txtOk_auth, after which the
        // record is still p and the row still says invited.
        row(list, 0).findViewById(R.id.txtDeclineProject).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.txtOk_auth).performClick();
        Ui.idle(1000);
        assertFalse(ask.isShowing());
        assertEquals("p", interview(106).getString("doer_action"));
        assertEquals(List.of("Invited for Interview"), texts(list, R.id.txtStatus));

        row(list, 0).findViewById(R.id.txtDeclineProject).performClick();
        // The second decline is confirmed, which moves the record to r and the status text to
        // Declined.
        confirm();
        Ui.waitFor("the answer", () -> texts(list, R.id.txtStatus).equals(List.of("Declined")), 8000);
        assertEquals("r", interview(106).getString("doer_action"));
        // No inserts were recorded on the content resolver, so declining wrote nothing through it.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().size());
        assertEquals(List.of("Forklift Operator"), interviewsUnder(main, R.id.txtRejected));
    }

    // ------------------------------------------------------------------ helpers

    private RecyclerView list() {
        // Looked up on each call rather than cached, so it returns whatever list the activity
        // holds at that moment.
        return main.findViewById(R.id.expand_listview);
    }

    private void back() {
        // Returns to the previous screen, which the tests do after each opened screen so the next
        // row lookup runs against the list again.
        main.onBackPressed();
        Ui.idle(2000);
    }

    /**
     * A pull at the top of the list: the layout calls its refresh listener once its spinner has
     * moved in, an animation the host does not run, so the listener is called here.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the private listener by reflection; if the library's field name differs,
        // getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is switched on first, as a real pull would do, and the wait below ends only
        // when the screen's refresh handling turns it off again within 8000 ms.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        Ui.waitFor("the refresh", () -> !layout.isRefreshing(), 8000);
        Ui.idle(2000);
    }

    private static View roleRow(RecyclerView roles, String name) {
        // Scans only the rows attached to the list, in child order, and returns the first whose
        // checkbox label equals the name exactly, so a role scrolled out of view fails the test.
        for (int i = 0; i < roles.getChildCount(); i++) {
            View row = row(roles, i);
            if (name.equals(((TextView) row.findViewById(R.id.checkbox)).getText().toString())) return row;
        }
        throw new AssertionError("no role " + name);
    }

    /** Drags the upper thumb of the dialog's range bar (0 to max) to value. */
    private static void dragBar(Dialog dialog, int value, int max) {
        View bar = dialog.findViewById(R.id.seekbar);
        // The thumb inset is 12 dp in pixels; at density 2 that is 24 px.
        float thumb = 12 * bar.getResources().getDisplayMetrics().density;
        // The track starts at the left padding plus the inset and ends at the width minus the
        // right padding minus the inset.
        float left = bar.getPaddingLeft() + thumb, right = bar.getWidth() - bar.getPaddingRight() - thumb;
        // Linear position on the track: for value 17 of 23 on a track from 24 to 376 px, x = 24 +
        // 352 * 17 / 23, about 284.2, with float division.
        float x = left + (right - left) * value / max, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The press starts at the right end of the track, so it lands on the upper thumb when that
        // thumb sits at the maximum.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        Ui.idle(200);
        // The lower label must still read 0 and the upper label the chosen value, which catches a
        // drag that grabbed the wrong thumb or landed on a neighbouring value.
        assertEquals("0", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertEquals(String.valueOf(value), ((TextView) dialog.findViewById(R.id.text1)).getText().toString());
    }
}
