/*
 * Checks the time clock flows end to end under Robolectric: what the clock shows for a running
 * shift, the sequence of punches, refusals, the overtime question raised from a push, and the
 * shift location with its route. punch() reads the action from the button's tag and taps the
 * button. It then waits until the total punch_log size across all shifts grows and the tag
 * changes. Consecutive punch() calls therefore follow the button through Check In, Clock In, Lunch
 * In, Lunch Out and Clock Out. openClock and reopen open the clock from the menu and wait for the
 * shift to show, while fromPush starts SplashActivity with push extras and follows screens to the
 * main one.
 */
package integrity.ondemand;

import static integrity.ondemand.support.Ui.screen;
import static integrity.ondemand.support.Ui.shift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.fragment.CheckOutFragment;
import integrity.ondemand.ui.fragment.FragmentMap;
import integrity.ondemand.ui.fragment.LocationFragment;
import integrity.ondemand.ui.fragment.ProjectDetailFragment;
import integrity.ondemand.ui.model.LocationModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The time clock, the shift location and its route, and the clock's rules. Fay
 * (61) works the Cafe Server shift 9601 now, with her lunch break now; Ann's 9201 runs now with
 * lunch later; Gus's 9631 may not be punched.
 */
@RunWith(AppRunner.class)
public class ClockJobsTest {

    private static final String FAY = "fay@example.com";
    private static final String GUS = "gus@example.com";
    private static final String PASSWORD = "Welcome1!";

    @Test
    public void timeClockShowsTheRunningShift() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        openClock(main, "Event Staff");

        JSONObject shift = shift(9201);
        assertTrue(screen(main) instanceof CheckOutFragment);
        assertEquals("Today's Shift:", text(main, R.id.txtToday));
        // twelveHour turns the server's HH:mm:ss into the screen's hh:mm a, so 14:30:00 becomes
        // 02:30 PM.
        assertEquals(twelveHour(shift.getString("shift_start_time")), text(main, R.id.startedTime));
        assertEquals(twelveHour(shift.getString("shift_end_time")), text(main, R.id.endTime));
        assertEquals("Bob Grant", text(main, R.id.txtManagerName));
        // Lunch is shown as a twelve-hour range such as 12:00 PM to 12:30 PM.
        assertTrue(text(main, R.id.txtLunchTime).matches("\\d\\d:\\d\\d [AP]M to \\d\\d:\\d\\d [AP]M"));
        assertEquals("Unpaid", text(main, R.id.txtIsLunchPaid));
        assertEquals("Pending", text(main, R.id.txtShiftStatus));
        // The button's tag holds the action it offers; before any punch it is Check In.
        assertEquals("Check In", tag(main));

