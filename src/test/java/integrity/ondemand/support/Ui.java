package integrity.ondemand.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.TestServer;

/** Drives the app's screens as a user would, with the main looper and the stand-in server. */
public final class Ui {

    private Ui() {
    }

    public static StandInServer server() {
        return TestServer.get();
    }

    /** The stand-in's whole state, as it recorded the app's commands. */
    public static JSONObject state() {
        try {
            return new JSONObject(server().snapshot());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The screen shown in the main frame. */
    public static Fragment screen(LeftAndRightActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** The stand-in's shift of that timesheet. */
    public static JSONObject shift(long timesheetId) {
        JSONArray all = state().optJSONArray("shifts");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optLong("timesheet_id") == timesheetId) return all.optJSONObject(i);
        }
        throw new AssertionError("no shift " + timesheetId);
    }

    /** The title of the stand-in's project that the shift belongs to. */
    public static String title(JSONObject shift) {
        JSONArray tasks = state().optJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.optJSONObject(i).optLong("task_id") == shift.optLong("task_id")) {
                return tasks.optJSONObject(i).optJSONObject("project_detail").optString("title");
            }
        }
        return "";
    }

    /** The device stands at the point: location allowed, GPS on, and its fix, taken later ms from now. */
    public static void standAt(double latitude, double longitude, long later) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis() + later);
        shadowOf(lm).simulateLocation(fix);
    }

    /**
     * Called by AppLifecycle after each test: background work still running is let finish; the app's
     * statics outlive Robolectric's reset of the application, so the database handle, the sync
     * guards, the broadcast receivers and the current screen are dropped; and the stand-in starts
     * the next test from its data file.
     */
    public static void forget() throws Exception {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int waited = 0; waited < 30000 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); waited += 20) {
            sleep(20);
        }
        java.lang.reflect.Field instance = integrity.ondemand.data.local.db.DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        integrity.ondemand.data.local.db.DbManager.sqLiteDb = null;
        for (java.lang.reflect.Field field : integrity.ondemand.utility.SyncData.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && android.os.AsyncTask.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        integrity.ondemand.ui.view_controllers.StaffSterApp.startTimerService = null;
        com.arya.lib.init.Env.currentActivity = null;
        server().reset();
    }

    /**
     * Lets time pass: the main looper's clock moves on while background threads run for real;
     * then the requests and background tasks still running are let finish.
     */
    public static void idle(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
        for (long real = 0; real < 20000 && busy(); real += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether an AsyncTask or a Retrofit call of the app is still running. */
    private static boolean busy() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) integrity.ondemand.ui.apiinterface.ApiClient
                .getClient(integrity.ondemand.utility.Constants.URL_Server).callFactory()).dispatcher();
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || calls.runningCallsCount() > 0;
    }

    /**
     * Lets time pass until the condition holds; fails once timeoutMillis of app time and as much
     * real time have passed (background threads get that long even on a slow machine).
     */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMillis) {
        long passed = 0;
        long start = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            if (passed > timeoutMillis && System.currentTimeMillis() - start > timeoutMillis) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
            passed += 50;
        }
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the app asked Android to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits until the app starts one of its own screens, then starts it as Android would. Intents
     * for the system (the permission prompt, the dialer) are passed over.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(long timeoutMillis) {
        Intent[] next = new Intent[1];
        waitFor("a screen to start", () -> {
            for (Intent started = nextStarted(); started != null; started = nextStarted()) {
                if (started.getComponent() != null) {
                    next[0] = started;
                    return true;
                }
            }
            return false;
        }, timeoutMillis);
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return launch(screen, next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Types the e-mail and password into the sign-in screen, taps sign in and returns the screen
     * the app opens next (the main screen for a seeded active user).
     */
    public static Activity signIn(String email, String password) {
        Activity signIn = launch(integrity.ondemand.ui.view_controllers.SignInActivity.class);
        type(signIn, integrity.ondemand.R.id.eTextEmail, email);
        type(signIn, integrity.ondemand.R.id.eTextPassword, password);
        click(signIn, integrity.ondemand.R.id.btnSignIn);
        return follow(20000);
    }

    /** Signs in as the seeded active user and lets the main screen's first sync finish. */
    public static integrity.ondemand.ui.view_controllers.LeftAndRightActivity signInToMain() {
        Activity main = signIn(ANN, ANN_PASSWORD);
        idle(5000);
        return (integrity.ondemand.ui.view_controllers.LeftAndRightActivity) main;
    }

    public static final String ANN = "ann@example.com";
    public static final String ANN_PASSWORD = "Passw0rd!";
    public static final String BEN = "ben@example.com";
    public static final String BEN_PASSWORD = "Welcome1!";

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id));
        }
        view.performClick();
    }

    /** Whether the app's "Please wait..." progress dialog is up. */
    public static boolean waiting() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
