/*
 * Drives the sign-in screens end to end under AppRunner. Each test types into the real activities
 * through Ui, waits for the app's server requests to return, and then checks two things: the
 * screen that was reached, and the values the app stored in Config, compared with the server-side
 * JSON that Ui.state() exposes. The helpers tapSignIn, requestCode and enterCode chain the screens
 * in the order the app needs: sign in, forgot password, code entry, then reset. otpFor and ann
 * read the issued codes and user 17's record back from that JSON. nextScreen drains the queue of
 * started intents, so a null from it means no app screen was started.
 */
package integrity.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.data.local.db.TableType;
import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.dao.Callout;
import integrity.ondemand.ui.dao.Role;
import integrity.ondemand.ui.dialog.CongratulationsActivity;
import integrity.ondemand.ui.view_controllers.ForgetPasswordActivity;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.ResetPasswordActivity;
import integrity.ondemand.ui.view_controllers.SignInActivity;
import integrity.ondemand.ui.view_controllers.VerifyOtpActivity;
import integrity.ondemand.utility.Config.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 1, 3, 4 and 5 (launch and route, sign in, forgot and reset password) and the silent re-login. */
@RunWith(AppRunner.class)
public class SignInJobsTest {

    /**
     * Passes the reset screen's rule checked below because it has a digit, lower- and upper-case
     * letters and special characters, which "newsecret1" lacks.
     */
    private static final String NEW_PASSWORD = "N3w-Secret!";

    // ------------------------------------------------------------------ launch and route

    @Test
    public void annSignsInGetsTheMasterDataAndTheMainScreenAndComesBackStraightToIt() throws Exception {
        // Ui.signIn hands back the activity that the sign-in led to, so the route is checked
        // through that activity's class.
        Activity next = Ui.signIn(Ui.ANN, Ui.ANN_PASSWORD);

        assertEquals(LeftAndRightActivity.class, next.getClass());
        // FromLogin is "True" after a fresh sign-in and "False" on the stored-session path at the
        // end of this test, which is how the two routes are told apart.
        assertEquals("True", next.getIntent().getStringExtra("FromLogin"));
        // The master data is filled in after the main screen opens, so the test polls for up to 5
        // seconds until the role list is set before reading it.
        Ui.waitFor("the master data", () -> Config.getRoleList() != null, 5000);
        List<String> roles = new ArrayList<>();
        for (Role role : Config.getRoleList()) {
            roles.add(role.getCategoryName());
        }
        // List equality compares order as well as names, so the roles must be stored in exactly
        // this order.
        assertEquals(Arrays.asList("Picker", "Forklift Operator", "Event Staff", "Loader"), roles);
        List<String> callOuts = new ArrayList<>();
        for (Callout reason : Config.getCallOutArraylist()) {
            callOuts.add(reason.getTitle());
        }
        assertEquals(Arrays.asList("I am sick", "Family emergency", "No transport"), callOuts);
        // Only the sizes of the drop and assignment-reject lists are checked, not their contents.
        assertEquals(3, Config.getDropArraylist().size());
        assertEquals(3, Config.getAssignmentRejectList().size());

        // the app is opened again: the stored session skips the sign-in form
        Ui.launch(SignInActivity.class);
        // No typing happens here, so the screen that follows comes from the stored session alone;
        // the test waits up to 5 seconds for it.
        Activity again = Ui.follow(5000);
        assertEquals(LeftAndRightActivity.class, again.getClass());
        assertEquals("False", again.getIntent().getStringExtra("FromLogin"));
    }

    @Test
    public void benWhoIsStillOnboardingIsSentToTheCongratulationsScreen() {
        Activity next = Ui.signIn(Ui.BEN, Ui.BEN_PASSWORD);

        assertEquals(CongratulationsActivity.class, next.getClass());
        // Ben's id and his status "i" are stored even though he is routed to
        // CongratulationsActivity instead of the main screen.
        assertEquals("18", Config.getUserId());
        assertEquals("i", Config.getUserStatus());
    }

