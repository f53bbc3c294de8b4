/*
 * Receives push broadcasts and the taps from notification action buttons. Push and "AppLaunch"
 * intents are redirected to GcmNotificationService under a wake lock through startWakefulService,
 * and the service releases it with completeWakefulIntent when it finishes. Yes and no taps, when
 * the device is online, carry the serialized NotificationData and start one
 * AssociateArrivalResponse task. That task posts the answer to the API and, on success, cancels
 * the notification whose id sendActionNotification stored in noty_id. The field
 * associateArrivalResponse holds the running task and is cleared when it completes.
 */
package integrity.ondemand.d;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.utils.Util;

import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.cmds.CmdFactory;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    /**
     * Task currently sending an answer; while it is non-null, a later yes/no tap handled by this
     * receiver instance is dropped until onPostExecute clears it.
     */
    private AssociateArrivalResponse associateArrivalResponse;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("nitesh","notification received");
        // Keeps an existing application context and falls back to this receiver's context;
        // AssociateArrivalResponse later reads Env.appContext to reach the NotificationManager.
        Env.appContext =  Env.appContext == null? context:Env.appContext;
        String action = intent.getAction();
        Bundle bundle = new Bundle();
        NotificationData notificationData= new NotificationData();
        // The empty Bundle is replaced by the intent's extras, which may be null; without a
        // notification_data entry the default empty NotificationData is kept.
        bundle = intent.getExtras();
        if(bundle!=null && bundle.containsKey("notification_data"))
        {
            notificationData = (NotificationData) bundle.getSerializable("notification_data");
        }
        // Each branch re-checks the action. Actions other than the four handled ones are ignored,
        // and so are yes, no and AppLaunch while the device is offline.
        if (!TextUtils.isEmpty(action) && Constants.GCM_ACTION.equals(action)) {
                ComponentName comp = new ComponentName(context.getPackageName(),
                        GcmNotificationService.class.getName());
                // Start the service, keeping the device awake while it is launching.
                startWakefulService(context, (intent.setComponent(comp)));
                setResultCode(Activity.RESULT_OK);
        }else if(!TextUtils.isEmpty(action) &&  Constants.YES_ACTION.equals(action) && notificationData != null && Util.isDeviceOnline()){
            // A yes tap maps to response value 1, and a no tap (below) to 0.
            associate_arrival_response(notificationData,1);
        }else if(!TextUtils.isEmpty(action) && Constants.NO_ACTION.equals(action) && notificationData != null && Util.isDeviceOnline()){
            associate_arrival_response(notificationData,0);
        }else if(!TextUtils.isEmpty(action) && "AppLaunch".equals(action) && notificationData != null && Util.isDeviceOnline()){
            ComponentName comp = new ComponentName(context.getPackageName(),
                    GcmNotificationService.class.getName());
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        }
    }

    public void associate_arrival_response(NotificationData notificationData , int flagforAssociateResponseValue){
        if (associateArrivalResponse == null) {
            associateArrivalResponse = new AssociateArrivalResponse(notificationData,flagforAssociateResponseValue);
            // Runs on the shared thread pool; the empty array is unused because the data travels
            // through the constructor.
            associateArrivalResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new NotificationData[]{});
        }
    }

    public  class AssociateArrivalResponse extends AsyncTask<NotificationData, Void, NetworkResponse> {

        private int associate_response=0;
        private NotificationData notificationData;
        public AssociateArrivalResponse(NotificationData notificationData,int associate_response) {
            this.notificationData = notificationData;
            this.associate_response = associate_response;
        }

        @Override
        protected NetworkResponse doInBackground(NotificationData... params) {
            NetworkResponse networkResponse =null;
            try {
                // Builds the command from the answer plus the task and timesheet ids. Any
                // exception, including one from a null response, is caught, so the task returns
                // whatever response it got, possibly null.
                Cmd cmd = CmdFactory.create_associate_arrival_response(associate_response,notificationData.task_id,notificationData.timesheet_id);
                networkResponse = NetworkMgr.httpPost(Constants.API_URL,"data", cmd.toJSONString());
                if(networkResponse.isSuccess()){
                    Log.d("Nitesh",networkResponse.getMessageFromServer());
                    final NotificationManager mManager = (NotificationManager) Env.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Removes the yes/no notification only after the server accepted the answer;
                    // on failure it stays visible with its buttons.
                    mManager.cancel(notificationData.noty_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return networkResponse;
        }

        @Override
        protected void onPostExecute(NetworkResponse networkResponse) {
            super.onPostExecute(networkResponse);
            // Runs on the main thread and frees the slot so the next answer can be sent.
            associateArrivalResponse = null;
        }
    }
}
