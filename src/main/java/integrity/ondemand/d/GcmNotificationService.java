/*
 * Turns push payload extras into NotificationData and reacts by type: a project sync, a
 * shift-detail refresh, a yes/no action notification or a plain notification. onHandleIntent posts
 * the work to a Handler made in onCreate, so handleNotificationData and its parsing run on the
 * main thread. Network work runs in ProjectSyncAsync and DoerShiftDetailAsync on the AsyncTask
 * thread pool. Each task is kept in a field that is non-null while it runs and reset in
 * onPostExecute, so a second request of the same kind is not started meanwhile. Shift details are
 * written through Config and persisted with saveSharePreferences, and the wake lock taken by
 * GcmBroadcastReceiver is released at the end of handleNotificationData.
 */
package integrity.ondemand.d;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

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

public class GcmNotificationService extends IntentService {
    /**
     * The service itself, kept for the tasks and notification helpers that need a Context.
     */
    private Context mconContext;
    private ProjectSyncAsync projectSyncAsync;
    private DoerShiftDetailAsync doerShiftDetailAsync;
    /**
     * Created in onCreate on the main thread, so work posted to it runs on the main thread rather
     * than on the IntentService worker thread.
     */
    Handler handler;
    /**
     * Read by the platform as alternating wait and vibrate durations in milliseconds: wait 1 s,
     * vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s.
     */
    private static final long[] vPattern = new long[]{1000L, 1000L, 1000L, 1000L, 1000L};
    public GcmNotificationService() {
        // The name labels the IntentService worker thread.
        super("GcmIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mconContext = this;
        handler= new Handler();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

      // onHandleIntent returns as soon as the runnable is queued; parsing, dispatch and the
      // wake-lock release all happen later on the main thread.
      handler.post(new Runnable() {
          @Override
          public void run() {
              handleNotificationData(intent);
          }
      });
    }

    /**
     * Requires a msg extra; without it nothing is done except releasing the wake lock. With
     * noty_type present, the optional fields are copied and the type chooses the reaction. Without
     * noty_type, a user with a stored id gets an immediate project sync on the calling thread.
     */
    public void handleNotificationData(Intent intent)
    {
        try {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("msg")) {
                // Loads the stored settings before Config.getUserId and the shift setters are
                // used.
                Config.init(GcmNotificationService.this);
                NotificationData notificationData = new NotificationData();
                notificationData.msg = extras.getString("msg");
                // Each optional field is copied only when its key exists; absent keys keep the
                // NotificationData defaults.
                if (extras.containsKey("noty_type")) {
                    notificationData.noty_type = extras.getString("noty_type");
                    if (extras.containsKey("task_id")) {
                        // Ids arrive as strings. A non-numeric value throws NumberFormatException,
                        // which the outer catch logs; the rest of the dispatch is skipped, but the
                        // wake lock is still released below.
                        notificationData.task_id = Long.parseLong(extras.getString("task_id"));
                    }

                    if (extras.containsKey("event")) {
                        notificationData.event = extras.getString("event");
                    }

                    if (extras.containsKey("timesheet_id")) {
                        notificationData.timesheet_id = Long.parseLong(extras.getString("timesheet_id"));
                    }

                    if (extras.containsKey("url")) {
                        notificationData.url = extras.getString("url");
                    }
                    if (extras.containsKey("task_kind")) {
                        notificationData.task_kind = extras.getString("task_kind");
                    }
                    if (extras.containsKey("user_status")) {
                        notificationData.user_status = extras.getString("user_status");
                    }
                    // These eight types refresh project data. The user notification is shown after
                    // the sync finishes, or at once if a sync is already running.
                    if (notificationData.noty_type.equals("invite") || notificationData.noty_type.equals("dispute") || notificationData.noty_type.equals("timesheet_approve")
                            || notificationData.noty_type.equals("checked_in_from_web") || notificationData.noty_type.equals("timesheet_updated")
                            || notificationData.noty_type.equals("leave_early") || notificationData.noty_type.equals("time_off") || notificationData.noty_type.equals("standby_invite")) {
                        syncProjectsFromServer(notificationData, mconContext);
                        updateFragment();
                    } else if (notificationData.noty_type.equals("early_shift")) {
                        getDoerShiftsDetails(notificationData, mconContext);
                        syncProjectsFromServer(notificationData, mconContext);
                        updateFragment();
                    } else if ("associate_response".equals(notificationData.noty_type)) {
                        sendActionNotification(GcmNotificationService.this, notificationData);
                    } else if (notificationData.msg != null) {
                        Util.sendNotification(mconContext, notificationData);
                    }
                } else if (Config.getUserId() != null) {
                    // Without a type the message is not shown; projects are synced, and only for a
                    // user with a stored id.
                    SyncData.syncProjects(mconContext);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Placed after the try so the wake lock from startWakefulService is released even when
        // parsing or dispatch threw.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    /*****
     * This method will sync the projects from server
     */
    public void syncProjectsFromServer(NotificationData notificationData, Context mContext) {
        // A null field means no sync is running. Otherwise this request does not start a second
        // sync, and the notification is shown immediately instead of after the sync.
        if (projectSyncAsync == null) {
            projectSyncAsync = new ProjectSyncAsync(mContext);
            projectSyncAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notificationData);
        } else {
            Util.sendNotification(mContext, notificationData);
        }
    }

    /****
     * This method will get doer shifts details from server
     */

    public void getDoerShiftsDetails(NotificationData notificationData, Context mContext) {
        // While a fetch is running, further requests are dropped; the notification for them comes
        // from syncProjectsFromServer, which the caller invokes next.
        if (doerShiftDetailAsync == null) {
            doerShiftDetailAsync = new DoerShiftDetailAsync(mContext);
            doerShiftDetailAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notificationData);
        }
    }

    /**
     * Fetches the previous, current and next shift details, stores them through saveDoerShifts on
     * the worker thread, and passes the NotificationData through unchanged.
     */
    public class DoerShiftDetailAsync extends AsyncTask<NotificationData, Void, NotificationData> {
        Context context;

        public DoerShiftDetailAsync(Context mContext) {
            this.context = mContext;
        }

        @Override
        protected NotificationData doInBackground(NotificationData... params) {
            try {
                Cmd cmd = CmdFactory.doerShiftsDetails();
                NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                if (response.isSuccess()) {
                    // Only a successful response is stored; failures leave the saved shift values
                    // untouched.
                    saveDoerShifts(response.getJsonObject(), context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // params[0] is the single NotificationData passed by getDoerShiftsDetails.
            return params[0];
        }

        @Override
        protected void onPostExecute(NotificationData notificationData) {
            super.onPostExecute(notificationData);
            // Clearing the field on the main thread allows the next early_shift push to start a
            // new fetch.
            doerShiftDetailAsync = null;

        }
    }

    /***
     * this method will save shift data in local ( SP )
     */
    private void saveDoerShifts(JSONObject response, Context mContext) {
        try {
            // Each optional key is guarded by Util.isKeyExist, so anything absent is skipped
            // rather than throwing.
            if (Util.isKeyExist(response, "data")) {
                JSONObject result = response.getJSONObject("data");
                if (Util.isKeyExist(result, "user_timezone")) {
                    Config.setUserTimezone(result.getString("user_timezone"));
                }
                //// THIS CONDITION IS FOR PREVIOUS SHIFT
                if (Util.isKeyExist(result, "previous")) {
                    JSONObject previousJsonObject = result.getJSONObject("previous");
                    if (Util.isKeyExist(previousJsonObject, "date")) {
                        Config.setPrevShiftDate(previousJsonObject.getString("date"));
                    }
                    if (Util.isKeyExist(previousJsonObject, "task_title")) {
                        Config.setPreProjectName(previousJsonObject.getString("task_title"));
                    }
                    if (Util.isKeyExist(previousJsonObject, "task_report_manager_name")) {
                        Config.setPreManagerName(previousJsonObject.getString("task_report_manager_name"));
                    }
                } else {
                    // No previous shift: its date, project and manager entries are removed.
                    Config.removeOrClearPreferences("previous_shift_date");
                    Config.removeOrClearPreferences("pre_project");
                    Config.removeOrClearPreferences("pre_manager");
                }

                ///// THIS LINE OF CODE WILL BE FOR CURRENT SHIFT
                if (Util.isKeyExist(result, "current")) {
                    // Removes the checked_in_status entry before the current shift values are
                    // written.
                    Config.removeOrClearPreferences("checked_in_status");
                    JSONObject currentJsonObject = result.getJSONObject("current");
                    if (Util.isKeyExist(currentJsonObject, "date")) {
                        Config.setCurrentShiftDate(currentJsonObject.getString("date"));
                    }
                    if (Util.isKeyExist(currentJsonObject, "task_title")) {
                        Config.setCurProjectName(currentJsonObject.getString("task_title"));
                    }
                    if (Util.isKeyExist(currentJsonObject, "task_report_manager_name")) {
                        Config.setCurManagerName(currentJsonObject.getString("task_report_manager_name"));
                    }
                    if (Util.isKeyExist(currentJsonObject, "shift_time")) {
                        JSONObject shiftTime = currentJsonObject.getJSONObject("shift_time");
                        if (Util.isKeyExist(shiftTime, "start_time")) {
                            Config.setCurrentShiftSTime(shiftTime.getString("start_time"));
                        }
                        if (Util.isKeyExist(shiftTime, "end_time")) {
                            Config.setCurrentShiftETime(shiftTime.getString("end_time"));
                        }
                    }
                    if (Util.isKeyExist(currentJsonObject, "checkin_status")) {
                        Config.setCheckInOutStatus(currentJsonObject.getString("checkin_status"));
                    }
                    if (Util.isKeyExist(currentJsonObject, "checkin_outs")) {
                        Config.setCheckInOut(currentJsonObject.getString("checkin_outs"));
                    }
                    if (Util.isKeyExist(currentJsonObject, "timeclock")) {
                        Config.setTimeCLock(currentJsonObject.getString("timeclock"));
                        // timeclock is stored as raw text and then parsed as a JSON array. A
                        // non-array value throws and aborts the rest of the parsing, though the
                        // values already set are still saved at the end.
                        JSONArray timeClockArray = new JSONArray(currentJsonObject.getString("timeclock"));
                        if (timeClockArray.length() > 0) {
                            // When it matches a rule below, the status from the last clock entry
                            // overrides any checkin_status set above.
                            JSONObject lastArrayObject = timeClockArray.getJSONObject(timeClockArray.length() - 1);
                            String outstatus = "", inStatus = "";
                            if (Util.isKeyExist(lastArrayObject, "out")) {
                                outstatus = lastArrayObject.getString("out");
                            }
                            if (Util.isKeyExist(lastArrayObject, "in")) {
                                inStatus = lastArrayObject.getString("in");
                            }
                            // Example: a last entry {"in":"09:00","out":""} gives "Check In" and
                            // {"in":"09:00","out":"17:00"} gives "Check Out". An out time with an
                            // empty in leaves the earlier status unchanged.
                            if (outstatus.isEmpty()) {
                                Config.setCheckInOutStatus("Check In");
                            } else if (!inStatus.isEmpty() && !outstatus.isEmpty()) {
                                Config.setCheckInOutStatus("Check Out");
                            }
                        }
                    }

                    if (Util.isKeyExist(currentJsonObject, ShiftData.FLD_TASK_ID)) {
                        // The old entry is removed before the new running-shift task id is
                        // written, and the same is done for the timesheet id below.
                        Config.removeOrClearPreferences(ShiftData.FLD_TASK_ID);
                        Config.setCurrentRunningShiftTaskId(currentJsonObject.getLong(ShiftData.FLD_TASK_ID));
                    }
                    if (Util.isKeyExist(currentJsonObject, "timesheet_id")) {
                        Config.removeOrClearPreferences("timesheet_id");
                        Config.setTimeSheetId(currentJsonObject.getLong("timesheet_id"));
                    }
                } else {
                    // No current shift: its date, project, manager, times and check-in entries are
                    // removed, while the running task and timesheet ids are left as they were.
                    Config.removeOrClearPreferences("date");
                    Config.removeOrClearPreferences("cur_project");
                    Config.removeOrClearPreferences("cur_manager");
                    Config.removeOrClearPreferences("current_shift_start_Time");
                    Config.removeOrClearPreferences("current_shift_end_Time");
                    Config.removeOrClearPreferences("check_in_out");
                    Config.removeOrClearPreferences("check_in_out_status");
                    Config.removeOrClearPreferences("timeClock_in_out");
                }

                //////  THIS CONDITION FOR NEXT SHIFT
                if (Util.isKeyExist(result, "next")) {
                    JSONObject nextJsonObject = result.getJSONObject("next");
                    if (Util.isKeyExist(nextJsonObject, "date")) {
                        Config.setNext_shiftDate(nextJsonObject.getString("date"));
                    }
                    if (Util.isKeyExist(nextJsonObject, "task_title")) {
                        Config.setNextProjectName(nextJsonObject.getString("task_title"));
                    }
                    if (Util.isKeyExist(nextJsonObject, "task_report_manager_name")) {
                        Config.setNextManagerName(nextJsonObject.getString("task_report_manager_name"));
                    }
                    if (Util.isKeyExist(nextJsonObject, "shift_time")) {
                        // The start and end times sit in a nested shift_time object, read the same
                        // way as for the current shift.
                        JSONObject shiftTime = nextJsonObject.getJSONObject("shift_time");
                        if (Util.isKeyExist(shiftTime, "start_time")) {
                            Config.setNext_shift_sTime(shiftTime.getString("start_time"));
                        }
                        if (Util.isKeyExist(shiftTime, "end_time")) {
                            Config.setNext_shift_eTime(shiftTime.getString("end_time"));
                        }

                    }
                    if (Util.isKeyExist(nextJsonObject, ShiftData.FLD_TASK_ID)) {
                        // The old next-shift id entries are removed before the new values are
                        // written.
                        Config.removeOrClearPreferences("next_shift_task_id");
                        Config.setNextShiftTaskId(nextJsonObject.getLong(ShiftData.FLD_TASK_ID));
                    }

                    if (Util.isKeyExist(nextJsonObject, "timesheet_id")) {
                        Config.removeOrClearPreferences("next_shift_timesheet_id");
                        Config.setNextShiftTimeSheetId(nextJsonObject.getLong("timesheet_id"));
                    }
                } else {
                    // No next shift: date, times, project and manager are removed, and the next
                    // task and timesheet ids are kept.
                    Config.removeOrClearPreferences("next_shift_date");
                    Config.removeOrClearPreferences("next_shift_start_Time");
                    Config.removeOrClearPreferences("next_shift_end_Time");
                    Config.removeOrClearPreferences("next_project");
                    Config.removeOrClearPreferences("next_manager");
                }

                if (Util.isKeyExist(result, "app_version_android")) {
                    Config.setAndroidAppVersion(result.getString("app_version_android"));
                }

                // Passes the whole data object to SyncData.syncOnActionRequired after the shift
                // values are set.
                SyncData.syncOnActionRequired(result, mContext);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the values set before the failure are persisted.
        Config.saveSharePreferences();


    }

    /***
     * this class will sync the project data in the background
     */
    private class ProjectSyncAsync extends AsyncTask<NotificationData, Void, NotificationData> {

        Context context;

        public ProjectSyncAsync(Context mContext) {
            this.context = mContext;
        }

        @Override
        protected NotificationData doInBackground(NotificationData... params) {
            // Runs the project sync on the thread pool and returns the notification unchanged so
            // it can be shown once the sync is done.
            SyncData.syncProjects(context);
            return params[0];
        }

        @Override
        protected void onPostExecute(NotificationData notificationData) {
            super.onPostExecute(notificationData);
            // Frees the slot so the next push of a syncing type starts a new sync instead of
            // notifying at once.
            projectSyncAsync = null;
            // Only when the main screen is current are updateNotificationCount and syncInviteUI
            // called on it after the sync.
            if (Env.currentActivity instanceof LeftAndRightActivity) {
                ((LeftAndRightActivity) Env.currentActivity).updateNotificationCount();
                ((LeftAndRightActivity) Env.currentActivity).syncInviteUI();
            }
            // The notification is shown after the sync and UI refresh, using the service as
            // context.
            Util.sendNotification(mconContext, notificationData);
        }
    }

    /**
     * Acts only when the app is visible, the current activity is LeftAndRightActivity and a
     * CheckOutFragment occupies frameLayout; in that case it asks that fragment's model to reload
     * shift data 4000 ms later.
     */
    private void updateFragment() {
        if (Env.application_state == Env.AppState.STATE_VISIBLE && Env.currentActivity instanceof LeftAndRightActivity) {

            if ((((AbstractAppCompatActivity) (Env.currentActivity)).getSupportFragmentManager().findFragmentById(R.id.frameLayout)) instanceof CheckOutFragment) {
                Log.d("Nitesh", " 2. Left Right Activity ");
                final Fragment fragment = (((AbstractAppCompatActivity) (Env.currentActivity)).getSupportFragmentManager().findFragmentById(R.id.frameLayout));
                // The reload is timed from the push itself and does not wait for the sync started
                // just before. The fragment reference is captured now, even if the fragment is
                // replaced within those 4 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CheckOutFragment) fragment).mCheckOutModel.getShiftData(0, 0, "a");
                    }
                }, 4000);
            }

        }
    }

    /*
        *** this Method will sendNotification to User that come to associate shift
        *
        */
    public static void sendActionNotification(Context mContext, NotificationData notificationData) {
        try {
            NotificationManager mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The current time in milliseconds, cast to int (its low 32 bits), serves as the
            // notification id and the PendingIntent request code. It is stored in noty_id so
            // GcmBroadcastReceiver can cancel this notification after an answer.
            Integer unique_id = (int) System.currentTimeMillis();
            notificationData.noty_id = unique_id;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
            // Built after noty_id is set, so the serialized copy carries the id the receiver needs
            // for cancelling.
            Bundle bundle = new Bundle();
            bundle.putSerializable("notification_data", notificationData);

            NotificationCompat.BigTextStyle b = new NotificationCompat.BigTextStyle();
            b.bigText(notificationData.msg);

            mBuilder.setStyle(b);
            mBuilder.setContentText(notificationData.msg);

            mBuilder.setContentTitle(mContext.getResources().getString(R.string.app_name));


            Intent i1 = new Intent();
            i1.setAction(Constants.YES_ACTION);
            // Limiting the broadcast to this package delivers the tap only to the app's own
            // receiver.
            i1.setPackage(mContext.getPackageName());
            i1.putExtras(bundle);
            // Yes and no share the request code but differ in action, so they resolve to two
            // distinct PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras when a matching
            // one already exists.
            PendingIntent yesPendingIntent = PendingIntent.getBroadcast(mContext, unique_id, i1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.addAction(R.mipmap.ic_right, "YES, I\u2019m on my way", yesPendingIntent);

            Intent i2 = new Intent();
            i2.setAction(Constants.NO_ACTION);
            i2.setPackage(mContext.getPackageName());
            i2.putExtras(bundle);
            PendingIntent noPendingIntent = PendingIntent.getBroadcast(mContext, unique_id, i2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.addAction(R.mipmap.ic_cross, "No, I will not be there", noPendingIntent);

            Intent intent = new Intent();
            intent.setAction("AppLaunch");
            intent.putExtras(bundle);
            intent.setClass(mContext, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping the body opens SplashActivity with the same data and the AppLaunch action;
            // CLEAR_TOP removes activities above an existing SplashActivity instance.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, unique_id, intent, 0);

            mBuilder.setContentIntent(yesPendingIntent);
            mBuilder.setContentIntent(noPendingIntent);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_196);
            mBuilder.setVibrate(vPattern);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            // Auto-cancel removes the notification when its body is tapped; after a button tap, it
            // is removed by GcmBroadcastReceiver cancelling it by id once the answer is accepted.
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // The same id used for the PendingIntents identifies the notification for later cancel
            // calls.
            mManager.notify(unique_id, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
