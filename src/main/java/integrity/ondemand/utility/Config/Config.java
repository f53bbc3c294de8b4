/*
 * Keeps the app's settings and session values in two private SharedPreferences files, through
 * static getters and setters on the class. init must run first. It binds the context, opens both
 * files and builds the shared editors; before that, reading or writing a stored value throws a
 * NullPointerException on the null fields. Setters stage values on one shared editor for the main
 * file. Some commit at once, but most leave the value pending until a later commit on that editor,
 * which then writes every pending value together. Getters read the committed file, so a staged
 * value that has not been committed is not seen. Lists of records are stored as Gson JSON strings,
 * and device and display details are gathered into the file and into a DeviceInfo object.
 */
package integrity.ondemand.utility.Config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import integrity.ondemand.ui.dao.AssignmentReject;
import integrity.ondemand.ui.dao.Callout;
import integrity.ondemand.ui.dao.ClientCancel;
import integrity.ondemand.ui.dao.Drop;
import integrity.ondemand.ui.dao.Resign;
import integrity.ondemand.ui.dao.Role;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.Withdraw;
import integrity.ondemand.utility.OrientationCheckUtility;
import integrity.ondemand.utility.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Extends JSONObject, but every member here is static, so no instance state is used. All state
 * lives in the static fields below and in the two preference files.
 */
public class Config extends JSONObject {


    /**
     * Name of the main preference file, which preference reads and editor writes. The second file,
     * which holds the orientation log list, is opened by name inside init.
     */
    private static final String CONFIG_FILE = "prefs";

    /**
     * Context from the latest init call. getDeviceInfo measures the screen and the density only
     * when this context is an Activity.
     */
    private static Context mContext;


    /**
     * preference reads the main file and editor writes to it, and init replaces them together.
     * Reads through preference see only what has been committed through editor.
     */
    private static SharedPreferences preference;
    /**
     * Reader and writer for the orientationcheck file. In this class that file holds only the
     * orientation log list, stored under myJson.
     */
    private static SharedPreferences mPrefs;
    private static SharedPreferences.Editor editor;
    private static SharedPreferences.Editor prefsEditor;

    /**
     * Keys for values in the main file. Changing one of these strings makes any value stored under
     * the old string unreadable through the matching accessor.
     */
    public final static String KEY_SERVER_TIME_SECOND = "server_time_second";
    public final static String KEY_SMS_USER_ID = "sms_user_id";
    public static final String KEY_DEVICE_BOOT_TIME_SECOND = "device_boot_time_second";
    public static final String KEY_SHIFT_END_TIME_SECOND = "shift_end_time_second";
    public final static String KEY_SHIFT_TIME_SECOND = "shift_time_second";
    public static final String KEY_LOCATION_TRACK_DISTANCE = "location_tracking_distance";
    public static final String KEY_LOCATION_TIME_INTERVAL = "location_track_time_interval";
    public final static String KEY_TIMEINTERVAL = "TimeInterval";
    public final static String KEY_USER_ID = "user_id";
    public final static String KEY_OLD_USER_ID = "old_user_id";
    public final static String KEY_USER_TOKEN = "user_token";
    public final static String KEY_USER_IMAGE = "user_image";
    public final static String KEY_BRANCH_ID = "suser_id";
    /**
     * setBranchManagerInfo writes this same key string. The two setters therefore overwrite one
     * stored value, which getBranchsname and getBranchManagerInfo both read, with different
     * defaults.
     */
    public final static String KEY_BRANCH_NAME = "name";
    public final static String KEY_BRANCH_CALL = "primary_phone";
    public final static String KEY_BRANCH_EMAIL = "primary_email";
    public static final String KEY_FULLNAME = "fullname";
    public final static String KEY_NEXT_SHIFT_DATE = "next_shift_date";
    public final static String KEY_NEXT_SHIFT_START_TIME = "next_shift_start_Time";
    public final static String KEY_NEXT_SHIFT_END_TIME = "next_shift_end_Time";
    public static final String KEY_PREVIOUS_SHIFT_DATE = "previous_shift_date";
    public final static String KEY_CURRENT_SHIFT_START_TIME = "current_shift_start_Time";
    public final static String KEY_CURRENT_SHIFT_END_TIME = "current_shift_end_Time";
    public final static String KEY_FIRST_LOGIN = "first_time_login";
    public final static String KEY_NEXT_SHIFT_TASK_ID = "next_shift_task_id";
    public final static String KEY_NEXT_SHIFT_TIMESHEET_ID = "next_shift_timesheet_id";
    public final static String KEY_TASK_INVITE_ID = "task_invite_id";
    public final static String KEY_TASK_DETAIL_ID = "task_detail_id";
    public final static String KEY_ACCOUNT_TYPE = "account_type";
    public final static String KEY_USER_EMAIL_ID = "user_email_id";
    public final static String KEY_USER_PASSWORD = "user_password";
    public final static String KEY_USER_INT_ID = "user_int_id";
    public final static String KEY_LANGUAGE = "language";
    public final static String KEY_USER_BIOGRAPHY = "user_biography";
    public final static String KEY_LANGUAGE_CODE = "language_code";
    public final static String KEY_LAST_TAB_SELECTION = "last_tab_selection";
    public final static String KEY_CHECK_IN_OUT = "check_in_out";
    public final static String KEY_TIMECLOCK_IN_OUT = "timeClock_in_out";
    public final static String KEY_CHECK_IN_OUT_STATUS = "check_in_out_status";
    public final static String KEY_CHECK_IN_OUT_Manual_STATUS = "check_in_out_manual_status";
    public final static String KEY_CHECKED_IN_STATUS = "checked_in_status";
    public final static String KEY_USER_DEVICE_ID = "user_device_id";
    public final static String KEY_CONTACT_NUMBER = "user_phone";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String SHARED_PREF = "ah_firebase";
    public static final String GCM_REGISTERED_ID = "gcm_reg_id";
    public static final String TOPIC_GLOBAL = "global";
    public static final String APP_TOKEN_IN_NUMBERS = "YOUR_SENDER_ID";
    public static final int REQUEST_READ_PHONE_STATE = 1001;

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String APP_FOLDER_NAME= "staffster";

