/*
 * Holds the app's shared constants: request and response field names, single-letter status codes
 * for projects, pools, shifts, disputes and check-ins, date patterns, and the two server URLs. All
 * values are fixed literals except the URLs and MILLISECONDS. API_URL and FILE_UPLOAD_URL are
 * computed during static initialization from URL_Server, so their text depends on the system
 * property read at that moment.
 */
package integrity.ondemand.utility;

public class Constants {

    public static final String BACK_UP = "backup";
    public static final String BASE_URL2 = "api/index/index";
    public static final String verification_code = "verification_code";
    public static final String email = "email";
    public static final String password = "password";
    public static final String start_date = "start_date";
    public static final String end_date = "end_date";
    /**
     * Not final, but API_URL and FILE_UPLOAD_URL are built from it once, when the class
     * initializes. Changing it later does not change those URLs. The system property
     * "ondemand.server.url" points the app at another server (the stand-in, in runs and tests).
     */
    public static String URL_Server = System.getProperty("ondemand.server.url", "https://server.example/");

    /**
     * This line must stay above API_URL. URL_HOST is not a constant, so static fields initialize
     * in textual order. If API_URL were declared first, it would read URL_HOST while still null
     * and become "nullapi/index/index".
     */
    private static String URL_HOST = "" + URL_Server;
    /**
     * Plain concatenation with no separator added, so URL_Server must end with a slash. A root
     * "host/" gives "host/api/index/index", while "host" would give "hostapi/index/index".
     */
    public static final String API_URL = URL_HOST + BASE_URL2;

    /**
     * Status letters are only meaningful within their own group because the same letters repeat.
     * "r" is PROJECT_REJECT, REMOVE_STAND_BY_POOL and DISPUTE_READ. "a" is PROJECT_ACCEPT,
     * SHIFT_ACTIVE, KEY_AVAILABLE and CHECK_INOUT_ABSENT. "p" and "i" are shared the same way, so
     * compare a value only against constants of the group it belongs to.
     */
    public static final String PROJECT_PENDING = "p";
    public static final String PROJECT_REJECT = "r";
    public static final String PROJECT_ACCEPT = "a";
    public static final String PROJECT_Deleted = "b";
    public static final String KEY_POOL = "pool";
    public static final String STAND_BY_POOL = "s";
    public static final String REMOVE_STAND_BY_POOL = "r";
    public static final String INVITE_FOR_STAND_BY_POOL = "i";
    public static final String INVITE_FOR_STAND_BY_POOL_MULTIPLE = "m";
    public static final String DISPUTE_READ_WAITING = "w";
    public static final String DISPUTE_READ = "r";
    /**
     * Uses HH, the 24-hour field, so three in the afternoon appears as 15. YYYY_MM_DD_HH_MM_AP
     * uses 12-hour hh plus an am/pm marker instead, and the two patterns are not interchangeable
     * when parsing.
     */
    public static final String SENDINGDATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String KEY_DATE_FORMAT = "yyyy-MM-dd";
    public static final String PAYMENT_NOT_FINISH = "n";
    public static final String LANG_CODE = "en_us";
    public static final String USER_INACTIVE = "i";
    public static final String USER_STATUS = "user_status";

    //actions
    public static final String NO_ACTION = "no_action";
    public static final String YES_ACTION = "yes_action";
    public static final int REQUEST_CODE_CHECKOUT = 101;
    public static final int REQUEST_CODE_CHECKIN = 102;

    public static final String SHIFT_ACTIVE = "a";

    public static final String Last_Updated = "Last Updated: ";
    public static final String CMD_SET_Logout = "user_logout";

    public static final String SHIFT_EXPIRE = "e";

    public static final String SHIFT_SWAP_TYPE = "swap_type";
    public static final String SHIFT_TYPE = "shift_type";
    public static final String SOURCE_APP = "android";

    public static final String SHIFT_TYPE_AVAILABLE = "available";
    public static final String SHIFT_TYPE_HAVESHIFT = "haveshift";

    public static final String SHIFT_TYPE_VACATION = "vacation";
    public static final String SHIFT_TYPE_SWAPPING = "swapping";


    public static final String SHIFT_DROP_STATS = "drop_stats";


    public static final String ACTION_ALARM_RECEIVER = "staffster.app.SYNC_DATA_WITH_SERVER";

    public static final String APP_PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=";


    public static final long INVALID_ID = -1;
    public static final int DB_VERSION = 13;

    public static final String DB_NAME = "staffsterondemand";
    public static final String CONTACT_ID = "contact_id";
    public static final String CONTACT_NUMBER = "contact_number";


    // GCM
    public static final String GCM_ACTION = "com.google.android.c2dm.intent.RECEIVE";

    public static final String ACCEPTED = "accepted";
    public static final String WITHDRAWN = "withdrawn";
    public static final String PENDING = "pending";
    public static final String QUICKAVAILABLE = "quick_available";
    /**
     * Same text as QUICKAVAILABLE, so comparing against either one gives the same result.
     */
    public static final String QUICK_AVAILABLE = "quick_available";

