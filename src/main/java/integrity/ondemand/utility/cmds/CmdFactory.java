/*
 * Builds every server request the app issues as a Cmd. Each static method creates a command object
 * for one id from CmdConstants, fills its payload through addData and returns it unsent. Only
 * sign-in and forgot-password create a plain CmdPreSignIn. Every other builder instantiates
 * CmdPostSignIn, whose constructor first adds the stored user token, ids and device fields from
 * Config. Some builders also read state themselves: Config after Config.init, paging values from
 * PrefernceSettings, today's date from Util, and a trno from DbManager. Other builders turn JSON
 * text arguments into JSONArray payloads.
 */
package integrity.ondemand.utility.cmds;

import android.content.Context;
import android.util.Log;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdFactory {

    /**
     * Plain CmdPreSignIn, so no user token or session ids are attached. The payload holds the
     * credentials plus the fixed loginwith "e" and app_name "associate_app".
     */
    public static Cmd createSignInCmd(String userName, String password) throws Exception {
        // generate cmd here

        CmdPreSignIn cmd = new CmdPreSignIn(CmdConstants.CMD_USER_SIGNIN);
        cmd.addData("email", userName);
        cmd.addData("password", password);
        cmd.addData("loginwith", "e");
        cmd.addData("app_name", "associate_app");

        return cmd;
    }

    /**
     * Same command as createSetTimeShedule, but it sends no schedular_data and passes
     * quick_available as an Integer rather than a String.
     */
    public static Cmd createSetTimeShedule1(String shift_type,String swap_type,Integer quick_available){
        CmdPreSignIn cmd=new CmdPostSignIn(CmdConstants.CMD_SET_UPDATE_WORKER_SHIFT_SCHEDULE);
        cmd.addData("trno", "0");
        cmd.addData("shift_type", shift_type);
        cmd.addData("swap_type", swap_type);
        cmd.addData("quick_available",quick_available);
        return cmd;
    }

    /**
     * This and masterNotificationListing share the notification command and differ by action.
     * "update" sends the given JSONObject with pagination true, while "listing" sends only trno 0
     * besides the session fields.
     */
    public static Cmd masterNotification(JSONObject notification) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_Notification);
        cmdPostSignIn.addData("trno", 0);
        cmdPostSignIn.addData("action", "update");
        cmdPostSignIn.addData("pagination", true);
        cmdPostSignIn.addData("notification", notification);
        return cmdPostSignIn;
    }
    public static Cmd masterNotificationListing() {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_Notification);
        cmdPostSignIn.addData("trno", 0);
        cmdPostSignIn.addData("action", "listing");
        return cmdPostSignIn;
    }
    /**
     * The payload holds only the task id, still a String, on top of the constructor's session
     * fields.
     */
    public static Cmd getrequesttaskid(String taskid) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.ASSIGNMENTAPPLY);
        cmdPostSignIn.addData("task_id", taskid);
        return cmdPostSignIn;
    }
     /**
      * Sends the old password as pwd and the new one as password_new, with trno as the string "0".
      */
     public static Cmd changePasswordCmd(Context context, String oldPassword, String newPassword) {

        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_CHANGE_PASSWORD);
        cmdPostSignIn.addData("trno", "0");
        cmdPostSignIn.addData("pwd", oldPassword);
        cmdPostSignIn.addData("password_new", newPassword);

        return cmdPostSignIn;

    }

    /**
     * The offer status is always "accepted"; this builder has no parameter for any other status.
     */
    public static Cmd changeStatusCmd() throws Exception {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_ASSOCIATE_OFFER_STATUS);
        cmdPostSignIn.addData("trno", "0");
        cmdPostSignIn.addData("offer_status", "accepted");
        return cmdPostSignIn;
    }

    /**
     * Built as a plain CmdPreSignIn, so it carries no user token. userLogin goes out as contact_id
     * and psw as contact_number.
     */
    public static Cmd forgotPassword(Context context, String userLogin, String psw) {

        CmdPreSignIn cmdPreSignIn = new CmdPreSignIn(CmdConstants.CMD_FORGOT_PASSWORD);
        cmdPreSignIn.addData("contact_id", userLogin);
        cmdPreSignIn.addData("contact_number", psw);
        return cmdPreSignIn;
    }

    /**
     * The email and phone are sent as primary_email and primary_phone.
     */
    public static Cmd updatdetails(Context context, String email, String phone) {

        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_VERIFICATION_UPDATE);
        cmdPostSignIn.addData("primary_email", email);
        cmdPostSignIn.addData("primary_phone", phone);
        return cmdPostSignIn;
    }

    /**
     * Declared as CmdPreSignIn but created as CmdPostSignIn, so the request also carries the
     * session fields. The same pattern recurs in most builders below.
     */
    public static Cmd verifyOtp(Context context, String email, String verificationcode) {

        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_OTP_VERIFICATION);
        cmdPreSignIn.addData("email", email);
        cmdPreSignIn.addData("verification_code", verificationcode);
        return cmdPreSignIn;
    }

    /**
     * user_id is read from Config after Config.init, and the value sent as verification_code comes
     * from the verify argument.
     */
    public static Cmd verifyOtps(Context context, String verificationcode, String verify) {
        Config.init(Env.appContext);
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_OTP_VERIFICATION_UPDATE);
        cmdPreSignIn.addData("user_id", Config.getUserId());
        cmdPreSignIn.addData("verification_code", verify);
        return cmdPreSignIn;
    }


    /**
     * userToken is sent under the key "email". Because the object is a CmdPostSignIn, it also
     * carries whatever user token Config currently holds.
     */
    public static Cmd resetPassword(String userToken, String password) throws Exception {
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(
                CmdConstants.CMD_CHANGE_PASSWORD_AFTER_FORGOT_PASSWORD);
        cmdPreSignIn.addData("email", userToken);
        cmdPreSignIn.addData("password", password);
        return cmdPreSignIn;
    }

    /**
     * user_id, user_token and source_app are also put by the CmdPostSignIn constructor, with the
     * same Config getters and the same "android" value, so these calls repeat those keys.
     */
    public static Cmd createGetTimeShedule() {
        Config.init(Env.appContext);
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_GET_WORKER_TIME_SCHEDULE);

        cmdPreSignIn.addData("user_id", Config.getUserId());
        cmdPreSignIn.addData("source_app", "android");
        cmdPreSignIn.addData("user_token", Config.getUserToken());
        cmdPreSignIn.addData("trno","0");
        return cmdPreSignIn;
    }

    /**
     * scheduleArray is passed through unchanged as schedular_data. Here quick_available is a
     * String, unlike the Integer in createSetTimeShedule1.
     */
    public static Cmd createSetTimeShedule(JSONArray scheduleArray, String shift_type,String swap_type,String quick_available) {
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_SET_UPDATE_WORKER_SHIFT_SCHEDULE);
        cmdPreSignIn.addData("trno", "0");
        cmdPreSignIn.addData("shift_type", shift_type);
        cmdPreSignIn.addData("swap_type", swap_type);
        cmdPreSignIn.addData("schedular_data", scheduleArray);
        cmdPreSignIn.addData("quick_available",quick_available);
        return cmdPreSignIn;
    }

    /**
     * The command id "user_logout" is a literal rather than a CmdConstants entry. The payload
     * holds only the session fields the constructor adds.
     */
    public static Cmd setLogoutCmd() {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn("user_logout");
        return cmdPostSignIn;

    }

    /**
     * The doer_id argument is sent under the key task_id, and trno is passed through as given.
     */
    public static Cmd getTodayShifts(long doer_id, long trno) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(
                CmdConstants.CMD_GET_WORKER_SHIFT_TIME);
        cmdPostSignIn.addData("trno", trno);
        cmdPostSignIn.addData("task_id", doer_id);
        return cmdPostSignIn;

    }

    /**
     * Identifiers and location are copied from shiftData. time_sheet_date is stamped with the
     * device's current date in yyyy-MM-dd form at build time, so a command built just before
     * midnight keeps the earlier day even if it is sent later. breakTime goes out as is_checkout
     * and lunchTime as is_lunch_time.
     */
    public static Cmd doCheckInOut(ShiftData shiftData, String checkint_type,String lunchTime,String breakTime) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_WORKER_SHIFT_CHECKIN);
        cmdPostSignIn.addData("trno", shiftData.trno);
        cmdPostSignIn.addData("task_id", shiftData.task_id);
        cmdPostSignIn.addData("task_invite_id", shiftData.task_invite_id);
        cmdPostSignIn.addData("task_detail_id", shiftData.task_detail_id);
        cmdPostSignIn.addData("time_sheet_date",Util.getCurrentDate("yyyy-MM-dd"));
        cmdPostSignIn.addData("timesheet_id", shiftData.timesheet_id);
        cmdPostSignIn.addData("checkin_type", checkint_type);
        cmdPostSignIn.addData("latitude", shiftData.latitude);
        cmdPostSignIn.addData("longitude", shiftData.longitude);
        cmdPostSignIn.addData("address", shiftData.address);
        cmdPostSignIn.addData("is_checkout", breakTime);
        cmdPostSignIn.addData("is_lunch_time", lunchTime);
        return cmdPostSignIn;

    }

    /**
     * The parameters list phone before email, and each value is sent under its matching primary_*
     * key, so callers must keep that order.
     */
    public static Cmd updateBioGraphy(Context context, String bio_Graphy, String primaryPhone, String primaryEmail) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_UPDATE_USER_BIOGRAPHY);
        cmdPostSignIn.addData("trno", "0");
        cmdPostSignIn.addData("user_biography", bio_Graphy);
        cmdPostSignIn.addData("primary_email", primaryEmail);
        cmdPostSignIn.addData("primary_phone", primaryPhone);
        return cmdPostSignIn;
    }

    public static Cmd getBioGraphy() {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(
                CmdConstants.CMD_GET_USER_BIOGRAPHY);
        cmdPostSignIn.addData("trno", "0");
        return cmdPostSignIn;
    }

    /**
     * doer_id is sent as trno alongside the page number. getNotificationData and
     * createPayHistoryCmd map doer_id to trno the same way.
     */
    public static Cmd getProjectData(int page, long doer_id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(
                CmdConstants.CMD_WORKER_PROJECT_DETAILS);
        cmdPostSignIn.addData("trno", doer_id);
        cmdPostSignIn.addData("page", page);
        return cmdPostSignIn;
    }

    /**
     * Paging state comes from PrefernceSettings at build time: trno and page_no are read there,
     * pagination is the flag 1, and records_per_page is fixed at 10.
     */
    public static Cmd getAssignemtapply() {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_ASSIGNMENT_APPLY_LIST);
        cmdPostSignIn.addData("trno", PrefernceSettings.getTrno());
        cmdPostSignIn.addData("pagination", 1);
        cmdPostSignIn.addData("page_no", PrefernceSettings.getPageno());
        cmdPostSignIn.addData("records_per_page", 10);
        return cmdPostSignIn;
    }

    /**
     * Beyond the command id, the payload holds only the fields the CmdPostSignIn constructor adds.
     */
    public static Cmd getPickData(Long doer_id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(
                CmdConstants.CMD_WORKER_PICKUP_SHIFT);

        return cmdPostSignIn;

    }

    public static Cmd getNotificationData(int page, long doer_id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_GET_INBOX_MESSAGES);
        cmdPostSignIn.addData("trno", doer_id);
        cmdPostSignIn.addData("page", page);
        return cmdPostSignIn;
    }


    /**
     * All six arguments go out as strings under their own keys; reson is sent as
     * doer_reject_reason.
     */
    public static Cmd projectAcceptReject(String doer_action, String reson, String task_id, String doerSelectionMode, String task_detail_id, String invite_task_kind) {

        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(
                CmdConstants.CMD_PROJECT_ACCEPT_REJECT_BY_DOER);
        cmdPostSignIn.addData("doer_action", doer_action);
        cmdPostSignIn.addData("doer_reject_reason", reson);
        cmdPostSignIn.addData("task_id", task_id);
        cmdPostSignIn.addData("doer_selection_mode", doerSelectionMode);
        cmdPostSignIn.addData("task_detail_id", task_detail_id);
        cmdPostSignIn.addData("invite_task_kind", invite_task_kind);
        return cmdPostSignIn;
    }

    public static Cmd createPayHistoryCmd(long doer_id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_DOER_PAY_HISTORY);

        cmdPostSignIn.addData("trno", doer_id);
        return cmdPostSignIn;
    }

    /**
     * Only the command id and the constructor's session fields are sent.
     */
    public static Cmd doerShiftsDetails() {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_DOER_SHIFT_DETAILS);
        return cmdPostSignIn;
    }

    /**
     * Picks a single shift. The one timesheet id is wrapped in a one-element JSON array, so 42
     * becomes [42] under timesheets, with action "pick".
     */
    public static Cmd pickingshift(long task_id, long timesheet_id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_PICK_SHIFT_FROM_LIST);
        cmdPostSignIn.addData("action", "pick");
        cmdPostSignIn.addData("task_id", task_id);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(timesheet_id);
        cmdPostSignIn.addData("timesheets", jsonArray);
        return cmdPostSignIn;
    }


    /**
     * value goes out as associate_arrival_response and the task id under the key
     * ShiftData.FLD_TASK_ID. create_backup_pool_arrival_response builds the same payload for the
     * backup-pool command.
     */
    public static Cmd create_associate_arrival_response(int value, long taskid, long timesheet_id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_DOER_ARRIVAL_RESPONSE);
        cmdPostSignIn.addData("associate_arrival_response", value);
        cmdPostSignIn.addData(ShiftData.FLD_TASK_ID, taskid);
        cmdPostSignIn.addData("timesheet_id", timesheet_id);
        return cmdPostSignIn;

    }

    /**
     * Same key layout as the arrival response, except that value is sent under "response".
     */
    public static Cmd create_associate_overtime_response(Context context, int value, long taskid, long timesheet_id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_DOER_OVERTIME_RESPONSE);
        cmdPostSignIn.addData("response", value);
        cmdPostSignIn.addData(ShiftData.FLD_TASK_ID, taskid);
        cmdPostSignIn.addData("timesheet_id", timesheet_id);
        return cmdPostSignIn;
    }

    public static Cmd create_backup_pool_arrival_response(int flag, long taskid, long timesheetID) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_BACKUP_PULL_DOER_ARRIVAL_RESPONSE);
        cmdPostSignIn.addData("associate_arrival_response", flag);
        cmdPostSignIn.addData(ShiftData.FLD_TASK_ID, taskid);
        cmdPostSignIn.addData("timesheet_id", timesheetID);
        return cmdPostSignIn;
    }

    /**
     * Both dates are passed through as given; they are neither validated nor formatted here.
     */
    public static Cmd createSendMailCmd(String start_date, String end_date) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_SEND_DOER_PAY_HISTORY_MAIL);
        cmdPostSignIn.addData("start_date", start_date);
        cmdPostSignIn.addData("end_date", end_date);
        return cmdPostSignIn;
    }

    /**
     * The comment is sent as doer_msg, and all three ids stay strings.
     */
    public static Cmd sendTimeSheetData(String timesheet_id, String comment, String dispute_id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_UPDATE_DISPUTE);

        cmdPostSignIn.addData("timesheet_id", timesheet_id);
        cmdPostSignIn.addData("doer_msg", comment);
        cmdPostSignIn.addData("dispute_id", dispute_id);
        return cmdPostSignIn;

    }

    /**
     * The task id uses the ShiftData.FLD_TASK_ID key, as in the arrival responses, and the ids
     * stay strings.
     */
    public static Cmd standbyInvitationAction(String doer_action, String task_id, String timesheet_id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_STANDBY_INVITATION_ACTION);
        cmdPostSignIn.addData("doer_action", doer_action);
        cmdPostSignIn.addData(ShiftData.FLD_TASK_ID, task_id);
        cmdPostSignIn.addData("timesheet_id", timesheet_id);
        return cmdPostSignIn;

    }

    public static Cmd getLoginNotification() {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_COMPLIANCE_NOTIFICATIONS);
        return cmdPostSignIn;
    }

    /**
     * The ids and category are numeric, while rating_point is sent as a string.
     */
    public static Cmd submitRating(long task_id, int category_id, String rating_point, long timesheet_id) {

        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_USER_RATING);

        cmdPostSignIn.addData("task_id", task_id);
        cmdPostSignIn.addData("category_id", category_id);
        cmdPostSignIn.addData("rating", rating_point);
        cmdPostSignIn.addData("timesheet_id", timesheet_id);
        return cmdPostSignIn;
    }

    /**
     * confirm is sent as a JSON boolean under confirmation, and reason1 under reason.
     */
    public static Cmd withdrawProject(long task_id, String withdraw_type, String reason1, boolean confirm) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_ASSOCIATE_WITHDRAW);
        cmdPostSignIn.addData("task_id", task_id);
        cmdPostSignIn.addData("withdraw_type", withdraw_type);
        cmdPostSignIn.addData("reason", reason1);
        cmdPostSignIn.addData("confirmation", confirm);
        return cmdPostSignIn;
    }

    /**
     * Only the task and timesheet ids are added beyond the session fields.
     */
    public static Cmd timesheetmarkasent(long task_id, long timsheet_id) {

        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_MARK_ABSENT);
        cmdPostSignIn.addData("task_id", task_id);
        cmdPostSignIn.addData("timesheet_id", timsheet_id);
        return cmdPostSignIn;

    }

    /**
     * timesheet must be JSON array text, such as "[{...}]". If parsing fails, the stack trace is
     * printed and null is passed to addData as timesheets.
     */
    public static Cmd submittimesheet(String timesheet) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_SUBMIT_TIMESHEET);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(timesheet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cmdPostSignIn.addData("timesheets", jsonArray);
        return cmdPostSignIn;
    }

    /**
     * language_code, client_token, device_density and device_model are read from Config after
     * Config.init. The remaining device values come from the arguments, and os_type and source_app
     * are fixed to "android".
     */
    public static Cmd timesheetlocation(String languageCode, String clientToken, String simCountryIso,
                                        String Timesheet_ID, String user_ID, String task_ID,
                                        String osVal, String macAddress, String applicationVersion,
                                        String deviceModel, String deviceResolution,
                                        String userDeviceId,String clientAppId) {
        Config.init(Env.appContext);
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_LOCATION_TIMESHEET);
        cmdPreSignIn.addData("language_code",Config.getLanguageCode());
        cmdPreSignIn.addData("client_token",Config.getClientToken());
        cmdPreSignIn.addData("sim_country_iso", simCountryIso);
        cmdPreSignIn.addData("timesheet_id", Timesheet_ID);
        cmdPreSignIn.addData("os_type","android");
        cmdPreSignIn.addData("user_id", user_ID);
        cmdPreSignIn.addData("task_id", task_ID);
        cmdPreSignIn.addData("source_app", "android");
        cmdPreSignIn.addData("device_density",Config.getDeviceDensity());
        cmdPreSignIn.addData("os_ver", osVal);
        cmdPreSignIn.addData("device_mac_addr", macAddress);
        cmdPreSignIn.addData("app_ver", applicationVersion);
        cmdPreSignIn.addData("device_model", Config.getDeviceModel());
        cmdPreSignIn.addData("device_resolution", deviceResolution);
        cmdPreSignIn.addData("user_device_id", userDeviceId);
        cmdPreSignIn.addData("client_app_id",clientAppId);
        return cmdPreSignIn;
    }


    /**
     * Uses the same device field set as timesheetlocation, except that device_model comes from the
     * deviceModel argument and no device_density is added. language_code and client_token are
     * still read from Config.
     */
    public static Cmd editclockdetail(String languageCode, String clientToken, String simCountryIso,
                                      String time_sheet, String userId, String taskid,
                                      String osVersion, String macAddress, String applicationVersion,
                                      String deviceModel, String deviceResolution, String userDeviceId, String clientAppId, String punches) {
        Config.init(Env.appContext);
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_CLOCK_DETAIL_EDIT);
        cmdPreSignIn.addData("language_code",Config.getLanguageCode());
        cmdPreSignIn.addData("client_token",Config.getClientToken());
        cmdPreSignIn.addData("sim_country_iso", simCountryIso);
        cmdPreSignIn.addData("timesheet_id", time_sheet);
        cmdPreSignIn.addData("os_type","android");
        cmdPreSignIn.addData("user_id", userId);
        cmdPreSignIn.addData("task_id", taskid);
        // punches must be JSON array text. If parsing fails, the stack trace is printed and null
        // is sent as punches.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(punches);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cmdPreSignIn.addData("punches", jsonArray);
        cmdPreSignIn.addData("source_app", "android");
        cmdPreSignIn.addData("os_ver", osVersion);
        cmdPreSignIn.addData("device_mac_addr", macAddress);
        cmdPreSignIn.addData("app_ver", applicationVersion);
        cmdPreSignIn.addData("device_model", deviceModel);
        cmdPreSignIn.addData("device_resolution", deviceResolution);
        cmdPreSignIn.addData("user_device_id", userDeviceId);
        cmdPreSignIn.addData("client_app_id",clientAppId);
        return cmdPreSignIn;

    }

    /**
     * approval_response is fixed to "d". Config.getClientToken is called without a Config.init
     * here, but the CmdPostSignIn constructor on the line above has already called it.
     * disputed_time is parsed from JSON text, and a parse failure leaves it null.
     */
    public static Cmd disputeclockdetail(String languageCode, String clientToken, String simCountryIso,
                                      String time_sheet, String userId, String taskid,
                                      String osVersion, String macAddress, String applicationVersion,
                                      String deviceModel, String deviceResolution,
                                      String userDeviceId, String clientAppId, String disputed_time,
                                         String comment,String taskDetailId) {
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_ASSOCIATE_TIMESHEET_APPROVAL_RESPONSE);
        cmdPreSignIn.addData("approval_response", "d");
        cmdPreSignIn.addData("client_token",Config.getClientToken());
        cmdPreSignIn.addData("timesheet_id", time_sheet);
        cmdPreSignIn.addData("user_id", userId);
        cmdPreSignIn.addData("task_id", taskid);

        cmdPreSignIn.addData("task_detail_id", taskDetailId);

        JSONArray jsonArray=null;
        try {
            jsonArray = new JSONArray(disputed_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cmdPreSignIn.addData("disputed_time", jsonArray);
        cmdPreSignIn.addData("source_app", "android");
        cmdPreSignIn.addData("approval_response_note",comment);
        cmdPreSignIn.addData("user_device_id", userDeviceId);
        cmdPreSignIn.addData("client_app_id",clientAppId);

        return cmdPreSignIn;

    }

    /**
     * timesheet_id is sent under the key task_id, not timesheet_id.
     */
    public static Cmd standbyInvitationActionForMultiple(String doer_action, long timesheet_id) {
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_ACCEPT_STANDBY_POOL_MULTIPLE_SHIFT);
        cmdPreSignIn.addData("task_id", timesheet_id);
        cmdPreSignIn.addData("doer_action", doer_action);
        return cmdPreSignIn;
    }

    /**
     * Wraps the single message id in a one-element array, so id 7 is sent as messages [7].
     */
    public static Cmd markAsReadNotification(long id) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_SET_MESSAGE_READ);

        JSONArray array = new JSONArray();
        array.put(id);
        cmdPostSignIn.addData("messages", array);
        return cmdPostSignIn;
    }

    /**
     * trno is the maximum trno DbManager reports for ProjectDetailData.TABLE_NAME, read when the
     * command is built. callOut and doneOrientation add the same trno and user_device_id.
     */
    public static Cmd applyTimeOff(String taskKind, long currTaskId, String start_date, String end_date) {
        Config.init(Env.appContext);
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_REQUEST_TIMEOFF);
        cmdPreSignIn.addData("task_kind", taskKind);
        cmdPreSignIn.addData("task_id", currTaskId);
        cmdPreSignIn.addData("start_date", start_date);
        cmdPreSignIn.addData("end_date", end_date);
        cmdPreSignIn.addData("trno", DbManager.getInstance().getMaxTrNo(ProjectDetailData.TABLE_NAME));
        cmdPreSignIn.addData("user_device_id",Config.getUserDeviceId());

        return cmdPreSignIn;
    }

    /**
     * Takes its trno and device id the same way as applyTimeOff, from DbManager and Config.
     */
    public static Cmd callOut(long timesheetId, long task_id, String reason) throws Exception {
        Config.init(Env.appContext);
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_REQUEST_CALLOFF);
        cmdPreSignIn.addData("timesheet_id", timesheetId);
        cmdPreSignIn.addData("task_id", task_id);
        cmdPreSignIn.addData("reason", reason);
        cmdPreSignIn.addData("trno", DbManager.getInstance().getMaxTrNo(ProjectDetailData.TABLE_NAME));
        cmdPreSignIn.addData("user_device_id",Config.getUserDeviceId());
        return cmdPreSignIn;
    }

    /**
     * The two orientation values are sent as given strings next to the DbManager trno.
     */
    public static Cmd doneOrientation(long task_id, String virtualOrientation, String physicalOrientation) throws Exception {
        Config.init(Env.appContext);
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_ORIENTATION);
        cmdPreSignIn.addData("task_id",task_id);
        cmdPreSignIn.addData("virtual_orientation",virtualOrientation);
        cmdPreSignIn.addData("physical_orientation",physicalOrientation);
        cmdPreSignIn.addData("trno",DbManager.getInstance().getMaxTrNo(ProjectDetailData.TABLE_NAME));
        cmdPreSignIn.addData("user_device_id",Config.getUserDeviceId());
        return cmdPreSignIn;
    }


    /**
     * The caller's date array is sent unchanged with action "drop", and session_id goes out as
     * setting_id.
     */
    public static Cmd Drop(long task_id, JSONArray date, String dropReason, int session_id) throws Exception {
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_DROP_SHIFTS);
        cmdPreSignIn.addData("task_id", task_id);

        cmdPreSignIn.addData("date",date);
        cmdPreSignIn.addData("task_id", task_id);
        cmdPreSignIn.addData("action","drop");
        cmdPreSignIn.addData("drop_reason",dropReason);
        cmdPreSignIn.addData("setting_id",session_id);
        return cmdPreSignIn;
    }
    /**
     * The date and time are joined with one space into a one-element array, logged with Log.e
     * under tag "Test", and sent with action "drop_cancel".
     */
    public static Cmd CancelDrop(long task_id, String date, String time,int setting) throws Exception {
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_DROP_SHIFTS);
        cmdPreSignIn.addData("task_id", task_id);
        JSONArray jsonArray=new JSONArray();
        jsonArray.put(date+" "+time);
        Log.e("Test",jsonArray.toString());
        cmdPreSignIn.addData("date",jsonArray);
        cmdPreSignIn.addData("task_id", task_id);
        cmdPreSignIn.addData("action","drop_cancel");
        cmdPreSignIn.addData("setting_id",setting);
        return cmdPreSignIn;
    }

    /**
     * Any exception from addData is caught and printed, and the command is still returned.
     */
    public static Cmd syncLocation(JSONArray deviceTrackArr) {
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_DEVICE_TRACKING);
        try {
            cmdPreSignIn.addData("locations", deviceTrackArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmdPreSignIn;
    }

    /**
     * responseCode is sent as approval_response, unlike disputeclockdetail, which fixes it to "d".
     * The disputed times arrive already as a JSONArray.
     */
    public static Cmd disputeTimeSheet(long taskId,long timeSheetId, long taskDetailsId, JSONArray jraydisputedtime, String comment, String responseCode, ShiftData shiftData) {
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_ASSOCIATE_TIMESHEET_APPROVAL_RESPONSE);
        cmdPreSignIn.addData("approval_response",responseCode);
        cmdPreSignIn.addData("approval_response_note",comment);
        cmdPreSignIn.addData(ShiftData.FLD_TASK_ID,taskId);
        cmdPreSignIn.addData("task_detail_id",taskDetailsId);
        cmdPreSignIn.addData("timesheet_id",timeSheetId);
        cmdPreSignIn.addData("disputed_time",jraydisputedtime);
        return cmdPreSignIn;
    }

    /**
     * Config.init runs before reading the push registration id, which is sent as
     * cloud_key_to_notify.
     */
    public static Cmd sendAppToken() {
        Config.init(Env.appContext);
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_SEND_APP_TOKEN);
        cmdPreSignIn.addData("cloud_key_to_notify",Config.getGcmRegisteredID());
        return cmdPreSignIn;

    }

    /**
     * task_detail_id is sent under the key task_id.
     */
    public static Cmd acceptRejectInterview(long task_detail_id, String doerAction) {
        CmdPreSignIn cmdPreSignIn = new CmdPostSignIn(CmdConstants.CMD_ASSOCIATE_INTERVIEW_ACTION_DETAIL);
        cmdPreSignIn.addData("task_id", task_detail_id);
        cmdPreSignIn.addData("doer_action",doerAction);
        return cmdPreSignIn;
    }

    /**
     * The master-data request carries only the constructor's session fields.
     */
    public static Cmd MasterAssData() {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_ASSOCIATE_MASTER_DATA);
        return cmdPostSignIn;
    }

    /**
     * request_for selects the contact key. "email" in any case sends primary_email as email, and
     * "phone" sends the same argument as phone. Any other value sends neither, and a null
     * request_for throws NullPointerException at equalsIgnoreCase.
     */
    public static Cmd Verify(String primary_email, String user_id, String request_for, boolean resend_otp) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_VERIFY_PROFILE);
        if (request_for.equalsIgnoreCase("email")) {
            cmdPostSignIn.addData("email", primary_email);
        }
        if (request_for.equalsIgnoreCase("phone")) {
            cmdPostSignIn.addData("phone", primary_email);
        }
        cmdPostSignIn.addData("user_id", user_id);
        cmdPostSignIn.addData("request_for", request_for);
        cmdPostSignIn.addData("resend_otp",resend_otp);
        return cmdPostSignIn;
    }

    /**
     * Same verify_profile command as Verify, told apart by used_otp and otp_verify, and it sends
     * no email or phone key.
     */
    public static Cmd otpVerification(String request_for, String user_id, String otpused, boolean verify) {
        CmdPostSignIn cmdPostSignIn = new CmdPostSignIn(CmdConstants.CMD_VERIFY_PROFILE);
        cmdPostSignIn.addData("user_id", user_id);
        cmdPostSignIn.addData("request_for", request_for);
        cmdPostSignIn.addData("used_otp", otpused);
        cmdPostSignIn.addData("otp_verify", verify);
        return cmdPostSignIn;
    }
}
