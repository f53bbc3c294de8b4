package integrity.ondemand.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.arya.lib.init.Env;

/**
 * Static store of a few app-wide values in their own SharedPreferences file (not a Fragment, in
 * spite of its package): the FCM token, the drop counters of the week and month, the paging state
 * and the cached list of the assignment home screen, and the notification setting flag.
 * openDataBase opens the file; callers call it before reading or writing.
 */
public class PrefernceSettings {

    private static final String PREFS_NAME = "preference_settings";

    private static final String KEY_REG_FLAG = "reg_flag";
    private static final String KEY_WEEK = "week";
    private static final String KEY_MONTH = "month";
    private static final String KEY_TRNO = "trno";
    private static final String KEY_PAGENO = "page_no";
    private static final String KEY_SALE_RES = "sale_res";
    private static final String KEY_EXCLUDE_LIST = "exclude_list";
    private static final String KEY_TID = "tid";

    private static SharedPreferences preferences;

    private PrefernceSettings() {
    }

    public static void openDataBase(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            openDataBase(Env.appContext);
        }
        return preferences;
    }

    /** The FCM registration token; "" until one is stored. */
    public static String getRegFlag() {
        return prefs().getString(KEY_REG_FLAG, "");
    }

    public static void setRegFlag(String value) {
        prefs().edit().putString(KEY_REG_FLAG, value).commit();
    }

    /** Drops left this week, as a number string; "" until set. */
    public static String getWeek() {
        return prefs().getString(KEY_WEEK, "");
    }

    public static void setWeek(String value) {
        prefs().edit().putString(KEY_WEEK, value).commit();
    }

    /** Drops left this month, as a number string; "" until set. */
    public static String getMonth() {
        return prefs().getString(KEY_MONTH, "");
    }

    public static void setMonth(String value) {
        prefs().edit().putString(KEY_MONTH, value).commit();
    }

    /** The trno sent with the assignment list request; "0" until set. */
    public static String getTrno() {
        return prefs().getString(KEY_TRNO, "0");
    }

    public static void setTrno(String value) {
        prefs().edit().putString(KEY_TRNO, value).commit();
    }

    /** The page of the assignment list to request; 0 until set. */
    public static Integer getPageno() {
        return prefs().getInt(KEY_PAGENO, 0);
    }

    public static void setPageno(int value) {
        prefs().edit().putInt(KEY_PAGENO, value).commit();
    }

    /** The last assignment list reply (a JSON array as text); "" when none. */
    public static String getAssignmentReply() {
        return prefs().getString(KEY_SALE_RES, "");
    }

    public static void setAssignmentReply(String value) {
        prefs().edit().putString(KEY_SALE_RES, value).commit();
    }

    /** Comma-separated ids of assignments to leave out; "" when none. */
    public static String getExcludeList() {
        return prefs().getString(KEY_EXCLUDE_LIST, "");
    }

    public static void setExcludeList(String value) {
        prefs().edit().putString(KEY_EXCLUDE_LIST, value).commit();
    }

    public static void setTid(String value) {
        prefs().edit().putString(KEY_TID, value).commit();
    }
}