    // ------------------------------------------------------------------ sign in

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneStoresTheSessionAndGoesOn() throws Exception {
        Activity signIn = Ui.launch(SignInActivity.class);
        tapSignIn(signIn, Ui.ANN, "passw0rd!");
        // The refusal is shown as a toast carrying the server's text, and up to 6 seconds are
        // allowed for the reply.
        Ui.waitFor("the server's answer", () -> "Invalid email or password.".equals(Ui.lastToast()), 6000);
        // No screen was started and no user id was stored, so a failed sign-in leaves the session
        // empty.
        assertNull(nextScreen());
        assertNull(Config.getUserId());

        // The same SignInActivity instance is reused, so the form must accept a second attempt
        // after a refusal.
        tapSignIn(signIn, Ui.ANN, Ui.ANN_PASSWORD);
        assertEquals(LeftAndRightActivity.class, Ui.follow(8000).getClass());
        // Waits 2 seconds so that any late toast has appeared before the loop below checks the
        // toasts.
        Ui.idle(2000);
        // Every toast shown so far is checked. One whose custom view contains R.id.toast_act fails
        // the test, while toasts with no view, such as the earlier refusal, pass.
        for (android.widget.Toast shown : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            assertTrue("no patience toast once signed in", shown.getView() == null || shown.getView().findViewById(R.id.toast_act) == null);
        }
        assertEquals("17", Config.getUserId());
        // The server session is looked up by the token the app stored, which ties the stored
        // token, user id and device id to one session on the server.
        JSONObject session = Ui.state().getJSONObject("sessions").getJSONObject(Config.getUserToken());
        assertEquals("17", session.getString("user_id"));
        assertEquals(session.getLong("user_device_id"), Config.getUserDeviceId());
        assertEquals(Ui.ANN, Config.getUserEmail());
        // The password stays in Config, and the silent re-login test below depends on it being
        // there.
        assertEquals(Ui.ANN_PASSWORD, Config.getUserPassword());
    }

    @Test
    public void theFormRefusesAMissingPasswordOrABadAddressBeforeAskingTheServer() {
        Activity signIn = Ui.launch(SignInActivity.class);
        EditText email = signIn.findViewById(R.id.eTextEmail);
        EditText password = signIn.findViewById(R.id.eTextPassword);

        // Each case is a separate tap on the same form. The error is read through String.valueOf,
        // so a missing error becomes "null" and fails the comparison instead of throwing.
        tapSignIn(signIn, "", Ui.ANN_PASSWORD);
        assertEquals(signIn.getString(R.string.msgEmailBlank), String.valueOf(email.getError()));
        // A non-empty address such as ann@example must get the invalid-address message, not the
        // blank one.
        tapSignIn(signIn, "ann@example", Ui.ANN_PASSWORD);
        assertEquals(signIn.getString(R.string.msgInvalidEmail), String.valueOf(email.getError()));
        // A password made only of spaces must get the blank-password error, not be sent.
        tapSignIn(signIn, Ui.ANN, "   ");
        assertEquals(signIn.getString(R.string.msgPasswordBlank), String.valueOf(password.getError()));

        // After 3 seconds, a reply toast or a next screen would have shown if any of the three
        // taps had reached the server.
        Ui.idle(3000);
        assertNull("no answer came, as nothing was asked", Ui.lastToast());
        assertNull(nextScreen());
    }

    // ------------------------------------------------------------------ forgot password

    @Test
    public void forgotPasswordSendsACodeAndTheCodeFromTheMailOpensTheResetScreen() throws Exception {
        Activity verify = requestCode(Ui.ANN);
        assertEquals(VerifyOtpActivity.class, verify.getClass());
        assertEquals(Ui.ANN, verify.getIntent().getStringExtra("email"));
        JSONObject otp = otpFor(Ui.ANN);
        assertFalse(otp.getBoolean("verified"));

        // Picks a code that cannot match the issued one: "000000", or "111111" when the issued
        // code is itself "000000".
        String wrong = otp.getString("code").equals("000000") ? "111111" : "000000";
        Ui.type(verify, R.id.eTextOtp, wrong);
        Ui.click(verify, R.id.btnVerifyOtp);
        Ui.waitFor("the refusal", () -> "Invalid One-Time Passcode.".equals(Ui.lastToast()), 5000);
        assertNull(nextScreen());

        // The issued code is read back from the server state, so no mail is needed.
        Activity reset = enterCode(verify, otp.getString("code"));
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        assertEquals(Ui.ANN, reset.getIntent().getStringExtra("email"));
        // The code turns verified on the server only after the correct entry, since it was false
        // before the wrong one.
        assertTrue(otpFor(Ui.ANN).getBoolean("verified"));
    }

