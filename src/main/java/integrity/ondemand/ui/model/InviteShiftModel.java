/*
 * Handles notification and shift work: marking a notification read, sending an associate's
 * overtime or arrival answer, syncing notifications, and loading shift rows from the local
 * database. Each public entry point keeps its running AsyncTask in a field and starts a new one
 * only when that field is null. The task's onPostExecute clears the field on the main thread, so
 * calls made while a task is in flight are dropped rather than queued. Network tasks post a
 * CmdFactory command to Constants.API_URL and react to error replies with a re-login or a logout
 * dialog. Every task passes its result to notifyObservers, and the payload type differs per task,
 * so observers must tell them apart by type.
 */
package integrity.ondemand.ui.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class InviteShiftModel extends BasicModel {

    /**
     * These task fields act as single-flight guards: each is non-null only while its task runs and
     * is reset in that task's onPostExecute.
     */
    private GetSyncShiftDataAsync getSyncShiftDataAsync = null;

    private GetShiftDataAsync getShiftDataAsync = null;

    private GetNotificationSync getNotificationSync = null;
    private AssociateArrivalResponse associateArrivalResponse;

    private associate_overtime_response associateOvertimeResponse;

    private MarkReadNotification markReadNotification = null;



    /**
     * Passed by the overtime task to CmdFactory when it builds its command.
     */
    Context context;
    View view;


    /**
     * Ignored while an earlier mark-read request is still running. The notification reaches the
     * task as its execute parameter, whereas the overtime and arrival tasks receive their data
     * through their constructors.
     */
    public void doMarkReadNotification(NotificationData notifyObject, Context context) {
        if (markReadNotification == null) {
            markReadNotification = new MarkReadNotification(context);
            markReadNotification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notifyObject);
        }
    }


    /**
     * Loads shift rows for the given task, timesheet and status. A call made while a previous load
     * is still running is dropped, and its arguments are lost.
     */
    public void getSyncShiftData(long task_id, long timesheet_id, String status, Context context) {
        if (getSyncShiftDataAsync == null) {
            getSyncShiftDataAsync = new GetSyncShiftDataAsync(task_id, timesheet_id, status, context);
            getSyncShiftDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Runs the same query as getSyncShiftData but through a separate task field, so one of each
     * may run at once. This variant also dismisses the progress dialog when it finishes.
     */
    public void getShiftData(long task_id, long timesheet_id, String status, Context context) {
        if (getShiftDataAsync == null) {
            getShiftDataAsync = new GetShiftDataAsync(task_id, timesheet_id, status, context);
            getShiftDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    public void getNotificationDataSync() {
        if (getNotificationSync == null) {
            getNotificationSync = new GetNotificationSync();
            getNotificationSync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Marks one notification read on the server and, on success, in the local table. Observers
     * always get back the same NotificationData that was passed in, whether or not the call
     * succeeded.
     */
    private class MarkReadNotification extends AsyncTask<NotificationData, Void, NotificationData> {
        Context context;

        public MarkReadNotification(Context context) {
            this.context = context;
        }

        @Override
        protected NotificationData doInBackground(NotificationData... params) {

            try {

                long msg_id = params[0].msg_id;
                String mobile_rec_id = params[0].mobile_rec_id;
                Cmd cmd = CmdFactory.markAsReadNotification(msg_id);
                final NetworkResponse finalResponse1 = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                Log.d("CheckReadNotification", finalResponse1.toString());
                finalResponse1.cmd = (String) cmd.getData("cmd");


                // optString is used here, so a reply without status or msg gives empty strings
                // instead of throwing. A match on the other-device message triggers a re-login
                // when the device is online, or a no-internet toast otherwise.
                if ("error".equalsIgnoreCase(finalResponse1.getJsonObject().optString("status")) && finalResponse1.getJsonObject().optString("msg").equalsIgnoreCase("Logged-In in another device.")) {
                    Util.dismissProDialog();
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        ShowSettingsModel showSettingsModelNew = new ShowSettingsModel();
                        SignInModel signInModel = new SignInModel();
                        signInModel.reLoginAPI(Env.currentActivity);
                    } else {
                        com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, Env.currentActivity.getString(R.string.msgNoInternet));
                    }

                }
                // This check uses getString, so an error reply lacking err_code throws and jumps
                // to the catch, skipping the success check below. For code E1171 an alert is
                // posted to the main thread; its OK button dismisses it and calls
                // ShowSettingsModelNew.logout.
                if ("error".equalsIgnoreCase(finalResponse1.getJsonObject().getString("status")) && finalResponse1.getJsonObject().getString("err_code").equals("E1171")) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(Env.currentActivity);
                                builder.setMessage(finalResponse1.getMessageFromServer());
                                builder.setCancelable(true);

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        ShowSettingsModelNew showSettingsModelNew = new ShowSettingsModelNew();
                                        showSettingsModelNew.logout();
                                    }
                                });
                                final AlertDialog alert = builder.create();
                                alert.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);
                }
                // Only a successful reply updates the stored notification, matched by msg_id and
                // mobile_rec_id.
                if (finalResponse1.isSuccess()) {
                    DbManager.getInstance().updateNotificationAfterRead(msg_id, mobile_rec_id);
                    return params[0];
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(NotificationData params) {
            super.onPostExecute(params);
            // Runs on the main thread. The guard is cleared before notifying, so an observer may
            // start another mark-read from its own callback.
            Util.dismissProDialog();
            markReadNotification = null;
            notifyObservers(params);
        }
    }

    /**
     * Associate Overtime Response
     */

    public void associate_overtime_response(NotificationData params, int associate_response) {
        // Dropped while a previous overtime answer is still being sent.
        if (associateOvertimeResponse == null) {
            associateOvertimeResponse = new associate_overtime_response(params, associate_response);
            associateOvertimeResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Associate Arrival Response
     */

    public void associate_arrival_response(NotificationData params, int associate_response) {
        if (associateArrivalResponse == null) {
            associateArrivalResponse = new AssociateArrivalResponse(params, associate_response);
            associateArrivalResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Associate Overtime Response
     */

    public class associate_overtime_response extends AsyncTask<NotificationData, Void, NetworkResponse> {
        private NotificationData notificationData;
        private int associate_response;

        public associate_overtime_response(NotificationData notificationData, int associate_response) {
            this.notificationData = notificationData;
            this.associate_response = associate_response;
        }

        /**
         * The execute parameters are unused; the command comes from the constructor's notification
         * and associate_response plus the model's context field. A successful reply is returned at
         * once. Otherwise, if the server message is the other-device text, SignInModel.reLoginAPI
         * runs before the failed response is returned. If the post throws, null is returned.
         */
        @Override
        protected NetworkResponse doInBackground(NotificationData... params) {
            NetworkResponse finalResponse = null;

            try {

                Cmd cmd = CmdFactory.create_associate_overtime_response(context, associate_response, notificationData.task_id, notificationData.timesheet_id);
                 finalResponse = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

                if (finalResponse.isSuccess()) {
                    Log.d("Nitesh", finalResponse.getMessageFromServer());
                    return finalResponse;
                } else {

                    if (finalResponse.getMessageFromServer().equals("Logged-In in another device.")) {
                        SignInModel signInModel = new SignInModel();
                        signInModel.reLoginAPI(Env.currentActivity);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return finalResponse;
        }

        @Override
        protected void onPostExecute(NetworkResponse params) {
            super.onPostExecute(params);

            // Clears the guard and notifies without dismissing the progress dialog, unlike the
            // arrival task.
            associateOvertimeResponse = null;

            notifyObservers(params);
        }
    }


    /**
     * Follows the same flow as the overtime task. The command is built from the notification's
     * task_id and subject instead of its timesheet, and onPostExecute also dismisses the progress
     * dialog.
     */
    private class AssociateArrivalResponse extends AsyncTask<NotificationData, Void, NetworkResponse> {
        private NotificationData notificationData;
        private int associate_response;

        AssociateArrivalResponse(NotificationData notificationData, int associate_response) {
            this.notificationData = notificationData;
            this.associate_response = associate_response;
        }

        @Override
        protected NetworkResponse doInBackground(NotificationData... params) {
            NetworkResponse finalResponse = null;

            try {

                // The execute parameters are ignored, as in the overtime task; only constructor
                // fields feed the command.
                Cmd cmd = CmdFactory.create_associate_arrival_response(associate_response, notificationData.task_id, notificationData.subject);
                finalResponse = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

                if (finalResponse.isSuccess()) {
                    Log.d("Nitesh", finalResponse.getMessageFromServer());
                    return finalResponse;
                } else {

                    if (finalResponse.getMessageFromServer().equals("Logged-In in another device.")) {
                        SignInModel signInModel = new SignInModel();
                        signInModel.reLoginAPI(Env.currentActivity);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return finalResponse;
        }

        @Override
        protected void onPostExecute(NetworkResponse params) {
            super.onPostExecute(params);

            associateArrivalResponse = null;

            Util.dismissProDialog();

            notifyObservers(params);
        }
    }


    /**
     * Runs the notification sync first and then reads the notification table. Observers therefore
     * receive the local rows as they stand after the sync call returns, as an
     * ArrayList<NotificationData>.
     */
    private class GetNotificationSync extends AsyncTask<Long, Void, ArrayList<NotificationData>> {

        @Override
        protected ArrayList<NotificationData> doInBackground(Long... params) {
            SyncData.syncNotification(Env.currentActivity);
            return DbManager.getInstance().getNotificationData();
        }

        @Override
        protected void onPostExecute(ArrayList<NotificationData> shiftDatas) {
            super.onPostExecute(shiftDatas);
            getNotificationSync = null;
            notifyObservers(shiftDatas);
        }
    }


    private class GetShiftDataAsync extends AsyncTask<Long, Void, ArrayList<ShiftData>> {

        private long task_id;
        private long timeSheet_id;
        private String status;
        Context context;

        GetShiftDataAsync(long task_id, long timeSheet_id, String status, Context context) {

            this.status = status;
            this.task_id = task_id;
            this.timeSheet_id = timeSheet_id;
            this.context = context;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(Long... params) {
            // Reads only from the local database; no network call is made. Any filtering by task,
            // timesheet and status happens inside DbManager.
            return DbManager.getInstance().getShiftsDataForInvite(task_id, timeSheet_id, status);
        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> shiftDatas) {
            super.onPostExecute(shiftDatas);
            Util.dismissProDialog();
            getShiftDataAsync = null;

            // Observers get a map rather than the bare list: the rows under ShiftData.TABLE_NAME
            // and the requested status under "STATUS". This lets one observer tell which status a
            // result belongs to.
            Map<String, Object> info = new WeakHashMap<>();
            info.put(ShiftData.TABLE_NAME, shiftDatas);
            info.put("STATUS", status);
            notifyObservers(info);
        }
    }


    private class GetSyncShiftDataAsync extends AsyncTask<Long, Void, ArrayList<ShiftData>> {

        private long task_id;
        private long timeSheet_id;
        private String status;
        Context context;

        GetSyncShiftDataAsync(long task_id, long timeSheet_id, String status, Context context) {

            this.status = status;
            this.task_id = task_id;
            this.timeSheet_id = timeSheet_id;
            this.context = context;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(Long... params) {
            return DbManager.getInstance().getShiftsDataForInvite(task_id, timeSheet_id, status);
        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> shiftDatas) {
            super.onPostExecute(shiftDatas);
            getSyncShiftDataAsync = null;

            // Builds the same map shape as GetShiftDataAsync and also logs it. The progress dialog
            // is left as it is.
            Map<String, Object> info = new WeakHashMap<>();
            info.put(ShiftData.TABLE_NAME, shiftDatas);
            info.put("STATUS", status);
            Log.d("CheckDATASERCCC", info.toString());

            notifyObservers(info);
        }
    }


}
