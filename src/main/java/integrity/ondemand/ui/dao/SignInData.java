/*
 * Gathers the string keys that name sign-in, user profile, app identity, shift timing, tracking
 * and chat values. Other code can use these constants instead of writing the literals again. The
 * class holds only public static final String constants and has no state or methods. Since they
 * are compile-time constants, code that uses them gets the literal text built in.
 */
package integrity.ondemand.ui.dao;

public class SignInData {
    /**
     * The four Token_ constants hold the app identity strings "client_app", "agent_app",
     * "associate_app" and "timekeeping".
     */
    public static final String Token_Client = "client_app";
    public static final String FLD_LAST_NAME = "lastname";
    public static final String FLD_USER_IMAGE = "userimage";
    public static final String FLD_USER_INT_ID = "user_int_id";
    public static final String FLD_USER_ID = "user_id";
    public static final String FLD_USER_TOKEN = "user_token";
    public static final String FLD_PASSWORD = "password";
    public static final String FLD_USER_DEVICE_ID = "user_device_id";
    public static final String FLD_ACCOUNT_TYPE = "account_type";
    public static final String FLD_SHIFT_TYPE = "shift_type";
    public static final String FLD_USER_BIOGRAPHY = "user_biography";
    public static final String FLD_FULLNAME = "fullname";
    public static final String FLD_FIRST_NAME = "firstname";
    public static final String FLD_NAME = "name";
    public static final String Token_Agent = "agent_app";
    public static final String Token_Associate = "associate_app";
    public static final String Token_Timekeeping = "timekeeping";
    public static final String KEY_UID = "uid";
    /**
     * The constant name repeats FLD_, but its value is the plain key "email". Code that looks up
     * the key only sees the value.
     */
    public static final String FLD_FLD_EMAIL = "email";
    public static final String KEY_CLIENT_TOKEN = "client_token";
    public static final String KEY_USER_STATUS = "user_status";
    public static final String KEY_APP_NAME = "app_name";
    public static final String IS_ASSOCIATE_FROM = "associate_from";

    public static final String KEY_CLIENT_APP_ID = "client_app_id";
    /**
     * FLD_TASK_ID and ASS_ID both hold "task_id", so code using either constant reads and writes
     * the same entry.
     */
    public static final String FLD_TASK_ID = "task_id";
    public static final String FLD_NEXT_SHIFT_START_TIME = "next_shift_start_time";
    public static final String ASS_ID = "task_id";
    public static final String Quick_Available = "quick_available";
    public static final String KEY_BRANCH_MANAGER = "branch_manager";
    public static final String FLD_SCHEDULAR_DATA = "schedular_data";
    public static final String FLD_FLD_PHONE = "phone";
    public static final String FLD_FLD_TR_NO = "trno";
    public static final String KEY_PRIMARY_EMAIL = "primary_email";
    public static final String KEY_PHONE_NO = "phone_no";
    public static final String KEY_PRIMARY_PHONE = "primary_phone";

    public static final String FLD_NEXT_SHIFT_END_TIME = "next_shift_end_time";
    /**
     * These tracking keys name values whose units the key text states. Code reading them must
     * convert the values itself, since only the key names are kept here.
     */
    public static final String KEY_DEFAULT_TRACKING_DELAY_IN_SECONDS = "default_tracking_delay_in_seconds";
    public static final String KEY_DEFAULT_TRACKING_RADIUS_IN_METERS = "default_tracking_radius_in_meters";
    public static final String KEY_AVAILABITIT_SET = "availability_set";
    public static final String KEY_USER_TIMEZONE = "user_timezone";
    public static final String KEY_INVITE_REJECT_REASONS = "invite_reject_reasons";

    /**
     * The shift date keys name values kept as text. Their format is not set here.
     */
    public static final String FLD_PREVIOUS_SHIFT_DATE = "previous_shift_date";
    public static final String FLD_NEXT_SHIFT_DATE = "next_shift_date";
    public static final String FLD_CURRENT_DATE = "current_date";
    public static final String FLD_IS_FIRST_MOBILE_LOGIN = "is_first_mobile_login";

    public static final String FLD_SOURCE_APP = "source_app";

    /**
     * The three chat-key constants follow the PREF_ naming. Their values differ, so each app's
     * chat key stays under its own entry.
     */
    public static final String PREF_IS_CLIENT_CHAT_KEY = "client_chat_key_token";
    public static final String PREF_IS_ASSOCIATE_CHAT_KEY = "associate_chat_key";
    public static final String PREF_IS_BRANCH_MANGER_CHAT_KEY = "branch_manager_chat_key";
}