        // calling the manager: OK on the notice only asks for the permission; granting it opens the dialer
        while (Ui.nextStarted() != null) {
            // screens opened on their own
        }
        // The earlier started intents were drained just above, so the list below holds only what
        // this tap and the OK press start.
        Ui.click(main, R.id.txtManagerName);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(300);
        List<String> started = new ArrayList<>();
        for (Intent next = Ui.nextStarted(); next != null; next = Ui.nextStarted()) started.add(next.getAction());
        // OK only asks for CALL_PHONE; no dial intent goes out before the grant.
        assertEquals("only the permission request", List.of("android.content.pm.action.REQUEST_PERMISSIONS"), started);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result callback is called directly after granting, as the system would call it after
        // its dialog.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = Ui.nextStarted();
        // Null-safe, so a missing dial intent fails the assertion instead of throwing.
        assertEquals(Intent.ACTION_DIAL, dial == null ? null : dial.getAction());
    }

    @Test
    public void clockInLunchAndClockOut() throws Exception {
        Ui.standAt(40.7370, -74.0281, 0);
        LeftAndRightActivity main = signIn(FAY);
        openClock(main, "Cafe Server");

        // punch returns the action offered before the tap; the first one checks in.
        assertEquals("Check In", punch(main));
        assertEquals("checkin", shift(9601).getString("timeclock_status"));
        // The check-in entry carries the device position at the moment of the punch.
        JSONObject checkIn = shift(9601).getJSONArray("punch_log").getJSONObject(0);
        assertEquals("shift_checkin", checkIn.getString("type"));
        assertEquals(40.7370, checkIn.getDouble("latitude"), 1e-6);
        assertEquals(-74.0281, checkIn.getDouble("longitude"), 1e-6);
        assertEquals("Checked In", text(main, R.id.txtShiftStatus));

        // The second tap clocks in, and the button then offers Clock Out.
        assertEquals("Clock In", punch(main));
        assertEquals("clockin", shift(9601).getString("timeclock_status"));
        assertEquals("Clock Out", tag(main));

        // opened again inside the lunch window, the clock offers the break
        reopen(main);
        // Reopened within the lunch window, the button offers Lunch In instead of Clock Out.
        assertEquals("Lunch In", punch(main));
        JSONObject first = shift(9601).getJSONArray("timeclock").getJSONObject(0);
        // Lunch In closes the first timeclock row, so that row has both lunch_in and out.
        assertTrue(first.has("lunch_in") && first.has("out"));
        assertEquals("Lunch Out", punch(main));
        assertEquals("clockin", shift(9601).getString("timeclock_status"));
        assertEquals("Clock Out", tag(main));

        // before the shift's end, clocking out asks nothing
        assertEquals("Clock Out", punch(main));
        // Before the shift's end, no yes/no dialog is showing.
        assertNull(openYesNo());
        JSONArray log = shift(9601).getJSONArray("punch_log");
        assertEquals("out", log.getJSONObject(log.length() - 1).getString("type"));
        // is_checkout stays 0 for a clock-out before the end; the overtime case below records 1.
        assertEquals("0", log.getJSONObject(log.length() - 1).getString("is_checkout"));
        assertEquals("clockout", shift(9601).getString("timeclock_status"));
        assertEquals("Clock In", tag(main));

        // the punches, the break and the total reach the screen after the sync
        reopen(main);
        // After the sync, the check-in and check-out lists each show two entries.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.llCheckIn)).getChildCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.llCheckOut)).getChildCount());
        assertTrue(main.findViewById(R.id.lunchPunchlayout).isShown());
        // The total reads like 3hr 15min.
        assertTrue(text(main, R.id.txtTotalTime).matches("\\d+hr \\d+min"));
    }

    @Test
    public void punchingRefusedWhenTheShiftDoesNotAllowIt() throws Exception {
        Ui.standAt(40.7686, -74.0207, 0);
        LeftAndRightActivity main = signIn(GUS);
        openClock(main, "Dock Counter");

        // The tap is made directly, because no punch is recorded and punch() would wait for one.
        Ui.click(main, R.id.imgClockOperation);
        Ui.idle(2000);
        assertEquals("Sorry your not allowed ", Ui.lastToast());
        // The refusal leaves the shift pending with an empty punch_log.
        assertEquals("pending", shift(9631).getString("timeclock_status"));
        assertEquals(0, shift(9631).getJSONArray("punch_log").length());
    }

    /**
     * The overtime question comes after the shift's end as the server's overtime alert, which
     * opens the time clock with the question; Yes clocks out with overtime.
     */
    @Test
    public void overtimeQuestionAfterTheShiftsEndClocksOutWithOvertime() throws Exception {
        Ui.standAt(40.7546, -73.9985, 0);
        LeftAndRightActivity main = Ui.signInToMain();
        openClock(main, "Event Staff");
        assertEquals("Check In", punch(main));
        assertEquals("Clock In", punch(main));
        assertEquals("clockin", shift(9201).getString("timeclock_status"));

        // The overtime_alert push for task 102 and timesheet 9201 opens the app again with the
        // question text.
        LeftAndRightActivity alerted = fromPush("overtime_alert", 102, 9201, "Your shift has ended. Clock out now?");
        Ui.waitFor("the overtime question", () -> openYesNo() != null, 8000);
        Dialog question = openYesNo();
        assertEquals("Your shift has ended. Clock out now?", ((TextView) question.findViewById(R.id.txtDescription_auth)).getText().toString());
        // txtOk_auth is the Yes answer.
        question.findViewById(R.id.txtOk_auth).performClick();
        Ui.waitFor("the clock-out", () -> "clockout".equals(status(9201)), 8000);

        JSONArray log = shift(9201).getJSONArray("punch_log");
        assertEquals("out", log.getJSONObject(log.length() - 1).getString("type"));
        // This clock-out is recorded with is_checkout 1, unlike the plain one in
        // clockInLunchAndClockOut.
        assertEquals("1", log.getJSONObject(log.length() - 1).getString("is_checkout"));
        Ui.waitFor("the clock-out shown", () -> "Clock In".equals(tag(alerted)), 5000);
        // The question closes once it is answered.
        assertFalse(question.isShowing());
    }

    /** Checked in but not clocked in: the lunch window offers the break, which is refused on the device. */
    @Test
    public void lunchBreakRefusedBeforeClockingIn() throws Exception {
        Ui.standAt(40.7370, -74.0281, 0);
        LeftAndRightActivity main = signIn(FAY);
        openClock(main, "Cafe Server");
        assertEquals("Check In", punch(main));

        reopen(main);
        // The shift is only checked in, yet inside the lunch window the button offers Lunch In.
        assertEquals("Lunch In", tag(main));
        Ui.click(main, R.id.imgClockOperation);
        Ui.idle(2000);
        assertEquals(main.getString(R.string.already_checked_out), Ui.lastToast());
        // The refused break adds no punch: only the check-in is logged, and the status stays
        // checkin.
        assertEquals(1, shift(9601).getJSONArray("punch_log").length());
        assertEquals("checkin", shift(9601).getString("timeclock_status"));
    }

    @Test
    public void shiftLocationAndTheRouteThere() throws Exception {
        Ui.standAt(40.7500, -73.9900, 0);
        LeftAndRightActivity main = Ui.signInToMain();

        // the pre-shift reminder opens the shift's location
        LeftAndRightActivity reminded = fromPush("pre_shift", 102, 9201, "Your shift starts soon.");
        // The pre_shift push lands on LocationFragment. The address is filled in after the screen
        // appears, so the wait checks for both.
        Ui.waitFor("the location screen", () -> screen(reminded) instanceof LocationFragment
                && text(reminded, R.id.txtLocationAddress).length() > 0, 8000);
        assertEquals("460 W 34th St, New York, NY", text(reminded, R.id.txtLocationAddress));
        // measured from where the phone stands, not from 0,0
        assertEquals("Approx. distance: 0.55 miles", text(reminded, R.id.txtDistance));

        // "take me there": the route the map gets, from the device to the shift (no Play services
        // here, so the map itself never arrives)
        List<LatLng> route = new ArrayList<>();
        // drawRouteMap is called directly with a callback that collects the points, because the
        // map view never loads here.
        LocationModel routes = new LocationModel();
        routes.drawRouteMap(reminded, new LatLng(40.7500, -73.9900), new LatLng(40.7546, -73.9985), 1, route::addAll);
        Ui.waitFor("the route", () -> !route.isEmpty(), 8000);
        // 17 points run from the device position to the shift's position, endpoints included.
        assertEquals(17, route.size());
        assertEquals(40.7500, route.get(0).latitude, 1e-5);
        assertEquals(-73.9900, route.get(0).longitude, 1e-5);
        assertEquals(40.7546, route.get(16).latitude, 1e-5);
        assertEquals(-73.9985, route.get(16).longitude, 1e-5);
        // asked again once that lookup is done, the route comes again
        List<LatLng> again = new ArrayList<>();
        // A second request on the same model, made after the first has finished, yields the full
        // route again.
        routes.drawRouteMap(reminded, new LatLng(40.7500, -73.9900), new LatLng(40.7546, -73.9985), 1, again::addAll);
        Ui.waitFor("the route again", () -> again.size() == 17, 8000);

        // the assignment's location from its detail screen
        openClock(reminded, "Event Staff");
        // The detail screen is reached from the time clock's assignment link.
        Ui.click(reminded, R.id.txtAssignmentDetails);
        Ui.waitFor("the detail", () -> screen(reminded) instanceof ProjectDetailFragment
                && text(reminded, R.id.txtLocation).length() > 0, 5000);
        Ui.click(reminded, R.id.llLocation);
        Ui.idle(1000);
        assertTrue(screen(reminded) instanceof FragmentMap);
        assertEquals("460 W 34th St, New York, NY", text(reminded, R.id.txtMapAddress));
        // Coordinates are shown with six decimals, latitude first.
        assertEquals("40.754600, -73.998500", text(reminded, R.id.txtMapCoordinates));
    }

    // ------------------------------------------------------------------ helpers

    private static LeftAndRightActivity signIn(String email) {
        // The idle lets the first sync after sign-in run before the test goes on.
        LeftAndRightActivity main = (LeftAndRightActivity) Ui.signIn(email, PASSWORD);
        Ui.idle(5000);
        return main;
    }

    /** Taps the clock button; returns the action it offered, once the server has answered. */
    private static String punch(LeftAndRightActivity main) {
        String action = tag(main);
        // Counts punches over all shifts, so a punch on any shift ends the first wait.
        int before = punches();
        Ui.click(main, R.id.imgClockOperation);
        Ui.waitFor(action + " to reach the server", () -> punches() > before, 8000);
        // The tag changes once the screen has taken in the server's answer.
        Ui.waitFor(action + " to be shown", () -> !action.equals(tag(main)), 5000);
        Ui.idle(1000);
        return action;
    }

    /** Opens the time clock from the menu, again while the first sync has not brought the shift. */
    private static void openClock(LeftAndRightActivity main, String title) {
        // The click is inside the condition, so the clock is reopened on every poll until the
        // first sync has brought the shift with this title.
        Ui.waitFor(title + " on the time clock", () -> {
            Ui.click(main, R.id.lvTimeClock);
            Ui.idle(1500);
            // text() gives an empty string for a missing view, so equals never sees null.
            return text(main, R.id.txtprojectname).equals(title);
        }, 10000);
    }

    /** Opens the time clock again from the menu. */
    private static void reopen(LeftAndRightActivity main) {
        Fragment old = screen(main);
        Ui.click(main, R.id.lvTimeClock);
        // A new CheckOutFragment instance with a project name shows that the clock was really
        // rebuilt.
        Ui.waitFor("the time clock again", () -> screen(main) != old && screen(main) instanceof CheckOutFragment
                && text(main, R.id.txtprojectname).length() > 0, 5000);
        Ui.idle(1000);
    }

    /** Opens the app from a push the way its notification does (Splash, then the main screen). */
    private static LeftAndRightActivity fromPush(String type, long taskId, long timesheetId, String msg) {
        // task_id goes in as a long and timesheet_id as a string, and task_kind is always p here.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        push.putExtra("msg", msg);
        push.putExtra("noty_type", type);
        push.putExtra("task_id", taskId);
        push.putExtra("task_kind", "p");
        push.putExtra("event", type);
        push.putExtra("timesheet_id", String.valueOf(timesheetId));
        Ui.launch(SplashActivity.class, push);
        Activity next = Ui.follow(5000);
        // Splash may hand over through other screens, so activities are followed until the main
        // screen starts.
        while (!(next instanceof LeftAndRightActivity)) {
            next = Ui.follow(5000);
        }
        return (LeftAndRightActivity) next;
    }

    private static Dialog openYesNo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The yes/no dialog is told apart by its visible No button; a notice without that button
        // gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txtNo_auth) != null
                && dialog.findViewById(R.id.txtNo_auth).getVisibility() == View.VISIBLE ? dialog : null;
    }

    private static String tag(Activity main) {
        Object tag = main.findViewById(R.id.imgClockOperation).getTag();
        return tag == null ? null : tag.toString();
    }

    private static String text(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A missing view gives an empty string; any other view is cast to TextView.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static String twelveHour(String time) throws Exception {
        return new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US).format(new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US).parse(time));
    }

    private static int punches() {
        int n = 0;
        try {
            JSONArray shifts = Ui.state().getJSONArray("shifts");
            // Sums the punch_log sizes over every shift record.
            for (int i = 0; i < shifts.length(); i++) n += shifts.getJSONObject(i).getJSONArray("punch_log").length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return n;
    }

    private static String status(long timesheetId) {
        try {
            // Turns the checked JSONException from getString into an AssertionError, so status can
            // be called inside a lambda condition.
            return shift(timesheetId).getString("timeclock_status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
