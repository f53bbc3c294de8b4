package integrity.ondemand.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.arya.lib.init.Env;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import integrity.ondemand.BuildConfig;
import integrity.ondemand.R;
import integrity.ondemand.data.service.GpsTracker;
import integrity.ondemand.data.service.NotificationService;
import integrity.ondemand.data.service.StartTimerService;
import integrity.ondemand.di.NotificationUtils;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.view_controllers.SignInActivity;
import integrity.ondemand.ui.view_controllers.SplashActivity;
import integrity.ondemand.utility.Config.Config;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The app's static helpers: the shared progress dialog, toasts, OK and yes/no dialogs, the network
 * check, fragment switching, date and time conversions, notifications, lunch alarms and logout.
 *
 * Time zones: the shared formatters below start in the device zone; Config.saveSharePreferences
 * moves them to the signed-in user's zone. Helpers that relate server date-times (shift start and
 * end, punches) to the real clock use that zone (through df). Helpers that only reformat a
 * calendar date use the device zone, like the callers' own SimpleDateFormat and Calendar objects
 * they are paired with.
 */
public class Util {

    /** The OK dialog last shown by showOkDialog; screens dismiss it from their OK click. */
    public static Dialog confirmation;

    /** Drop reason chosen in the drop dialogs; "" when none is chosen. */
    public static String edreasonfordrop = "";

