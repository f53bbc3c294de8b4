/*
 * Drives the onboarding and settings flows through the UI against a test server whose data is read
 * back as JSON from Ui.state(). Each test signs in a seeded user, taps through screens, then uses
 * waitFor to poll until the server record or Config shows the change. After that it checks the
 * visible dialog, list rows or started intents. okDialogText reads the app's OK dialog, title
 * reads a row of the agreements list, and user, availability and settings look up a user's record
 * in the server's "users" array.
 */
package integrity.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.dialog.CongratulationsActivity;
import integrity.ondemand.ui.fragment.More;
import integrity.ondemand.ui.fragment.TimeScheduleFragment;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.LoginNotificationActivity;
import integrity.ondemand.ui.view_controllers.NotificationMore;
import integrity.ondemand.ui.view_controllers.RatingActivity;
import integrity.ondemand.ui.view_controllers.SignInActivity;
import integrity.ondemand.ui.view_controllers.SplashActivity;
import integrity.ondemand.ui.view_controllers.WebBrowserActivity;
import integrity.ondemand.utility.Config.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * Onboarding (the hiring offer, the compliance agreements), the More screen's vacation
 * switch and notification preferences, and rating worked shifts.
 */
@RunWith(AppRunner.class)
public class OnboardingSettingsJobsTest {

    /** Clocked in on the Late Loader shift now; yesterday's shift waits for his rating. */
    private static final String HAL = "hal@example.com";
    /**
     * Used only by the rating test.
     */
    private static final String HAL_PASSWORD = "Welcome1!";

    @Test
    public void aNewHireSeesWhatIsOpenAndAcceptsTheOffer() throws Exception {
        // Signing in as Ui.BEN lands on CongratulationsActivity instead of the main screen, since
        // the offer is still open.
        Activity offer = Ui.signIn(Ui.BEN, Ui.BEN_PASSWORD);
        assertEquals(CongratulationsActivity.class, offer.getClass());
        TextView badge = offer.findViewById(R.id.notificationInvite);
        // The badge becomes visible only once the open items are loaded, so its text is read after
        // this wait.
        Ui.waitFor("the open compliance items", () -> badge.getVisibility() == View.VISIBLE, 5000);
        assertEquals("two open agreements and one open sub-item", "3", badge.getText().toString());

        Ui.click(offer, R.id.txtIAccept);
        // User 18 is the one just signed in; accepting sets offer_status to "accepted" and
        // user_status to "a" on the server.
        Ui.waitFor("the offer accepted on the server", () -> "accepted".equals(user(18).optString("offer_status")), 5000);
        assertEquals("a", user(18).getString("user_status"));
        Ui.waitFor("the compliance reminder", () -> okDialogText() != null, 3000);
        assertEquals(offer.getString(R.string.compliance), okDialogText());

        // coming back to the app, the screen reads the new status and lets the associate in
        Ui.launch(SplashActivity.class);
        // Each follow is expected to reach the next activity in the chain. After the offer is
        // accepted, the congratulations screen passes on to the main screen instead of stopping
        // there.
        assertEquals(SignInActivity.class, Ui.follow(4000).getClass());
        assertEquals(CongratulationsActivity.class, Ui.follow(1000).getClass());
        assertEquals(LeftAndRightActivity.class, Ui.follow(5000).getClass());
    }

    @Test
    public void complianceAgreementsOpenInTheBrowserAndCanBeMailed() throws Exception {
        Activity offer = Ui.signIn(Ui.BEN, Ui.BEN_PASSWORD);
        Ui.click(offer, R.id.imvNotification);
        Activity agreements = Ui.follow(1000);
        assertEquals(LoginNotificationActivity.class, agreements.getClass());
        RecyclerView list = agreements.findViewById(R.id.rvNotification);
        // The test waits for exactly three attached rows, so row 0 and row 2 are the first and
        // last agreements.
        Ui.waitFor("the agreements", () -> list.getChildCount() == 3, 5000);
        assertEquals("W-4 tax form", title(list, 0).getText().toString());
        assertEquals("Direct deposit", title(list, 2).getText().toString());

        title(list, 0).performClick();
        Activity browser = Ui.follow(1000);
        assertEquals(WebBrowserActivity.class, browser.getClass());
        WebView page = browser.findViewById(R.id.webView);
        // The page URL is the server's base URL plus the agreement's path, so the list's links are
        // resolved against the server.
        assertEquals(Ui.server().url() + "docs/w4", shadowOf(page).getLastLoadedUrl());

        // The share button is on the agreements screen, which stays alive under the browser.
        Ui.click(agreements, R.id.share);
        // The next started intent is the mailto SENDTO intent, addressed to the signed-in user.
        Intent mail = Ui.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:ben@example.com", mail.getData().toString());
        assertEquals("Compliance agreements", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Hi Ben Ortiz"));
        // The body lists each agreement's title, a newline, then its full URL.
        assertTrue(body, body.contains("Safety rules\n" + Ui.server().url() + "docs/safety.pdf"));
    }

    @Test
    public void vacationModeIsStoredAndBlocksAvailabilityChanges() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        Ui.click(main, R.id.lvMore);
        Ui.idle(1000);
        // toggleVacation is a static field of the More fragment, read after the idle so that the
        // fragment's view exists.
        SwitchCompat vacation = More.toggleVacation;
        assertFalse(vacation.isChecked());

        vacation.performClick();
        // The server keeps the choice as shift_type in user 17's availability, "vacation" or
        // "available".
        Ui.waitFor("vacation on the server", () -> "vacation".equals(availability(17).optString("shift_type")), 5000);
        Ui.idle(1000);
        assertTrue(vacation.isChecked());
        // While on vacation, Update Availability only shows an OK dialog and does not put
        // TimeScheduleFragment in frameLayout.
        main.findViewById(R.id.lvUpdateAvailability).performClick();
        Ui.idle(500);
        assertEquals(main.getString(R.string.update_availability), okDialogText());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof TimeScheduleFragment);

