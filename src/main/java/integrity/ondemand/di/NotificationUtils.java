/*
 * A caller builds one instance per context and calls showNotificationMessage with an intent to
 * open on tap; that method parses the time stamp, builds the PendingIntent and channel, then tries
 * the image URL before choosing the big-picture or big-text style and its notification id. The
 * static helpers need no instance: isAppIsInBackground scans the running processes,
 * clearNotifications empties the tray, and the two private helpers fetch the bitmap and parse the
 * time.
 */
package integrity.ondemand.di;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import integrity.ondemand.R;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Tray notifications for pushes (di/Add): a text notification, or one with a big picture loaded
 * from a URL, that opens the given intent; the notification sound; the foreground check; and
 * clearing the app's notifications.
 */
public class NotificationUtils {

    private static final String TAG = "NotificationUtils";

    /**
     * Used for the PendingIntent, the system services, strings and the ringtone.
     */
    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * A null image URL always yields the big-text notification.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * timeStamp is "yyyy-MM-dd HH:mm:ss" (shown as the notification's time; now when it cannot be
     * read). With an image URL that loads, the picture is shown expanded. An empty message shows
     * nothing.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty message returns before any PendingIntent or channel is made.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Request code 0 with FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent and
        // makes a new one carrying this intent; immutable from Android M.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);

        String channelId = mContext.getPackageName();
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.mipmap.noti_small)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMilliSec(timeStamp))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The image is fetched synchronously here, so this call blocks until it loads or fails; a
        // failed or undecodable download falls back to the text style.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
            // Picture and text notices use different Config ids, so one of each can be in the
            // tray; a newer one of the same kind replaces the older.
            manager.notify(Config.NOTIFICATION_ID_BIG_IMAGE, builder.build());
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            manager.notify(Config.NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Plays the default notification sound once.
     */
    public void playNotificationSound() {
        // Any failure getting or playing the ringtone is logged, never thrown.
        try {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(mContext, sound);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot play the notification sound", e);
        }
    }

    /**
     * True unless one of the app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // Without a process list the app is treated as in the background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only foreground processes count, and only when their package list names this app.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Removes every notification the app has in the tray.
     */
    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    private static Bitmap getBitmapFromURL(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream and the finally disconnects, on success and
            // failure alike.
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, which the caller treats
                // like a failed download.
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot load " + imageUrl, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static long getTimeMilliSec(String timeStamp) {
        // A missing time stamp and one that does not parse both give the current time.
        if (timeStamp == null) {
            return System.currentTimeMillis();
        }
        try {
            // Locale.US keeps the digits readable under any device locale; the device's default
            // time zone applies, and text after a matching prefix is ignored.
            return new SimpleDateFormat(Constants.SENDINGDATEFORMAT, Locale.US).parse(timeStamp).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
