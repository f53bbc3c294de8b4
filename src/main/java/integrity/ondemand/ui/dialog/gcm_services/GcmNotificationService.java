/*
 * Receives push messages passed on by GcmBroadcastReceiver, turns their extras into a
 * NotificationData, and picks a path by noty_type: sync projects and then notify, fetch shift
 * details, show a yes/no action notification, or show a plain notification. onHandleIntent hands
 * the intent to a main-thread Handler, so parsing and AsyncTask setup run on the main thread while
 * network work runs on AsyncTask.THREAD_POOL_EXECUTOR. The two AsyncTask fields guard against
 * overlapping runs: a non-null field means a run is in progress, and each task clears its own
 * field in onPostExecute. saveDoerShifts writes the fetched shift details into shared preferences
 * through Config.
 */
package integrity.ondemand.ui.dialog.gcm_services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractAppCompatActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.fragment.CheckOutFragment;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.SplashActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for this service while
 * the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmNotificationService extends IntentService {

    /**
     * Set to the service itself in onCreate, so it is null until then; the tasks and notification
     * helpers use it as their Context.
     */
    private Context mconContext;
    /**
     * Created in onCreate, which Android calls on the main thread, so every Runnable posted to it
     * runs there too.
     */
    Handler handler;
    /**
     * Non-null only while a project sync is running; syncProjectsFromServer reads it and
     * ProjectSyncAsync.onPostExecute clears it.
     */
    private ProjectSyncAsync projectSyncAsync;
    /**
     * Non-null only while a shift-detail fetch is running; getDoerShiftsDetails skips starting
     * another while it is set.
     */
    private DoerShiftDetailAsync doerShiftDetailAsync;

    Context context;
    View view;

    /**
     * Android reads the pattern as alternating wait and vibrate times in milliseconds: wait 1000,
     * vibrate 1000, pause 1000, vibrate 1000, pause 1000.
     */
    private static final long[] vPattern = { 1000,1000,1000,1000,1000}; // Vibreate


    public GcmNotificationService() {
        super("GcmIntentService");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mconContext = this;
        handler = new Handler();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        // onHandleIntent runs on the IntentService worker thread. Posting moves the handling to
        // the main thread, where the AsyncTasks are created and where their onPostExecute
        // callbacks later run.
        handler.post(new Runnable() {
            public void run() {
                handleNotificationData(intent);
            }
        });
    }


    /**
     * Handles one push intent end to end. Each parse or Config failure ends in the outer catch,
     * and the wake lock is still released because completeWakefulIntent comes after it.
     */
    public void handleNotificationData(Intent intent){

        try {

            Bundle extras = intent.getExtras();

            System.out.print("CheckNotificatontimeSheetid"+extras.getString("timesheet_id"));

            // An intent without "msg" is not handled at all; the wake lock is only released.
            if (extras != null &&  extras.containsKey("msg")) {

                // Config is initialised before any of its getters or setters below are used.
                Config.init(this);

                // Optional extras are copied only when present. Absent ones keep
                // NotificationData's defaults.
                NotificationData notification_data = new NotificationData();
                notification_data.msg = extras.getString("msg");

                if(extras.containsKey("noty_type")){
                    notification_data.noty_type = extras.getString("noty_type");

                    if (extras.containsKey("task_id")) {
                        // Ids arrive as strings. A non-numeric value makes Long.parseLong throw,
                        // which ends handling in the outer catch, so no notification is shown.
                        notification_data.task_id = Long.parseLong(extras.getString("task_id"));
                    }
                    if (extras.containsKey("event")) {
                        notification_data.event = extras.getString("event");
                    }
                    if (extras.containsKey("timesheet_id")) {
                        notification_data.timesheet_id = Long.parseLong(extras.getString("timesheet_id"));
                    }
                    if (extras.containsKey("url")) {
                        notification_data.url = extras.getString("url");
                    }
                    if (extras.containsKey("task_kind")) {
                        notification_data.task_kind = extras.getString("task_kind");
                    }
                    if (extras.containsKey("user_status")) {
                        notification_data.user_status = extras.getString("user_status");
                    }

                    // Any of these eight types triggers a project sync followed by a UI refresh.
                    if (notification_data.noty_type.equals("invite") || notification_data.noty_type.equals("dispute") ||
                            notification_data.noty_type.equals("timesheet_approve") || notification_data.noty_type.equals("checked_in_from_web") || notification_data.noty_type.equals("timesheet_updated") || notification_data.noty_type.equals("leave_early") || notification_data.noty_type.equals("time_off") || notification_data.noty_type.equals("standby_invite")) {
                        // The notification for these types is shown by
                        // ProjectSyncAsync.onPostExecute after the sync completes (at once while
                        // another sync runs), not here.
                        syncProjectsFromServer(notification_data, mconContext);
                        // Runs right after the sync starts and does not wait for it; any refresh
                        // is delayed by a fixed 4000 ms.
                        updateFragment();
                    }

                    else if(notification_data.noty_type.equals("early_shift")){

                        // Shift details and projects are fetched at the same time on the thread
                        // pool, so neither is guaranteed to finish first. The notification itself
                        // comes from the project sync.
                        getDoerShiftsDetails(this,notification_data);
                        syncProjectsFromServer(notification_data, mconContext);
                        updateFragment();

                    }
                    else if ("associate_response".equals(notification_data.noty_type)) {

                        // Shown with Yes and No buttons and no sync.
                        sendActionNotification(mconContext, notification_data);
                    }
                    else {
                        if (notification_data.msg != null) {
                            // Any other type is shown as a plain notification at once.
                            Util.sendNotification(mconContext, notification_data);
                        }
                    }
                } else if (Config.getUserId() != null) {

                    // A message with no noty_type, for a logged-in user, only triggers a
                    // background project sync and shows nothing.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SyncData.syncProjects(mconContext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    /**
     * Runs on the main thread, so checking and setting projectSyncAsync cannot race with its reset
     * in onPostExecute, which also runs there.
     */
    public void syncProjectsFromServer(NotificationData data, Context context) {
        // Only one project sync runs at a time. A notification arriving while one is running is
        // shown at once, without a sync of its own.
        if (projectSyncAsync == null) {
            projectSyncAsync = new ProjectSyncAsync(context);
            projectSyncAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        } else {
            Util.sendNotification(context, data);
        }
    }

    /**
     * Unlike the project sync, a second request while one fetch is running is dropped, with
     * nothing shown for it.
     */
    public void getDoerShiftsDetails(Context context, NotificationData data){

        if (doerShiftDetailAsync == null) {
            doerShiftDetailAsync = new DoerShiftDetailAsync(context);
            doerShiftDetailAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }

    }


    /**
     * Inner class, so onPostExecute can clear the enclosing service's projectSyncAsync field and
     * use mconContext.
     */
    private class ProjectSyncAsync extends AsyncTask<NotificationData, Void, NotificationData> {

        Context context;

        public ProjectSyncAsync(Context context) {
            this.context = context;
        }

        @Override
        protected NotificationData doInBackground(NotificationData... notificationData) {
            // Runs on a pool thread; only the first NotificationData passed to executeOnExecutor
            // is used and returned unchanged.
            SyncData.syncProjects(context);
            return notificationData[0];
        }

        @Override
        protected void onPostExecute(NotificationData result) {
            super.onPostExecute(result);
            // Cleared first, so the next qualifying notification starts a new sync instead of
            // being shown at once.
            projectSyncAsync = null;
            // The notification badge and invite list are refreshed only when the foreground
            // activity is LeftAndRightActivity.
            if (Env.currentActivity instanceof LeftAndRightActivity) {
                ((LeftAndRightActivity) Env.currentActivity).updateNotificationCount();
                ((LeftAndRightActivity) Env.currentActivity).syncInviteUI();
            }
            Util.sendNotification(mconContext, result);
        }
    }


    /**
     * Fetches current, previous and next shift details from the API and stores them through
     * saveDoerShifts. It returns its input unchanged, since it shows no notification of its own.
     */
    public class DoerShiftDetailAsync extends AsyncTask<NotificationData,Void,NotificationData>{

        Context context;

        public DoerShiftDetailAsync(Context context) {
            this.context = context;
        }

        @Override
        protected NotificationData doInBackground(NotificationData... notificationData) {
            try {
                Cmd cmd = CmdFactory.doerShiftsDetails();
                // The command's JSON is posted as the form field "data". Only a successful
                // response is saved; failures and exceptions leave the stored shift values as they
                // were.
                NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                if (response.isSuccess()) {
                    saveDoerShifts(response.getJsonObject());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return notificationData[0];
        }

        @Override
        protected void onPostExecute(NotificationData result) {
            super.onPostExecute(result);
            doerShiftDetailAsync =null;
        }
    }

    /**
     * Each of "previous", "current" and "next" is written when present and cleared when absent.
     * Inside a present block, missing sub-keys leave older stored values alone.
     */
    private void saveDoerShifts(JSONObject response){

        try {

            if(Util.isKeyExist(response,"data")) {

                JSONObject jsonObject = response.getJSONObject("data");

                if(Util.isKeyExist(jsonObject,"user_timezone")){
                    Config.setUserTimezone(jsonObject.getString("user_timezone"));
                }

                if(Util.isKeyExist(jsonObject,"previous")){

                    JSONObject prev_obj = jsonObject.getJSONObject("previous");

                    if(Util.isKeyExist(prev_obj,"date")){
                        Config.setPrevShiftDate(prev_obj.getString("date"));
                    }

                    if(Util.isKeyExist(prev_obj,"task_title")){
                        Config.setPreProjectName(prev_obj.getString("task_title"));
                    }

                    if(Util.isKeyExist(prev_obj,"task_report_manager_name")){
                        Config.setPreManagerName(prev_obj.getString("task_report_manager_name"));
                    }

                }else{

                    // These keys are cleared when "previous" is missing, so no stale earlier shift
                    // is kept.
                    Config.removeOrClearPreferences("previous_shift_date");
                    Config.removeOrClearPreferences("pre_project");
                    Config.removeOrClearPreferences("pre_manager");
                }

                if(Util.isKeyExist(jsonObject,"current")){

                    // Cleared before the current shift's values are written; checkin_status and
                    // timeclock below may set the status again.
                    Config.removeOrClearPreferences("checked_in_status");

                    JSONObject cur_object = jsonObject.getJSONObject("current");

                    if(Util.isKeyExist(cur_object,"date")){
                        Config.setCurrentShiftDate(cur_object.getString("date"));
                    }

                    if(Util.isKeyExist(cur_object,"task_title")){
                        Config.setCurProjectName(cur_object.getString("task_title"));
                    }

                    if(Util.isKeyExist(cur_object,"task_report_manager_name")){
                        Config.setCurManagerName(cur_object.getString("task_report_manager_name"));
                    }

                    if(Util.isKeyExist(cur_object,"shift_time")){

                        JSONObject shift_time_object = cur_object.getJSONObject("shift_time");

                        if(Util.isKeyExist(shift_time_object,"start_time")){
                            Config.setCurrentShiftSTime(shift_time_object.getString("start_time"));
                        }

                        if(Util.isKeyExist(shift_time_object,"end_time")){
                            Config.setCurrentShiftETime(shift_time_object.getString("end_time"));
                        }
                    }

                    if(Util.isKeyExist(cur_object,"checkin_status")){
                        Config.setCheckInOutStatus(cur_object.getString("checkin_status"));
                    }

                    if(Util.isKeyExist(cur_object,"checkin_outs")){
                        Config.setCheckInOut(cur_object.getString("checkin_outs"));
                    }

                    // When both keys exist, the status derived from timeclock replaces the one set
                    // from checkin_status just above, because it runs later.
                    if(Util.isKeyExist(cur_object,"timeclock")){
                        Config.setTimeCLock(cur_object.getString("timeclock"));

                        JSONArray jsonArray = new JSONArray(cur_object.getString("timeclock"));

                        if(jsonArray.length() > 0){

                            // Only the last, most recent entry of the timeclock array decides the
                            // status.
                            JSONObject time_clock_obj = jsonArray.getJSONObject(jsonArray.length()-1);

                            String out = "";
                            String in = "";

                            if(Util.isKeyExist(time_clock_obj,"out")){
                                out = time_clock_obj.getString("out");
                            }

                            if(Util.isKeyExist(time_clock_obj,"in")){
                                in = time_clock_obj.getString("in");
                            }

                            // A missing or empty "out" gives "Check In". Both values present gives
                            // "Check Out". An entry with "out" but no "in" leaves the status as it
                            // was. Example: [{"in":"09:00","out":""}] sets "Check In".
                            if(out.isEmpty()){
                                Config.setCheckInOutStatus("Check In");
                            }else if(!in.isEmpty() && !out.isEmpty()){
                                Config.setCheckInOutStatus("Check Out");
                            }

                        }
                    }

                    if(Util.isKeyExist(cur_object,ShiftData.FLD_TASK_ID)){
                        // The old task id is removed before the new one is stored under the same
                        // key.
                        Config.removeOrClearPreferences(ShiftData.FLD_TASK_ID);
                        Config.setCurrentRunningShiftTaskId(cur_object.getLong(ShiftData.FLD_TASK_ID));
                    }

                    if(Util.isKeyExist(cur_object, "timesheet_id")){
                        Config.removeOrClearPreferences("timesheet_id");
                        Config.setTimeSheetId(cur_object.getLong("timesheet_id"));
                    }

                }else{

                    // With no current shift, its dates, names, times and check-in values are
                    // removed.
                    Config.removeOrClearPreferences("date");
                    Config.removeOrClearPreferences("cur_project");
                    Config.removeOrClearPreferences("cur_manager");
                    Config.removeOrClearPreferences("current_shift_start_Time");
                    Config.removeOrClearPreferences("current_shift_end_Time");

                    Config.removeOrClearPreferences("check_in_out");
                    Config.removeOrClearPreferences("check_in_out_status");
                    Config.removeOrClearPreferences("timeClock_in_out");
                }

                if(Util.isKeyExist(jsonObject,"next")){

                    JSONObject next_obj = jsonObject.getJSONObject("next");

                    if(Util.isKeyExist(next_obj,"date")){
                        Config.setNext_shiftDate(next_obj.getString("date"));
                    }

                    if(Util.isKeyExist(next_obj,"task_title")){
                        Config.setNextProjectName(next_obj.getString("task_title"));
                    }

                    if(Util.isKeyExist(next_obj,"task_report_manager_name")){
                        Config.setNextManagerName(next_obj.getString("task_report_manager_name"));
                    }

                    if(Util.isKeyExist(next_obj,"shift_time")){

                        JSONObject next_shift_time_object = next_obj.getJSONObject("shift_time");

                        if(Util.isKeyExist(next_shift_time_object,"start_time")){
                            Config.setNext_shift_sTime(next_shift_time_object.getString("start_time"));
                        }

                        if(Util.isKeyExist(next_shift_time_object,"end_time")){
                            Config.setNext_shift_eTime(next_shift_time_object.getString("end_time"));
                        }

                    }

                    if(Util.isKeyExist(next_obj,ShiftData.FLD_TASK_ID)){
                        Config.removeOrClearPreferences("next_shift_task_id");
                        Config.setNextShiftTaskId(next_obj.getLong(ShiftData.FLD_TASK_ID));
                    }

                    if(Util.isKeyExist(next_obj, "timesheet_id")){
                        Config.removeOrClearPreferences("next_shift_timesheet_id");
                        Config.setNextShiftTimeSheetId(next_obj.getLong("timesheet_id"));
                    }

                }else{

                    Config.removeOrClearPreferences("next_shift_date");
                    Config.removeOrClearPreferences("next_shift_start_Time");
                    Config.removeOrClearPreferences("next_shift_end_Time");
                    Config.removeOrClearPreferences("next_project");
                    Config.removeOrClearPreferences("next_manager");

                }

                if(Util.isKeyExist(jsonObject,"app_version_android")){
                    Config.setAndroidAppVersion(jsonObject.getString("app_version_android"));
                }

                // The data object is also handed to SyncData for any action-required items it
                // carries.
                SyncData.syncOnActionRequired(jsonObject,mconContext);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs after the catch, so values written before a mid-parse exception are still saved.
        Config.saveSharePreferences();

    }


    /**
     * Refreshes only when the app is visible, LeftAndRightActivity is in front, and its
     * frameLayout holds a CheckOutFragment.
     */
    private void updateFragment() {
        if (Env.application_state == Env.AppState.STATE_VISIBLE && Env.currentActivity instanceof LeftAndRightActivity) {

            final Fragment fragment = ((AbstractAppCompatActivity) Env.currentActivity).getSupportFragmentManager().findFragmentById(R.id.frameLayout);

            if (fragment instanceof CheckOutFragment) {
                Log.d("DevTrace"," 2. Left Right Activity ");
                // The Handler is created on the main thread, where this method runs, so the shift
                // reload also runs there, 4000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CheckOutFragment) fragment).mCheckOutModel.getShiftData(0, 0, "a");
                    }
                }, 4000);
            }
        }
    }


    /**
     * Static, so it can be used without a service instance. It posts a high-priority notification
     * whose Yes and No buttons broadcast to GcmBroadcastReceiver with the NotificationData
     * attached.
     */
    public static void sendActionNotification(Context mAppContext, NotificationData data) {
        try {
            NotificationManager mNotificationManager = (NotificationManager)
                    mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The cast keeps only the low 32 bits of the time in milliseconds, so ids from
            // different milliseconds differ. The same id is the notification id and the
            // PendingIntent request code.
            Integer noty_id = (int) System.currentTimeMillis();
            // The id is set before the data goes into the bundle, so the buttons and launch intent
            // carry it.
            data.noty_id = noty_id;
            // Android 8+ shows a notification only in a channel (the app's one, as for its other
            // notifications).
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mAppContext, mAppContext.getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(mAppContext.getPackageName(),
                        mAppContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }

            // One bundle is shared by all three intents, so each receives the same serialized
            // NotificationData.
            Bundle bundle = new Bundle();
            bundle.putSerializable("notification_data", data);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(data.msg);
            mBuilder.setStyle(bigTextStyle);
            mBuilder.setContentText(data.msg);
            mBuilder.setContentTitle(mAppContext.getResources().getString(R.string.app_name));

            // The buttons name the app's own receiver: Android 8+ delivers no implicit broadcast
            // to a receiver declared in the manifest, and Android 12+ requires immutable or
            // mutable PendingIntents.
            Intent intent_yes = new Intent(mAppContext, GcmBroadcastReceiver.class);
            intent_yes.setAction(Constants.YES_ACTION);
            intent_yes.putExtras(bundle);
            // Both action PendingIntents use the notification id as request code and differ only in
            // action, which keeps them separate. Each notification's buttons keep their own extras.
            PendingIntent yesPendingIntent = PendingIntent.getBroadcast(mAppContext, noty_id, intent_yes, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.addAction(R.mipmap.ic_right, "YES, I\u2019m on my way", yesPendingIntent);

            Intent intent_no = new Intent(mAppContext, GcmBroadcastReceiver.class);
            intent_no.setAction(Constants.NO_ACTION);
            intent_no.putExtras(bundle);
            PendingIntent noPendingIntent = PendingIntent.getBroadcast(mAppContext, noty_id, intent_no, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.addAction(R.mipmap.ic_cross, "No, I will not be there", noPendingIntent);


            Intent launchIntent = new Intent();
            launchIntent.setAction("AppLaunch");
            launchIntent.putExtras(bundle);

            launchIntent.setClass(mAppContext, SplashActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The launch intent reuses noty_id as request code but targets an activity, so it does
            // not collide with the two broadcast PendingIntents.
            PendingIntent contentIntent = PendingIntent.getActivity(mAppContext, noty_id, launchIntent, PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentIntent(yesPendingIntent);   // Yes
            mBuilder.setContentIntent(noPendingIntent);   // No
            // Tapping the body of the notification opens SplashActivity with the "AppLaunch"
            // action and the notification data.
            mBuilder.setContentIntent(contentIntent);       // To open app

            mBuilder.setSmallIcon(R.mipmap.ic_launcher_196);
            mBuilder.setVibrate(vPattern);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // Auto-cancel removes the notification once its body is tapped.
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mNotificationManager.notify(noty_id, mBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
