/*
 * Drives the app under Robolectric through whole user flows and checks both the screens and the
 * server records. The availability tests edit days with real touch events on RangeSeekBar and
 * SwitchCompat views and wait for each save with settle(). They then read the user's availability
 * rows back through user(), availability() and day(). One test drives CheckOutModel directly
 * through its observer. The last test starts the services the app requests by hand through
 * runStartedServices, and advances the main looper past the tracking interval and the reminder
 * delay. The services map and startId are the only state shared between calls, and they belong to
 * one test instance.
 */
package integrity.ondemand;

import static integrity.ondemand.support.Ui.shift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.database.Cursor;
import android.os.Looper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.data.service.GpsTracker;
import integrity.ondemand.data.service.NotificationService;
import integrity.ondemand.data.service.StartTimerService;
import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.CheckOutModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.SignInActivity;
import integrity.ondemand.ui.view_controllers.UpdateAvailabity_Activity;
import integrity.ondemand.utility.custom.RangeSeekBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The very tall screen lets the day list lay out all seven rows, which row() and the index loop
 * need because they only see attached children.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class AvailabilityServicesJobsTest {

    private static final String CARA = "cara@example.com";
    private static final String WELCOME = "Welcome1!";

    @Test
    public void firstRunAvailabilityIsSavedAndContinueLeadsToTheMainScreen() {
        Activity main = Ui.signIn(CARA, WELCOME);
        // A first-run user is sent on from the main screen, so that screen finishes and the next
        // one is the availability screen.
        assertTrue("the main screen hands a first-run user over", main.isFinishing());
        Activity screen = Ui.follow(5000);
        assertEquals(UpdateAvailabity_Activity.class, screen.getClass());
        RecyclerView days = screen.findViewById(R.id.rvnotification);
        settle();

        Ui.click(screen, R.id.llCustom);
        settle();
        // Choosing the custom option is saved at once as shift_type haveshift for user 27.
        assertEquals("haveshift", availability("27").optString("shift_type"));
        // The touch at 23:55 is nearer the right thumb at 23:59, so the drag sets Monday's end to
        // 17:00 and leaves the start at 00:00.
        drag(bar(days, "Monday"), 23 * 3600 + 55 * 60, 17 * 3600);
        settle();
        // Switching Sunday off is saved as status i on shift_day 0.
        tapSwitch(row(days, "Sunday").findViewById(R.id.toggleLocation));
        settle();
        assertEquals("a 00:00-17:00", hours(day("27", 1)));
        assertEquals("i", day("27", 0).optString("status"));

        Ui.click(screen, R.id.continue_key);
        Activity next = Ui.follow(5000);
        assertEquals(LeftAndRightActivity.class, next.getClass());
        Ui.idle(2000);
        assertFalse("the forced screen is not shown again", next.isFinishing());
        assertEquals("0", user("27").optString("availability_set"));

        // the app opened again goes straight to the main screen, whose Availability shows the days
        Ui.launch(SignInActivity.class);
        Activity reopened = Ui.follow(5000);
        assertEquals(LeftAndRightActivity.class, reopened.getClass());
        Ui.idle(2000);
        assertFalse(reopened.isFinishing());
        Ui.click(reopened, R.id.lvMore);
        Ui.idle(500);
        Ui.click(reopened, R.id.lvUpdateAvailability);
        settle();
        days = reopened.findViewById(R.id.rvnotification);
        // The reopened screen builds its rows from the saved days: Monday on, Sunday off.
        assertTrue(((SwitchCompat) row(days, "Monday").findViewById(R.id.toggleLocation)).isChecked());
        assertFalse(((SwitchCompat) row(days, "Sunday").findViewById(R.id.toggleLocation)).isChecked());
    }

    @Test
    public void scheduleChangesAreSavedAndShownWhenReopened() {
        LeftAndRightActivity main = openAvailability();
        RecyclerView days = main.findViewById(R.id.rvnotification);
        // Before Custom is chosen, every day reads Always Available.
        assertEquals("Always Available", ((TextView) row(days, "Monday").findViewById(R.id.txtUnavailable)).getText().toString());

        Ui.click(main, R.id.llCustom);
        settle();
        // The press at 22:00 takes Wednesday's right thumb and ends at 14:00, so with the start
        // left at 06:00 the saved row reads a 06:00-14:00.
        drag(bar(days, "Wednesday"), 22 * 3600, 14 * 3600);
        settle();
        tapSwitch(row(days, "Saturday").findViewById(R.id.toggleLocation));
        settle();
        assertEquals("haveshift", availability("17").optString("shift_type"));
        assertEquals("a 06:00-14:00", hours(day("17", 3)));
        assertEquals("i", day("17", 6).optString("status"));

        Ui.click(main, R.id.imvbackbutton);
        Ui.idle(500);
        Ui.click(main, R.id.lvUpdateAvailability);
        settle();
        days = main.findViewById(R.id.rvnotification);
        // After going back and reopening, the bar is rebuilt from the saved row, so its values
        // come back in seconds: 50400 and 21600.
        assertEquals(14 * 3600, bar(days, "Wednesday").getSelectedMaxValue().intValue());
        assertEquals(6 * 3600, bar(days, "Wednesday").getSelectedMinValue().intValue());
        View saturday = row(days, "Saturday");
        assertFalse(((SwitchCompat) saturday.findViewById(R.id.toggleLocation)).isChecked());
        // A day that is switched off hides its range bar.
        assertEquals(View.GONE, saturday.findViewById(R.id.rangeSeekBar).getVisibility());
    }

    @Test
    public void scheduleRulesDayRowsAndRangesInSecondsOfTheDay() throws Exception {
        LeftAndRightActivity main = openAvailability();
        RecyclerView days = main.findViewById(R.id.rvnotification);
        Ui.click(main, R.id.llCustom);
        settle();

        // one row per shift_day, 0 = Sunday .. 6 = Saturday, in that order
        String[] names = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        // Uses child positions, so this also checks that the rows are bound in shift_day order.
        for (int i = 0; i < 7; i++) {
            assertEquals(names[i], ((TextView) days.getChildAt(i).findViewById(R.id.txtWeekDay)).getText().toString());
        }

        // the bar's values are seconds of the day, sent as HH:mm
        drag(bar(days, "Tuesday"), 6 * 3600, 9 * 3600 + 30 * 60);
        settle();
        assertEquals("a 09:30-22:00", hours(day("17", 2)));
        assertEquals(9 * 3600 + 30 * 60, bar(days, "Tuesday").getSelectedMinValue().intValue());

        // an end before the start is refused on the screen and nothing is sent
        long trno = day("17", 2).getLong("trno");
        // The right thumb cannot pass the left one, so dragging it from 22:00 to 05:00 leaves both
        // at 09:30. The screen answers with the hour_time_difference toast, and the server row
        // keeps 09:30-22:00.
        drag(bar(days, "Tuesday"), 22 * 3600, 5 * 3600);
        settle();
        assertTrue(main.getString(R.string.hour_time_difference), ShadowToast.showedToast(main.getString(R.string.hour_time_difference)));
        assertEquals(trno, day("17", 2).getLong("trno"));
        assertEquals("a 09:30-22:00", hours(day("17", 2)));

        // the whole day, 00:00 to 23:59, is "available all day"
        drag(bar(days, "Thursday"), 6 * 3600, 0);
        settle();
        drag(bar(days, "Thursday"), 22 * 3600, 23 * 3600 + 59 * 60);
        settle();
        // The full 00:00-23:59 range is saved with status y rather than a.
        assertEquals("y 00:00-23:59", hours(day("17", 4)));
    }

    /**
     * CheckOutModel.getTodayShiftData has no caller in the app (nothing observes the ids it
     * fetches), so the model is driven here as the time clock's model would be.
     */
    @Test
    public void todaysShiftIdsComeFromTheServer() {
        Ui.signInToMain();
        CheckOutModel model = new CheckOutModel();
        List<Object> results = new ArrayList<>();
        // Each notification appends its data object, so results holds one entry per answer, in
        // call order.
        model.addObserver((o, data) -> results.add(data));
        model.getTodayShiftData(102);
        Ui.waitFor("today's shift", () -> !results.isEmpty(), 10000);
        // The first answer, for assignment 102, is a ShiftData carrying the running shift's ids.
        ShiftData today = (ShiftData) results.get(0);
        JSONObject running = shift(9201);
        assertEquals(running.optLong("task_detail_id"), today.task_detail_id);
        assertEquals(running.optLong("task_invite_id"), today.task_invite_id);

        // no shift today in assignment 101
        model.getTodayShiftData(101);
        Ui.waitFor("the answer", () -> results.size() == 2, 10000);
        // For an assignment with no shift today, the observer still gets an answer, with null
        // data.
        assertNull(results.get(1));
    }

    @Test
    public void positionsAreStoredAndSentWhileSignedInAndTheClockReminds() throws Exception {
        Ui.standAt(40.7546, -73.9985, 0);
        LeftAndRightActivity main = signInWithServices();
        // tracked() keeps only user 17's entries from the tracking list.
        Ui.waitFor("the position at the server", () -> tracked().length() > 0, 10000);
        // Stored positions start with sync_status p. When none are left, the stored row has been
        // marked s after the upload.
        Ui.waitFor("the stored position marked sent", () -> count("sync_status = 'p'") == 0, 5000);
        assertEquals(1, tracked().length());
        JSONObject fix = tracked().getJSONObject(0);
        assertEquals(40.7546, fix.getDouble("latitude"), 1e-6);
        assertEquals(-73.9985, fix.getDouble("longitude"), 1e-6);
        // device_time is sent as yyyy-MM-dd HH:mm:ss.
        assertTrue(fix.getString("device_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, count("sync_status = 's' and latitude = 40.7546"));

        // the associate moves: the next position goes out after the tracking interval (300 s)
        int sent = tracked().length();
        Ui.standAt(40.7580, -73.9855, 60000);
        // 290 of the 300 seconds pass first, so the assertion below can show that nothing is sent
        // early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
        Ui.idle(500);
        assertEquals("nothing before the interval", sent, tracked().length());
        // The last 10 seconds complete the interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Ui.waitFor("the new position", () -> tracked().length() > sent, 10000);
        fix = tracked().getJSONObject(tracked().length() - 1);
        assertEquals(40.7580, fix.getDouble("latitude"), 1e-6);
        // Each position carries the running shift: task 102 and timesheet 9201.
        assertEquals("the running shift", 102, fix.getLong("task_id"));
        assertEquals(9201, fix.getLong("timesheet_id"));

        // the time clock of a clocked-in shift starts its reminder (lunch_notification_duration, 10 min)
        Ui.click(main, R.id.lvTimeClock);
        Ui.waitFor("the time clock", () -> "Event Staff".equals(text(main, R.id.txtprojectname)), 8000);
        // Two taps: check in, then clock in, which leaves the shift at clockin.
        tapClock(main);
        tapClock(main);
        assertEquals("clockin", shift(9201).optString("timeclock_status"));
        // The wait below expects reopening the time clock for the clocked-in shift to start
        // NotificationService.
        Ui.click(main, R.id.lvTimeClock);
        Ui.waitFor("the reminder service", () -> runStartedServices().contains(NotificationService.class), 8000);
        // Nine minutes pass with no reminder and the tenth brings it, which matches a 10-minute
        // lunch_notification_duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertNull(reminder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertNotNull(reminder());
        assertTrue(reminder().extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Event Staff"));
    }

    // ------------------------------------------------------------------ helpers

    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Increases with each start, so every startCommand gets a new start id.
     */
    private int startId;

    /**
     * Signs Ann in; the tracking service the sign-in starts is running before the main screen
     * opens, as on a device.
     */
    private LeftAndRightActivity signInWithServices() {
        Activity signIn = Ui.launch(SignInActivity.class);
        Ui.type(signIn, R.id.eTextEmail, Ui.ANN);
        Ui.type(signIn, R.id.eTextPassword, Ui.ANN_PASSWORD);
        Ui.click(signIn, R.id.btnSignIn);
        // runStartedServices runs inside the condition, so each poll also starts whatever the app
        // has requested by then.
        Ui.waitFor("the tracking service", () -> runStartedServices().contains(StartTimerService.class), 20000);
        LeftAndRightActivity main = (LeftAndRightActivity) Ui.follow(10000);
        Ui.idle(3000);
        // GpsTracker is requested later than StartTimerService, after the main screen opens.
        assertTrue(runStartedServices().contains(GpsTracker.class));
        Ui.idle(2000);
        return main;
    }

    /** Runs the services the app asked Android to start (a running one gets the new start). */
    @SuppressWarnings("unchecked")
    private Set<Class<?>> runStartedServices() {
        Set<Class<?>> started = new HashSet<>();
        Application app = RuntimeEnvironment.getApplication();
        // Takes the pending start requests one at a time until none is left.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    // The first start of a class builds and creates the service. Later starts
                    // reuse the same controller, so a running service gets onStartCommand again
                    // instead of a new instance being made.
                    controller = Robolectric.buildService(type, intent).create();
                    services.put(type, controller);
                }
                // withIntent hands the new intent to the service before each start.
                controller.withIntent(intent).startCommand(0, ++startId);
                started.add(type);
            } catch (ClassNotFoundException e) {
                // A start that names a class the test cannot load fails the test.
                throw new AssertionError(e);
            }
        }
        return started;
    }

    private static int count(String where) {
        // Counts the rows of the app's location table that match the given condition, read
        // straight from the app's SQLite database.
        try (Cursor rows = DbManager.sqLiteDb.rawQuery("select count(*) from location where " + where, null)) {
            rows.moveToFirst();
            // count(*) always yields one row, so moveToFirst needs no check.
            return rows.getInt(0);
        }
    }

    private static Notification reminder() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Notifications are matched by title; null means no reminder has been posted yet.
            if ("Time clock reminder".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }

    /** The positions the stand-in received from Ann's device. */
    private static JSONArray tracked() {
        JSONArray all = Ui.state().optJSONArray("tracking");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            // user_id is compared as a string.
            if ("17".equals(all.optJSONObject(i).optString("user_id"))) {
                mine.put(all.optJSONObject(i));
            }
        }
        return mine;
    }

    private static String text(Activity screen, int id) {
        View view = screen.findViewById(id);
        // Returns null for a missing view or for one that is not a TextView.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Taps the time clock's button and waits for the punch to be recorded and shown. */
    private static void tapClock(LeftAndRightActivity main) {
        // The tag names the action the button offers before the tap; the second wait ends when the
        // tag changes.
        Object action = main.findViewById(R.id.imgClockOperation).getTag();
        int before = shift(9201).optJSONArray("punch_log").length();
        Ui.click(main, R.id.imgClockOperation);
        // A longer punch_log on shift 9201 shows that the server recorded the punch.
        Ui.waitFor(action + " at the server", () -> shift(9201).optJSONArray("punch_log").length() > before, 8000);
        Ui.waitFor(action + " shown", () -> !action.equals(main.findViewById(R.id.imgClockOperation).getTag()), 5000);
        Ui.idle(1000);
    }

    /** Signs Ann in and opens More, then Availability, from the left menu. */
    private static LeftAndRightActivity openAvailability() {
        LeftAndRightActivity main = Ui.signInToMain();
        Ui.click(main, R.id.lvMore);
        Ui.idle(500);
        Ui.click(main, R.id.lvUpdateAvailability);
        settle();
        return main;
    }

    /** Waits until no progress dialog is up (the app's request and its reload have ended). */
    private static void settle() {
        // A short idle first gives the progress dialog of the last action time to appear, so the
        // wait cannot pass before the request has started.
        Ui.idle(200);
        Ui.waitFor("the progress dialog to close", () -> !Ui.waiting(), 15000);
        Ui.idle(500);
    }

    /** The day's range bar as the list shows it now (rows are rebound after every change). */
    private static RangeSeekBar<?> bar(RecyclerView days, String name) {
        RangeSeekBar<?>[] bar = new RangeSeekBar<?>[1];
        // The row is looked up again on each poll because rebinding can swap the view.
        Ui.waitFor(name + "'s range shown", () -> {
            bar[0] = row(days, name).findViewById(R.id.rangeSeekBar);
            // Requires a visible, laid-out bar with no pending layout, so the x() positions match
            // what is drawn.
            return bar[0].isShown() && bar[0].getWidth() > 0 && !bar[0].isLayoutRequested();
        }, 5000);
        return bar[0];
    }

    private static String hours(JSONObject day) {
        // Example: status a with 06:00 and 14:00 gives a 06:00-14:00.
        return day.optString("status") + " " + day.optString("shift_start_time") + "-" + day.optString("shift_end_time");
    }

    private static View row(RecyclerView days, String name) {
        for (int i = 0; i < days.getChildCount(); i++) {
            View row = days.getChildAt(i);
            // Matches the day label, not the position, and sees only attached rows.
            if (name.equals(((TextView) row.findViewById(R.id.txtWeekDay)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static float x(RangeSeekBar<?> bar, int seconds) {
        // Repeats RangeSeekBar's 12 dp thumb radius and its mapping over 0..86340, so a change to
        // either must be mirrored here.
        float r = 12 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + r;
        float right = bar.getWidth() - bar.getPaddingRight() - r;
        // Example: 43170 seconds, half of 86340, gives the point halfway between the two thumb
        // ends.
        return left + seconds / 86340f * (right - left);
    }

    /** Presses the bar where the value from is shown, moves to where to is shown and lets go. */
    private static void drag(RangeSeekBar<?> bar, int from, int to) {
        long t = SystemClock.uptimeMillis();
        // The bar ignores y, so the vertical centre is used.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(bar, from), y, 0));
        // The move at the midpoint makes the gesture a real drag; for 22:00 to 14:00 it passes
        // 18:00.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x(bar, (from + to) / 2), y, 0));
        // The up at to sets the final value and fires the listener, which starts the save.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x(bar, to), y, 0));
    }

    private static void tapSwitch(SwitchCompat toggle) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap near the switch's corner.
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static JSONObject user(String id) {
        try {
            JSONArray users = Ui.state().getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                // Throws on a user without user_id, and the catch turns that into a failure.
                if (users.getJSONObject(i).getString("user_id").equals(id)) {
                    return users.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no user " + id);
    }

    private static JSONObject availability(String userId) {
        return user(userId).optJSONObject("availability");
    }

    private static JSONObject day(String userId, int shiftDay) {
        JSONArray rows = availability(userId).optJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            // Rows are matched by shift_day, so their order at the server does not matter.
            if (rows.optJSONObject(i).optInt("shift_day") == shiftDay) {
                return rows.optJSONObject(i);
            }
        }
        throw new AssertionError("no day " + shiftDay);
    }
}