    public static final String KEY_CUR_MANAGER = "cur_manager";
    public static final String KEY_PRE_MANAGER = "pre_manager";
    public static final String KEY_NEXT_MANAGER = "next_manager";
    public static final String KEY_CUR_PROJECT = "cur_project";
    public static final String KEY_PRE_PROJECT = "pre_project";
    public static final String KEY_NEXT_PROJECT = "next_project";

    /**
     * The MMMM field writes the full month name, so output length varies by month and locale.
     */
    public static final String SS= "MMMM dd, yyyy";

    public static final String PRIMARY_CONTACT = "primary_phone";
    public static final String PRIMARY_EMAIL = "primary_email";

    public static final String FF_CHAT = "flexforce.chat";

    //calloff
    public static final String CALLOFF = "calloff";

    public static final String TIME_OFF_DAYS = "time_off_days";

    public static final String FLD_REQUEST_FOR = "request_for";
    public static final String Pagination = "pagination";
    public static final String FLD_SOURCE_APP = "source_app";
    public static final String FLD_USER_ID = "user_id";
    public static final String Available = "Always Available";
    public static final String Unavailable = "";
    public static final String FLD_USER_TOKEN = "user_token";
    public static final String FLD_USER_DEVICE_ID = "user_device_id";
    public static final String FLD_USER_TIMEZONE = "user_timezone";
    public static final String FLD_LANGUAGE_CODE = "language_code";
    public static final String FLD_ENGLISH_CODE = "en_us";
    public static final String FLD_ENGLISH = "English";
    public static final String FLD_TRNO = "trno";
    public static final String FLD_DATE = "date";
    /**
     * Package-private, unlike its neighbours, so only code in integrity.ondemand.utility can refer
     * to it.
     */
    static final String FLD_ACTIONS_REQUIRED = "actions_required";
    public static final String KEY_WITHDRAW = "w";
    public static final String FLD_ANDROID = "android";

    // Log file
    public static final Object LOG_FILE_NAME = "staffster.log";

    //Keys for flow change
    public static final String KEY_ALWAYS_AVAILABLE = "y";
    public static final String KEY_AVAILABLE = "a";
    public static final String KEY_FILLED = "filled";
    /**
     * The last minute of a day in 24-hour hours and minutes.
     */
    public static final String KEY_MAX_AVAILABILITY_HHMM = "23:59" ;
    public static final String YYYY_MM_DD_HH_MM_AP = "yyyy-MM-dd hh:mm a";
    public static final String KEY_ON_GOING = "g";

    public static final String ABSENT = "absent";

    // Check-in/out states
    public static final String CHECK_INOUT_ABSENT = "a";
    public static final String CHECK_INOUT_CHECKIN = "i";
    public static final String CHECK_INOUT_PENDING = "p";

    //UPLOAD IMAGE AND OTHER DOC CONSTANTS
    public static final String FILE_UPLOAD_URL = URL_Server + "api/upload";

    public static final String MSG = "msg";

    //AttTypes
    public static final String CHECKIN = "checkin";
    public static final String CHECKOUT = "checkout";
    public static final String CLOCKOUT = "clockout";
    public static final String CLOCKIN = "clockin";

    public static final String Action = "action";


    public static final String FLD_APP_VERSION_ANDROID ="app_version_android";
    public static final String FLD_FORCE_APP_UPDATE_ANDROID ="force_app_update_android";

    public static final String ASSOCIATE_ARRIVAL_RESPONSE ="associate_arrival_response";
    public static final String SERVER_MESSAGE ="message";
    public static final String KEY_ACCEPT="accept";
    public static final String KEY_OFFER_STATUS="offer_status";
    public static final String Invite = "Invite";

    public static final String RELEASE = "release";

    //PROJECT DATES
    public static final String START_DATE = "start_date";
    public static final String NOTIFICATION_DATA = "notification_data";
    public static final String DATA = "data";
    public static final String END_DATE = "end_date";
    public static final String KEY_MESSAGES = "messages";
    public static final String SERVER_NOT_RESPONDING = "something went wrong please try again!";

    /**
     * Not final, so an assignment anywhere changes the value for every later reader in the
     * process.
     */
    public static int MILLISECONDS = 1000;

    public static final String KEY_WARNING = "warning";
    public static final String KEY_INFO = "info";
    public static final String KEY_DANGER = "danger";
    public static final String CHANGEPASSWORD ="Password has been changed successfully";

    public static final String TIME="time";
    public static final String TIMEOUT = "timeout";
    public static final String PWD = "pwd";

    /**
     * Key text differs from both password and PWD, so the new password travels under its own
     * field.
     */
    public static final String NEW_PWD = "password_new";


    public static final String SHIFT_TYPE_PICKONLY = "pick_only";

}
