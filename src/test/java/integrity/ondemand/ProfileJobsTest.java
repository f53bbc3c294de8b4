/*
 * Tests the profile jobs through the UI against a test server whose data is read from Ui.state():
 * a first-run profile, biography updates, e-mail verification by one-time passcode, password
 * change, and the my-location map. Starts the app makes are read from Ui.nextStarted. startedAny
 * drains them into the static list seen, and started returns the last match and clears the list,
 * so a start is found only between two calls to started. The map test installs shadows so Google
 * Play services look available. It hands the screen a GoogleMap built on a proxy, which records
 * each call as {method name, first argument}, and then asserts on those calls.
 */
package integrity.ondemand;

import static integrity.ondemand.support.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.fragment.ChangePasswordFragment;
import integrity.ondemand.ui.fragment.HomeFragment;
import integrity.ondemand.ui.fragment.Morefragmentlocation;
import integrity.ondemand.ui.fragment.UpdateProfileFragment;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.SignInActivity;
import integrity.ondemand.ui.view_controllers.UpdateProfileActivity;
import integrity.ondemand.ui.view_controllers.VerifyOtpEmailActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class ProfileJobsTest {

    @Before
    public void forgetSeenRequests() {
        // seen is static and outlives a test; clearing it keeps intents started in one test from
        // matching in the next.
        seen.clear();
    }

    /** A new associate without a biography writes one before reaching the main screen. */
    @Test
    public void firstRunProfileIsSavedAndLeadsToTheMainScreen() {
        // User 28 has no biography, so the main screen reached after sign-in finishes itself at
        // once.
        Activity main = Ui.signIn(DEV, WELCOME);
        assertTrue("the main screen hands a first-run user over", main.isFinishing());
        // the profile screen is started last, so it is the one on top
        Activity profile = Ui.launch(UpdateProfileActivity.class, started(UpdateProfileActivity.class));
        assertEquals("Dev Patel", text(profile, R.id.tvusername));
        assertEquals("5551230028", text(profile, R.id.user_contact_number));
        assertEquals(DEV, text(profile, R.id.user_contact_email));

        // an empty biography is refused by the server and the screen says so
        Ui.click(profile, R.id.continue_key);
        // The refusal comes from the server; the biography on the server stays empty and no main
        // screen is started.
        Ui.waitFor("the refusal", () -> ShadowToast.showedToast("Please write a short biography."), 8000);
        assertEquals("", user("28").optString("user_biography"));
        // startedAny drains new starts into seen without clearing it, so every start since the
        // last call to started counts.
        assertFalse(startedAny(LeftAndRightActivity.class));

        // a new e-mail verified before any biography is written is kept, and the passcode screen closes
        Ui.type(profile, R.id.user_contact_email, "dev.patel@example.com");
        Ui.click(profile, R.id.email_verify);
        Ui.waitFor("the passcode screen", () -> startedAny(VerifyOtpEmailActivity.class), 8000);
        Activity verify = Ui.launch(VerifyOtpEmailActivity.class, started(VerifyOtpEmailActivity.class));
        // otp reads the newest verify_email code issued for user "28" from the server data.
        Ui.type(verify, R.id.eTextOtp, otp("verify_email", "28"));
        Ui.click(verify, R.id.btnVerifyOtp);
        Ui.waitFor("the screen to close", verify::isFinishing, 8000);
        assertEquals("dev.patel@example.com", user("28").optString("email"));

        Ui.type(profile, R.id.edTxtPersonalBioGraphy, "Line cook, five years in busy kitchens.");
        Ui.click(profile, R.id.continue_key);
        // With a biography the second continue succeeds, and the next activity is expected to be
        // the main screen.
        Activity next = Ui.follow(5000);
        assertEquals(LeftAndRightActivity.class, next.getClass());
        assertTrue(profile.getString(R.string.msgUpdateProfile), ShadowToast.showedToast(profile.getString(R.string.msgUpdateProfile)));
        assertEquals("Line cook, five years in busy kitchens.", user("28").optString("user_biography"));
        assertEquals("dev.patel@example.com", user("28").optString("email"));
        Ui.idle(2000);
        // Unlike right after the first sign-in, the main screen stays open, since the profile is
        // now complete.
        assertFalse("no forced screen any more", next.isFinishing());

        // reopened, the profile shows the biography
        Ui.click(next, R.id.lvMore);
        Ui.idle(500);
        Ui.click(next, R.id.lvUpdateProfile);
        Ui.idle(500);
        assertEquals("Line cook, five years in busy kitchens.", text(next, R.id.edTxtPersonalBioGraphy));
    }

    @Test
    public void profileBiographyIsUpdatedAndShownWhenReopened() {
        // openMoreEntry signs in user 17 and opens the profile entry, so the form lives in the
        // main activity.
        LeftAndRightActivity main = openMoreEntry(R.id.lvUpdateProfile);
        assertTrue(screen(main) instanceof UpdateProfileFragment);
        assertEquals("Ann Lee", text(main, R.id.tvusername));

        // an empty biography is refused on the screen, nothing is sent
        Ui.type(main, R.id.edTxtPersonalBioGraphy, "");
        Ui.click(main, R.id.btnSubmit);
        Ui.idle(1000);
        assertTrue(main.getString(R.string.msgBiographyError), ShadowToast.showedToast(main.getString(R.string.msgBiographyError)));
        assertTrue(user("17").optString("user_biography").startsWith("Forklift-certified"));

        Ui.type(main, R.id.edTxtPersonalBioGraphy, "Forklift and reach-truck certified; night shifts welcome.");
        Ui.click(main, R.id.btnSubmit);
        // The server's biography is matched by prefix until the new text arrives.
        Ui.waitFor("the new biography at the server", () -> user("17").optString("user_biography").startsWith("Forklift and reach"), 8000);
        Ui.idle(500);
        assertTrue(main.getString(R.string.msgUpdateProfile), ShadowToast.showedToast(main.getString(R.string.msgUpdateProfile)));

        // Back returns to the More list, so tapping the entry again rebuilds the form from stored
        // data.
        Ui.click(main, R.id.imvbackbutton);
        Ui.idle(500);
        Ui.click(main, R.id.lvUpdateProfile);
        Ui.idle(500);
        assertEquals("Forklift and reach-truck certified; night shifts welcome.", text(main, R.id.edTxtPersonalBioGraphy));
    }

    @Test
    public void newEmailIsVerifiedWithTheOneTimePasscode() {
        LeftAndRightActivity main = openMoreEntry(R.id.lvUpdateProfile);
        Ui.type(main, R.id.user_contact_email, "ann.lee@example.com");
        // A changed address turns the verify button into "Continue".
        assertEquals("Continue", text(main, R.id.email_verify));
        // not verified yet: the profile is not sent
        Ui.click(main, R.id.btnSubmit);
        Ui.idle(500);
        assertTrue("Please Verify Your Email-Id", ShadowToast.showedToast("Please Verify Your Email-Id"));

        Ui.click(main, R.id.email_verify);
        Ui.waitFor("the passcode screen", () -> startedAny(VerifyOtpEmailActivity.class), 8000);
        Activity verify = Ui.launch(VerifyOtpEmailActivity.class, started(VerifyOtpEmailActivity.class));
        assertEquals("Enter the One-Time Passcode sent to ann.lee@example.com", text(verify, R.id.txtOtpSentTo));
        String code = otp("verify_email", "17");

        // a wrong code is refused by the server and the screen says so
        Ui.type(verify, R.id.eTextOtp, code.equals("000000") ? "111111" : "000000");
        Ui.click(verify, R.id.btnVerifyOtp);
        // The refusal shows as snackbar text; the server e-mail stays Ui.ANN and the passcode
        // screen stays open.
        Ui.waitFor("the refusal", () -> "Invalid One-Time Passcode.".equals(snackbar(verify)), 8000);
        assertEquals(Ui.ANN, user("17").optString("email"));
        assertFalse(verify.isFinishing());

        Ui.type(verify, R.id.eTextOtp, code);
        Ui.click(verify, R.id.btnVerifyOtp);
        Ui.waitFor("the screen to close", verify::isFinishing, 8000);
        assertTrue("Email-Id Verified", ShadowToast.showedToast("Email-Id Verified"));
        assertEquals("ann.lee@example.com", user("17").optString("email"));

        // back on the profile, reopened from More
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Ui.click(main, R.id.imvbackbutton);
        Ui.idle(500);
        Ui.click(main, R.id.lvUpdateProfile);
        Ui.idle(500);
        assertEquals("ann.lee@example.com", text(main, R.id.user_contact_email));
        // Once the address is verified the verify button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.email_verify).getVisibility());
    }

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() {
        LeftAndRightActivity main = openMoreEntry(R.id.lvPassword);
        assertTrue(screen(main) instanceof ChangePasswordFragment);
        Ui.type(main, R.id.etxtCurrentPassword, Ui.ANN_PASSWORD);
        Ui.type(main, R.id.etxtChangePassword, "N3w!Passw0rd");

        // the new password typed twice differently is refused on the screen
        Ui.type(main, R.id.etxtCChangePassword, "N3w!Passw0rt");
        Ui.click(main, R.id.txtSubmit);
        Ui.idle(1000);
        assertEquals(main.getString(R.string.reEnterNew_pass), ((EditText) main.findViewById(R.id.etxtCChangePassword)).getError().toString());
        assertEquals(Ui.ANN_PASSWORD, user("17").optString("password"));

        Ui.type(main, R.id.etxtCChangePassword, "N3w!Passw0rd");
        Ui.click(main, R.id.txtSubmit);
        // The server record holds the password in its "password" field, so the change is seen
        // there.
        Ui.waitFor("the change", () -> "N3w!Passw0rd".equals(user("17").optString("password")), 8000);
        Ui.idle(500);
        assertTrue("Password has been changed successfully", ShadowToast.showedToast("Password has been changed successfully"));
        // A successful change returns the main screen to HomeFragment.
        assertTrue(screen(main) instanceof HomeFragment);

        // signed out, the old password is refused and the new one signs in
        Ui.click(main, R.id.llLogout);
        Ui.idle(2000);
        Activity signIn = Ui.launch(SignInActivity.class, started(SignInActivity.class));
        Ui.type(signIn, R.id.eTextEmail, Ui.ANN);
        Ui.type(signIn, R.id.eTextPassword, Ui.ANN_PASSWORD);
        Ui.click(signIn, R.id.btnSignIn);
        // The old password gets the server's refusal toast and no main screen is started.
        Ui.waitFor("the refusal", () -> ShadowToast.showedToast("Invalid email or password."), 8000);
        Ui.idle(500);
        assertFalse("not signed in", startedAny(LeftAndRightActivity.class));
        assertEquals(LeftAndRightActivity.class, Ui.signIn(Ui.ANN, "N3w!Passw0rd").getClass());
    }

    /**
     * The host has no Google Play services: here they are "installed" (the shadows below) and
     * the test plays the map, so what the screen hands to the map is seen.
     */
    @Test
    @Config(shadows = {PlayServices.class, MapFactories.class, CameraFactory.class})
    public void myLocationIsMarkedOnTheMap() {
        // The position is set before sign-in so the location screen reads these coordinates.
        Ui.standAt(40.7484, -73.9857, 0);
        LeftAndRightActivity main = Ui.signInToMain();
        Ui.click(main, R.id.lvMore);
        Ui.idle(500);
        // The entry with id lvMore inside the More fragment's view opens Morefragmentlocation, and
        // the header shows R.string.my_location.
        screen(main).getView().findViewById(R.id.lvMore).performClick();
        Ui.idle(1000);
        Fragment location = screen(main);
        assertTrue(location instanceof Morefragmentlocation);
        assertEquals(main.getString(R.string.my_location), main.txtheader.getText().toString());

        List<Object[]> calls = new ArrayList<>();
        ((Morefragmentlocation) location).onMapReady(recordingMap(calls));
        MarkerOptions marker = null;
        CameraPosition camera = null;
        boolean myLocation = false;
        // Calls are walked in order and a later call of the same name replaces an earlier one.
        // animateCamera's argument is the IObjectWrapper that CameraFactory filled with the
        // CameraPosition, so it is unwrapped.
        for (Object[] call : calls) {
            if (call[0].equals("addMarker")) marker = (MarkerOptions) call[1];
            if (call[0].equals("animateCamera")) camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) call[1]);
            if (call[0].equals("setMyLocationEnabled")) myLocation = (Boolean) call[1];
        }
        assertNotNull(marker);
        assertEquals(40.7484, marker.getPosition().latitude, 1e-6);
        assertEquals(-73.9857, marker.getPosition().longitude, 1e-6);
        assertEquals(main.getString(R.string.current_location), marker.getTitle());
        // The icon's hue is looked up in the table MapFactories keeps, since the descriptor itself
        // exposes no colour.
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, MapFactories.hues.get(marker.getIcon()), 0f);
        assertNotNull(camera);
        // The camera is centred on the marker at zoom 15.
        assertEquals(marker.getPosition(), camera.target);
        assertEquals(15f, camera.zoom, 0f);
        assertTrue(myLocation);

        // refused in the system dialog: the screen comes back without asking again
        Ui.click(main, R.id.imvbackbutton);
        Ui.idle(500);
        // With the location permissions denied, the screen first shows its own alert dialog before
        // asking the system.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        screen(main).getView().findViewById(R.id.lvMore).performClick();
        Ui.idle(1000);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The positive button makes the screen request the permissions; ShadowActivity records
        // that request.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(500);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The system answer is delivered by hand with a denial, using the recorded request code
        // and permissions.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Fragment asked = screen(main);
        // Capping the fragment at STARTED and then raising it to RESUMED replays onResume, as when
        // it returns from the system dialog; the screen must not show its dialog again.
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(asked, Lifecycle.State.STARTED).commitNow();
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(asked, Lifecycle.State.RESUMED).commitNow();
        Ui.idle(500);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    // ------------------------------------------------------------------ helpers

    private static final String DEV = "dev@example.com";
    /**
     * Password of DEV, user 28 on the server, who has no biography yet.
     */
    private static final String WELCOME = "Welcome1!";

    /** Signs Ann in and opens an entry of More from the left menu. */
    private static LeftAndRightActivity openMoreEntry(int entry) {
        LeftAndRightActivity main = Ui.signInToMain();
        Ui.click(main, R.id.lvMore);
        Ui.idle(500);
        // screen(main).getView() is the More fragment's view, so the entry id is looked up inside
        // it.
        screen(main).getView().findViewById(entry).performClick();
        Ui.idle(1000);
        return main;
    }

    /**
     * Holds every intent drained from Ui.nextStarted until started clears it, so a start can still
     * be checked after it has been drained.
     */
    private static final List<Intent> seen = new ArrayList<>();

    /** Whether the app has started a screen of that kind (the intents are kept for started). */
    private static boolean startedAny(Class<? extends Activity> screen) {
        // Drains every pending start; nextStarted returns null once none is left.
        for (Intent intent = Ui.nextStarted(); intent != null; intent = Ui.nextStarted()) {
            seen.add(intent);
        }
        for (Intent intent : seen) {
            // Matches on the component's class name; intents without a component, such as the
            // mailto kind, never match.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /** The last screen the app started of that kind; the others it started are passed over. */
    private static Intent started(Class<? extends Activity> screen) {
        // The idle first lets pending starts be made before they are drained.
        Ui.idle(500);
        startedAny(screen);
        Intent found = null;
        for (Intent intent : seen) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                found = intent;
            }
        }
        // seen is cleared before the null check, so later lookups begin empty whether or not a
        // match was found.
        seen.clear();
        assertNotNull(screen.getSimpleName() + " started", found);
        return found;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar the screen shows, or null. */
    private static String snackbar(Activity screen) {
        // Looks up the material library's snackbar_text view in the whole window; null means no
        // snackbar is shown.
        View text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * user_id is compared as text through optString, so a numeric id 17 matches "17".
     */
    private static JSONObject user(String id) {
        JSONArray users = Ui.state().optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optString("user_id").equals(id)) {
                return users.optJSONObject(i);
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** The newest one-time passcode the stand-in issued for that purpose and user. */
    private static String otp(String purpose, String userId) {
        // Every entry is scanned and later matches replace earlier ones, so the code is the last
        // matching one in array order.
        JSONArray otps = Ui.state().optJSONArray("otps");
        String code = null;
        for (int i = 0; i < otps.length(); i++) {
            JSONObject o = otps.optJSONObject(i);
            if (purpose.equals(o.optString("purpose")) && userId.equals(o.optString("user_id"))) {
                code = o.optString("code");
            }
        }
        assertNotNull("a passcode for " + purpose, code);
        return code;
    }

    /** A map whose every call is recorded as {method name, first argument}. */
    private static GoogleMap recordingMap(List<Object[]> calls) {
        // UI settings get their own recorder on the same list, so calls made through getUiSettings
        // are recorded too.
        IUiSettingsDelegate ui = recorder(IUiSettingsDelegate.class, calls);
        IGoogleMapDelegate map = (IGoogleMapDelegate) Proxy.newProxyInstance(ProfileJobsTest.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    // Each call is stored with its first argument, or null for a call without
                    // arguments.
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    // getUiSettings returns the settings recorder; every other method returns
                    // defaultOf, because a proxy returning null for a primitive return type throws
                    // NullPointerException.
                    return method.getName().equals("getUiSettings") ? ui : defaultOf(method.getReturnType());
                });
        return new GoogleMap(map);
    }

    private static <T> T recorder(Class<T> type, List<Object[]> calls) {
        return type.cast(Proxy.newProxyInstance(ProfileJobsTest.class.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // Returns the same defaults as the map proxy, for the same reason.
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return defaultOf(method.getReturnType());
                }));
    }

    /**
     * Zero of the matching primitive type, or null for object and void returns.
     */
    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        return null;
    }

    /** Google Play services as installed on a device. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        /**
         * Both overloads return 0, ConnectionResult.SUCCESS, so any availability check the app
         * makes finds Play services ready.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return 0;
        }
    }

    /** The map library's factories, which Play services set up on a device; the marker colours are kept. */
    @Implements(BitmapDescriptorFactory.class)
    public static class MapFactories {
        /**
         * Each descriptor made here is mapped to the hue it was made with, and the test reads the
         * marker's colour from this table.
         */
        static final Map<BitmapDescriptor, Float> hues = new HashMap<>();

        @Implementation
        protected static BitmapDescriptor defaultMarker(float hue) {
            // The hue is wrapped so the descriptor has a non-null wrapped object without the real
            // factory.
            BitmapDescriptor marker = new BitmapDescriptor(ObjectWrapper.wrap(hue));
            hues.put(marker, hue);
            return marker;
        }
    }

    @Implements(CameraUpdateFactory.class)
    public static class CameraFactory {
        @Implementation
        protected static CameraUpdate newCameraPosition(CameraPosition position) throws Exception {
            // getDeclaredConstructor with setAccessible reaches the constructor that takes an
            // IObjectWrapper. It wraps the position so the test can unwrap it from the recorded
            // animateCamera call.
            java.lang.reflect.Constructor<CameraUpdate> c = CameraUpdate.class.getDeclaredConstructor(IObjectWrapper.class);
            c.setAccessible(true);
            return c.newInstance(ObjectWrapper.wrap(position));
        }
    }
}
