/*
 * Turns incoming Firebase Cloud Messaging messages into either an in-app broadcast or a system
 * notification. onMessageReceived first passes any notification payload to handleNotification,
 * which posts a notification that opens LeftAndRightActivity. It stops there unless the message
 * also carries data. The data map is parsed into the shared json field and must contain the keys
 * msg, noty_type and ar; if any is missing, the same two-way branch runs with fixed fallback text.
 * That branch asks NotificationUtils.isAppIsInBackground whether to send a local pushNotification
 * broadcast or to show a notification, through showNotificationMessage, that opens MainActivity.
 */
package integrity.ondemand.di;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arya.lib.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import integrity.ondemand.R;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform creates this service and calls onMessageReceived for each incoming message, so the
 * instance fields live only as long as this service instance.
 */
public class Add extends FirebaseMessagingService {
    private static final String TAG = "Add";
    /**
     * Reassigned by both showNotificationMessage helpers before each use; the branches in
     * onMessageReceived create their own local NotificationUtils instead of using this field.
     */
    private NotificationUtils notificationUtils;

    /**
     * Used both as the builder's channel and as the ID of the channel created in
     * handleNotification, so the two stay equal; changing the value creates a new channel rather
     * than renaming the existing one.
     */
    public static final String NOTIF_CHANNEL_ID = "my_channel_01";
    int index = 0;
    /**
     * Holds the most recently parsed data payload; it is overwritten by every message that reaches
     * the parsing step and is never cleared.
     */
    JSONObject json;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // A notification payload is shown at once through handleNotification, whatever the data
        // map holds, so a message with both parts gives this notification plus whatever the data
        // branch produces.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
            if (remoteMessage.getData().isEmpty()) {
                return;
            }
        }

        Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            // This block runs for every message except ones that carried only a notification.
            // An empty data map parses to an object without "msg", so getString throws and the
            // fallback in the catch runs.
            try {
                Log.e(TAG, "Data Payload 1: " + remoteMessage.getData().toString());
                json = new JSONObject(remoteMessage.getData());
                String title = json.getString("msg");
                String notyType = json.getString("noty_type");
                // required key; a missing "ar" falls through to the fallback below
                json.getString("ar");
                Log.e(TAG, "title: " + notyType);
                Log.e(TAG, "message: " + title);
                Log.e(TAG, "timestamp: " + "show");


                // When isAppIsInBackground returns false, the text goes to in-process receivers
                // registered for the pushNotification action and only a sound plays; otherwise a
                // notification that opens MainActivity is posted.
                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("message", title);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.playNotificationSound();

                } else {
                    Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                    resultIntent.putExtra("message", title);
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.playNotificationSound();
                    showNotificationMessage(getApplicationContext(), notyType, title, "show", resultIntent);
                }


            } catch (Exception e) {
                // Any exception in the try block ends up here, including one thrown by the
                // broadcast or notification calls after parsing succeeded. In that case the sound
                // can play twice and a second notification can follow. The fallback sends the
                // fixed text hello in place of msg.
                Log.e(TAG, "Exception: " + e.getMessage());

                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("message", "hello");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.playNotificationSound();

                } else {
                    Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                    resultIntent.putExtra("message", "hello");
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.playNotificationSound();
                    showNotificationMessage(getApplicationContext(), "Notify Type", "hello", "2019-03-18 11:02:00", resultIntent);
                }


            }


        }

        /**
         * Posts a notification whose content title is a fixed literal and whose text is the
         * message; tapping it opens LeftAndRightActivity, and setAutoCancel removes it on tap.
         */
        private void handleNotification (String message, String title){
                Intent resultIntent = new Intent(getApplicationContext(), LeftAndRightActivity.class);
                // Finishes any activities above an existing LeftAndRightActivity in the task, so a
                // tap does not stack another copy on top of them.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // FLAG_ONE_SHOT lets this PendingIntent fire once, and each call uses its own
                // request code.
                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(
                                this,
                                (int) System.currentTimeMillis() /* Request code */,
                                resultIntent,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                        );
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(Add.this, NOTIF_CHANNEL_ID)

                                .setSmallIcon(R.mipmap.notificationiconshow)
                                .setContentTitle("FlexForce Client")
                                .setContentText(message)

                                .setAutoCancel(true)
                                .setContentIntent(resultPendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from Android O onward; the system ignores a request to
                // create a channel whose ID is already registered, so repeating this on every
                // message has no further effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(new NotificationChannel(NOTIF_CHANNEL_ID,
                            getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
                }
                // The ID is the low 32 bits of the current time, so each call normally posts a
                // separate notification; two calls in the same millisecond share an ID, and the
                // later one replaces the earlier.
                notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

                NotificationUtils notificationUtils1 = new NotificationUtils(getApplicationContext());
                notificationUtils1.playNotificationSound();
        }

        /**
         * Runs the same two-way branch as the try block in onMessageReceived, but needs only msg
         * and noty_type and has no fallback: a missing key is logged, and nothing is shown or
         * broadcast.
         */
        private void handleDataMessage (JSONObject json){
            Log.e(TAG, "push json: " + json.toString());

            try {
                String title = json.getString("msg");
                String notyType = json.getString("noty_type");
                Log.e(TAG, "title: " + notyType);
                Log.e(TAG, "message: " + title);
                Log.e(TAG, "timestamp: " + "show");


                if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("message", title);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.playNotificationSound();

                } else {
                    Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                    resultIntent.putExtra("message", title);
                    NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                    notificationUtils.playNotificationSound();
                    showNotificationMessage(getApplicationContext(), notyType, title, "show", resultIntent);
                }


            } catch (JSONException e) {
                Log.e(TAG, "Json Exception: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        /**
         * setFlags replaces any flags already on the caller's intent with NEW_TASK and CLEAR_TASK,
         * so the target activity starts as the root of a fresh task and any existing task is
         * cleared; the call also reassigns the notificationUtils field.
         */
        private void showNotificationMessage (Context context, String title, String message, String timeStamp, Intent
        intent){
            notificationUtils = new NotificationUtils(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
        }

        /**
         * Same as showNotificationMessage, but passes imageUrl on to the NotificationUtils
         * overload that accepts it.
         */
        private void showNotificationMessageWithBigImage (Context context, String title, String message, String
        timeStamp, Intent intent, String imageUrl){
            notificationUtils = new NotificationUtils(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
        }
    }
