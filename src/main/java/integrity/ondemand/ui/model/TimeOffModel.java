/*
 * Submits a time-off request for a task to the server on a background thread, refreshes locally
 * stored project data from the reply, then notifies observers with the raw NetworkResponse.
 * applyTimeOff starts at most one ApplyTimeOff task at a time, and onPostExecute clears the field
 * again. The background step handles the re-login error first. Otherwise it saves
 * worker_project_details from the reply into the projects table, or falls back to a full project
 * sync when that key is absent.
 */
package integrity.ondemand.ui.model;

import android.os.AsyncTask;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import org.json.JSONObject;

/**
 * Class to Perform apply time off
 */

public class TimeOffModel extends BasicModel
{
	/**
	 * Holds the running request; non-null means a request is in flight.
	 */
	private ApplyTimeOff applyTimeOff = null;

	public void applyTimeOff(final String task_kind, final long task_id, final String start_date, final String end_date)
	{
		// A call made while a request is running is dropped, not queued.
		if (applyTimeOff == null)
		{
			applyTimeOff = new ApplyTimeOff(task_kind, task_id, start_date, end_date);
			applyTimeOff.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private class ApplyTimeOff extends AsyncTask<String, Void, NetworkResponse> {
		private String task_kind,start_date, end_date;
		private long task_id;

		public ApplyTimeOff(String task_kind, long task_id, String start_date, String end_date) {
			this.task_kind = task_kind;
			this.task_id = task_id;
			this.start_date = start_date;
			this.end_date = end_date;
		}

		@Override
		protected NetworkResponse doInBackground(String... params) {
			NetworkResponse  networkResponse = null;
			try {

				Cmd cmd=CmdFactory.applyTimeOff(task_kind,task_id,start_date,end_date);
				// The command JSON is posted as the form field "data".
				networkResponse= NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
				// Tags the response with the command name so observers can tell which request this
				// reply belongs to.
				networkResponse.cmd=(String)cmd.getData("cmd");
				if(networkResponse!=null && networkResponse.isSuccess())
				{
					// error E1259: log in again
					if("error".equalsIgnoreCase(networkResponse.getJsonObject().getString("status")) && networkResponse.getJsonObject().getString("err_code").equalsIgnoreCase("E1259"))
					{
						Util.dismissProDialog();
						// Re-login is attempted only when the device is online; otherwise the user
						// just sees the no-internet toast.
						if(Util.isDeviceOnline(SyncData.context))
						{
							new ShowSettingsModel();
							new SignInModel().reLoginAPI(SyncData.context);
						}
						else
						{
							com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, SyncData.context.getString(R.string.msgNoInternet));
						}
					}
					else
					{
						JSONObject workProjectDetailsresult,resultjson,datajson=null;
						JSONObject jsonObject = networkResponse.getJsonObject();
						if (Util.isKeyExist(jsonObject, "data"))
							datajson = jsonObject.getJSONObject("data");
						// If worker_project_details is present but has no "data", nothing is saved
						// and no sync runs either.
						if(com.arya.lib.utils.Util.checkValueForKey(datajson,"worker_project_details")) {
							workProjectDetailsresult = datajson.getJSONObject("worker_project_details");
							if (com.arya.lib.utils.Util.checkValueForKey(workProjectDetailsresult, "data")) {
								resultjson = workProjectDetailsresult.getJSONObject("data");
								if(resultjson!=null)
								{
									SyncData.saveResponseToProjectsTable(resultjson);
								}
							}
						}
						else
						{
							SyncData.syncProjects(Env.currentActivity);
						}
					}
				}
			} catch (Exception e) {
				// Any JSON or network exception is swallowed, and whatever response was received
				// is still returned, possibly null.
				e.printStackTrace();
			}
			return networkResponse;
		}

		@Override
		protected void onPostExecute(NetworkResponse networkResponse) {
			super.onPostExecute(networkResponse);
			com.arya.lib.utils.Util.dismissProDialog();
			// Clearing the field lets the next applyTimeOff call start a new request.
			applyTimeOff = null;
			notifyObservers(networkResponse);
		}
	}
}
