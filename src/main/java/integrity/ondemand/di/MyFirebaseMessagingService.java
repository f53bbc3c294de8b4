/*
 * Handles Firebase token refreshes and data messages. A new token is saved in
 * SharedPreferenceManager, recorded through PrefernceSettings and announced by a local
 * "registrationComplete" broadcast. Each non-empty data message is read with lenient opt accessors
 * and copied into a static Bundle, with timesheet_id defaulting to "0". It is then posted as a
 * notification whose tap opens SplashActivity with those extras. It uses the same channel id and
 * notification id 1 as My, so a notification from either service replaces the other's.
 */
package integrity.ondemand.di;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.ui.view_controllers.SplashActivity;
import integrity.ondemand.utility.SharedPreferenceManager;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    static Bundle bundle;
    JSONObject json;
    String messagess, titless, Event;
    Long task_id;
    String task_kind;
    String timesheet_id;
    private Bitmap bitmap;
    private Context context = this;

    /**
     * Stores the token before broadcasting, so a receiver of registrationComplete can also read it
     * back from SharedPreferenceManager.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "NEW_TOKEN received");

        SharedPreferenceManager.getInstance(this).put("token", token);
        sendRegistrationToServer(token);

        // LocalBroadcastManager delivers only to receivers registered inside this app process.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }
    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {

            Map data = message.getData();


            json = new JSONObject(data);
            Log.v("JSON_OBJECT", "" + json.toString());
            // optString and optLong return "" and 0 for missing keys, so unlike My a partial
            // payload still produces a notification; a message with only msg gets task_id 0 and
            // timesheet_id "".
            messagess = json.optString("msg");
            titless = json.optString("noty_type");
            task_id = json.optLong("task_id");
            task_kind = json.optString("task_kind");
            Event = json.optString("event");
            timesheet_id = json.optString("timesheet_id");
            Log.v(TAG, "title: " + titless);
            Log.v(TAG, "message: " + messagess);
            Log.v(TAG, "timesheet_id: " + timesheet_id);
        } catch (Exception e) {
            Log.v(TAG, "Exception: " + e.getMessage());
        }
        // An empty data map, as in a notification-only message, posts nothing.
        if(message.getData().size() > 0) {
            sendUserNotification(messagess, titless, task_id, task_kind, Event, timesheet_id);
        }
    }

    /**
     * Copies the values into the static bundle, fills a NotificationData from it, and posts a
     * notification carrying the bundle as SplashActivity extras; unlike My, it never starts an
     * activity directly.
     */
    private void sendUserNotification(String message, String title, Long taskid, String taskKind, String event, String timesheet_id) {
        NotificationData mNotificationData = new NotificationData();
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        bundle = new Bundle();
        bundle.putString("msg", message);
        bundle.putString("noty_type", title);
        // task_id is stored here as a long rather than a string, so it is read back with getLong
        // below.
        bundle.putLong("task_id", taskid);
        bundle.putString("task_kind", taskKind);
        bundle.putString("event", event);
        // An empty timesheet_id becomes "0": a payload without the key yields "" from optString,
        // so the extras carry "0".
        if (timesheet_id.equals("")) {
            bundle.putString("timesheet_id", "0");
        } else {
            bundle.putString("timesheet_id", timesheet_id);
        }

        if (bundle != null && bundle.containsKey("msg")) {
            mNotificationData.msg = bundle.getString("msg");

            if (bundle.containsKey("noty_type")) {
                mNotificationData.noty_type = bundle.getString("noty_type");
                if (bundle.containsKey("task_id")) {
                    mNotificationData.task_id = bundle.getLong("task_id");
                }
                if (bundle != null && bundle.containsKey("event")) {
                    if (bundle.containsKey("event")) {
                        mNotificationData.event = bundle.getString("event");
                    }
                }
                if (bundle != null && bundle.containsKey("task_kind")) {
                    if (bundle.containsKey("task_kind")) {
                        mNotificationData.task_kind = bundle.getString("task_kind");
                    }
                }

            }
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT allows the PendingIntent to be sent only once. Request code 0 is shared by
        // every message. Android 12+ requires it to be marked immutable or mutable.
        PendingIntent resultIntent = PendingIntent.getActivity(context,
                0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = context.getPackageName();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        // The title is a fixed label, and the message serves as both the collapsed text and the
        // expanded big text.
        notificationBuilder.setContentTitle("FF-Associate");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(1);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(resultIntent);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        notificationBuilder.setContentText(message);
        notificationBuilder.setDefaults(2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The same small icon is used on every API level; only the white accent colour depends
            // on Lollipop or later.
            notificationBuilder.setSmallIcon(R.mipmap.noti_small);
            notificationBuilder.setColor(getResources().getColor(R.color.white));
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.noti_small);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Sample one",
                    importance);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (notificationManager != null) {
            // Id 1 is also used by My, so this replaces any notification either service posted
            // earlier.
            notificationManager.notify(1, notificationBuilder.build());
        }
    }


    /**
     * Returns notificationiconshow and sets the accent colour on Lollipop and later;
     * sendUserNotification here sets its icon and colour directly instead.
     */
    private int getNotificationIcon(NotificationCompat.Builder notifiBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notifiBuilder.setColor(221317);
            return R.mipmap.notificationiconshow;
        } else {
            return R.mipmap.notificationiconshow;
        }
    }
    /**
     * Records the token through PrefernceSettings, opening its database before setRegFlag is
     * called.
     */
    private void sendRegistrationToServer(String token) {

        Log.e(TAG, "sendRegistrationToServer");

        PrefernceSettings.openDataBase(this);
        PrefernceSettings.setRegFlag(token);
        Log.e("MyFirebaseMessagingService", "Firebase reg id stored");
    }


}