        vacation.performClick();
        Ui.waitFor("back to available", () -> "available".equals(availability(17).optString("shift_type")), 5000);
    }

    @Test
    public void notificationPreferencesAreStoredAndShownAgain() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        Ui.click(main, R.id.lvMore);
        // Opening More reads the pn, SMS and e-mail values into Config; all three start at 1 for
        // user 17.
        Ui.waitFor("the preferences read from the server", () -> Config.getpnvalue() == 1 && Config.getsmsvalue() == 1
                && Config.getEmailValue() == 1, 5000);
        main.findViewById(R.id.notification).performClick();
        Activity preferences = Ui.follow(1000);
        assertEquals(NotificationMore.class, preferences.getClass());
        // The preferences screen reuses the id toggleVacation for its one all-notifications
        // switch.
        SwitchCompat all = preferences.findViewById(R.id.toggleVacation);
        assertTrue("e-mail, SMS and push are all on", all.isChecked());

        all.performClick();
        // optInt defaults to 1, so the wait keeps polling until pn exists and is 0; e-mail and SMS
        // are then checked as 0 too.
        Ui.waitFor("the preferences on the server", () -> settings(17).optInt("pn", 1) == 0, 5000);
        assertEquals(0, settings(17).getInt("email"));
        assertEquals(0, settings(17).getInt("sms"));
        // After the write the app reads the values back into Config.
        Ui.waitFor("the preferences read back", () -> Config.getpnvalue() == 0, 5000);

        // Closing and reopening the preferences screen must show the switch off, built from the
        // stored values.
        Ui.click(preferences, R.id.imvArrowRight);
        main.findViewById(R.id.notification).performClick();
        SwitchCompat again = Ui.follow(1000).findViewById(R.id.toggleVacation);
        assertFalse(again.isChecked());
    }

    @Test
    public void aPendingRatingIsAskedForAndSent() throws Exception {
        // The activity returned by this sign-in is not used; the rating is looked for after the
        // app is opened again.
        Ui.signIn(HAL, HAL_PASSWORD);
        // the main screen offers the rating whenever it comes to the front with one pending: at
        // once if its first sync was quicker, else when the app is opened again
        Ui.launch(SplashActivity.class);
        Activity rating = null;
        // Up to four follows of up to 4000 ms each, stopping at the first RatingActivity; null is
        // not an instance, so the loop always runs at least once.
        for (int i = 0; i < 4 && !(rating instanceof RatingActivity); i++) {
            rating = Ui.follow(4000);
        }
        assertEquals(RatingActivity.class, rating.getClass());
        Ui.idle(500);
        assertEquals("Late Loader", ((TextView) rating.findViewById(R.id.txtProjectName)).getText().toString());

        rating.findViewById(R.id.imvThumbup).performClick();
        // The server keeps each rating in its "ratings" array; the first entry must be for
        // timesheet 9641 with "thumb_up".
        Ui.waitFor("the rating on the server", () -> Ui.state().optJSONArray("ratings").length() > 0, 5000);
        JSONObject given = Ui.state().getJSONArray("ratings").getJSONObject(0);
        assertEquals(9641, given.getLong("timesheet_id"));
        assertEquals("thumb_up", given.getString("rating"));
        Ui.waitFor("the thanks", () -> okDialogText() != null, 3000);
        assertEquals(rating.getString(R.string.ratings_submitted), okDialogText());
        // Tapping OK on the thanks dialog finishes the rating screen, since no shift is left to
        // rate.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk_auth).performClick();
        assertTrue("the last shift rated closes the screen", rating.isFinishing());
        // The local shift table must hold no shift flagged is_rating_pending any more.
        assertTrue(DbManager.getInstance().getShiftsData(0, 0, "is_rating_pending", "").isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    /** The text of the OK dialog showing now, or null. */
    private static String okDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null for no dialog, a hidden one, or a dialog without the txtDescription_auth
        // view, so waitFor can poll it until the app's OK dialog is up.
        if (d == null || !d.isShowing() || d.findViewById(R.id.txtDescription_auth) == null) return null;
        return ((TextView) d.findViewById(R.id.txtDescription_auth)).getText().toString();
    }

    private static TextView title(RecyclerView list, int row) {
        // getChildAt indexes attached row views, so the row must be laid out.
        return list.getChildAt(row).findViewById(R.id.txtNotificationTitle);
    }

    /**
     * Linear search of the server's users by integer user_id; a JSON error or a missing user
     * becomes an AssertionError, which fails the test.
     */
    private static JSONObject user(int id) {
        try {
            JSONArray users = Ui.state().getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getInt("user_id") == id) return users.getJSONObject(i);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no user " + id);
    }

    private static JSONObject availability(int id) {
        return user(id).optJSONObject("availability");
    }

    private static JSONObject settings(int id) {
        // The on/off values sit under notification_settings.master_settings as the pn, email and
        // sms keys.
        return user(id).optJSONObject("notification_settings").optJSONObject("master_settings");
    }
}