    /** Server date-time, e.g. "2024-05-01 17:00:00" (Constants.SENDINGDATEFORMAT). */
    public static SimpleDateFormat df = new SimpleDateFormat(Constants.SENDINGDATEFORMAT, Locale.US);
    public static SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm:ss", Locale.US);
    public static SimpleDateFormat dfTimeAMPM = new SimpleDateFormat("hh:mm:ss a", Locale.US);
    public static SimpleDateFormat dfTimemin = new SimpleDateFormat("HH:mm", Locale.US);
    /** Shift times as the server sends them, "HH:mm" or "HH:mm:ss" (seconds are ignored). */
    public static SimpleDateFormat format_24_hrs = new SimpleDateFormat("HH:mm", Locale.US);
    public static SimpleDateFormat HHMMa = new SimpleDateFormat("hh:mm a", Locale.US);
    /** The display form of a time, as the time clock screen formats the current time. */
    public static SimpleDateFormat format_12_hrs = new SimpleDateFormat("hh:mm a");
    /** Time clock punches, e.g. "2024-05-01 09:02:11 AM". */
    public static SimpleDateFormat edittimeclock = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US);
    public static SimpleDateFormat formatter = new SimpleDateFormat(Constants.KEY_DATE_FORMAT, Locale.US);

    private static final int LUNCH_IN_REQUEST_CODE = 201;
    private static final int LUNCH_OUT_REQUEST_CODE = 202;
    private static final float METERS_PER_MILE = 1609.344f;

    private Util() {
    }

    // ------------------------------------------------------------------ JSON, dialogs, toasts

    /**
     * True when the key is present and its value is not JSON null.
     */
    public static boolean isKeyExist(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

    /**
     * The app has one progress dialog, the one com.arya.lib.utils.Util holds, so a dismiss from
     * either class closes it.
     */
    public static void showProDialog(Context context) {
        com.arya.lib.utils.Util.showProDialog(context);
    }

    public static void dismissProDialog() {
        com.arya.lib.utils.Util.dismissProDialog();
    }

    /**
     * Safe from any thread: the toast is posted to the main thread.
     */
    public static void showCenteredToast(String msg) {
        Context context = Env.appContext != null ? Env.appContext : Env.currentActivity;
        com.arya.lib.utils.Util.showCenteredToast(context, msg);
    }

    /**
     * A snackbar on the given view's screen; without a view the message becomes a toast.
     */
    public static void warningSnackBar(View view, String msg) {
        if (view == null) {
            showCenteredToast(msg);
            return;
        }
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.parseColor("#D32F2F"));
        TextView text = (TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(Color.WHITE);
            text.setMaxLines(4);
        }
        snackbar.show();
    }

    /**
     * Marks the field with the message and focuses it; the message is also shown in a snackbar
     * on the screen of the given button.
     */
    public static void setErrorMsg(EditText editText, TextView textView, String msg) {
        editText.setError(msg);
        editText.requestFocus();
        warningSnackBar(textView, msg);
    }

    /**
     * An OK dialog on the current activity (tm_ok_dialog). Without a listener OK just closes it;
     * with one, OK calls the listener, which closes the dialog (it is also held in confirmation).
     * Returns null when no activity is current.
     */
    public static Dialog showOkDialog(View.OnClickListener listener, String msg) {
        return showOkDialog(listener, msg, null);
    }

    public static Dialog showOkDialog(View.OnClickListener listener, String msg, String okText) {
        if (Env.currentActivity == null) {
            return null;
        }
        if (confirmation != null && confirmation.isShowing()) {
            confirmation.dismiss();
        }
        final Dialog dialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.tm_ok_dialog);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk_auth);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.txtDescription_auth);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo_auth);
        txtDescription.setText(msg);
        if (txtNo != null) {
            txtNo.setVisibility(View.GONE);
        }
        if (okText != null) {
            txtOk.setText(okText);
        }
        if (listener != null) {
            txtOk.setOnClickListener(listener);
        } else {
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        confirmation = dialog;
        dialog.show();
        return dialog;
    }

    /**
     * A Yes/No dialog on the current activity; both buttons (txtOk_auth = Yes, txtNo_auth = No)
     * go to the listener, which tells them apart by id and closes the returned dialog.
     */
    public static Dialog showYesNoDialog(View.OnClickListener listener, String msg) {
        if (Env.currentActivity == null) {
            return null;
        }
        Dialog dialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.tm_ok_dialog);
        TextView txtOk = (TextView) dialog.findViewById(R.id.txtOk_auth);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.txtDescription_auth);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo_auth);
        txtDescription.setText(msg);
        txtNo.setVisibility(View.VISIBLE);
        txtOk.setTypeface(Typeface.DEFAULT_BOLD);
        txtOk.setText("Yes");
        txtNo.setTypeface(Typeface.DEFAULT_BOLD);
        txtNo.setText("No");
        txtOk.setOnClickListener(listener);
        txtNo.setOnClickListener(listener);
        dialog.show();
        return dialog;
    }

    public static void hideKeyBoardMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void freeMemory() {
        Runtime.getRuntime().gc();
    }

    // ------------------------------------------------------------------ network, device, app

    public static boolean isDeviceOnline(Context context) {
        Context ctx = context != null ? context : Env.appContext;
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * With showMessage true an offline check also tells the user so.
     */
    public static boolean isDeviceOnline(boolean showMessage) {
        boolean online = isDeviceOnline(Env.appContext);
        if (!online && showMessage) {
            showCenteredToast(Env.appContext.getString(R.string.msgNoInternet));
        }
        return online;
    }

    public static String getAppVersionName(Context context) {
        Context ctx = context != null ? context : Env.appContext;
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            if (name != null) {
                return name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_NAME;
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            return info == null ? "" : info.getMacAddress();
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows Google's own prompt when Play services can be installed or updated.
     */
    public static boolean checkGooglePlayServicesAvailable(Activity activity) {
        try {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int status = availability.isGooglePlayServicesAvailable(activity);
            if (status == ConnectionResult.SUCCESS) {
                return true;
            }
            if (availability.isUserResolvableError(status)) {
                Dialog dialog = availability.getErrorDialog(activity, status, 0);
                if (dialog != null) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the password breaks the rule: 6 to 25 characters with a digit, a lower-case and
     * an upper-case letter and a special character.
     */
    public static boolean passwordCharValidation(String password) {
        return !password.matches("^(?=.{6,25}$)(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$!&\u20ac%=/^'\"?_.*+]).*$");
    }

    // ------------------------------------------------------------------ screens

    public static void startAct(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void endAct(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Replaces the container's fragment. With addToBackStack the step is kept so Back (popBackStack)
     * returns to the previous screen; the fragment's class name is its tag and back-stack name.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Same replacement as addFragment, for screens opened from notifications and delayed posts,
     * which can arrive after the activity saved its state: the commit allows state loss.
     */
    public static void addFragmentwithview(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Ends the session on this device (the server logout already succeeded): the user id is kept
     * as the old user id (so the next sign-in of the same user keeps the local data), the session
     * services stop, the app's notifications are cleared and the sign-in screen opens in a new
     * task.
     */
    public static void dologout(Activity activity) {
        dismissProDialog();
        Config.setOldUserId(Config.getUserId());
        Config.removeOrClearPreferences(Config.KEY_USER_ID);
        Config.saveSharePreferences();

        Context context = activity != null ? activity : Env.appContext;
        context.stopService(new Intent(context, StartTimerService.class));
        context.stopService(new Intent(context, GpsTracker.class));
        context.stopService(new Intent(context, NotificationService.class));
        NotificationUtils.clearNotifications(context);

        Intent intent = new Intent(context, SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (activity != null) {
            activity.finish();
        }
    }

    public static void startTimerService() {
        Env.appContext.startService(new Intent(Env.appContext, StartTimerService.class));
    }

    // ------------------------------------------------------------------ dates and times

    /**
     * Now as "yyyy-MM-dd HH:mm:ss" in the user's zone, the layout of the stored shift dates.
     */
    public static String getCurrentDateTime() {
        synchronized (df) {
            return df.format(new Date());
        }
    }

    /**
     * Seven days from now, in the layout of getCurrentDateTime.
     */
    public static String getNextSevenDateTime() {
        synchronized (df) {
            Calendar calendar = Calendar.getInstance(df.getTimeZone());
            calendar.add(Calendar.DAY_OF_MONTH, 7);
            return df.format(calendar.getTime());
        }
    }

    /**
     * Now in the given pattern, in the user's zone.
     */
    public static String getCurrentDate(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(userTimeZone());
        return format.format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the user's zone to epoch milliseconds; 0 when it cannot be read.
     */
    public static long dateTimeToMiliSec(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        try {
            synchronized (df) {
                return df.parse(dateTime).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads the text with the pattern in the user's zone. Despite the name the result is in epoch
     * SECONDS (callers compare it with System.currentTimeMillis() / 1000).
     */
    public static long convertDateTimeToMilliSeconds(String dateTime, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(userTimeZone());
        return format.parse(dateTime).getTime() / 1000;
    }

    /**
     * A punch such as "2024-05-01 09:02:11 AM", read in the user's zone.
     */
    public static Date stringIntoNewDateFormat(String dateTime) throws ParseException {
        synchronized (edittimeclock) {
            return edittimeclock.parse(dateTime);
        }
    }

    /**
     * "yyyy-MM-dd" (anything after the date is ignored) to a Date at local midnight; null when it
     * cannot be read.
     */
    public static Date stringIntoDateFormat(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(Constants.KEY_DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "yyyy-MM-dd" to epoch milliseconds of local midnight.
     */
    public static long dateToMiliSec(String date) throws ParseException {
        return new SimpleDateFormat(Constants.KEY_DATE_FORMAT, Locale.US).parse(date).getTime();
    }

    /**
     * The date written in the pattern, e.g. "EEEE, MMMM dd"; "" for no date.
     */
    public static String changeDateFormat(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    public static String changeDateFormatWithoutDays(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    public static String changeSimpleDateFormat(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * "yyyy-MM-dd" of the given moment, in the device zone.
     */
    public static String getCurrentDateInFormat(Date date) {
        return new SimpleDateFormat(Constants.KEY_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * The English day name ("Monday") of the date, after reading it back through the pattern.
     */
    public static String getDayNameFromDate(Date date, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date day = format.parse(format.format(date));
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day);
    }

    /**
     * Day name of an availability row's shift_day, 0 = Sunday ... 6 = Saturday, the order the
     * rows are listed in (shift_day ASC).
     */
    public static String getWeekDayByNumber(int day) {
        switch (day) {
            case 1:
                return "Monday";
            case 2:
                return "Tuesday";
            case 3:
                return "Wednesday";
            case 4:
                return "Thursday";
            case 5:
                return "Friday";
            case 6:
                return "Saturday";
            case 0:
                return "Sunday";
            default:
                return "";
        }
    }

    /**
     * "09:00:00" or "09:00" to "09:00 AM"; null gives "" and unreadable text comes back as is.
     */
    public static String convertFormat24HrsTo12Hrs(String time) {
        if (time == null) {
            return "";
        }
        try {
            // Both formatters are in the same zone (Config moves both), so the wall time is kept.
            Date date;
            synchronized (format_24_hrs) {
                date = format_24_hrs.parse(time);
            }
            synchronized (format_12_hrs) {
                return format_12_hrs.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Rewrites a time from one pattern into another, e.g. ("2024-05-01 05:01:00 PM",
     * "yyyy-MM-dd hh:mm:ss a", "HH:mm") gives "17:01".
     */
    public static String convertFormat12HrsTo24Hrs(String time, String fromPattern, String toPattern) throws ParseException {
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.US);
        SimpleDateFormat to = new SimpleDateFormat(toPattern, Locale.US);
        return to.format(from.parse(time));
    }

    /**
     * Seconds since midnight of a time of day, e.g. ("09:30", "HH:mm") gives 34200.
     */
    public static long convertTimeIntoSecound(String time, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time).getTime() / 1000;
    }

    /**
     * Seconds since midnight to "HH:mm", e.g. 34200 gives "09:30".
     */
    public static String convertSecondTo24Hours(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000));
    }

    private static TimeZone userTimeZone() {
        return df.getTimeZone();
    }

    // ------------------------------------------------------------------ places and maps

    /**
     * The first address line(s) the geocoder finds for the point; "" when it finds none.
     */
    public static String getCurrentAddress(Context context, double latitude, double longitude) throws IOException {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        if (addresses == null || addresses.isEmpty()) {
            return "";
        }
        Address address = addresses.get(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }

    /**
     * Distance in meters between two points.
     */
    public static Double getDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return (double) results[0];
    }

    public static float ConvertMetersToMiles(float meters) {
        return meters / METERS_PER_MILE;
    }

    /**
     * Decodes a Google encoded polyline (the Directions API "points").
     */
    public static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }

    /**
     * Writes the interview into the device calendar (calendar 1): one hour from interview_date.
     */
    public static void addToCalender(ProjectDetailData projectDetailData) {
        Context context = Env.currentActivity != null ? Env.currentActivity : Env.appContext;
        try {
            long start = dateTimeToMiliSec(projectDetailData.interview_date);
            if (start == 0) {
                showCenteredToast("Sorry, the interview could not be added to your calendar.");
                return;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, 1);
            event.put(CalendarContract.Events.TITLE, "Interview: " + projectDetailData.title);
            event.put(CalendarContract.Events.DESCRIPTION, projectDetailData.title);
            event.put(CalendarContract.Events.EVENT_LOCATION, projectDetailData.work_location);
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, start + 60 * 60 * 1000L);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, userTimeZone().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri != null) {
                showCenteredToast("The interview has been added to your calendar.");
            } else {
                showCenteredToast("Sorry, the interview could not be added to your calendar.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showCenteredToast("Sorry, the interview could not be added to your calendar.");
        }
    }

    // ------------------------------------------------------------------ notifications, alarms

    /**
     * A tray notification whose tap opens SplashActivity with the push extras (msg, noty_type,
     * task_id as long, task_kind, event, timesheet_id as a number string), which SplashActivity
     * and SignInActivity hand on to LeftAndRightActivity.
     */
    public static void sendNotification(Context context, NotificationData data) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", data.msg != null ? data.msg : "");
        bundle.putString("noty_type", data.noty_type != null ? data.noty_type : "");
        bundle.putLong("task_id", data.task_id);
        bundle.putString("task_kind", data.task_kind != null ? data.task_kind : "");
        bundle.putString("event", data.event != null ? data.event : "");
        bundle.putString("timesheet_id", String.valueOf(data.timesheet_id));

        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int notificationId = (int) (System.currentTimeMillis() & 0x0fffffff);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());

        String channelId = context.getPackageName();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.noti_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(data.msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.msg))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notificationId, builder.build());
    }

    /**
     * At today's lunch start (user's zone) NotificationService tells the user it is lunch time.
     * A time already past sets nothing.
     */
    public static void setLunchInAlerm(Context context, int hour, int minute, int second) {
        setLunchAlarm(context, hour, minute, second, "Lunch in", LUNCH_IN_REQUEST_CODE);
    }

    /**
     * At today's lunch end (user's zone) NotificationService tells the user the break is over.
     */
    public static void setLunchOutAlerm(Context context, int hour, int minute, int second) {
        setLunchAlarm(context, hour, minute, second, "Lunch out", LUNCH_OUT_REQUEST_CODE);
    }

    private static void setLunchAlarm(Context context, int hour, int minute, int second, String phrase, int requestCode) {
        Calendar calendar = Calendar.getInstance(userTimeZone());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            return;
        }
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("data", phrase);
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    private static int immutableFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
