/*
 * Receives broadcasts and routes them by intent action. The push action, and "AppLaunch" when a
 * payload is present and the device is online, are handed to GcmNotificationService under a wake
 * lock. The yes and no actions post an arrival answer of 1 or 0 for the NotificationData carried
 * in the intent. AssociateArrivalResponse sends that answer off the main thread, cancels the shown
 * notification by its id on success, and clears the shared field when done so a later answer can
 * start.
 */
package integrity.ondemand.ui.dialog.gcm_services;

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

/**
 * @description GCM broadcast receiver
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	/**
	 * Set while an answer is in flight; while it is non-null, associate_arrival_response drops new
	 * answers instead of queueing them.
	 */
	private AssociateArrivalResponse associateArrivalResponse;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("alex", "notification received");
		// An app context that is already set is kept; this receiver's context is only used when
		// none exists, and the background task later reads it for NotificationManager.
		Env.appContext = Env.appContext == null ? context : Env.appContext;
		String action = intent.getAction();
		Bundle extras = new Bundle();
		// Starts as an empty object, so the null checks below fail only when the notification_data
		// extra itself holds null.
		NotificationData notificationData = new NotificationData();
		extras = intent.getExtras();
		if (extras != null) {
			if (extras.containsKey("notification_data"))
				notificationData = (NotificationData) extras
						.getSerializable("notification_data");
		}
		// The push action needs no payload or connection; every other branch also requires a
		// payload and an online device.
		if (!TextUtils.isEmpty(action)
				&& Constants.GCM_ACTION.equals(action)) {
			ComponentName comp = new ComponentName(context.getPackageName(),
					GcmNotificationService.class.getName());
			// Start the service, keeping the device awake while it is launching.
			startWakefulService(context, (intent.setComponent(comp)));
			// Reports RESULT_OK to the broadcast sender before returning.
			setResultCode(Activity.RESULT_OK);
			return;
		}else if(!TextUtils.isEmpty(action) && Constants.YES_ACTION.equals(action)&& notificationData!=null && Util.isDeviceOnline()){
			associate_arrival_response(notificationData, 1);
		}else if(!TextUtils.isEmpty(action) && Constants.NO_ACTION.equals(action)&& notificationData!=null && Util.isDeviceOnline()){
			associate_arrival_response(notificationData, 0);
		}else if(!TextUtils.isEmpty(action) && "AppLaunch".equals(action)&& notificationData!=null && Util.isDeviceOnline()){
			ComponentName comp = new ComponentName(context.getPackageName(),
					GcmNotificationService.class.getName());
			// Start the service, keeping the device awake while it is launching.
			startWakefulService(context, (intent.setComponent(comp)));
			setResultCode(Activity.RESULT_OK);
			return;
		}
	}

	public void associate_arrival_response(NotificationData notificationData, int associateResponse){
		if (this.associateArrivalResponse == null) {
			this.associateArrivalResponse = new AssociateArrivalResponse(notificationData, associateResponse);
			// Runs on the shared thread pool rather than the default serial executor, so it is not
			// queued behind other AsyncTasks.
			this.associateArrivalResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public class AssociateArrivalResponse extends AsyncTask<NotificationData, Void, NetworkResponse> {
		private NotificationData notificationData;
		private int associate_response;

		public AssociateArrivalResponse(NotificationData notificationData, int associateResponse) {
			this.notificationData = notificationData;
			this.associate_response = associateResponse;
		}

		@Override
		protected NetworkResponse doInBackground(NotificationData... params) {
			NetworkResponse response = null;
			try {
				// The command is built from the answer, task_id and timesheet_id and posted as
				// JSON in the form field "data"; any exception is printed and whatever response
				// was set, possibly null, is returned.
				Cmd cmd = CmdFactory.create_associate_arrival_response(associate_response, notificationData.task_id, notificationData.timesheet_id);
				response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
				if(response.isSuccess()){
					Log.d("Alex", response.getMessageFromServer());
					NotificationManager notificationManager = (NotificationManager) Env.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
					// The notification is removed only after the server reports success, by the
					// noty_id carried in the payload.
					notificationManager.cancel(notificationData.noty_id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetworkResponse networkResponse) {
			super.onPostExecute(networkResponse);
			// Runs on the main thread after the task finishes, clearing the field so the next yes
			// or no answer can start.
			associateArrivalResponse = null;
		}
	}
}
