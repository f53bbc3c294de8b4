/*
 * Part of the stand-in for the staffing server (and Google Directions) that can't be had here:
 * sign-in, sessions, passwords (with one-time passcodes) and the profile.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

import standin.StandInServer.Command;
import standin.StandInServer.Fail;
import standin.StandInServer.Reply;
import standin.StandInServer.Req;

final class AuthCommands {

    private static final Random RANDOM = new Random();

    private AuthCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("user_signin", AuthCommands::signIn);
        m.put("user_logout", AuthCommands::logout);
        m.put("forgot_password", AuthCommands::forgotPassword);
        m.put("otp_verification", AuthCommands::verifyForgotOtp);
        m.put("change_password_after_forgot_password", AuthCommands::resetPassword);
        m.put("change_password", AuthCommands::changePassword);
        m.put("verification_update", AuthCommands::requestContactUpdate);
        m.put("otp_verification_update", AuthCommands::verifyContactUpdate);
        m.put("verify_profile", AuthCommands::verifyProfile);
        m.put("get_user_biography", AuthCommands::getBiography);
        m.put("update_user_biography", AuthCommands::updateBiography);
        m.put("update_invalid_token", AuthCommands::updateAppToken);
    }

    // ------------------------------------------------------------------ session

    private static Reply signIn(Req r) {
        JsonObject u = r.store.userByEmail(r.opt("email", null));
        if (u == null || !u.get("password").getAsString().equals(r.opt("password", "").trim())) {
            throw new Fail("E1001", "Invalid email or password.");
        }
        String token = r.store.newToken();
        long device = r.store.next("device");
        // one device per user: signing in ends the session of the device signed in before, whose
        // next command is then refused with E1259 "Logged-In in another device."
        JsonObject sessions = r.store.state.getAsJsonObject("sessions");
        sessions.entrySet().removeIf(e -> e.getValue().getAsJsonObject().get("user_id").getAsString().equals(u.get("user_id").getAsString()));
        JsonObject session = new JsonObject();
        session.addProperty("user_id", u.get("user_id").getAsString());
        session.addProperty("user_device_id", device);
        session.addProperty("signed_in_at", Store.DT.format(r.store.now(u)));
        sessions.add(token, session);

        JsonObject d = new JsonObject();
        d.addProperty("user_id", u.get("user_id").getAsString());
        d.addProperty("user_device_id", device);
        d.addProperty("user_token", token);
        for (String k : new String[]{"client_token", "client_app_id", "email", "phone", "uid", "fullname",
                "firstname", "lastname", "user_biography", "account_type", "userimage", "user_timezone",
                "user_status", "availability_set", "invite_reject_reasons"}) {
            d.addProperty(k, Store.str(u, k, ""));
        }
        d.addProperty("user_int_id", u.get("user_id").getAsString());
        d.addProperty("current_date", Store.DT.format(r.store.now(u)));
        d.addProperty("is_first_mobile_login", u.get("is_first_mobile_login").getAsInt());
        ShiftCommands.Schedule sched = ShiftCommands.schedule(r.store, u);
        if (sched.previous != null) d.addProperty("previous_shift_date", sched.previous.get("shift_start_date").getAsString());
        JsonObject next = sched.current != null ? sched.current : sched.next;
        if (next != null) {
            d.addProperty("next_shift_date", next.get("shift_start_date").getAsString());
            d.addProperty("next_shift_start_time", next.get("shift_start_time").getAsString());
            d.addProperty("next_shift_end_time", next.get("shift_end_time").getAsString());
        }
        d.addProperty("default_tracking_delay_in_seconds", 300);
        d.addProperty("default_tracking_radius_in_meters", 500);
        d.add("tokens", Store.obj(u, "tokens").deepCopy());
        JsonObject wsd = new JsonObject();
        wsd.add("data", AvailabilityCommands.rows(u));
        wsd.add("extra", AvailabilityCommands.extra(r.store, u));
        d.add("worker_shift_data", wsd);
        d.add("branch_manager", Store.obj(u, "branch_manager").deepCopy());
        return Reply.ok("Signed in successfully.", d);
    }

    private static Reply logout(Req r) {
        r.store.state.getAsJsonObject("sessions").remove(r.str("user_token"));
        return Reply.ok("You have been logged out.");
    }

    private static Reply updateAppToken(Req r) {
        r.user.addProperty("cloud_key_to_notify", r.opt("cloud_key_to_notify", ""));
        return Reply.ok("Token updated.");
    }

    /** The actions_required a reply carries for the user: 0 (send your push token) while the server holds none. */
    static JsonArray actionsRequired(JsonObject user) {
        JsonArray actions = new JsonArray();
        if (Store.str(user, "cloud_key_to_notify", "").isEmpty()) actions.add(0);
        return actions;
    }

    // ------------------------------------------------------------------ passwords

    private static Reply forgotPassword(Req r) {
        String contact = r.opt("contact_id", "").trim();
        JsonObject u = r.store.userByEmail(contact);
        if (u == null) throw new Fail("E1003", "No account found for " + contact + ".");
        issueOtp(r.store, "forgot_password", u, u.get("email").getAsString());
        return Reply.ok("OTP sent to your registered e-mail address.");
    }

    /** Checks the code sent by forgot_password for that e-mail address. */
    private static Reply verifyForgotOtp(Req r) {
        JsonObject otp = findOtp(r.store, "forgot_password", r.opt("email", "").trim(), r.opt("verification_code", "").trim());
        if (otp == null) throw new Fail("E1004", "Invalid One-Time Passcode.");
        otp.addProperty("verified", true);
        return Reply.ok("One-Time Passcode verified.");
    }

    private static Reply resetPassword(Req r) {
        String email = r.opt("email", "").trim();
        String password = r.opt("password", "");
        JsonObject u = r.store.userByEmail(email);
        if (u == null) throw new Fail("E1003", "No account found for " + email + ".");
        JsonObject verified = null;
        for (JsonElement e : r.store.list("otps")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("purpose").getAsString().equals("forgot_password") && o.get("value").getAsString().equalsIgnoreCase(email)
                    && o.get("verified").getAsBoolean() && !o.has("used")) {
                verified = o;
            }
        }
        if (verified == null) throw new Fail("E1005", "Please verify the One-Time Passcode first.");
        checkStrength(password);
        verified.addProperty("used", true);
        u.addProperty("password", password);
        return Reply.ok("Your password has been reset. Please sign in.");
    }

    private static Reply changePassword(Req r) {
        if (!r.user.get("password").getAsString().equals(r.opt("pwd", ""))) {
            throw new Fail("E1006", "Current password is incorrect.");
        }
        String pw = r.str("password_new");
        checkStrength(pw);
        r.user.addProperty("password", pw);
        return Reply.ok("Password has been changed successfully !!");
    }

    private static void checkStrength(String pw) {
        if (pw.length() < 6 || pw.length() > 25) throw new Fail("E1007", "The password must have 6 to 25 characters.");
    }

    // ------------------------------------------------------------------ contact verification

    private static Reply requestContactUpdate(Req r) {
        JsonObject o = issueOtp(r.store, "contact_update", r.user, r.opt("primary_email", ""));
        o.addProperty("phone", r.opt("primary_phone", ""));
        return Reply.ok("OTP sent.");
    }

    private static Reply verifyContactUpdate(Req r) {
        String code = r.opt("verification_code", "").trim();
        JsonObject otp = null;
        for (JsonElement e : r.store.list("otps")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("purpose").getAsString().equals("contact_update") && o.get("user_id").getAsString().equals(r.userId)
                    && o.get("code").getAsString().equals(code) && !o.get("verified").getAsBoolean()) {
                otp = o;
            }
        }
        if (otp == null) throw new Fail("E1004", "Invalid One-Time Passcode.");
        otp.addProperty("verified", true);
        if (!otp.get("value").getAsString().isEmpty()) r.user.addProperty("email", otp.get("value").getAsString());
        if (!otp.get("phone").getAsString().isEmpty()) r.user.addProperty("phone", otp.get("phone").getAsString());
        return Reply.ok("Contact details verified.");
    }

    /** Sends a code for a new e-mail or phone, or (with used_otp) checks it and stores the new value. */
    private static Reply verifyProfile(Req r) {
        String kind = r.str("request_for").toLowerCase();
        if (!kind.equals("email") && !kind.equals("phone")) throw new Fail("E1008", "request_for must be email or phone.");
        String purpose = "verify_" + kind;
        if (r.has("used_otp")) {
            String code = r.str("used_otp").trim();
            JsonObject otp = null;
            for (JsonElement e : r.store.list("otps")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("purpose").getAsString().equals(purpose) && o.get("user_id").getAsString().equals(r.userId)
                        && !o.get("verified").getAsBoolean()) {
                    otp = o;
                }
            }
            if (otp == null || !otp.get("code").getAsString().equals(code)) throw new Fail("E1004", "Invalid One-Time Passcode.");
            otp.addProperty("verified", true);
            r.user.addProperty(kind, otp.get("value").getAsString());
            return Reply.ok(kind.equals("email") ? "E-mail address verified." : "Phone number verified.");
        }
        String value = r.str(kind).trim();
        if (value.isEmpty()) throw new Fail("E1009", "Please enter the " + (kind.equals("email") ? "e-mail address." : "phone number."));
        if (kind.equals("email")) {
            JsonObject other = r.store.userByEmail(value);
            if (other != null && other != r.user) throw new Fail("E1010", "This e-mail address is already in use.");
        }
        issueOtp(r.store, purpose, r.user, value);
        return Reply.ok("One-Time Passcode sent to " + value + ".");
    }

    private static JsonObject issueOtp(Store st, String purpose, JsonObject user, String value) {
        for (JsonElement e : st.list("otps")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("purpose").getAsString().equals(purpose) && o.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                o.addProperty("verified", true);
                o.addProperty("used", true);
                o.addProperty("replaced", true);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("purpose", purpose);
        o.addProperty("user_id", user.get("user_id").getAsString());
        o.addProperty("value", value);
        o.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        o.addProperty("verified", false);
        o.addProperty("created_at", Store.DT.format(st.now(user)));
        st.list("otps").add(o);
        System.out.println("[stand-in] one-time passcode for " + value + " (" + purpose + "): " + o.get("code").getAsString());
        return o;
    }

    private static JsonObject findOtp(Store st, String purpose, String email, String code) {
        for (JsonElement e : st.list("otps")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("purpose").getAsString().equals(purpose) && o.get("value").getAsString().equalsIgnoreCase(email)
                    && o.get("code").getAsString().equals(code) && !o.get("verified").getAsBoolean()) {
                return o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ profile

    private static Reply getBiography(Req r) {
        JsonObject u = r.user;
        JsonObject d = new JsonObject();
        d.addProperty("user_biography", Store.str(u, "user_biography", ""));
        d.addProperty("last_updated_at", Store.str(u, "biography_updated_at", ""));
        d.addProperty("email", Store.str(u, "email", ""));
        d.addProperty("primary_phone", Store.str(u, "phone", ""));
        for (String k : new String[]{"fullname", "firstname", "lastname", "account_type", "userimage", "user_status"}) {
            d.addProperty(k, Store.str(u, k, ""));
        }
        return Reply.ok("", d);
    }

    /** Stores the biography; e-mail and phone must be the verified ones already on file. */
    private static Reply updateBiography(Req r) {
        String bio = r.opt("user_biography", "").trim();
        if (bio.isEmpty()) throw new Fail("E1011", "Please write a short biography.");
        String email = r.opt("primary_email", Store.str(r.user, "email", "")).trim();
        String phone = r.opt("primary_phone", Store.str(r.user, "phone", "")).trim();
        if (!email.equalsIgnoreCase(Store.str(r.user, "email", ""))) throw new Fail("E1012", "Please verify your e-mail address first.");
        if (!phone.equals(Store.str(r.user, "phone", ""))) throw new Fail("E1013", "Please verify your phone number first.");
        r.user.addProperty("user_biography", bio);
        r.user.addProperty("biography_updated_at", Store.DT.format(r.store.now(r.user)));
        return Reply.ok("Profile updated successfully.");
    }
}