    /**
     * Screen size in pixels, set only by getScreenResolution. Both stay null until an Activity
     * context has been measured.
     */
    public static Integer width;
    public static Integer height;

    /**
     * Result of the last getDeviceInfo call made by init. If that call throws, it keeps its
     * earlier value, or null if there was none.
     */
    public static DeviceInfo deviceInfo;


    /**
     * Opens the main file and the orientationcheck file, commits whatever the shared editor has
     * staged, then collects device details. An exception during collection is printed and leaves
     * deviceInfo unchanged.
     */
    public static void init(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app. The same name always selects the same file, so
        // values survive later init calls.
        SharedPreferences prefs = mContext.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
        mPrefs = context.getSharedPreferences("orientationcheck", 0);
        // A new editor for the orientation file is made on every call. Unlike editor, anything
        // staged on the previous one and not yet committed is dropped.
        prefsEditor =  mPrefs.edit();
        // The editor is kept while the file stays the same: commands built on other threads call
        // init, and a new editor would drop what a sync has staged but not yet committed.
        if (editor == null || prefs != preference) {
            preference = prefs;
            editor = preference.edit();
        }
        // Commits edits staged before this call, including values from setters that do not commit
        // by themselves.
        editor.commit();
        try {
            // getDeviceInfo also calls saveSharePreferences, which commits again after the device
            // fields are written.
            deviceInfo = getDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null, empty or blank name clears the whole main file: for example, "  " trims to length 0
     * and clears everything. Any other name removes just that key. The commit also writes every
     * other value still staged on the shared editor, and the orientation file is not touched.
     */
    public static void removeOrClearPreferences(String value) {
        if (value != null && value.trim().length() != 0)
            editor.remove(value);
        else
            editor.clear();
        editor.commit();
    }

    /**
     * Writes the device details through the setters, then applies the user timezone to Util's
     * formatters and commits through saveSharePreferences. It then builds a new DeviceInfo from
     * TelephonyManager; those telephony values go only into the returned object and are never
     * stored in the file.
     */
    public static DeviceInfo getDeviceInfo() {
        // Width and height are measured only for an Activity context. For any other context they
        // keep their earlier values, which may still be null.
        if (mContext instanceof Activity) {
            getScreenResolution((Activity) mContext);
        }
        setDeviceId(Util.getDeviceID(mContext));
        setDeviceMacAddress(Util.getDeviceMacAddress(mContext));
        setDeviceModel(Build.MODEL);
        setOsBuildNumber(Build.FINGERPRINT);
        setOsVersion(System.getProperty("os.version"));
        setDeviceDensity(getDensity(mContext));
        setAppVersionName(Util.getAppVersionName(mContext));
        // With a width of 1080 and a height of 1920 this stores 1080x1920. If the fields were
        // never measured, string concatenation turns each null into the text null.
        setDeviceResolution(width + "x" + height);
        saveSharePreferences();
        DeviceInfo deviceInfo = new DeviceInfo();
        try {
            // Reading the device id or SIM data can throw SecurityException when the phone-state
            // permission is missing. Both handlers print the trace and return the object with only
            // the fields set before the throw.
            TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                deviceInfo.setEmeiMeidEsn(telephonyManager.getDeviceId());
                String simSerialNumber = telephonyManager.getSimSerialNumber();
                // The SIM fields are filled only when a serial number comes back. Otherwise they
                // keep DeviceInfo's defaults.
                if (simSerialNumber != null) {
                    deviceInfo.setSimOperator(telephonyManager.getSimOperator());
                    deviceInfo.setSimCountryIso(telephonyManager.getSimCountryIso());
                    deviceInfo.setSimSerialNumber(simSerialNumber);
                    deviceInfo.setSimOperatorName(telephonyManager.getSimOperatorName());
                    deviceInfo.setSimNetworkOperator(telephonyManager.getNetworkOperator());
                }
            }
        } catch (SecurityException sec) {
            sec.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    public static String getGcmRegisteredID() {
        // Returns an empty string, not null, when no id has been committed.
        return preference.getString(GCM_REGISTERED_ID, "");
    }

    public static void setGcmRegisteredID(String value) {
        // Only stages the value; it becomes readable after the next commit on the shared editor
        // from any method.
        editor.putString(GCM_REGISTERED_ID, value);
    }


    /**
     * Overwrites the static width and height from the default display. On failure the trace is
     * printed and both keep their old values.
     */
    public static void getScreenResolution(Activity activity) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts densityDpi into buckets: up to 120 gives ldpi, up to 160 gives mdpi, and anything
     * higher gives hdpi. For example, 160 gives mdpi and 240 gives hdpi. A non-Activity context
     * skips measuring and returns hdpi, and an exception returns null.
     */
    private static String getDensity(Context context) {
        String density = "hdpi";
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                if (metrics.densityDpi <= 120)
                    density = "ldpi";
                else if (metrics.densityDpi <= 160)
                    density = "mdpi";
                else
                    density = "hdpi";
            }
        } catch (Exception e) {
            e.printStackTrace();
            density = null;
        }
        return density;
    }

    public static String getBranchsemail() {
        // Branch email, phone and id default to null when unset, while the branch name defaults to
        // an empty string.
        return preference.getString(KEY_BRANCH_EMAIL, null);
    }

    public static void setBranchsemail(String value) {
        editor.putString(KEY_BRANCH_EMAIL, value);
    }

    public static String getBranchscall() {
        return preference.getString(KEY_BRANCH_CALL, null);
    }

    public static void setBranchscall(String value) {
        editor.putString(KEY_BRANCH_CALL, value);
    }

    public static String getBranchsname() {
        return preference.getString(KEY_BRANCH_NAME, "");
    }

    public static void setBranchsname(String value) {
        editor.putString(KEY_BRANCH_NAME, value);
    }

    //shortcut method
    public static String getBranchsid() {
        return preference.getString(KEY_BRANCH_ID, null);
    }

    //shortcut method
    public static void setBranchsid(String value) {
        editor.putString(KEY_BRANCH_ID, value);
    }

    //shortcut method
    public static String getUserId() {
        // Null until a user id has been committed. Many other user fields here default to an empty
        // string instead, so each caller must check the default of the getter it uses.
        return preference.getString(KEY_USER_ID, null);
    }

    //shortcut method
    public static void setUserId(String value) {
        editor.putString(KEY_USER_ID, value);
    }

    public static void setOldUserId(String value) {
        editor.putString(KEY_OLD_USER_ID, value);
    }

    public static String getOldUserId() {
        // Defaults to an empty string, unlike getUserId, which defaults to null.
        return preference.getString(KEY_OLD_USER_ID, "");
    }

    public static String getSmsUserId() {
        return preference.getString(KEY_SMS_USER_ID, null);
    }

    public static void setSmsUserId(String value) {
        editor.putString(KEY_SMS_USER_ID, value);
    }

    public static void setUserDeviceId(long value) {
        editor.putLong(KEY_USER_DEVICE_ID, value);
    }

    public static long getUserDeviceId() {
        // -1 means no device id has been stored.
        return preference.getLong(KEY_USER_DEVICE_ID, -1);
    }

    public static void setserverTime(long value) {
        // Commits at once, together with anything else staged, so getserverTime sees the value
        // straight away.
        editor.putLong(KEY_SERVER_TIME_SECOND, value).commit();
    }

    public static long getserverTime() {
        // Defaults to 100 when never stored, not to 0 or -1. The value is returned exactly as it
        // was given, with no unit conversion.
        return preference.getLong(KEY_SERVER_TIME_SECOND, 100);
    }

    public static void setshiftSyncTimer(long value) {
        editor.putLong(KEY_SHIFT_TIME_SECOND, value).commit();
    }

    public static long getshiftSyncTimer() {
        // Also defaults to 100 when the sync timer was never committed.
        return preference.getLong(KEY_SHIFT_TIME_SECOND, 100);
    }

    public static void setshiftEndTime(long value) {
        editor.putLong(KEY_SHIFT_END_TIME_SECOND, value).commit();
    }

    public static long getshiftEndTime() {
        // -1 means no shift end time has been stored. The setter above commits immediately.
        return preference.getLong(KEY_SHIFT_END_TIME_SECOND, -1);
    }

    public static void setDeviceBootTime(long value) {
        editor.putLong(KEY_DEVICE_BOOT_TIME_SECOND, value).commit();
    }

    public static long getDeviceBootTime() {
        return preference.getLong(KEY_DEVICE_BOOT_TIME_SECOND, -1);
    }

    public static void setTimeInterval(long value) {
        // Only stages the value, unlike the timer setters above, which commit at once.
        editor.putLong(KEY_TIMEINTERVAL, value);
    }

    public static long getTimeInterval() {
        return preference.getLong(KEY_TIMEINTERVAL, -1);
    }

    // location tracking time interval
    public static void setLocationTrackingTimeInterval(long value) {
        editor.putLong(KEY_LOCATION_TIME_INTERVAL, value);
    }

    public static long getLocationTrackingTimeInterval() {
        // Falls back to 200000 when the server has never sent an interval.
        return preference.getLong(KEY_LOCATION_TIME_INTERVAL, 200000L);
    }

    // location tracking distance for move
    public static void setLocationTrackingDistance(float value) {
        editor.putFloat(KEY_LOCATION_TRACK_DISTANCE, value);
    }

    public static float getLocationTrackingDistance() {
        // Falls back to 500 when no tracking distance has been committed.
        return preference.getFloat(KEY_LOCATION_TRACK_DISTANCE, 500);
    }

    public static void setUserToken(String value) {
        editor.putString(KEY_USER_TOKEN, value);
    }

    public static String getUserToken() {
        // Null until a token has been committed.
        return preference.getString(KEY_USER_TOKEN, null);
    }
    /**
     * The full, first and last name setters only stage their values. getUserFullName defaults to
     * null, while the first and last name getters default to empty strings.
     */
    public static void setUserFullName(String value) {
        editor.putString(KEY_FULLNAME, value);
    }
    public static void setUserFirstName(String value) {
        editor.putString("firstname", value);
    }

    public static String getUserFirstName() {
        return preference.getString("firstname", "");
    }

    public static void setUserLastName(String value) {
        editor.putString("lastname", value);
    }

    public static String getUserLastName() {
        return preference.getString("lastname", "");
    }
    public static String getUserFullName() {
        return preference.getString(KEY_FULLNAME, null);
    }
    /**
     * Commits immediately, which also writes any values that other setters have staged.
     */
    public static void setUserBiography(String value) {
        editor.putString(KEY_USER_BIOGRAPHY, value);
        editor.commit();
    }

    public static String getUserBiography() {
        return preference.getString(KEY_USER_BIOGRAPHY, "");
    }

    public static void setUserPhoneNumber(String value) {
        editor.putString(KEY_CONTACT_NUMBER, value);
        editor.commit();
    }

    public static String getUserPhoneNumber() {
        return preference.getString(KEY_CONTACT_NUMBER, "");
    }

    public static void setLastBiographyDate(String value) {
        // Stored as a free string; no date format is checked here.
        editor.putString("last_updated_at", value);
    }

    public static String getLastBiographyDate() {
        return preference.getString("last_updated_at", "");
    }

    public static void setPrevShiftDate(String value) {
        editor.putString(KEY_PREVIOUS_SHIFT_DATE, value);
    }

    public static String getPrevShiftDate() {
        return preference.getString(KEY_PREVIOUS_SHIFT_DATE, "");
    }

    /**
     * setUserTimezone and setUserTimeZone write the same key. getUserTimezone defaults to an empty
     * string and getUserTimeZone to null, so the two getters differ only when the key is unset.
     */
    public static void setUserTimezone(String value) {
        editor.putString("user_timezone", value);
    }

    public static String getUserTimezone() {
        return preference.getString("user_timezone", "");
    }

    public static void setAndroidAppVersion(String value) {
        editor.putString("app_version_android", value);
    }

    public static String getAndroidAppVersion() {
        // Returns a fixed version string when no server value has been committed.
        return preference.getString("app_version_android", "2.0.12");
    }

    public static void setForceUpdateApp(int value) {
        editor.putInt("force_app_update_android", value);
    }

    public static int getForceUpdateApp() {
        // -1 means no force-update flag has been received.
        return preference.getInt("force_app_update_android", -1);
    }

    public static void setNext_shiftDate(String value) {
        editor.putString(KEY_NEXT_SHIFT_DATE, value);
    }

    public static String getNext_shiftDate() {
        // The next shift date and start time default to null, but the next shift end time defaults
        // to an empty string.
        return preference.getString(KEY_NEXT_SHIFT_DATE, null);
    }

    public static void setNext_shift_sTime(String value) {
        editor.putString(KEY_NEXT_SHIFT_START_TIME, value);
    }

    public static String getNext_shift_sTime() {
        return preference.getString(KEY_NEXT_SHIFT_START_TIME, null);
    }

    public static void setCurrentShiftSTime(String value) {
        editor.putString(KEY_CURRENT_SHIFT_START_TIME, value);
    }

    public static String getCurrentShiftSTime() {
        return preference.getString(KEY_CURRENT_SHIFT_START_TIME, "");
    }

    public static void setNext_shift_eTime(String value) {
        editor.putString(KEY_NEXT_SHIFT_END_TIME, value);
    }

    public static String getNext_shift_eTime() {
        return preference.getString(KEY_NEXT_SHIFT_END_TIME, "");
    }

    public static void setCurrentShiftETime(String value) {
        editor.putString(KEY_CURRENT_SHIFT_END_TIME, value);
    }

    public static String getCurrentShiftETime() {
        return preference.getString(KEY_CURRENT_SHIFT_END_TIME, "");
    }

    public static void setInviteRejectReasons(String value) {
        editor.putString("invite_reject_reasons", value);
    }

    public static String getInviteRejectReasons() {
        // Null when no reasons were stored, which lets callers tell "never loaded" apart from an
        // empty string.
        return preference.getString("invite_reject_reasons", null);
    }

    public static void setUserStatus(String value) {
        // Commits immediately, as do the client token and client app id setters below.
        editor.putString("user_status", value);
        editor.commit();
    }

    public static String getUserStatus() {
        return preference.getString("user_status", "");
    }

    public static void setClientToken(String value) {
        editor.putString("client_token", value);
        editor.commit();
    }

    public static String getClientToken() {
        return preference.getString("client_token", "");
    }

    public static void setClientAppId(String value) {
        editor.putString("client_app_id", value);
        editor.commit();
    }

    public static String getClientAppId() {
        return preference.getString("client_app_id", "");
    }

    public static void setShiftType(String value) {
        // Only stages the value; the shift type and swap type each have their own key.
        editor.putString("shift_type", value);
    }

    public static String getShiftType() {
        return preference.getString("shift_type", "");
    }

    public static void setswapShiftType(String value) {
        editor.putString("swap_type", value);
    }

    public static String getswapShiftType() {
        return preference.getString("swap_type", "");
    }

    public static void setQuickAvailable(String value) {
        editor.putString("quick_available", value);
    }

    public static String getQuickAvailable() {
        return preference.getString("quick_available", "");
    }

    /**
     * Previous, current and next project and manager names use six separate keys. Each is staged
     * without a commit and defaults to an empty string.
     */
    public static void setPreProjectName(String value) {
        editor.putString("pre_project", value);
    }

    public static String getPreProjectName() {
        return preference.getString("pre_project", "");
    }

    public static void setPreManagerName(String value) {
        editor.putString("pre_manager", value);
    }

    public static String getPreManagerName() {
        return preference.getString("pre_manager", "");
    }

    public static void setCurProjectName(String value) {
        editor.putString("cur_project", value);
    }

    public static String getCurProjectName() {
        return preference.getString("cur_project", "");
    }

    public static void setCurManagerName(String value) {
        editor.putString("cur_manager", value);
    }

    public static String getCurManagerName() {
        return preference.getString("cur_manager", "");
    }

    public static void setNextProjectName(String value) {
        editor.putString("next_project", value);
    }

    public static String getNextProjectName() {
        return preference.getString("next_project", "");
    }

    public static void setNextManagerName(String value) {
        editor.putString("next_manager", value);
    }

    public static String getNextManagerName() {
        return preference.getString("next_manager", "");
    }

    //shortcut method
    public static void setUserAccountType(String value) {
        editor.putString(KEY_ACCOUNT_TYPE, value);
    }

    //shortcut method
    public static String getUserAccountType() {
        return preference.getString(KEY_ACCOUNT_TYPE, null);
    }

    public static void setUserImage(String value) {
        editor.putString(KEY_USER_IMAGE, value);
    }

    //shortcut method
    public static String getUserImage() {
        return preference.getString(KEY_USER_IMAGE, "");
    }

    public static void setCurrentDate(String value) {
        // Commits at once, so getCurrentDate returns the new value on the very next call.
        editor.putString("current_date", value).commit();
    }

    public static String getCurrentDate() {
        return preference.getString("current_date", "");
    }

    public static void setUserEmail(String value) {
        // Commits immediately; getUserEmail defaults to null when nothing was stored.
        editor.putString(KEY_USER_EMAIL_ID, value);
        editor.commit();
    }

    //shortcut method
    public static String getUserEmail() {
        return preference.getString(KEY_USER_EMAIL_ID, null);
    }

    public static void setUserPassword(String value) {
        // Commits immediately; the value is stored exactly as passed.
        editor.putString(KEY_USER_PASSWORD, value);
        editor.commit();
    }

    //shortcut method
    public static String getUserPassword() {
        return preference.getString(KEY_USER_PASSWORD, null);
    }

    //shortcut method
    public static void setUserintID(String value) {
        editor.putString(KEY_USER_INT_ID, value);
    }

    //shortcut method
    public static String getUserintID() {
        return preference.getString(KEY_USER_INT_ID, null);
    }

    //shortcut method
    public static String getLanguage() {
        // Defaults to English, paired with the en_us code below. The two are stored under separate
        // keys and are not kept in step here.
        return preference.getString(KEY_LANGUAGE, "English");
    }

    public static void setLanguage(String value) {
        editor.putString(KEY_LANGUAGE, value).commit();
    }

    public static String getLanguageCode() {
        return preference.getString(KEY_LANGUAGE_CODE, "en_us");
    }

    public static void setLanguageCode(String value) {
        editor.putString(KEY_LANGUAGE_CODE, value).commit();
    }

    public static String getLastTabSelection() {
        return preference.getString(KEY_LAST_TAB_SELECTION, "");
    }

    public static void setLastTabSelection(String value) {
        editor.putString(KEY_LAST_TAB_SELECTION, value).commit();
    }

    /**
     * Applies the stored user timezone to the nine shared Util formatters, then commits the shared
     * editor. TimeZone.getTimeZone returns GMT for an unknown id, so with the empty-string default
     * every formatter is set to GMT.
     */
    public static void saveSharePreferences() {
        // The zone is read before the commit at the end. A timezone staged by setUserTimezone and
        // not yet committed therefore takes effect only on a later call.
        Util.df.setTimeZone(TimeZone.getTimeZone(getUserTimezone()));
        Util.dfTime.setTimeZone(TimeZone.getTimeZone(getUserTimezone()));
        Util.dfTimeAMPM.setTimeZone(TimeZone.getTimeZone(getUserTimezone()));
        Util.dfTimemin.setTimeZone(TimeZone.getTimeZone(getUserTimezone()));
        Util.format_24_hrs.setTimeZone(TimeZone.getTimeZone(getUserTimezone()));
        Util.HHMMa.setTimeZone(TimeZone.getTimeZone(getUserTimezone()));
        Util.format_12_hrs.setTimeZone(TimeZone.getTimeZone(getUserTimezone()));
        Util.edittimeclock.setTimeZone(TimeZone.getTimeZone(getUserTimezone()));
        Util.formatter.setTimeZone(TimeZone.getTimeZone(getUserTimezone()));
        editor.commit();
    }

    /**
     * Empties both the main file and the orientationcheck file and commits each one.
     */
    public static void clearSharedPreferences() {
        editor.clear();
        editor.commit();
        prefsEditor.clear();
        prefsEditor.commit();
    }

    /**
     * Replaces the whole list under myJson in the orientationcheck file; nothing is merged with
     * the list stored before.
     */
    public static void saveSharedPreferencesLogList(ArrayList<OrientationCheckUtility> orientationlist) {
        Gson gson = new Gson();
        String json = gson.toJson(orientationlist);
        prefsEditor.putString("myJson", json);
        prefsEditor.commit();

    }
    /**
     * Each save method serialises its whole list with Gson and commits it under its own key in the
     * main file, replacing the previous list. A null list is written as the JSON text null.
     */
    public static void saveCallOUt(List<Callout> calloutList) {
        Gson gson = new Gson();
        String json = gson.toJson(calloutList);
        editor.putString("callout", json);
        editor.commit();
    }
    public static void setResignList(List<Resign> resignList) {
        Gson gson = new Gson();
        String json = gson.toJson(resignList);
        editor.putString("resignList", json);
        editor.commit();
    }
    public static void savewithdrawList(List<Withdraw> WithdrawList) {
        Gson gson = new Gson();
        String json = gson.toJson(WithdrawList);
        editor.putString("withdrawList", json);
        editor.commit();
    }
    public static void saveAssignmentrejectList(List<AssignmentReject> assignmentRejectList) {
        Gson gson = new Gson();
        String json = gson.toJson(assignmentRejectList);
        editor.putString("assignmentrejectList", json);
        editor.commit();
    }
    public static void saveDropList(List<Drop> DropList) {
        Gson gson = new Gson();
        String json = gson.toJson(DropList);
        editor.putString("dropList", json);
        editor.commit();
    }
    public static void saveClientcancellist(List<ClientCancel> ccList) {
        Gson gson = new Gson();
        String json = gson.toJson(ccList);
        editor.putString("clientcancellist", json);
        editor.commit();
    }
    public static void saveRoleList(List<Role> RoleList) {
        Gson gson = new Gson();
        String json = gson.toJson(RoleList);
        editor.putString("roleList", json);
        editor.commit();
    }
    /**
     * Returns null when nothing was saved under callout, or when a null list was saved. A saved
     * empty list comes back as an empty ArrayList.
     */
    public static List<Callout> getCallOutArraylist() {
        Gson gson = new Gson();
        String json = preference.getString("callout", null);
        Type type = new TypeToken<ArrayList<Callout>>() {}.getType();
        List<Callout> bbStudentNew = gson.fromJson(json, type);
        return bbStudentNew;
    }
    /**
     * Same decoding as getCallOutArraylist; the stored JSON must match the current Resign fields,
     * or Gson fills only the fields it can match.
     */
    public static List<Resign> getResignArraylist() {
        Gson gson = new Gson();
        String json = preference.getString("resignList", null);
        Type type = new TypeToken<ArrayList<Resign>>() {}.getType();
        List<Resign> bbStudentNew = gson.fromJson(json, type);
        return bbStudentNew;
    }
    public static List<Withdraw> getWithDrawArraylist() {
        Gson gson = new Gson();
        String json = preference.getString("withdrawList", null);
        Type type = new TypeToken<ArrayList<Withdraw>>() {}.getType();
        List<Withdraw> bbStudentNew = gson.fromJson(json, type);
        return bbStudentNew;
    }
    public static List<AssignmentReject> getAssignmentRejectList() {
        Gson gson = new Gson();
        String json = preference.getString("assignmentrejectList", null);
        Type type = new TypeToken<ArrayList<AssignmentReject>>() {}.getType();
        List<AssignmentReject> bbStudentNew = gson.fromJson(json, type);
        return bbStudentNew;
    }
    public static List<Drop> getDropArraylist() {
        Gson gson = new Gson();
        String json = preference.getString("dropList", null);
        Type type = new TypeToken<ArrayList<Drop>>() {}.getType();
        List<Drop> bbStudentNew = gson.fromJson(json, type);
        return bbStudentNew;
    }
    public static List<ClientCancel> getClientCancelArraylist(){
        Gson gson = new Gson();
        String json = preference.getString("clientcancellist", null);
        Type type = new TypeToken<ArrayList<ClientCancel>>() {}.getType();
        List<ClientCancel> bbStudentNew = gson.fromJson(json, type);
        return bbStudentNew;
    }
    /**
     * Reads the roleList key written by saveRoleList. The result is null if saveRoleList has never
     * run.
     */
    public static List<Role> getRoleList(){
        Gson gson = new Gson();
        String json = preference.getString("roleList", null);
        Type type = new TypeToken<ArrayList<Role>>() {}.getType();
        List<Role> bbStudentNew = gson.fromJson(json, type);
        return bbStudentNew;
    }

    public static void setTimeSheetId(long value) {
        editor.putLong("timesheet_id", value);
    }

    public static long getTimeSheetId() {
        // -1 means no timesheet id has been stored.
        return preference.getLong("timesheet_id", -1);
    }

    public static Integer getLoginFirstTime() {
        // Returns -1 when unset. setLoginFirstTime unboxes its argument, so passing null throws a
        // NullPointerException.
        return preference.getInt(KEY_FIRST_LOGIN, -1);
    }

    public static void setLoginFirstTime(Integer string) {
        editor.putInt(KEY_FIRST_LOGIN, string);
    }

    public static void setCurrentRunningShiftTaskId(long value) {
        // The key is the ShiftData.FLD_TASK_ID constant rather than one of the KEY_ strings here.
        // The default is 0, not -1.
        editor.putLong(ShiftData.FLD_TASK_ID, value);
    }

    public static long getCurrentRunningShiftTaskId() {
        return preference.getLong(ShiftData.FLD_TASK_ID, 0);
    }

    public static void setNextShiftTaskId(long value) {
        editor.putLong(KEY_NEXT_SHIFT_TASK_ID, value);
    }

    public static long getNextShiftTaskId() {
        // The next shift task id and timesheet id both default to 0 when unset.
        return preference.getLong(KEY_NEXT_SHIFT_TASK_ID, 0);
    }

    public static void setNextShiftTimeSheetId(long value) {
        editor.putLong(KEY_NEXT_SHIFT_TIMESHEET_ID, value);
    }

    public static long getNextShiftTimeSheetId() {
        return preference.getLong(KEY_NEXT_SHIFT_TIMESHEET_ID, 0);
    }

    public static String getCheckInOutStatus() {
        // Defaults to p when no status has been committed. setCheckInOutStatus only stages its
        // value, while the manual status setter below commits at once.
        return preference.getString(KEY_CHECK_IN_OUT_STATUS, "p");
    }


    public static void setCheckInOutStatus(String value) {
        editor.putString(KEY_CHECK_IN_OUT_STATUS, value);
    }

    public static String getCheckInOutManualStatus() {
        return preference.getString(KEY_CHECK_IN_OUT_Manual_STATUS, "p");
    }

    public static void setCheckInOutManualStatus(String value) {
        editor.putString(KEY_CHECK_IN_OUT_Manual_STATUS, value).commit();
    }

    //shortcut method
    public static String getCurrentShiftDate() {
        // Stored under the plain key date, apart from current_date used by getCurrentDate.
        return preference.getString("date", "");
    }

    //shortcut method
    public static void setCurrentShiftDate(String value) {
        editor.putString("date", value);
    }

    //shortcut method
    public static String getCheckInOut() {
        return preference.getString(KEY_CHECK_IN_OUT, "");
    }

    public static void setCheckInOut(String value) {
        editor.putString(KEY_CHECK_IN_OUT, value);
    }

    public static String getTimeCLock() {
        return preference.getString(KEY_TIMECLOCK_IN_OUT, "");
    }

    public static void setTimeCLock(String value) {
        editor.putString(KEY_TIMECLOCK_IN_OUT, value);
    }

    public static void setDeviceId(String value) {
        // The device fields are written mainly by getDeviceInfo and default to null until a commit
        // follows.
        editor.putString("remote_device_id", value);
    }

    public static String getDeviceId() {
        return preference.getString("remote_device_id", null);
    }

    public static void setDeviceMacAddress(String value) {
        editor.putString("device_mac_addr", value);
    }

    public static String getDeviceMacAddress() {
        return preference.getString("device_mac_addr", null);
    }

    public static void setDeviceModel(String value) {
        editor.putString("device_model", value);
    }

    public static String getDeviceModel() {
        return preference.getString("device_model", null);
    }

    public static void setOsBuildNumber(String value) {
        editor.putString("os_build_num", value);
    }

    public static String getOsBuildNumber() {
        return preference.getString("os_build_num", null);
    }

    public static void setOsVersion(String value) {
        editor.putString("os_ver", value);
    }

    public static String getOsVersion() {
        return preference.getString("os_ver", null);
    }

    public static void setDeviceDensity(String value) {
        editor.putString("device_density", value);
    }

    public static String getDeviceDensity() {
        return preference.getString("device_density", null);
    }

    public static void setAppVersionName(String value) {
        editor.putString("app_ver", value);
    }

    public static String getAppVersionName() {
        return preference.getString("app_ver", null);
    }

    public static void setDeviceResolution(String value) {
        editor.putString("device_resolution", value);
    }

    public static String getDeviceResolution() {
        // Holds the width x height text built in getDeviceInfo.
        return preference.getString("device_resolution", null);
    }

    public static void setStartLunchTime(String value) {
        // The lunch start and end times default to null, while the lunch status defaults to an
        // empty string.
        editor.putString("lunch_start_time", value);
    }


    public static String getStartLunchTime() {
        return preference.getString("lunch_start_time", null);
    }

    public static void setEndLunchTime(String value) {
        editor.putString("lunch_end_time", value);
    }


    public static String getEndLunchTime() {
        return preference.getString("lunch_end_time", null);
    }

    public static void setLunchTimeStatus(String value) {
        editor.putString("lunch_time_status", value);
    }


    public static String getLunchTimeStatus() {
        return preference.getString("lunch_time_status", "");
    }

    public static void setNotificationTimeInMinutes(String value) {
        editor.putString("lunch_notification_duration", value);
    }


    public static String getNotificationTimeInMinutes() {
        return preference.getString("lunch_notification_duration", "");
    }

    public static void setbranchmanager(String value) {
        editor.putString("branch_manager", value);
    }


    public static String getbranchmanager() {
        return preference.getString("branch_manager", null);
    }

    public static void setBranchManagerInfo(String value) {
        // Writes the name key shared with KEY_BRANCH_NAME, so the stored branch name is replaced.
        editor.putString("name", value);
    }
    /**
     * The four app tokens are only staged. Their getters return null until a later commit writes
     * them.
     */
    public static void setToken_Client(String value) {
        editor.putString("client_app", value);
    }
    public static void setToken_Associate(String value) {
        editor.putString("associate_app", value);
    }
    public static void setToken_Timekeeping(String value) {
        editor.putString("timekeeping", value);
    }
    public static void setToken_Agent(String value) {
        editor.putString("agent_app", value);
    }
    public static String getToken_Client() {
        return preference.getString("client_app", null);
    }
    public static String getToken_Associate() {
        return preference.getString("associate_app", null);
    }
    public static String getToken_Timekeeping() {
        return preference.getString("timekeeping", null);
    }
    public static String getToken_Agent() {
        return preference.getString("agent_app", null);
    }

    public static String getBranchManagerInfo() {
        return preference.getString("name", null);
    }

    public static void setuid(String value) {
        editor.putString("uid", value);
    }


    public static String getuid() {
        // Null until a uid has been committed.
        return preference.getString("uid", null);
    }

    public static void setIsLunchPaid(String value) {
        editor.putString("is_lunch_paid", value);
    }


    public static String getIsLunchPaid() {
        return preference.getString("is_lunch_paid", "");
    }

    public static void setTask_id(long value) {
        editor.putLong("task_id", value);
    }

    public static long getTask_id() {
        // Defaults to 0 when no task id has been stored.
        return preference.getLong("task_id", 0);
    }

    public static void setUserTimeZone(String value) {
        editor.putString("user_timezone", value);
    }

    public static String getUserTimeZone() {
        return preference.getString("user_timezone", null);
    }

    public static void setAssociteFrom(String value) {
        editor.putString("associate_from", value);
    }

    public static String getAssociteFrom() {
        // Null until an associate source has been committed.
        return preference.getString("associate_from", null);
    }

    public static void setWorkJson(String value) {
        editor.putString("worker_shift_data", value);
    }


    public static String getWorkJson() {
        // The default is the four-letter text null, not a null reference. Callers that check for a
        // null reference never see an unset value this way.
        return preference.getString("worker_shift_data", "null");
    }

    public static void setInviteStatus(boolean value) {
        // Stored under the generic key status as a boolean; it reads false until a value is
        // committed.
        editor.putBoolean("status", value);
    }

    public static boolean getInviteStatus() {
        return preference.getBoolean("status", false);
    }

    public static String getsetting() {
        // Logs the stored value at debug level on every read, including the empty default.
        String checkstring = preference.getString("setshiftsetting", "");
        Log.d("Config", checkstring);
        return checkstring;
    }

    public static void checksetting(String value) {
        Log.d("Config", value);
        editor.putString("setshiftsetting", value);
        editor.commit();
    }

    public static void setAvailableSet(String value) {
        editor.putString("availability_set", value);
        editor.commit();
    }

    public static String getAvailableSet() {
        String checkstring = preference.getString("availability_set", "");
        Log.d("Config", checkstring);
        return checkstring;
    }

    public static void setEmailValue(int value) {
        // The email, SMS and push values each commit at once. Their getters return a boxed Integer
        // that defaults to 0.
        editor.putInt("emailvalue", value);
        editor.commit();
    }

    public static Integer getEmailValue() {
        return preference.getInt("emailvalue", 0);
    }

    public static void setsmsvalue(int value) {
        editor.putInt("smsvalue", value);
        editor.commit();
    }

    public static Integer getsmsvalue() {
        return preference.getInt("smsvalue", 0);
    }


    public static void setpnvalue(int value) {
        // The key setpnvalue is the setter's own name; getpnvalue reads the same string.
        editor.putInt("setpnvalue", value);
        editor.commit();
    }

    public static Integer getpnvalue() {
        return preference.getInt("setpnvalue", 0);

    }
    /**
     * Commits immediately, which also writes any chat keys staged below.
     */
    public static void setTokens(String value)
    {editor.putString("tokens",value);
        editor.commit();}

    /**
     * The three chat keys are only staged. They reach the file only when some later call commits
     * the shared editor.
     */
    public static void setAssociateChatKey(String value){
        editor.putString("associate_chat_key",value);
    }
    public static void setBranchChatKey(String value){
        editor.putString("branch_manager_chat_key",value);
    }
    public static void setClientChatKey(String value){
        editor.putString("client_chat_key_token",value);
    }


}