    @Test
    public void forgotPasswordForAnUnknownAddressShowsTheServersMessage() throws Exception {
        Activity forgot = Ui.launch(ForgetPasswordActivity.class);
        Ui.type(forgot, R.id.eTextEmail, "nobody@example.com");
        Ui.click(forgot, R.id.btn_Submit);

        // An unknown address is reported in a Snackbar rather than a toast, so the text is polled
        // from the Snackbar's view.
        Ui.waitFor("the server's message", () -> "No account found for nobody@example.com.".equals(snackbarText(forgot)), 5000);
        assertNull(nextScreen());
        // The empty otps array shows that no code was issued for the unknown address.
        assertEquals(0, Ui.state().getJSONArray("otps").length());
    }

    // ------------------------------------------------------------------ reset password

    @Test
    public void theResetPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        Activity verify = requestCode(Ui.ANN);
        Activity reset = enterCode(verify, otpFor(Ui.ANN).getString("code"));

        // the screen's own rule: a digit, a lower- and an upper-case letter and a special character
        Ui.type(reset, R.id.etxtChangePassword, "newsecret1");
        Ui.type(reset, R.id.etxtCChangePassword, "newsecret1");
        Ui.click(reset, R.id.btnSubmit);
        Ui.idle(1000);
        assertEquals(reset.getString(R.string.msgPassNumericNCaps),
                String.valueOf(((EditText) reset.findViewById(R.id.etxtChangePassword)).getError()));
        // The server still holds the old password, so the refused form sent nothing.
        assertEquals(Ui.ANN_PASSWORD, ann().getString("password"));

        Ui.type(reset, R.id.etxtChangePassword, NEW_PASSWORD);
        Ui.type(reset, R.id.etxtCChangePassword, NEW_PASSWORD);
        Ui.click(reset, R.id.btnSubmit);
        // A valid reset returns to SignInActivity, shows the success toast and leaves the new
        // password on the server.
        Activity signIn = Ui.follow(5000);
        assertEquals(SignInActivity.class, signIn.getClass());
        assertEquals(reset.getString(R.string.password_change_successfully), Ui.lastToast());
        assertEquals(NEW_PASSWORD, ann().getString("password"));

