/*
 * Handles the timesheet work between screen, server and local database: loading a task's timesheet
 * from the local DB, sending timesheet data or a dispute, editing punches, submitting for
 * approval, and fetching punch locations. Each operation except the location fetch runs in an
 * AsyncTask held in a field. Its public method starts the task only when that field is null, and
 * onPostExecute clears it, so at most one of each kind runs and extra calls are dropped.
 * submitTimeSheetDataToserver and disputeTimeSheet share one field, so each blocks the other.
 * Every AsyncTask ends by dismissing the progress dialog and notifying observers. locationdata
 * instead uses an enqueued Retrofit call.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.data.Example;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.apiinterface.ApiClient;
import integrity.ondemand.ui.apiinterface.ApiInterface;
import integrity.ondemand.ui.apiinterface.interfaces.RetrofitCallback;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.TimeSheetData;
import integrity.ondemand.ui.dao.locationutility;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class to Perform TimeSheet
 */

public class TimeSheetModel extends BasicModel
{
	/**
	 * Each of these four fields is the in-flight guard for one operation; null means idle.
	 */
	private EditPunchesAsync editPunchesAsync = null;
	private SubmitTimeSheetAsync submitTimeSheetAsync;
	private SubmitForApprovalAsync submitForApprovalAsync = null;
	private TimeSheetDataAsync timeSheetDataAsync;
public static ArrayList<locationutility> locationdataedit= new ArrayList<>();
	public TimeSheetModel()
	{
	}

