/*
 * Each start is checked for two independent requests: a lunch value is shown at once, and a shift
 * with a positive minute count becomes one delayed Runnable on the main-thread handler. The
 * reminder field ties the steps together: onStartCommand stops the service only while it is null,
 * scheduleReminder replaces it, the Runnable clears it before notifying, and onDestroy cancels it.
 * Both paths end in notifyUser.
 */
package integrity.ondemand.data.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;

import java.io.Serializable;

/**
 * Time clock reminders.
 *
 * Started by CheckOutFragment with "shiftData" (the running shift) and "timerTime" (minutes): after
 * that time it reminds the user of the running shift, then stops itself. A new start replaces a
 * reminder still waiting.
 *
 * Started by the lunch alarms (Util.setLunchInAlerm / setLunchOutAlerm) with "data" = "Lunch in"
 * or "Lunch out": it says at once that lunch has started or is over.
 *
 * A tap on either notification opens LeftAndRightActivity with "click_notification", which shows
 * the time clock of the running shift. Nothing is shown once no user is signed in.
 */
public class NotificationService extends Service {

    /**
     * Separate ids let a reminder and a lunch notice share the tray; each id is also the
     * PendingIntent request code.
     */
    private static final int REMINDER_NOTIFICATION_ID = 2;
    private static final int LUNCH_NOTIFICATION_ID = 3;
    private static final long MINUTE_MS = 60 * 1000L;

    /**
     * Bound to the main looper, so the Runnable, onStartCommand and onDestroy all touch reminder
     * on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a reminder waits, which keeps the service running.
     */
    private Runnable reminder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Config.init(getApplicationContext());
        if (intent != null) {
            String lunch = intent.getStringExtra("data");
            if (lunch != null) {
                showLunchNotification(lunch);
            }
            // A start may carry both requests; the instanceof test also rejects a missing shift,
            // and a missing timerTime reads 0 and schedules nothing.
            Serializable shift = intent.getSerializableExtra("shiftData");
            long minutes = intent.getLongExtra("timerTime", 0);
            if (shift instanceof ShiftData && minutes > 0) {
                scheduleReminder((ShiftData) shift, minutes);
            }
        }
        // With the id, stopSelf stops only if no newer start arrived; a lunch-only start with no
        // reminder waiting ends the service right after the notice.
        if (reminder == null) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (reminder != null) {
            handler.removeCallbacks(reminder);
            reminder = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void scheduleReminder(final ShiftData shiftData, long minutes) {
        // Only one reminder waits: starting with 30 minutes and again 10 minutes later with 60
        // fires once, 70 minutes after the first start.
        if (reminder != null) {
            handler.removeCallbacks(reminder);
        }
        reminder = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so onDestroy after the stopSelf below finds nothing to remove.
                reminder = null;
                // Sign-in is checked when the reminder fires, not when it was scheduled.
                if (Config.getUserId() != null) {
                    // A null or empty title reads "your shift"; a title Night is shown quoted as
                    // "Night".
                    String shift = TextUtils.isEmpty(shiftData.title) ? "your shift" : "\"" + shiftData.title + "\"";
                    notifyUser(REMINDER_NOTIFICATION_ID, "Time clock reminder",
                            "Your time clock for " + shift + " is still running. Please check your clock-in status.");
                }
                stopSelf();
            }
        };
        // For example, 15 minutes gives a delay of 900000 ms.
        handler.postDelayed(reminder, minutes * MINUTE_MS);
    }

    private void showLunchNotification(String lunch) {
        if (Config.getUserId() == null) {
            return;
        }
        // Compared ignoring case; any other value shows nothing.
        if ("Lunch in".equalsIgnoreCase(lunch)) {
            notifyUser(LUNCH_NOTIFICATION_ID, "Lunch time", getString(R.string.lunch_time));
        } else if ("Lunch out".equalsIgnoreCase(lunch)) {
            notifyUser(LUNCH_NOTIFICATION_ID, "Lunch finished", getString(R.string.lunch_finished));
        }
    }

    private void notifyUser(int id, String title, String message) {
        Intent intent = new Intent(this, LeftAndRightActivity.class);
        intent.putExtra("click_notification", "click_notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Updates the extras of an existing PendingIntent with this id; immutable from Android M.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, flags);

        String channelId = getPackageName();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.noti_small)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A later notice with the same id replaces this one.
        manager.notify(id, builder.build());
    }
}