        // The old password is now refused and the new one signs Ann in again as user 17.
        tapSignIn(signIn, Ui.ANN, Ui.ANN_PASSWORD);
        Ui.waitFor("the refusal", () -> "Invalid email or password.".equals(Ui.lastToast()), 6000);
        tapSignIn(signIn, Ui.ANN, NEW_PASSWORD);
        assertEquals(LeftAndRightActivity.class, Ui.follow(8000).getClass());
        assertEquals("17", Config.getUserId());
    }

    // ------------------------------------------------------------------ E1259 silent re-login

    @Test
    public void aSessionEndedBySigningInElsewhereIsRenewedSilentlyWithTheStoredPassword() throws Exception {
        // signInToMain leaves Ann on the main screen with a stored token, which is kept to detect
        // the renewal.
        LeftAndRightActivity main = Ui.signInToMain();
        String oldToken = Config.getUserToken();
        // A second sign-in made directly to the server replaces the session, so the app's stored
        // token is no longer known there.
        signInElsewhere(Ui.ANN, Ui.ANN_PASSWORD);
        assertFalse(Ui.state().getJSONObject("sessions").has(oldToken));

        // the menu's interview entry syncs the projects: refused with E1259, then the app signs in again
        Ui.click(main, R.id.lvInterview);
        // Waits for a non-null token that differs from the old one, which is set by the app's own
        // sign-in after the refusal.
        Ui.waitFor("a new session", () -> Config.getUserToken() != null && !oldToken.equals(Config.getUserToken()), 8000);
        String renewed = Config.getUserToken();
        assertEquals("17", Ui.state().getJSONObject("sessions").getJSONObject(renewed).getString("user_id"));
        assertEquals("17", Config.getUserId());
        // Drains every started screen and fails if any of them is the sign-in form, since the
        // renewal must happen without the user.
        for (Intent started = nextScreen(); started != null; started = nextScreen()) {
            assertNotEquals("no sign-in form", SignInActivity.class.getName(), started.getComponent().getClassName());
        }

        // the renewed session is accepted: the next sync fills the projects, with no further sign-in
        Ui.click(main, R.id.lvInterview);
        // A getMaxTrNo value above zero means project rows were written to the local projects
        // table.
        Ui.waitFor("the projects", () -> DbManager.getInstance()
                .getMaxTrNo(TableType.CreateProjectsTable.getTableName()) > 0, 8000);
        // The token is unchanged after this second sync, so no further sign-in took place.
        assertEquals(renewed, Config.getUserToken());
    }

    // ------------------------------------------------------------------ helpers

    /** The next of the app's own screens started (system intents such as the permission prompt passed over). */
    private static Intent nextScreen() {
        // Takes intents one at a time and skips those without a component, which are not the app's
        // own screens; returns null once the queue is empty.
        for (Intent started = Ui.nextStarted(); started != null; started = Ui.nextStarted()) {
            if (started.getComponent() != null) {
                return started;
            }
        }
        return null;
    }

    /**
     * Both fields are overwritten on every call, so a test can retry with new values on the same
     * screen.
     */
    private static void tapSignIn(Activity signIn, String email, String password) {
        Ui.type(signIn, R.id.eTextEmail, email);
        Ui.type(signIn, R.id.eTextPassword, password);
        Ui.click(signIn, R.id.btnSignIn);
    }

    /** Opens "forgot password" from the sign-in screen and asks for a code for the address. */
    private static Activity requestCode(String email) {
        // Starts from a new SignInActivity and checks that the link opens ForgetPasswordActivity.
        // The returned activity is whatever follows the submit, so callers check its class.
        Activity signIn = Ui.launch(SignInActivity.class);
        Ui.click(signIn, R.id.txtForgotPassword);
        Activity forgot = Ui.follow(2000);
        assertEquals(ForgetPasswordActivity.class, forgot.getClass());
        Ui.type(forgot, R.id.eTextEmail, email);
        Ui.click(forgot, R.id.btn_Submit);
        return Ui.follow(5000);
    }

    private static Activity enterCode(Activity verify, String code) {
        Ui.type(verify, R.id.eTextOtp, code);
        Ui.click(verify, R.id.btnVerifyOtp);
        return Ui.follow(5000);
    }

    /** The newest code the stand-in issued for forgot_password to this address. */
    private static JSONObject otpFor(String email) throws Exception {
        // Scans the whole array and keeps the last match, so the array's order decides which code
        // is returned. When no code matches, the test fails instead of getting null.
        JSONArray otps = Ui.state().getJSONArray("otps");
        JSONObject found = null;
        for (int i = 0; i < otps.length(); i++) {
            JSONObject o = otps.getJSONObject(i);
            if (o.getString("purpose").equals("forgot_password") && o.getString("value").equals(email)) {
                found = o;
            }
        }
        assertNotNull("a code was issued", found);
        return found;
    }

    private static String snackbarText(Activity screen) {
        // Looks up the Material Snackbar's text view in the window's decor view. It returns null
        // while no Snackbar is shown, which keeps the caller's waitFor polling.
        TextView text = screen.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static JSONObject ann() throws Exception {
        JSONArray users = Ui.state().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            // Ann's record is found by user id 17, the id her sign-in stores in Config.
            if (users.getJSONObject(i).getString("user_id").equals("17")) {
                return users.getJSONObject(i);
            }
        }
        throw new AssertionError("no user 17");
    }

    /** Signs in from another device (straight to the stand-in). */
    private static void signInElsewhere(String email, String password) throws Exception {
        // The command goes as a single form field named data, holding the URL-encoded JSON, in a
        // POST to api/index/index on the server's base URL.
        JSONObject cmd = new JSONObject().put("cmd", "user_signin").put("email", email).put("password", password);
        HttpURLConnection http = (HttpURLConnection) new URL(Ui.server().url() + "api/index/index").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(cmd.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply throws if the server answers with an HTTP error; otherwise the JSON
        // status must be "ok".
        JSONObject reply = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("ok", reply.getString("status"));
    }
}
