/*
 * Receives Firebase data messages and copies their fields into a shared static Bundle and a
 * NotificationData. For eight notification types it also refreshes projects in the background and
 * schedules a reload of the check-out screen. It then posts a notification that opens
 * LeftAndRightActivity. onMessageReceived feeds sendUserNotification, which must set the static
 * bundle before sendActionNotification reads it as intent extras. Each of the two AsyncTask
 * subclasses keeps a single running instance in a field that its onPostExecute clears, so a
 * request made while one is running is dropped. saveDoerShifts turns a shift-details response into
 * Config writes for the previous, current and next shift.
 */
package integrity.ondemand.di;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractAppCompatActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.fragment.CheckOutFragment;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class My extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    private static final long[] vPattern = new long[]{
            1000, 1000, 1000, 1000, 1000
    };
    /**
     * Static, so one Bundle is shared by every instance and replaced by each message;
     * sendActionNotification attaches whatever it holds when it runs.
     */
    static Bundle bundle;
    /**
     * Per-message values kept in fields and overwritten on every call to onMessageReceived.
     */
    JSONObject json;
    String messagess, titless, Event;
    String task_id, task_kind;
    private Bitmap bitmap;
    /**
     * Set to the service itself; used later as the Context for intents, the notification manager,
     * SyncData.syncProjects and Util.sendNotification.
     */
    private Context context = this;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {

            // getData returns the FCM data payload as string key/value pairs, and wrapping it in a
            // JSONObject lets the JSON accessors below read it.
            Map data = message.getData();
            json = new JSONObject(data);


            // getString throws JSONException when its key is missing, so a payload lacking any one
            // of msg, noty_type, task_id, task_kind or event posts nothing and only logs the
            // exception.
            messagess = json.getString("msg");
            titless = json.getString("noty_type");
            task_id = json.getString("task_id");
            task_kind = json.getString("task_kind");
            Event = json.getString("event");
            // The notification is sent before the title and message are logged, so an exception
            // thrown inside sendUserNotification also skips these two logs.
            sendUserNotification(messagess, titless, task_id, task_kind, Event);
            Log.e(TAG, "title: " + titless);
            Log.e(TAG, "message: " + messagess);

        } catch (Exception e) {
            // Catches both the missing-key JSONException and the NumberFormatException that a
            // non-numeric task_id raises inside sendUserNotification.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the static bundle from the five values, copies it field by field into a
     * NotificationData, then chooses the follow-up work from noty_type.
     */
    private void sendUserNotification(String message, String title, String taskid, String taskKind, String event) {

        NotificationData mNotificationData = new NotificationData();
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // the message is stored under "msg" and the title under "noty_type"
        bundle = new Bundle();
        bundle.putString("msg", message);
        bundle.putString("noty_type", title);
        bundle.putString("task_id", taskid);
        bundle.putString("task_kind", taskKind);
        bundle.putString("event", event);

        if (bundle != null && bundle.containsKey("msg")) {
            mNotificationData.msg = bundle.getString("msg");
            Log.v("My", mNotificationData.msg);
            if (bundle.containsKey("noty_type")) {
                mNotificationData.noty_type = bundle.getString("noty_type");
                Log.v("My", mNotificationData.noty_type);
                if (bundle.containsKey("task_id")) {
                    // task_id arrives as a string and is parsed here: "42" becomes 42L, while an
                    // empty or non-numeric value throws NumberFormatException before any sync or
                    // notification starts.
                    mNotificationData.task_id = Long.parseLong(bundle.getString("task_id"));
                    Log.v("My", mNotificationData.task_id + "");
                }
                if (bundle.containsKey("event")) {
                    mNotificationData.event = bundle.getString("event");
                    Log.v("My", mNotificationData.event);
                }
                if (bundle.containsKey("task_kind")) {
                    mNotificationData.task_kind = bundle.getString("task_kind");
                    Log.v("My", mNotificationData.task_kind);
                }

                // Only these eight types start a background project sync and a delayed check-out
                // refresh; any other value, such as an unlisted "reminder", goes straight to the
                // notification step.
                if (mNotificationData.noty_type.equals("invite") || mNotificationData.noty_type.equals("dispute") || mNotificationData.noty_type.equals("timesheet_approve") || mNotificationData.noty_type.equals("checked_in_from_web")
                        || mNotificationData.noty_type.equals("timesheet_updated") || mNotificationData.noty_type.equals("leave_early") || mNotificationData.noty_type.equals("time_off") || mNotificationData.noty_type.equals("standby_invite")) {
                    // Both calls return at once: the sync runs on the thread pool and the refresh
                    // is posted with a delay, so neither waits for the other.
                    syncProjectsFromServer(mNotificationData);
                    updateFragment();
                }
                // The notification is posted for every noty_type, listed or not, as long as msg is
                // non-null.
                if (mNotificationData.msg != null) {
                    sendActionNotification(context, mNotificationData);
                }
            }
        }
    }

    /**
     * Returns the same small-icon resource on every API level; on Lollipop and later it also sets
     * the builder's accent colour as a side effect, so it must be given the builder being
     * configured.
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
     * Opens LeftAndRightActivity right away and also posts a notification whose tap reopens it,
     * both carrying the static bundle set by sendUserNotification. The data argument supplies only
     * the visible text. An exception is printed, and a failure before notify means no notification
     * is posted.
     */
    public void sendActionNotification(Context context, NotificationData data) {
        try {
            Intent inn = new Intent(context, LeftAndRightActivity.class);
            inn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required when starting an activity from a service, which has no task of
            // its own; CLEAR_TOP reuses an existing instance and finishes activities above it.
            inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inn.putExtras(bundle);
            startActivity(inn);

            // Request code 0 with FLAG_UPDATE_CURRENT means every message reuses one PendingIntent
            // whose extras are replaced by the latest bundle; FLAG_IMMUTABLE is required from
            // Android 12.
            PendingIntent resultIntent = PendingIntent.getActivity(this.context,
                    0, inn,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = this.context.getPackageName();

            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // importance stays 0 below Android N, but the channel that uses it is created only on
            // O and later, where it is always IMPORTANCE_HIGH.
            int importance = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                importance = NotificationManager.IMPORTANCE_HIGH;
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, channelId);
            // The message text becomes the title and the raw noty_type string becomes the body
            // line.
            notificationBuilder.setContentTitle(data.msg);
            notificationBuilder.setAutoCancel(true);
            // Priority 1 is NotificationCompat.PRIORITY_HIGH, which sets ranking before Android O;
            // setDefaults(2) below is DEFAULT_VIBRATE.
            notificationBuilder.setPriority(1);
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationBuilder.setContentIntent(resultIntent);
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.msg));
            notificationBuilder.setContentText(data.noty_type);
            notificationBuilder.setDefaults(2);
            notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id is the package name, so creating it again on later messages keeps
                // the existing channel's importance; its visible name is "Sample one".
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Sample one",
                        importance);

                notificationManager.createNotificationChannel(notificationChannel);
            }

            if (notificationManager != null) {
                // The fixed id 1 makes each new notification replace the previous one instead of
                // stacking.
                notificationManager.notify(1, notificationBuilder.build());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Non-null only while a sync is running; syncProjectsFromServer uses it as a single-flight
     * guard and onPostExecute resets it.
     */
    private ProjectSyncAsync projectSyncAsync;

    /**
     * A call made while a sync is in flight is ignored, including its NotificationData, so
     * Util.sendNotification runs only for the message that started the task.
     */
    public void syncProjectsFromServer(NotificationData data) {
        if (projectSyncAsync == null) {
            projectSyncAsync = new ProjectSyncAsync();
            // THREAD_POOL_EXECUTOR lets this run in parallel with other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            projectSyncAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }

    private class ProjectSyncAsync extends AsyncTask<NotificationData, Void, NotificationData> {

        @Override
        protected NotificationData doInBackground(NotificationData... datas) {

            // Runs on a pool thread; the NotificationData is passed through unchanged so
            // onPostExecute can forward it.
            SyncData.syncProjects(context);
            return datas[0];
        }

        @Override
        protected void onPostExecute(NotificationData data) {
            // Runs on the main thread, so clearing the guard and touching the current activity
            // need no extra locking. The UI is refreshed only when LeftAndRightActivity is
            // current, but Util.sendNotification runs either way.
            super.onPostExecute(data);
            projectSyncAsync = null;
            if (Env.currentActivity instanceof LeftAndRightActivity) {
                ((LeftAndRightActivity) Env.currentActivity).updateNotificationCount();
                ((LeftAndRightActivity) Env.currentActivity).syncInviteUI();
            }
            Util.sendNotification(context, data);
        }
    }

    /**
     * Same single-flight guard as projectSyncAsync, here for the shift-details request.
     */
    private DoerShiftDetailAsync doerShiftDetailAsync;

    /**
     * Starts a shift-details fetch unless one is already running; the data argument is only passed
     * through the task and is not part of the request.
     */
    public void getDoerShiftsDetails(NotificationData data) {
        if (doerShiftDetailAsync == null) {
            doerShiftDetailAsync = new DoerShiftDetailAsync();
            doerShiftDetailAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }

    public class DoerShiftDetailAsync extends AsyncTask<NotificationData, Void, NotificationData> {

        @Override
        protected NotificationData doInBackground(NotificationData... datas) {

            try {
                Cmd cmd = CmdFactory.doerShiftsDetails();
                NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                // Only a successful response is saved; a failed one leaves the stored shift values
                // untouched, and any exception is printed while the task still returns its input.
                if (response.isSuccess()) {

                    JSONObject jsonObject = response.getJsonObject();

                    saveDoerShifts(jsonObject);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return datas[0];
        }

        @Override
        protected void onPostExecute(NotificationData data) {
            super.onPostExecute(data);

            // Clearing the guard here lets the next getDoerShiftsDetails call start a new fetch.
            doerShiftDetailAsync = null;
        }
    }

    /**
     * Reads the response's "data" object and mirrors its previous, current and next shift objects
     * into Config. A missing section has a set of preference keys removed, and inside a present
     * section each value is written only when its key exists, so a partial section leaves the
     * other stored values as they were.
     */
    private void saveDoerShifts(JSONObject jsonObject) {

        try {
            // Without a top-level "data" object nothing is written, though saveSharePreferences
            // still runs at the end.
            if (Util.isKeyExist(jsonObject, "data")) {

                JSONObject mJsonObject = jsonObject.getJSONObject("data");

                if (Util.isKeyExist(mJsonObject, "user_timezone")) {
                    Config.setUserTimezone(mJsonObject.getString("user_timezone"));
                }

                if (Util.isKeyExist(mJsonObject, "previous")) {
                    JSONObject previousShift = mJsonObject.getJSONObject("previous");
                    if (Util.isKeyExist(previousShift, "date")) {
                        Config.setPrevShiftDate(previousShift.getString("date"));//previous
                    }
                    if (Util.isKeyExist(previousShift, "task_title")) {
                        Config.setPreProjectName(previousShift.getString("task_title"));
                    }
                    if (Util.isKeyExist(previousShift, "task_report_manager_name")) {
                        Config.setPreManagerName(previousShift.getString("task_report_manager_name"));
                    }
                } else {
                    Config.removeOrClearPreferences("previous_shift_date");
                    Config.removeOrClearPreferences("pre_project");
                    Config.removeOrClearPreferences("pre_manager");
                }

                if (Util.isKeyExist(mJsonObject, "current")) {
                    Config.removeOrClearPreferences("checked_in_status");
                    JSONObject currentShift = mJsonObject.getJSONObject("current");
                    if (Util.isKeyExist(currentShift, "date")) {
                        Config.setCurrentShiftDate(currentShift.getString("date"));//cur_shift
                    }

                    if (Util.isKeyExist(currentShift, "task_title")) {
                        Config.setCurProjectName(currentShift.getString("task_title"));
                    }
                    if (Util.isKeyExist(currentShift, "task_report_manager_name")) {
                        Config.setCurManagerName(currentShift.getString("task_report_manager_name"));
                    }

                    if (Util.isKeyExist(currentShift, "shift_time")) {
                        JSONObject currentShiftTime = currentShift.getJSONObject("shift_time");
                        if (Util.isKeyExist(currentShiftTime, "start_time")) {
                            Config.setCurrentShiftSTime(currentShiftTime.getString("start_time"));
                            //start_time(cur_shift)
                        }
                        if (Util.isKeyExist(currentShiftTime, "end_time")) {
                            Config.setCurrentShiftETime(currentShiftTime.getString("end_time"));
                            //end_time(cur_shift)
                        }
                    }
                    // This status can be overwritten by the timeclock rule below, which runs
                    // later.
                    if (Util.isKeyExist(currentShift, "checkin_status")) {
                        Config.setCheckInOutStatus(currentShift.getString("checkin_status"));
                    }
                    if (Util.isKeyExist(currentShift, "checkin_outs")) {
                        Config.setCheckInOut(currentShift.getString("checkin_outs"));
                    }
                    if (Util.isKeyExist(currentShift, "timeclock")) {

                        // The raw timeclock string is stored first and then parsed as a JSON
                        // array, so a value that is not an array throws after being stored and
                        // skips the rest of the current and next sections.
                        Config.setTimeCLock(currentShift.getString("timeclock"));

                        JSONArray timeClock = new JSONArray(currentShift.getString("timeclock"));
                        if (timeClock.length() > 0) {
                            // Only the last punch decides the status: [{"in":"09:00"}] has no out,
                            // so it becomes Check In; [{"in":"09:00","out":"17:00"}] has both, so
                            // it becomes Check Out; an entry with an out but no in leaves the
                            // checkin_status value in place.
                            JSONObject iJSONObjects = timeClock.getJSONObject(timeClock.length() - 1);

                            String end_time = "";
                            String start_time = "";

                            if (Util.isKeyExist(iJSONObjects, "out")) {
                                end_time = iJSONObjects.getString("out");
                            }
                            if (Util.isKeyExist(iJSONObjects, "in")) {
                                start_time = iJSONObjects.getString("in");
                            }

                            if (end_time.isEmpty()) {
                                Config.setCheckInOutStatus("Check In");
                            } else if (
                                    !start_time.isEmpty() && !end_time.isEmpty()) {
                                Config.setCheckInOutStatus("Check Out");
                            }

                        }
                    }

                    if (Util.isKeyExist(currentShift, ShiftData.FLD_TASK_ID)) {
                        // The old value is removed before the new one is set; getLong throws if
                        // the value is not numeric, which aborts all remaining writes.
                        Config.removeOrClearPreferences(ShiftData.FLD_TASK_ID);
                        Config.setCurrentRunningShiftTaskId(currentShift.getLong(ShiftData.FLD_TASK_ID));
                    }
                    if (Util.isKeyExist(currentShift, "timesheet_id")) {
                        Config.removeOrClearPreferences("timesheet_id");
                        Config.setTimeSheetId(currentShift.getLong("timesheet_id"));
                    }

                } else {
                    // With no current shift these keys are cleared; the task id and timesheet id
                    // keys are not among them, so they keep their last values.
                    Config.removeOrClearPreferences("date");
                    Config.removeOrClearPreferences("cur_project");
                    Config.removeOrClearPreferences("cur_manager");
                    Config.removeOrClearPreferences("current_shift_start_Time");
                    Config.removeOrClearPreferences("current_shift_end_Time");
                    Config.removeOrClearPreferences("check_in_out");
                    Config.removeOrClearPreferences("check_in_out_status");
                    Config.removeOrClearPreferences("timeClock_in_out");
                }

                if (Util.isKeyExist(mJsonObject, "next")) {
                    JSONObject nextShift = mJsonObject.getJSONObject("next");
                    if (Util.isKeyExist(nextShift, "date")) {
                        Config.setNext_shiftDate(nextShift.getString("date"));//next_shift
                    }
                    if (Util.isKeyExist(nextShift, "task_title")) {
                        Config.setNextProjectName(nextShift.getString("task_title"));
                    }
                    if (Util.isKeyExist(nextShift, "task_report_manager_name")) {
                        Config.setNextManagerName(nextShift.getString("task_report_manager_name"));
                    }
                    if (Util.isKeyExist(nextShift, "shift_time")) {
                        JSONObject nextShiftTime = nextShift.getJSONObject("shift_time");
                        if (Util.isKeyExist(nextShiftTime, "start_time")) {
                            Config.setNext_shift_sTime(nextShiftTime.getString("start_time"));//s_time(next_shift)
                        }
                        if (Util.isKeyExist(nextShiftTime, "end_time")) {
                            Config.setNext_shift_eTime(nextShiftTime.getString("end_time"));//e_time(next_shift)
                        }
                    }
                    if (Util.isKeyExist(nextShift, ShiftData.FLD_TASK_ID)) {
                        Config.removeOrClearPreferences("next_shift_task_id");
                        Config.setNextShiftTaskId(nextShift.getLong(ShiftData.FLD_TASK_ID));
                    }
                    if (Util.isKeyExist(nextShift, "timesheet_id")) {
                        Config.removeOrClearPreferences("next_shift_timesheet_id");
                        Config.setNextShiftTimeSheetId(nextShift.getLong("timesheet_id"));
                    }

                } else {
                    Config.removeOrClearPreferences("next_shift_date");
                    Config.removeOrClearPreferences("next_shift_start_Time");
                    Config.removeOrClearPreferences("next_shift_end_Time");
                    Config.removeOrClearPreferences("next_project");
                    Config.removeOrClearPreferences("next_manager");
                }

                // The Android app version is stored when present and left unchanged when absent.
                if (Util.isKeyExist(mJsonObject,
                        "app_version_android")) {
                    Config.setAndroidAppVersion(mJsonObject.getString("app_version_android"));
                }

                // Called with the same data object after all shift fields are written; any earlier
                // exception skips it.
                SyncData.syncOnActionRequired(mJsonObject, context);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Sits outside the try block, so it is called even when parsing fails partway, after
        // whatever setters had already run.
        Config.saveSharePreferences();
    }

    // Refreshes the shift data shown by CheckOutFragment after a short delay
    private void updateFragment() {

        // Nothing happens unless the app is visible, LeftAndRightActivity is the current activity
        // and its frameLayout container holds a CheckOutFragment.
        if (Env.application_state == Env.AppState.STATE_VISIBLE) {

            if (Env.currentActivity instanceof LeftAndRightActivity) {
                AbstractAppCompatActivity appCompatActivity = (AbstractAppCompatActivity) Env.currentActivity;
                Fragment mFragment = appCompatActivity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
                if (mFragment instanceof CheckOutFragment) {
                    Log.d("Jordan", " 2. Left Right Activity ");
                    final Fragment finalMFragment = mFragment;
                    // onMessageReceived runs off the main thread, so the refresh is posted to the
                    // main looper; the 4000 ms delay is fixed and not tied to the project sync
                    // finishing.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ((CheckOutFragment) finalMFragment).mCheckOutModel.getShiftData(0L, 0L, "a");

                        }
                    }, 4000L);

                }
            }

        }
    }
}