	/**
	 * This Method is used for get TimeSheet Data from Local db
	 * @param task_id task_id
	 */
	public void getTimeSheetData(long task_id)
	{
		if (timeSheetDataAsync == null)
		{
			timeSheetDataAsync = new TimeSheetDataAsync();
			// task_id is boxed to Long and read back as params[0] in TimeSheetDataAsync.
			timeSheetDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,task_id);
		}
	}

	/**
	 * This Method is used for method is to send a json string to server for submit timeSheet details
	 * @param work_date work date
	 * @param project_id project_id
	 * @param context context
	 */
	public void submitTimeSheetDataToserver(long task_id, String project_id, long work_date,Context context)
	{
		if (submitTimeSheetAsync == null)
		{
			submitTimeSheetAsync = new SubmitTimeSheetAsync(context);
			// The ids are turned into strings because the task takes String varargs;
			// sendTimeSheetData reads them as params[0..2] in the order task_id, project_id,
			// work_date, so task_id 12 arrives as "12".
			submitTimeSheetAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,String.valueOf(task_id), project_id, String.valueOf(work_date));
		}
	}

	/**
	 * Raises a dispute on the shift's timesheet: approval response "d" with the disputed punches
	 * and the associate's note (associate_timesheet_approval_response).
	 */
	public void disputeTimeSheet(ShiftData shiftData, JSONArray disputedTime, String comment, Context context)
	{
		// Uses the same slot as submitTimeSheetDataToserver, so a dispute is dropped while a
		// timesheet submit runs, and the reverse.
		if (submitTimeSheetAsync == null)
		{
			// The command is built here on the caller's thread, so no varargs are passed and
			// doInBackground sends this prebuilt command.
			submitTimeSheetAsync = new SubmitTimeSheetAsync(context, CmdFactory.disputeTimeSheet(shiftData.task_id, shiftData.timesheet_id,
					shiftData.task_detail_id, disputedTime, comment, "d", shiftData));
			submitTimeSheetAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public void Editdata(final String languageCode,
						 final String clientToken,
						 final String simCountryIso,
						 final String timesheetId,
						 final String userId,
						 final String taskId,
						 final String osVersion,
						 final String macAddress,
						 final String appVersion,
						 final String deviceModel,
						 final String deviceResolution,
						 final String userDeviceId,
						 final String clientAppId,
						 final String punches){

		if (editPunchesAsync == null)
		{
			editPunchesAsync = new EditPunchesAsync();
			// The fourteen values travel as varargs. EditPunchesAsync reads them by position,
			// params[0] to params[13], into editclockdetail, so this order must match that call.
			editPunchesAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, languageCode, clientToken, simCountryIso, timesheetId, userId, taskId, osVersion, macAddress, appVersion, deviceModel, deviceResolution, userDeviceId, clientAppId,punches);
		}
	}




	public void locationdata(final Context ctx, final View view,
							 final String languageCode,
							 final String clientToken,
							 final String simCountryIso,
							 final String timesheetId,
							 final String userId,
							 final String taskId,
							 final String osVersion,
							 final String macAddress,
							 final String appVersion,
							 final String deviceModel,
							 final String deviceResolution,
							 final String userDeviceId,
							 final String clientAppId) {
		ApiInterface apiInterface;
		// A Retrofit client and interface are created on every call.
		apiInterface = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);

		final Cmd cmd = CmdFactory.timesheetlocation(languageCode,clientToken,simCountryIso,timesheetId,userId,taskId,osVersion,macAddress,appVersion
				,deviceModel,deviceResolution,userDeviceId,clientAppId);
		// The body is form-encoded as "data=" plus the URL-encoded command JSON, matching the
		// "data" field the AsyncTask posts use.
		MediaType mediatype = MediaType.parse("application/x-www-form-urlencoded");

		String param = null;

		try {
			param = URLEncoder.encode(cmd.toJSONString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		Call<Example> call = apiInterface.location(RequestBody.create(mediatype, "data=" + param));
		call.enqueue(new RetrofitCallback<>(ctx, new Callback<Example>() {
			@Override
			public void onResponse(Call<Example> call, Response<Example> response) {


				Example example = response.body();

				if (example != null && example.getStatus().equalsIgnoreCase("ok")){

					example.getData().getLocations();

					Log.d("Alex","Morgan");

				}

				// Observers are notified on any HTTP success, before the null-body and
				// error-status checks below run; on HTTP failure the method returns without
				// notifying.
				if (response.isSuccessful()) {
					Log.e("TAG", "" + response.message());
					notifyObservers(example);
				} else {
					Util.dismissProDialog();
					Util.warningSnackBar(view, ctx.getString(R.string.api_failure));
					Log.e("TAG", "response failed");
					return;
				}
				if (example == null) {
					Util.dismissProDialog();
					Util.warningSnackBar(view, ctx.getString(R.string.api_failure));
					return;
				}
				// An error status shows the server's own msg text in the snackbar.
				if ("error".equalsIgnoreCase(example.getStatus())) {
					Util.dismissProDialog();
					Util.warningSnackBar(view, example.getMsg());
				}
			}

			@Override
			public void onFailure(Call<Example> call, Throwable t) {
				// On transport failure observers are not notified. An UnknownHostException shows
				// the no-internet text; any other failure shows the generic API failure text.
				call.cancel();
				Util.dismissProDialog();
				Log.v("TimeSheetModel", "3333");
				String errMsg = ctx.getString(R.string.api_failure);
				if (t instanceof UnknownHostException) {
					errMsg = ctx.getResources().getString(R.string.no_internet);
				}
				Util.warningSnackBar(view, errMsg);
			}
		}));
	}

	public void SubmitTimeSheet(Context context, View view,String timesheetid ){
		// While an approval submit is running, further calls are ignored.
		if (submitForApprovalAsync == null)
		{
			submitForApprovalAsync = new SubmitForApprovalAsync(context,view);
			submitForApprovalAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,timesheetid);
		}

	}


	private class SubmitForApprovalAsync extends AsyncTask<String, Void, NetworkResponse> {
		private View view;
		private Context ctx;


		public SubmitForApprovalAsync(Context ctx, View view) {

			this.ctx = ctx;
			this.view = view;
		}

		@Override
		protected NetworkResponse doInBackground(String... params) {
			NetworkResponse networkResponse = null;
			try {

				// params[0] is the timesheet id passed to SubmitTimeSheet.
				Cmd cmd=CmdFactory.submittimesheet(params[0]);

				networkResponse= NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

					if(networkResponse!=null )
					{
						if (networkResponse.isSuccess())
						{
							// Projects are resynced on success before the reply is parsed, all on
							// the background thread.
							SyncData.syncProjects(ctx);

							String  timesheet_verify_status = null;
							long  timesheet_id = 0, task_id = 0;
							JSONObject jsonObject = networkResponse.getJsonObject();
							try {
								if (Util.isKeyExist(jsonObject, "data")) {
									JSONArray shiftdata = jsonObject.getJSONArray("data");
									JSONObject jsonDetail = null;
									JSONObject jsonDetail2 = null;


									// data is an array of projects; each one holds a
									// project_detail object with the task id and a shift_detail
									// array of shifts.
									for (int i = 0; i < shiftdata.length(); i++) {
										jsonDetail = shiftdata.getJSONObject(i);
										JSONArray shiftDetail = jsonDetail.getJSONArray("shift_detail");
										JSONObject  projectdetail = jsonDetail.getJSONObject("project_detail");
										for (int j = 0; j < shiftDetail.length(); j++) {
											jsonDetail2 = shiftDetail.getJSONObject(j);

											if (Util.isKeyExist(jsonDetail2, "timesheet_verify_status")) {
												timesheet_verify_status = jsonDetail2.getString("timesheet_verify_status");
												task_id = projectdetail.getInt(ShiftData.FLD_TASK_ID);
												timesheet_id = jsonDetail2.getInt("timesheet_id");

											}

											// Runs for every shift. When a shift lacks
											// timesheet_verify_status, the status, task id and
											// timesheet id carry over from the last shift that had
											// it; before any such shift they are null and 0.
											DbManager.getInstance().updateTimeSheet(timesheet_verify_status,task_id,timesheet_id);
										}
									}




								}
							}
							catch (Exception e) {
									// A malformed entry stops parsing of the remaining shifts, but
									// the response is still returned and observers are still
									// notified.
									e.printStackTrace();
								}

						}
					}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return networkResponse;
		}

		@Override
		protected void onPostExecute(NetworkResponse networkResponse) {
			super.onPostExecute(networkResponse);
			Util.dismissProDialog();
			submitForApprovalAsync = null;
			notifyObservers(networkResponse);
		}
	}


	private class EditPunchesAsync extends AsyncTask<String, Void, NetworkResponse> {
		@Override
		protected NetworkResponse doInBackground(String... params) {
			NetworkResponse networkResponse = null;
			try {
				// The fourteen strings are read strictly by position, in the order Editdata passes
				// them.
				Cmd cmd=CmdFactory.editclockdetail(params[0],
						params[1],
						params[2],
						params[3],
						params[4],
						params[5],
						params[6],
						params[7],
						params[8],
						params[9],
						params[10],
						params[11],
						params[12],
						params[13]);

				networkResponse= NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
				if(networkResponse!=null && networkResponse.isSuccess())
				{
					long totalHours=0,taskId=0,timeSheetId=0;
					double shiftTotalHrs=0,overtimeHrs=0;
					String timesheet_verify_status=null;

					JSONObject jsonObject = networkResponse.getJsonObject();
					// A reply saying the session is logged in on another device shows that message
					// and, when online, reopens the progress dialog and logs in again instead of
					// updating the DB.
					if("error".equalsIgnoreCase(networkResponse.getJsonObject().getString("status")) && "Logged-In in another device.".equalsIgnoreCase(networkResponse.getJsonObject().getString("msg")))
					{
						Util.dismissProDialog();
						Util.showCenteredToast(networkResponse.getJsonObject().getString("msg"));
						if(Util.isDeviceOnline(Env.currentActivity))
						{
							Util.showProDialog(Env.currentActivity);
							new ShowSettingsModel();
							new SignInModel().reLoginAPI(Env.currentActivity);
						}
						else
						{
							com.arya.lib.utils.Util.showCenteredToast(SyncData.context, SyncData.context.getString(R.string.msgNoInternet));
						}
					}
					else
					{
						JSONArray projectArray;
						JSONArray taskDetailArray;
						// Throws if "data" is missing; the outer catch absorbs it and the response
						// is still returned.
						JSONObject datajes = jsonObject.getJSONObject("data");
						try {
							if (Util.isKeyExist(datajes, "task_detail")) {
								try {
									projectArray = datajes.getJSONArray("task_detail");
									// totalHours and taskId are read once per project; shift
									// values are read per shift. A missing key keeps the value
									// from the previous shift or project, or 0 or null at the
									// start.
									for (int i = 0; i < projectArray.length(); i++) {
										JSONObject projectObj = projectArray.getJSONObject(i);
										JSONObject projectDetailObj = projectObj.getJSONObject("project_detail");
										if (Util.isKeyExist(projectDetailObj, "total_hours")) {
											totalHours = projectDetailObj.getInt("total_hours");
										}
										if (Util.isKeyExist(projectDetailObj, "task_id")) {
											taskId = projectDetailObj.getInt("task_id");
										}
										taskDetailArray = projectObj.getJSONArray("shift_detail");
										for (int k = 0; k < taskDetailArray.length(); k++) {
											JSONObject taskObj = taskDetailArray.getJSONObject(k);

											if (Util.isKeyExist(taskObj, "shift_total_hrs")) {
												shiftTotalHrs = taskObj.getDouble("shift_total_hrs");
											}
											// An empty-string timesheet_id is skipped, keeping the
											// previous id.
											if (Util.isKeyExist(taskObj, "timesheet_id") && !taskObj.get("timesheet_id").equals("")) {
												timeSheetId = taskObj.getInt("timesheet_id");
											}
											if (Util.isKeyExist(taskObj, "overtime_hrs")) {
												overtimeHrs = taskObj.getDouble("overtime_hrs");
											}
											if (Util.isKeyExist(taskObj, "timesheet_verify_status")) {
												timesheet_verify_status = taskObj.getString("timesheet_verify_status");
											}
											// One DB update is made per shift, so a project with
											// three shifts produces three updates.
											DbManager.getInstance().updateTimeSheetDetail(totalHours, shiftTotalHrs, overtimeHrs, timesheet_verify_status, taskId, timeSheetId);

										}

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return networkResponse;
		}

		@Override
		protected void onPostExecute(NetworkResponse networkResponse) {
			super.onPostExecute(networkResponse);
			Util.dismissProDialog();
			editPunchesAsync = null;
			notifyObservers(networkResponse);
		}
	}


	private class SubmitTimeSheetAsync extends AsyncTask<String, Void, NetworkResponse>
	{
		Context context;
		private Cmd cmd;
		public SubmitTimeSheetAsync(Context context)
		{
			this.context = context;
		}

		/** Sends the given command (a raised dispute) instead of the dispute reply. */
		SubmitTimeSheetAsync(Context context, Cmd cmd)
		{
			this.context = context;
			this.cmd = cmd;
		}

		@Override
		protected NetworkResponse doInBackground(String... params)
		{
			NetworkResponse networkResponse = null;
			// The dispute constructor sets this.cmd; the plain constructor leaves it null, so the
			// command is built from the three params instead.
			Cmd cmd = this.cmd != null ? this.cmd : CmdFactory.sendTimeSheetData(params[0], params[1], params[2]);
			networkResponse = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
			// The command name is copied onto the response because submit and dispute share this
			// task and the same observers.
			if(networkResponse!=null)
				networkResponse.cmd=(String) cmd.getData("cmd");

			if(networkResponse!=null && networkResponse.isSuccess())
			{
				try
				{
					// On success the projects are resynced; any exception here is swallowed, so
					// observers still get the response.
					SyncData.syncProjects(Env.currentActivity);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return networkResponse;
		}

		@Override
		protected void onPostExecute(NetworkResponse networkResponse)
		{
			super.onPostExecute(networkResponse);
			Util.dismissProDialog();
			submitTimeSheetAsync = null;
			notifyObservers(networkResponse);
		}
	}

	private class TimeSheetDataAsync extends AsyncTask<Long, Void, TimeSheetData>
	{
		@Override
		protected TimeSheetData doInBackground(Long... params)
		{
			// Reads the task's timesheet from the local DB off the main thread; params[0] is the
			// task id.
			return DbManager.getInstance().getTimeSheetDataFromLocal(params[0]);
		}

		@Override
		protected void onPostExecute(TimeSheetData timeSheetData)
		{
			super.onPostExecute(timeSheetData);
			Util.dismissProDialog();
			// Clearing the guard lets getTimeSheetData start a fresh load.
			timeSheetDataAsync = null;
			notifyObservers(timeSheetData);
		}
	}
}
