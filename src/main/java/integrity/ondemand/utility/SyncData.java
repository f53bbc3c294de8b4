/*
 * Pulls data from the app's API endpoint and writes it into local database tables and the Config
 * preference store. Each sync posts one command built by CmdFactory and then checks two error
 * codes: E1171 shows the server's message in a dialog on the main thread, and E1259 calls
 * SignInModel.reLoginAPI when the device is online. Notification, pay history, availability and
 * biography syncs run on the caller's thread. App token, projects, pickup shifts and assignments
 * run as AsyncTasks; the first three are guarded by static fields, so a second call is ignored
 * until the running task's onPostExecute clears its field. syncOnActionRequired maps server action
 * codes to these syncs.
 */
package integrity.ondemand.utility;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.data.local.db.TableType;
import integrity.ondemand.ui.dao.BiographyData;
import integrity.ondemand.ui.dao.PayHistoryData;
import integrity.ondemand.ui.dao.PickupShiftData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.ui.model.ShowSettingsModel;
import integrity.ondemand.ui.model.ShowSettingsModelNew;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncData {
	public static Context context;
	/**
	 * Each of these three guard fields is non-null from the moment its task is created until that
	 * task's onPostExecute sets it back to null.
	 */
	private static ProjectSync projectSync;
	private static pickupshift pickupshift;
	private static AppToken appToken;
	public static View view;
	/**
	 * Ends up holding the pic value of the last task handled by saveResponseToProjectsTable, or
	 * null when that task has no pic key; it starts as an empty string.
	 */
	public static String profilepic ="";
 /**
  * Rebuilt on every projects save. It is cleared first, then gets one entry per task holding
  * poster id, work location and orientation_to, and the whole list is written to Config after each
  * entry is added.
  */
 static ArrayList<OrientationCheckUtility> orientationCheckArray = new ArrayList<OrientationCheckUtility>();

	/**
	 * Starts the app token post on the shared thread pool unless an earlier AppToken task is still
	 * pending. The field is reset only in onPostExecute, so calls made before that are dropped,
	 * not queued.
	 */
	public static void setAppToken(Context mContext) {
		if (appToken == null) {

			appToken = new AppToken(mContext);
			appToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}
	}

	/**
	 * Same guard as setAppToken. ProjectSync clears projectSync in onPostExecute, so overlapping
	 * requests collapse into the one already running.
	 */
	public static void syncProjects(Context mContext) {
		if (projectSync == null) {
			projectSync = new ProjectSync(mContext);
			projectSync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	/**
	 * Guarded the same way by the pickupshift field. The field and the task class share a name;
	 * after new, the name refers to the class.
	 */
	public static void syncpickup(Context mContext) {
		if (pickupshift == null) {
			pickupshift = new pickupshift(mContext);
			pickupshift.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * No field check here, so every call starts a new task. execute() runs it on AsyncTask's
	 * default serial executor rather than the thread pool used by the guarded syncs.
	 */
	public static void AssignmentHomeAPI(Context mContext)
	{
		new AssignmentSyncAsync(mContext).execute();
	}



	/**
	 * Blocks the calling thread for the HTTP post and returns the raw response, or null if
	 * building or sending the command threw. The command carries the value getMaxTrNo returns for
	 * the notification table, and every saved row stores its own trno, so later syncs are built
	 * from rows saved by earlier ones.
	 */
	public static NetworkResponse syncNotification(final Context mContext){
		NetworkResponse response = null;
		try{
			Cmd cmd = CmdFactory.getNotificationData(0, DbManager.getInstance().getMaxTrNo(TableType.CreateNotificationTable.getTableName()));
			response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

			// The error checks run before any isSuccess test. When status is error, an err_code
			// string must also be present; otherwise the JSONException jumps to the catch and
			// nothing is saved.
			if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equals("E1171")) {
				final NetworkResponse finalResponse = response;
				// Posted to the main Looper, as callers run this on worker threads. A delay of 0
				// runs the dialog on its next turn, after this method has returned.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override public void run() {
						try{
							// The dialog is built from Env.currentActivity when the runnable
							// executes, not from mContext, so it attaches to whichever activity is
							// current at that moment.
							AlertDialog.Builder dialog = new AlertDialog.Builder(Env.currentActivity);
							dialog.setMessage(finalResponse.getMessageFromServer());
							dialog.setCancelable(true);
							dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									// The object is built and then dropped, so any effect comes
									// from its constructor. Only syncPayHistory calls logout() on
									// it instead.
									new ShowSettingsModelNew();
								}
							});
							final AlertDialog alert = dialog.create();
							alert.show();
						}catch (Exception e){e.printStackTrace();}
					}},0);
			}
			// E1259 closes the progress dialog. Then, only when online, it creates
			// ShowSettingsModel and calls reLoginAPI with the current activity, directly on the
			// calling thread rather than through the main looper.
			if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")) {
				Util.dismissProDialog();
				if(Util.isDeviceOnline(Env.currentActivity)){
					new ShowSettingsModel();
					new SignInModel().reLoginAPI(Env.currentActivity);}
			}
			// Error responses stop here after the handling above. A success without a data key, or
			// with an empty data array, also returns without touching the table.
			if (response == null || !response.isSuccess()) return response;
			JSONObject outerJsonObject = response.getJsonObject();
			JSONArray jArray=null;
			if (Util.isKeyExist(outerJsonObject, "data")) {
				jArray=outerJsonObject.getJSONArray("data");

			}
			if (jArray==null || jArray.length()<=0) return response;
			// One row is inserted per array element; absent keys get 0 or null defaults.
			SyncData.saveResponseToNotificationTable(jArray);
		}
		catch(Exception ex){ex.printStackTrace();}
		return response;
	}

	/**
	 * Same request and error flow as syncNotification, keyed on the pay history table's trno. The
	 * differences: the E1171 OK button also calls logout(), and the E1259 branch neither dismisses
	 * the progress dialog nor builds ShowSettingsModel, passing mContext to both the online check
	 * and reLoginAPI.
	 */
	public static NetworkResponse syncPayHistory(final Context mContext) {
		NetworkResponse response = null;
		try{
			JSONObject jsonObject = null;
			Cmd cmd = CmdFactory.createPayHistoryCmd(DbManager.getInstance().getMaxTrNo(PayHistoryData.TABLE_NAME));
			response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
			JSONArray payDataArray = null;
			if("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equals("E1171")){
				final NetworkResponse finalResponse = response;
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override public void run() {
						try{
							AlertDialog.Builder dialog = new AlertDialog.Builder(Env.currentActivity);
							dialog.setMessage(finalResponse.getMessageFromServer());
							dialog.setCancelable(true);
							dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									new ShowSettingsModelNew().logout();

								}
							});
							final AlertDialog alert = dialog.create();
							alert.show();
						}catch (Exception e){e.printStackTrace();}
					}},0);
			}
			if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")) {
				if (Util.isDeviceOnline(mContext)) {
					new SignInModel().reLoginAPI(mContext);
				}
			}
			// Saves only when the response succeeded, has a data key and the array is non-empty;
			// otherwise the returned response is the only output.
			if(response != null && response.isSuccess()){
				jsonObject = response.getJsonObject();
				if(Util.isKeyExist(jsonObject, "data")){
					payDataArray = jsonObject.getJSONArray("data");
					if (payDataArray != null && payDataArray.length() > 0) {
						saveResponseToPayHistoryTable(payDataArray);
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return response;
	}
	/**
	 * The schedule command takes no trno argument, unlike notification and pay history. E1259 is
	 * tested before E1171 here, the reverse of the other syncs, though a single err_code can match
	 * only one of them.
	 */
	public static NetworkResponse syncAvailability(final Context mContext) {
		NetworkResponse response = null;

		try {
			Cmd cmd = CmdFactory.createGetTimeShedule();
			response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

			if (response.getJsonObject().getString("status").equalsIgnoreCase("error") && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")) {
				Util.dismissProDialog();
				if (Util.isDeviceOnline(Env.currentActivity)) {
					new ShowSettingsModel();
					new SignInModel().reLoginAPI(mContext);
				}
			}

			if (response.getJsonObject().getString("status").equalsIgnoreCase("error") && response.getJsonObject().getString("err_code").equals("E1171")) {
					final NetworkResponse finalResponse = response;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override public void run() {
							try{
								AlertDialog.Builder dialog = new AlertDialog.Builder(Env.currentActivity);
								dialog.setMessage(finalResponse.getMessageFromServer());
								dialog.setCancelable(true);
								dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										  new ShowSettingsModelNew();

									}
								});
								final AlertDialog alert = dialog.create();
								alert.show();
							}catch (Exception e){e.printStackTrace();}
						}},0);
			}
			if (response != null && response.isSuccess()) {
				// Defaults for a response without shift_type: shiftType stays haveshift,
				// shiftSwapType stays null, and Config is left unchanged.
				String shiftType = "haveshift";
				String shiftSwapType = null;
				JSONObject jsonObject = response.getJsonObject();
				// When shift_type is present, swap_type and quick_available must be present too. A
				// missing one throws before Config is saved and before the data insert below runs.
				if (Util.isKeyExist(jsonObject, "shift_type")) {
					shiftType = jsonObject.getString("shift_type");
					shiftSwapType = jsonObject.getString("swap_type");
					Config.setShiftType(shiftType);
					Config.setQuickAvailable(jsonObject.getString("quick_available"));
					Config.saveSharePreferences();
				}
				if (Util.isKeyExist(jsonObject, "data")) {
					JSONArray timeData = null;
					JSONArray dropStats = null;
					// drop_stats is optional, and without it the insert receives null for that
					// argument. Both branches read data the same way, so only the second argument
					// differs.
					if (Util.isKeyExist(jsonObject, "drop_stats")) {
						dropStats = jsonObject.getJSONArray("drop_stats");
						timeData = jsonObject.getJSONArray("data");
						DbManager.getInstance().insertDataToAvailabilityTable(timeData, dropStats, shiftType, shiftSwapType);
					} else {
						timeData = jsonObject.getJSONArray("data");
						DbManager.getInstance().insertDataToAvailabilityTable(timeData, null, shiftType, shiftSwapType);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	/**
	 * Posts the biography command and, on success, copies profile fields into Config through
	 * getBioGraphy. The BiographyData it returns is not used here. The E1171 dialog and the E1259
	 * re-login with mContext follow the same pattern as the other syncs.
	 */
	public static NetworkResponse syncBioGraphy(final Context mContext) {
		NetworkResponse response = null;

		try {
			Cmd cmd = CmdFactory.getBioGraphy();
			response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
			if("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equals("E1171")){
				final NetworkResponse finalResponse = response;
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override public void run() {
						try{
							AlertDialog.Builder dialog = new AlertDialog.Builder(Env.currentActivity);
							dialog.setMessage(finalResponse.getMessageFromServer());
							dialog.setCancelable(true);
							dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									  new ShowSettingsModelNew();

								}
							});
							final AlertDialog alert = dialog.create();
							alert.show();
						}catch (Exception e){e.printStackTrace();}
					}},0);
			}
			if("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")){
				Util.dismissProDialog();
				if (Util.isDeviceOnline(Env.currentActivity)) {
					new ShowSettingsModel();
					new SignInModel().reLoginAPI(mContext);
				}
			}
			if (response != null && response.isSuccess()) {
				// The inner try stops a failure while reading the profile from reaching the outer
				// catch; either way the response is returned.
				try {
					getBioGraphy(response.getJsonObject());
				} catch (Exception e) {e.printStackTrace();}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Inserts one row per element and puts only keys that exist, so absent columns are left out of
	 * the ContentValues rather than written as 0 or null. A single try wraps the loop: if element
	 * 2 of 3 has a non-numeric total_hrs, getDouble throws, element 1 stays saved, and elements 2
	 * and 3 are skipped.
	 */
	private static void saveResponseToPayHistoryTable(JSONArray payDataArray) {
		try {
			for (int i = 0; i < payDataArray.length(); i++) {
				JSONObject jsonDataObj = payDataArray.getJSONObject(i);
				ContentValues cv = new ContentValues();
				if (Util.isKeyExist(jsonDataObj, "timesheet_id"))
					cv.put("timesheet_id", jsonDataObj.getLong("timesheet_id"));
				if (Util.isKeyExist(jsonDataObj, "task_id"))
					cv.put("task_id", jsonDataObj.getLong("task_id"));
				if (Util.isKeyExist(jsonDataObj, "timesheet_date"))
					cv.put("timesheet_date", jsonDataObj.getString("timesheet_date"));
				if (Util.isKeyExist(jsonDataObj, "checkin_by_user_id"))
					cv.put("checkin_by_user_id", jsonDataObj.getLong("checkin_by_user_id"));
				if (Util.isKeyExist(jsonDataObj, "total_hrs"))
					cv.put("total_hrs", jsonDataObj.getDouble("total_hrs"));
				if (Util.isKeyExist(jsonDataObj, "hour_pay_rate"))
					cv.put("hour_pay_rate", jsonDataObj.getDouble("hour_pay_rate"));
				if (Util.isKeyExist(jsonDataObj, "money_earned"))
					cv.put("money_earned", jsonDataObj.getDouble("money_earned"));
				if (Util.isKeyExist(jsonDataObj, "title"))
					cv.put("title", jsonDataObj.getString("title"));
				if (Util.isKeyExist(jsonDataObj, "status"))
					cv.put("status", jsonDataObj.getString("status"));
				if (Util.isKeyExist(jsonDataObj, "trno"))
					cv.put("trno", jsonDataObj.getLong("trno"));
				DbManager.getInstance().insertDataToPayHistoryTable(cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Turns each task_detail entry into a ProjectDetailData and a matching ContentValues row. It
	 * writes lunch settings and the orientation list to Config, inserts the project row, and when
	 * that insert returns a positive id adds the shift and interview rows. A missing task_detail
	 * acts as an empty array: the in-memory orientation list is cleared, but
	 * saveSharedPreferencesLogList is never called, so the saved list keeps its old contents.
	 * Because one outer try wraps the loop, an exception on one task abandons it and every later
	 * task.
	 */
	public static void saveResponseToProjectsTable(JSONObject jsonObject) {
		Log.v("SyncData","dfd");
		try {
			JSONArray jsonArray;
			if (Util.isKeyExist(jsonObject,"task_detail")) {
				jsonArray = jsonObject.getJSONArray("task_detail");

			} else {
				jsonArray = new JSONArray();
			}
			Log.v("SyncData","ghf");
          // Cleared before the loop so the list holds only the tasks in this response.
          orientationCheckArray.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject taskDetail = jsonArray.getJSONObject(i);
				ProjectDetailData dataObject = new ProjectDetailData();
				ContentValues cv = new ContentValues();
				// shift_detail goes only onto the data object, not into cv; insertDataToShiftTable
				// receives the object later.
				dataObject.shift_detail =  Util.isKeyExist(taskDetail,"shift_detail")?taskDetail.getJSONArray("shift_detail"):new JSONArray();
				JSONObject workLocation = Util.isKeyExist(taskDetail,"work_location")?taskDetail.getJSONObject("work_location"):null;
				dataObject.work_location = Util.isKeyExist(workLocation,"work_location")?workLocation.getString("work_location"):null;
				cv.put("work_location", dataObject.work_location);
				// Coordinates default to 0.0 when missing, so a stored 0.0 can mean the key was
				// absent.
				dataObject.location_latitude =  Util.isKeyExist(workLocation,"location_latitude")?workLocation.getDouble("location_latitude"):0.0;
				cv.put("location_latitude", dataObject.location_latitude);
				dataObject.location_longitude =   Util.isKeyExist(workLocation,"location_longitude")?workLocation.getDouble("location_longitude"):0.0;
				cv.put("location_longitude", dataObject.location_longitude);

				JSONObject projectDetail = Util.isKeyExist(taskDetail,"project_detail")?taskDetail.getJSONObject("project_detail"):null;
				JSONObject orientation = Util.isKeyExist(projectDetail,"orientation")?projectDetail.getJSONObject("orientation"):null;
				// throws when punch_allowed is missing, which aborts the whole save
				projectDetail.getInt("punch_allowed");
				dataObject.is_punch_allow=String.valueOf(Util.isKeyExist(projectDetail,"punch_allowed")?projectDetail.getInt("punch_allowed"):null);
				cv.put("punch_allowed",dataObject.is_punch_allow);
				JSONObject jsonObjectNew = null;
				// shift_swap_settings must exist on every project_detail, because get() throws on
				// a missing key. An empty JSON array prints as [], which marks the task as having
				// no settings: Config.checksetting receives null and crew_id is stored as the
				// string 0. Any other value is read as an object.
				if(!projectDetail.get("shift_swap_settings").toString().equalsIgnoreCase("[]")) {
					jsonObjectNew = Util.isKeyExist(projectDetail, "shift_swap_settings") ? projectDetail.getJSONObject("shift_swap_settings") : null;
					Log.v("SyncData", "" + jsonObjectNew);
				}
				else {
					Config.checksetting("null");
					cv.put("crew_id",  "0");}
				dataObject.bill_rate =  Util.isKeyExist(projectDetail,"bill_rate")?projectDetail.getString("bill_rate"):null;
				cv.put("bill_rate", dataObject.bill_rate);

				// Reached only with a settings object. Each numeric setting goes into its own
				// column, and crew_id falls back to 0 when absent. Config.checksetting is
				// overwritten for every task, so after the loop it reflects the last one.
				if(jsonObjectNew!=null)
				{
					Config.checksetting("setting");
					dataObject.setting_id =  Util.isKeyExist(jsonObjectNew,"setting_id")?jsonObjectNew.getInt("setting_id"):null;
					cv.put("setting_id",  dataObject.setting_id);
					dataObject.share_ot =  Util.isKeyExist(jsonObjectNew,"share_ot")?jsonObjectNew.getInt("share_ot"):null;
					cv.put("share_ot",  dataObject.share_ot);
					dataObject.send_to_flex_pool =  Util.isKeyExist(jsonObjectNew,"send_to_flex_pool")?jsonObjectNew.getInt("send_to_flex_pool"):null;
					cv.put("send_to_flex_pool",  dataObject.send_to_flex_pool);
					dataObject.max_consecutive_shift_drop =  Util.isKeyExist(jsonObjectNew,"max_consecutive_shift_drop")?jsonObjectNew.getInt("max_consecutive_shift_drop"):null;
					cv.put("max_consecutive_shift_drop",  dataObject.max_consecutive_shift_drop);
					dataObject.max_shift_drop_in_week =  Util.isKeyExist(jsonObjectNew,"max_shift_drop_in_week")?jsonObjectNew.getInt("max_shift_drop_in_week"):null;
					cv.put("max_shift_drop_in_week",  dataObject.max_shift_drop_in_week);
					dataObject.max_shift_drop_in_month =  Util.isKeyExist(jsonObjectNew,"max_shift_drop_in_month")?jsonObjectNew.getInt("max_shift_drop_in_month"):null;
					cv.put("max_shift_drop_in_month",  dataObject.max_shift_drop_in_month);
					dataObject.timesheet_approver_id =  Util.isKeyExist(jsonObjectNew,"timesheet_approver_id")?jsonObjectNew.getInt("timesheet_approver_id"):null;
					cv.put("timesheet_approver_id",  dataObject.timesheet_approver_id);
					dataObject.week_days =  Util.isKeyExist(jsonObjectNew,"week_days")?jsonObjectNew.getString("week_days"):null;
					cv.put("week_days",  dataObject.week_days);
					dataObject.crew_id =  Util.isKeyExist(jsonObjectNew,"crew_id")?jsonObjectNew.getInt("crew_id"):0;
					cv.put("crew_id",  dataObject.crew_id);
				}
				// Orientation strings default to null, and its two integers to 0, when orientation
				// or the key is missing.
				dataObject.orientatoin_type = Util.isKeyExist(orientation,"orientation_type")?orientation.getString("orientation_type"):null;
				cv.put("orientation_type", dataObject.orientatoin_type);
				dataObject.orientation_process = Util.isKeyExist(orientation,"orientation_process")?orientation.getString("orientation_process"):null;
				cv.put("orientation_process", dataObject.orientation_process);
				dataObject.orientation_url = Util.isKeyExist(orientation,"orientation_url")?orientation.getString("orientation_url"):null;
				cv.put("orientation_url", dataObject.orientation_url);
				dataObject.orientation_from = Util.isKeyExist(orientation,"orientation_from")?orientation.getString("orientation_from"):null;
				cv.put("orientation_from", dataObject.orientation_from);
				dataObject.orientation_to = Util.isKeyExist(orientation,"orientation_to")?orientation.getString("orientation_to"):null;
				cv.put("orientation_to", dataObject.orientation_to);
				dataObject.orientation_expired = Util.isKeyExist(orientation,"is_expired")?orientation.getString("is_expired"):null;
				cv.put("is_expired", dataObject.orientation_expired);
				dataObject.orientation_id = Util.isKeyExist(orientation,"orientation")?orientation.getInt("orientation"):0;
				cv.put("orientation", dataObject.orientation_id);
				dataObject.orientation_done = Util.isKeyExist(orientation,"is_orientation_done")?orientation.getInt("is_orientation_done"):0;
				cv.put("is_orientation_done", dataObject.orientation_done);
				dataObject.overtime_bill_rate = Util.isKeyExist(projectDetail,"overtime_bill_rate")?projectDetail.getString("overtime_bill_rate"):null;
				cv.put("overtime_bill_rate" , dataObject.overtime_bill_rate);
				dataObject.overtime_pay_rate =  Util.isKeyExist(projectDetail,"overtime_pay_rate")?projectDetail.getString("overtime_pay_rate"):null;
				cv.put("overtime_pay_rate", dataObject.overtime_pay_rate);
				dataObject.total_hours =  Util.isKeyExist(projectDetail,"total_hours")?projectDetail.getDouble("total_hours"):0.00;
				cv.put("total_hours", dataObject.total_hours);
				dataObject.swap_shift_allowed =  Util.isKeyExist(projectDetail,"shift_swap_allowed")?projectDetail.getInt("shift_swap_allowed"):0;
				cv.put("shift_swap_allowed", dataObject.swap_shift_allowed);
				dataObject.pic =  Util.isKeyExist(projectDetail,"pic")? projectDetail.getString("pic"):null;
				cv.put("pic", dataObject.pic);
				// The same pic value is copied into the static profilepic, which therefore ends
				// with the last task's value.
				profilepic =  Util.isKeyExist(projectDetail,"pic")? projectDetail.getString("pic"):null;
				dataObject. total_earned=  Util.isKeyExist(projectDetail,"total_earned")? projectDetail.getDouble("total_earned"):0;
				cv.put("total_earned", dataObject.total_earned);
				dataObject.status =  Util.isKeyExist(projectDetail,"status")?projectDetail.getString("status"):null;
				cv.put("status", dataObject.status);
				dataObject.task_end_date =  Util.isKeyExist(projectDetail,"task_end_date")?projectDetail.getString("task_end_date"):null;
				cv.put("task_end_date", dataObject.task_end_date);
				dataObject.task_start_date =  Util.isKeyExist(projectDetail,"task_start_date")?projectDetail.getString("task_start_date"):null;
				cv.put("task_start_date", dataObject.task_start_date);
				dataObject.price_currency =  Util.isKeyExist(projectDetail,"price_currency")?projectDetail.getString("price_currency"):null;
				cv.put("price_currency", dataObject.price_currency);
				dataObject.task_id=  Util.isKeyExist(projectDetail,"task_id")?projectDetail.getInt("task_id"):0;
				cv.put("task_id", dataObject.task_id);
				dataObject.task_uid=  Util.isKeyExist(projectDetail,"task_uid")?projectDetail.getString("task_uid"):null;
				cv.put("task_uid", dataObject.task_uid);
				dataObject.task_role_name=  Util.isKeyExist(projectDetail,"task_role_name")?projectDetail.getString("task_role_name"):null;
				cv.put("task_role_name", dataObject.task_role_name);
				dataObject.task_role_id=  Util.isKeyExist(projectDetail,"task_role_id")?projectDetail.getInt("task_role_id"):0;
				cv.put("task_role_id", dataObject.task_role_id);

				dataObject.timesheet_manager =  Util.isKeyExist(projectDetail,"timesheet_manager")?projectDetail.getString("timesheet_manager"):null;
				cv.put("timesheet_manager", dataObject.timesheet_manager);
				dataObject.timesheet_manager_id =   Util.isKeyExist(projectDetail,"timesheet_manager_id")?projectDetail.getString("timesheet_manager_id"):null;
				cv.put("timesheet_manager_id", dataObject.timesheet_manager_id);
				dataObject.require_checkin= Util.isKeyExist(projectDetail,"require_checkin")?projectDetail.getInt("require_checkin"):0;
				cv.put("require_checkin", dataObject.require_checkin);
				// trno is read as a string here but as a long in the pay history, notification and
				// pickup tables.
				dataObject.trno=  Util.isKeyExist(projectDetail,"trno")?projectDetail.getString("trno"):null;
				cv.put("trno", dataObject.trno);

				dataObject.poster_name =  Util.isKeyExist(projectDetail,"poster_name")?projectDetail.getString("poster_name"):null;
				cv.put("poster_name", dataObject.poster_name);


				dataObject.client_doer_distance =  Util.isKeyExist(projectDetail,"client_doer_distance")?projectDetail.getString("client_doer_distance"):null;
				cv.put("client_doer_distance", dataObject.client_doer_distance);

				dataObject.title =  Util.isKeyExist(projectDetail,"title")?projectDetail.getString("title"):null;
				cv.put("title", dataObject.title);


				dataObject.pay_rate =  Util.isKeyExist(projectDetail,"pay_rate")?projectDetail.getDouble("pay_rate"):0.00;
				cv.put("pay_rate", dataObject.pay_rate);


				// special_instructions, dress_code and category_job_detail share one rule: a
				// missing, empty or literal null value is stored as N/A. For example, a JSON null
				// comes back from getString as the text null and is stored as N/A.
				dataObject.special_instructions=  Util.isKeyExist(projectDetail,"special_instructions")? projectDetail.getString("special_instructions"):null;
				if (dataObject.special_instructions==null || dataObject.special_instructions.equals("") || dataObject.special_instructions.equals("null")) {
					dataObject.special_instructions="N/A";
					cv.put("special_instructions", dataObject.special_instructions);
				}else {
					cv.put("special_instructions", dataObject.special_instructions);
				}

				dataObject.poster_id= Util.isKeyExist(projectDetail,"poster_id")?projectDetail.getInt("poster_id"):0;
				cv.put("poster_id", dataObject.poster_id);

                dataObject.task_report_manager_name =  Util.isKeyExist(projectDetail,"task_report_manager_name")?projectDetail.getString("task_report_manager_name"):null;
				cv.put("task_report_manager_name", dataObject.task_report_manager_name);

				dataObject.task_report_manager_id =  Util.isKeyExist(projectDetail,"task_report_manager_id")?projectDetail.getString("task_report_manager_id"):null;
				cv.put("task_report_manager_id", dataObject.task_report_manager_id);

				dataObject.dress_code=  Util.isKeyExist(projectDetail,"dress_code")? projectDetail.getString("dress_code"):null;
				if (dataObject.dress_code==null || dataObject.dress_code.equals("") || dataObject.dress_code.equals("null")) {
					dataObject.dress_code="N/A";
					cv.put("dress_code", dataObject.dress_code);
				}else {
					cv.put("dress_code", dataObject.dress_code);
				}



				dataObject.category_job_detail=  Util.isKeyExist(projectDetail,"category_job_detail")? projectDetail.getString("category_job_detail"):null;
				if (dataObject.category_job_detail==null || dataObject.category_job_detail.equals("") || dataObject.category_job_detail.equals("null")) {
					dataObject.category_job_detail="N/A";
					cv.put("category_job_detail", dataObject.category_job_detail);
				}else {
					cv.put("category_job_detail", dataObject.category_job_detail);
				}

				dataObject.company_name =  Util.isKeyExist(projectDetail,"company_name")?projectDetail.getString("company_name"):null;
				cv.put("company_name", dataObject.company_name);

                dataObject.associate_status =  Util.isKeyExist(projectDetail,"associate_status")?projectDetail.getString("associate_status"):null;
			    cv.put("associate_status", dataObject.associate_status);

				dataObject.doer_selection_mode =  Util.isKeyExist(projectDetail,"doer_selection_mode")?projectDetail.getString("doer_selection_mode"):null;
				cv.put("doer_selection_mode", dataObject.doer_selection_mode);

				dataObject.is_pool =  Util.isKeyExist(projectDetail,"is_pool")?projectDetail.getString("is_pool"):null;
				cv.put("is_pool", dataObject.is_pool);

				dataObject.is_interview=  Util.isKeyExist(projectDetail,"is_interview")?projectDetail.getInt("is_interview"):0;
				cv.put("is_interview", dataObject.is_interview);

				dataObject.is_overtime=  Util.isKeyExist(projectDetail,"is_overtime")?projectDetail.getInt("is_overtime"):0;
				cv.put("is_overtime", dataObject.is_overtime);

				dataObject.overtime_allowed=  Util.isKeyExist(projectDetail,"overtime_allowed")?projectDetail.getInt("overtime_allowed"):0;
				cv.put("overtime_allowed", dataObject.overtime_allowed);

				dataObject.is_interview=  Util.isKeyExist(projectDetail,"is_interview")?projectDetail.getInt("is_interview"):0;
				cv.put("is_interview", dataObject.is_interview);

				dataObject.task_kind=  Util.isKeyExist(projectDetail,"task_kind")?projectDetail.getString("task_kind"):null;
				cv.put("task_kind", dataObject.task_kind);

				dataObject.week_day =  Util.isKeyExist(projectDetail,"week_day")?projectDetail.getString("week_day"):null;
				cv.put("week_day", dataObject.week_day);

				dataObject.task_start_time =  Util.isKeyExist(projectDetail,"task_start_time")?projectDetail.getString("task_start_time"):null;
				cv.put("task_start_time", dataObject.task_start_time);

				dataObject.task_end_time =  Util.isKeyExist(projectDetail,"task_end_time")?projectDetail.getString("task_end_time"):null;
				cv.put("task_end_time", dataObject.task_end_time);

				dataObject.invite_task_kind =  Util.isKeyExist(projectDetail,"invite_task_kind")?projectDetail.getString("invite_task_kind"):null;
				cv.put("invite_task_kind", dataObject.invite_task_kind);

				dataObject.lunch_time_start = Util.isKeyExist(projectDetail,"lunch_time_start")?projectDetail.getString("lunch_time_start"):null;
				cv.put("lunch_time_start", dataObject.lunch_time_start);

				dataObject.lunch_time_end = Util.isKeyExist(projectDetail,"lunch_time_end")?projectDetail.getString("lunch_time_end"):null;
				cv.put("lunch_time_end", dataObject.lunch_time_end);

				// project_status is the first field here to default to an empty string instead of
				// null.
				dataObject.project_status =  Util.isKeyExist(projectDetail,"project_status")?projectDetail.getString("project_status"):"";
				cv.put("project_status", dataObject.project_status);

				dataObject.lunch_time_start =   Util.isKeyExist(projectDetail,"lunch_time_start")?projectDetail.getString("lunch_time_start"):"";
				cv.put("project_status", dataObject.project_status);

				// The lunch values below go to Config, not cv. Config holds one value of each, so
				// every task overwrites the previous one, and the preferences saved afterwards
				// come from the last task in the array. Missing keys become empty strings, which
				// setAlarm treats as no lunch time.
				dataObject.is_lunch_paid =   Util.isKeyExist(projectDetail,"is_lunchtime_paid")?projectDetail.getString("is_lunchtime_paid"):"";
				Config.setIsLunchPaid(dataObject.is_lunch_paid);

				dataObject.lunch_time_start =   Util.isKeyExist(projectDetail,"lunch_time_start")?projectDetail.getString("lunch_time_start"):"";
				Config.setStartLunchTime(dataObject.lunch_time_start);

				dataObject.lunch_time_end =  Util.isKeyExist(projectDetail,"lunch_time_end")?projectDetail.getString("lunch_time_end"):"";
				Config.setEndLunchTime(dataObject.lunch_time_end);

				dataObject.lunch_notification_duration =  Util.isKeyExist(projectDetail,"lunch_notification_duration")?projectDetail.getString("lunch_notification_duration"):"";
				// Because the default is an empty string, trim() always receives a non-null value.
				Config.setNotificationTimeInMinutes(dataObject.lunch_notification_duration.trim());

				Config.saveSharePreferences();

				// An entry is appended for each task and the whole list is persisted each time, so
				// with three tasks the list is saved with 1, then 2, then 3 entries.
				OrientationCheckUtility plist=new OrientationCheckUtility(dataObject.poster_id,dataObject.work_location,dataObject.orientation_to);
				orientationCheckArray.add(plist);

				Config.saveSharedPreferencesLogList(orientationCheckArray);

				JSONObject shiftJSONObj = null;
				// interview_detail is optional. A null shiftJSONObj is still passed to
				// insertDataToShiftTable, but it skips the interview insert.
				if (Util.isKeyExist(taskDetail, "interview_detail"))
					shiftJSONObj = taskDetail.getJSONObject("interview_detail");
				// The alarm is set only when both fields are non-null and their combined
				// date-time, parsed by Util.dateTimeToMiliSec, is now or later. setAlarm then
				// reads the lunch times that were just written to Config.
				if (dataObject.shift_start_date != null && dataObject.lunch_time_start!=null) {
					long logTimeInMSec = Util.dateTimeToMiliSec(dataObject.shift_start_date + " " + dataObject.lunch_time_start);
					if (logTimeInMSec >= System.currentTimeMillis()) {
						setAlarm();
					}
				}
				// The shift and interview rows depend on a positive id from the projects insert; a
				// return of 0 or less skips them.
				long taskId = DbManager.getInstance().insertDataToProjectsTable(cv);
				if (taskId > 0) {
					DbManager.getInstance().insertDataToShiftTable(shiftJSONObj, dataObject,orientation,jsonObjectNew);
					if(shiftJSONObj!=null)
					DbManager.getInstance().insertDataToInterviewTable(shiftJSONObj, dataObject);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Reads the lunch start and end from Config, so it uses the values last saved, and sets both
	 * alarms only when both are non-empty. Each value must split on colons into three integers;
	 * 12:30:00 gives 12, 30 and 0. Fewer parts or a non-number throws out of this method, which
	 * has no try of its own.
	 */
	public static void setAlarm() {
		String lunchInStartTime =Config.getStartLunchTime();
		String lunchOutStartTime =Config.getEndLunchTime();

		if(lunchInStartTime!=null &&!lunchInStartTime.equalsIgnoreCase("") &&
				lunchOutStartTime!=null &&!lunchOutStartTime.equalsIgnoreCase("")){


			// times are in HH:mm:ss form
			String part1 [] = lunchInStartTime.split(":");
			int part11 = Integer.parseInt(part1[0]);
			int part12 = Integer.parseInt(part1[1]);
			int part13 = Integer.parseInt(part1[2]);

			Util.setLunchInAlerm(Env.appContext, part11, part12, part13);



			String part2 [] = lunchOutStartTime.split(":");
			int part21 = Integer.parseInt(part2[0]);
			int part22 = Integer.parseInt(part2[1]);
			int part23 = Integer.parseInt(part2[2]);

			Util.setLunchOutAlerm(Env.appContext, part21, part22, part23);
		}
	}

	/**
	 * Copies each present key of the data object into Config, then always calls
	 * saveSharePreferences, even when parsing failed partway, so fields set before the failure are
	 * still saved. Returns a new, unfilled BiographyData when data exists, and null otherwise.
	 */
	private static BiographyData getBioGraphy(JSONObject jsonObject) throws Exception{
		BiographyData dataObj = null;
		try {
			if (Util.isKeyExist(jsonObject, "data")) {
				dataObj = new BiographyData();
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if (Util.isKeyExist(dataObject, "user_biography"))
					Config.setUserBiography(dataObject.getString("user_biography"));
				if (Util.isKeyExist(dataObject, "last_updated_at"))
					Config.setLastBiographyDate(dataObject.getString("last_updated_at"));
				if (Util.isKeyExist(dataObject, "email"))
					Config.setUserEmail(dataObject.getString("email"));

				if (Util.isKeyExist(dataObject, "primary_phone"))
					Config.setUserPhoneNumber(dataObject.getString("primary_phone"));
				if (Util.isKeyExist(dataObject, "fullname"))
					Config.setUserFullName(dataObject.getString("fullname"));
				if (Util.isKeyExist(dataObject, "firstname"))
					Config.setUserFirstName(dataObject.getString("firstname"));
				if (Util.isKeyExist(dataObject, "lastname"))
					Config.setUserLastName(dataObject.getString("lastname"));

				if (Util.isKeyExist(dataObject, "account_type"))
					Config.setUserAccountType(dataObject.getString("account_type"));

				if (Util.isKeyExist(dataObject, "userimage"))
					Config.setUserImage(dataObject.getString("userimage"));
				if (Util.isKeyExist(dataObject, "user_status"))
					Config.setUserStatus(dataObject.getString("user_status"));

			}
		}catch (Exception e){e.printStackTrace();}
		Config.saveSharePreferences();
		return dataObj;
	}

	/**
	 * Unlike the pay history save, every column is written for every element, using 0 for numeric
	 * fields and null for text fields whose key is absent. A single try wraps the loop, so one bad
	 * element stops the rest.
	 */
	private static void saveResponseToNotificationTable(JSONArray notificationArray) {
		try {
			for (int i = 0; i < notificationArray.length(); i++) {
				JSONObject JSONObj = notificationArray.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put("msg_id", (Util.isKeyExist(JSONObj, "msg_id"))?JSONObj.getLong("msg_id"):0);
				cv.put("task_id", (Util.isKeyExist(JSONObj, "task_id"))?JSONObj.getLong("task_id"):0);
				cv.put("created_by", (Util.isKeyExist(JSONObj, "created_by"))?JSONObj.getLong("created_by"):0);
				cv.put("updated_by", (Util.isKeyExist(JSONObj, "updated_by"))?JSONObj.getLong("updated_by"):0);
				cv.put("trno", (Util.isKeyExist(JSONObj, "trno"))?JSONObj.getLong("trno"):0);
				cv.put("from_user_id", (Util.isKeyExist(JSONObj, "from_user_id"))?JSONObj.getInt("from_user_id"):0);
				cv.put("is_public", (Util.isKeyExist(JSONObj, "is_public"))?JSONObj.getInt("is_public"):0);
				cv.put("is_delete", (Util.isKeyExist(JSONObj, "is_delete"))?JSONObj.getInt("is_delete"):0);
				cv.put("is_read", (Util.isKeyExist(JSONObj, "is_read"))?JSONObj.getInt("is_read"):0);
				cv.put("mobile_rec_id", (Util.isKeyExist(JSONObj, "mobile_rec_id"))?JSONObj.getString("mobile_rec_id"):null);
				cv.put("msg_type", (Util.isKeyExist(JSONObj, "msg_type"))?JSONObj.getString("msg_type"):null);
				cv.put("msg_subtype", (Util.isKeyExist(JSONObj, "msg_subtype"))?JSONObj.getString("msg_subtype"):null);
				cv.put("msg_flow", (Util.isKeyExist(JSONObj, "msg_flow"))?JSONObj.getString("msg_flow"):null);
				cv.put("thread_key", (Util.isKeyExist(JSONObj, "thread_key"))?JSONObj.getString("thread_key"):null);
				cv.put("msg_to_name", (Util.isKeyExist(JSONObj, "msg_to_name"))?JSONObj.getString("msg_to_name"):null);
				cv.put("task_created_at", (Util.isKeyExist(JSONObj, "task_created_at"))?JSONObj.getString("task_created_at"):null);
				cv.put("from_user_image", (Util.isKeyExist(JSONObj, "from_user_image"))?JSONObj.getString("from_user_image"):null);
				cv.put("msg_from_name", (Util.isKeyExist(JSONObj, "msg_from_name"))?JSONObj.getString("msg_from_name"):null);
				cv.put("to_user_image", (Util.isKeyExist(JSONObj, "to_user_image"))?JSONObj.getString("to_user_image"):null);
				cv.put("status", (Util.isKeyExist(JSONObj, "status"))?JSONObj.getString("status"):null);
				cv.put("to_user_ids", (Util.isKeyExist(JSONObj, "to_user_ids"))?JSONObj.getString("to_user_ids"):null);
				cv.put("subject", (Util.isKeyExist(JSONObj, "subject"))?JSONObj.getString("subject"):null);
				cv.put("body", (Util.isKeyExist(JSONObj, "body"))?JSONObj.getString("body"):null);
				cv.put("attachments", (Util.isKeyExist(JSONObj, "attachments"))?JSONObj.getString("attachments"):null);

				cv.put("created_at", (Util.isKeyExist(JSONObj, "created_at"))?JSONObj.getString("created_at"):null);
				cv.put("updated_at", (Util.isKeyExist(JSONObj, "updated_at"))?JSONObj.getString("updated_at"):null);
				cv.put("source_app", (Util.isKeyExist(JSONObj, "source_app"))?JSONObj.getString("source_app"):null);
				cv.put("user_device_id", (Util.isKeyExist(JSONObj, "user_device_id"))?JSONObj.getString("user_device_id"):null);
				cv.put("archive_status", (Util.isKeyExist(JSONObj, "archive_status"))?JSONObj.getString("archive_status"):null);
				// current_date sets Config's current date, then its millisecond value parsed with
				// the pattern yyyy-MM-dd HH:mm:ss, then copies that value into the shift sync
				// timer. With several elements, the last one carrying current_date wins, and these
				// Config changes happen before that element's row insert.
				if (Util.isKeyExist(JSONObj, "current_date")) {
					Config.setCurrentDate( JSONObj.getString("current_date"));
					Config.setserverTime(Util.convertDateTimeToMilliSeconds(Config.getCurrentDate(),
							"yyyy-MM-dd HH:mm:ss"));
					Config.setshiftSyncTimer( Config.getserverTime() );

				}
				DbManager.getInstance().insertDataToNotificationTable(cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks actions_required from the last element to the first and runs one sync per code: 0 app
	 * token, 1 availability, 2 projects, 3 biography, 4 pay history, 5 notifications; other codes
	 * are only logged. Codes 1, 3, 4 and 5 block this thread until they finish, while 0 and 2 only
	 * start a task. For [2, 5], notifications finish first and then the project task starts. A
	 * repeated blocking code runs again, but a repeated 0 or 2 is dropped while its task is
	 * pending.
	 */
	public static void syncOnActionRequired(JSONObject jsonObj,Context mContext) {
		Log.d("API From","SyncData.syncOnActionRequired");
		try {
			if (Util.isKeyExist(jsonObj, "actions_required")) {
				JSONArray actionArray = jsonObj.getJSONArray("actions_required");
				for (int i = actionArray.length() - 1; i >= 0; i--) {
					switch (actionArray.getInt(i)) {
						case 0:
							// Every case passes Env.currentActivity as the context, not the
							// mContext argument.
							SyncData.setAppToken(Env.currentActivity);
							break;

						case 1:
							SyncData.syncAvailability(Env.currentActivity);
							break;

						case 2:
							SyncData.syncProjects(Env.currentActivity);
							break;

						case 3:
							SyncData.syncBioGraphy(Env.currentActivity);
							break;
						case 4:
							SyncData.syncPayHistory(Env.currentActivity);
							break;
						case 5:
							SyncData.syncNotification(Env.currentActivity);
							break;
						default:
							Log.d("SyncDev","No action to do");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Sends the app token command and handles only the E1171 and E1259 errors. A successful
	 * response is handed to onPostExecute without further use.
	 */
	private static class AppToken extends AsyncTask<NetworkResponse, Void, NetworkResponse> {
		Context mContext;

		public AppToken(Context context) {
			mContext = context;
		}

		@Override
		protected NetworkResponse doInBackground(NetworkResponse... params) {
			NetworkResponse response = null;

			try {
				Cmd cmd = CmdFactory.sendAppToken();
				response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
				if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equals("E1171")) {
					final NetworkResponse finalResponse = response;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override public void run() {
							try{
								AlertDialog.Builder dialog = new AlertDialog.Builder(Env.currentActivity);
								dialog.setMessage(finalResponse.getMessageFromServer());
								dialog.setCancelable(true);
								dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										new ShowSettingsModelNew();
									}
								});
								final AlertDialog alert = dialog.create();
								alert.show();
							}catch (Exception e){e.printStackTrace();}
						}},0);
				}
				if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")) {
					Util.dismissProDialog();
					if (Util.isDeviceOnline(Env.currentActivity)) {
						new ShowSettingsModel();
						new SignInModel().reLoginAPI(mContext);
					}
				}
				if (response == null || !response.isSuccess()) return response;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetworkResponse response) {
			super.onPostExecute(response);
			appToken = null;
		}
	}

	/**
	 * Inserts one pickup shift row per element, with 0 or null for absent keys.
	 * shift_swap_with_user_id also maps an explicit JSON null to 0, because getLong throws on one.
	 * The calling task empties the table first, so these rows replace its contents.
	 */
	public static void savepickupshiftList(JSONArray pickupshiftArray) {

		try {

			for (int i = 0; i < pickupshiftArray.length(); i++) {
				JSONObject JSONObj = pickupshiftArray.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put("trno", (Util.isKeyExist(JSONObj, "trno"))?JSONObj.getLong("trno"):0);
				cv.put("task_id", (Util.isKeyExist(JSONObj, "task_id"))?JSONObj.getLong("task_id"):0);
				cv.put("task_uid", (Util.isKeyExist(JSONObj, "task_uid"))?JSONObj.getString("task_uid"):null);
				cv.put("timesheet_id", (Util.isKeyExist(JSONObj, "timesheet_id"))?JSONObj.getLong("timesheet_id"):0);
				cv.put("task_role_id", (Util.isKeyExist(JSONObj, "task_role_id"))?JSONObj.getLong("task_role_id"):0);

				cv.put("work_location_id", (Util.isKeyExist(JSONObj, "work_location_id"))?JSONObj.getLong("work_location_id"):0);
				cv.put("shift_swap_with_user_id", (!Util.isKeyExist(JSONObj, "shift_swap_with_user_id")|| JSONObj.isNull("shift_swap_with_user_id"))?0:JSONObj.getLong("shift_swap_with_user_id"));
				cv.put("doer_id", (Util.isKeyExist(JSONObj, "doer_id"))?JSONObj.getInt("doer_id"):0);
				cv.put("reporting_manager_id", (Util.isKeyExist(JSONObj, "reporting_manager_id"))?JSONObj.getInt("reporting_manager_id"):0);

				cv.put("crew_id", (Util.isKeyExist(JSONObj, "crew_id"))?JSONObj.getInt("crew_id"):0);
				cv.put("client_id", (Util.isKeyExist(JSONObj, "client_id"))?JSONObj.getInt("client_id"):0);
				cv.put("address", (Util.isKeyExist(JSONObj, "address"))?JSONObj.getString("address"):null);
				cv.put("client_name", (Util.isKeyExist(JSONObj, "client_name"))?JSONObj.getString("client_name"):null);


				cv.put("crew_name", (Util.isKeyExist(JSONObj, "crew_name"))?JSONObj.getString("crew_name"):null);
				cv.put("doer_name", (Util.isKeyExist(JSONObj, "doer_name"))?JSONObj.getString("doer_name"):null);
				cv.put("location_name", (Util.isKeyExist(JSONObj, "location_name"))?JSONObj.getString("location_name"):null);
				cv.put("reporting_manager_name", (Util.isKeyExist(JSONObj, "reporting_manager_name"))?JSONObj.getString("reporting_manager_name"):null);

				cv.put("shift_swap_status", (Util.isKeyExist(JSONObj, "shift_swap_status"))?JSONObj.getString("shift_swap_status"):null);

				cv.put("shift_swap_with_user_name", (Util.isKeyExist(JSONObj, "shift_swap_with_user_name")&& JSONObj.get("shift_swap_with_user_name")!=null)?JSONObj.getString("shift_swap_with_user_name"):null);
				cv.put("swap_status", (Util.isKeyExist(JSONObj, "swap_status"))?JSONObj.getString("swap_status"):null);
				cv.put("shift_swap_id", (Util.isKeyExist(JSONObj, "shift_swap_id"))?JSONObj.getInt("shift_swap_id"):0);
				cv.put("role_name", (Util.isKeyExist(JSONObj, "role_name"))?JSONObj.getString("role_name"):null);

				cv.put("task_status", (Util.isKeyExist(JSONObj, "task_status"))?JSONObj.getString("task_status"):null);
				cv.put("timesheet_end_time", (Util.isKeyExist(JSONObj, "timesheet_end_time"))?JSONObj.getString("timesheet_end_time"):null);
				cv.put("title", (Util.isKeyExist(JSONObj, "title"))?JSONObj.getString("title"):null);
				cv.put("timesheet_start_time", (Util.isKeyExist(JSONObj, "timesheet_start_time"))?JSONObj.getString("timesheet_start_time"):null);


				DbManager.getInstance().insertDataToPickupShiftTable(cv);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Fetches the pickup shift list with a fixed argument of 0L and replaces the local table with
	 * it. Only E1259 is handled; this task has no E1171 dialog.
	 */
	private static class pickupshift extends AsyncTask<NetworkResponse, Void, NetworkResponse> {
		Context mContext;

		public pickupshift(Context context) {
			mContext = context;
		}

		@Override
		protected NetworkResponse doInBackground(NetworkResponse... params) {
			NetworkResponse response = null;
			try {
				Cmd cmd = CmdFactory.getPickData(0L);
				response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
				if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")) {
					Util.dismissProDialog();
					if (Util.isDeviceOnline(Env.currentActivity)) {
						new SignInModel().reLoginAPI(mContext);
					}
				}
				if (response == null || !response.isSuccess()) return response;
				JSONObject pickupshiftObj = response.getJsonObject();
				JSONArray pickupshiftArray = null;
				if (Util.isKeyExist(pickupshiftObj, "data"))
					pickupshiftArray = pickupshiftObj.getJSONArray("data");

				// A missing data key leaves the existing table untouched, while an empty data
				// array still reaches the delete below and leaves the table empty.
				if (pickupshiftArray == null) return response;
				// getInstance() is called before the static sqLiteDb field is read directly; its
				// return value is not used.
				DbManager.getInstance();
				// A null where clause deletes every row. If savepickupshiftList stops partway, the
				// table holds only the rows saved before the failure.
				DbManager.sqLiteDb.delete(PickupShiftData.TABLE_NAME, null, null);
				savepickupshiftList(pickupshiftArray);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetworkResponse response) {
			super.onPostExecute(response);
			// Clearing the guard field here lets syncpickup start the next task.
			pickupshift = null;
		}
	}


	/**
	 * Requests projects using the projects table's trno value and saves the data object through
	 * saveResponseToProjectsTable. Afterwards, on the main thread, it clears the guard and
	 * dismisses the progress dialog.
	 */
	private static class ProjectSync extends AsyncTask<NetworkResponse, Void, NetworkResponse> {
		Context mContext;

		public ProjectSync(Context context) {
			mContext = context;
		}

		@Override
		protected NetworkResponse doInBackground(NetworkResponse... params) {
			NetworkResponse response = null;
			try {
				Cmd cmd=null;

				cmd = CmdFactory.getProjectData(0, DbManager.getInstance().getMaxTrNo(TableType.CreateProjectsTable.getTableName()));

				response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
				// Captured as final before the checks so the E1171 runnable can read it.
				final NetworkResponse finalResponse = response;
				System.out.println("response***********"+response);

				// E1259 handling does not return, so such a response still goes on to the if/else
				// below.
				if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")) {
					Util.dismissProDialog();
					if (Util.isDeviceOnline(Env.currentActivity)) {
						new ShowSettingsModel();
						new SignInModel().reLoginAPI(mContext);
					}
				}

				// In this task E1171 and saving exclude each other: the E1171 branch only shows
				// the dialog, and every other response goes to the else branch.
				if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equals("E1171")) {
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override public void run() {
							try{
								AlertDialog.Builder dialog = new AlertDialog.Builder(Env.currentActivity);
								dialog.setMessage(finalResponse.getMessageFromServer());
								dialog.setCancelable(true);
								dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										new ShowSettingsModelNew();
									}
								});
								final AlertDialog alert = dialog.create();
								alert.show();
							}catch (Exception e){e.printStackTrace();}
						}},0);
				}

				else {
					if(response == null || !response.isSuccess()) return response;
					JSONObject assignmentObj = response.getJsonObject();
					JSONObject assignmentArray = null;
					if (Util.isKeyExist(assignmentObj, "data"))
						assignmentArray = assignmentObj.getJSONObject("data");
					if (assignmentArray == null) return response;
					saveResponseToProjectsTable(assignmentArray);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}


		@Override
		protected void onPostExecute(NetworkResponse response) {
			// Runs even when doInBackground caught an exception, because that method always
			// returns normally.
			super.onPostExecute(response);
			projectSync = null;
			Util.dismissProDialog();
		}
	}

	/**
	 * Fetches the assignment reply and stores it, together with the excluded task list, as raw
	 * text in PrefernceSettings. With no guard field, overlapping calls each run to completion.
	 */
	private static class AssignmentSyncAsync extends AsyncTask<NetworkResponse, Void, NetworkResponse> {
		Context mContext;
		public AssignmentSyncAsync(Context context) {
			mContext = context;
		}

		@Override
		protected NetworkResponse doInBackground(NetworkResponse... params) {
			NetworkResponse response = null;
			try {
				Cmd cmd = CmdFactory.getAssignemtapply();

				response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

				if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equals("E1171")) {
					final NetworkResponse finalResponse = response;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override public void run() {
							try{
								AlertDialog.Builder dialog = new AlertDialog.Builder(Env.currentActivity);
								dialog.setMessage(finalResponse.getMessageFromServer());
								dialog.setCancelable(true);
								dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();

										new ShowSettingsModelNew();
									}
								});
								final AlertDialog alert = dialog.create();
								alert.show();
							}catch (Exception e){e.printStackTrace();}
						}},0);
				}
				if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")) {
					Util.dismissProDialog();

					// Unlike the other syncs, the E1259 re-login is posted to the main looper, so
					// the online check and reLoginAPI run on the main thread after this background
					// method has moved on.
					new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {

							if (Util.isDeviceOnline(mContext)) {

								new SignInModel().reLoginAPI(mContext);
							}

						}
					}, 0);

				}

				if (response == null || !response.isSuccess()) return response;



				JSONObject assignmentObj = response.getJsonObject();
				if (assignmentObj != null) {
					// Both exclude_tasks and data are required. getString returns the JSON text of
					// either one, whether it is a string, array or object, and a missing key
					// throws before anything is stored.
					String taskidlist = assignmentObj.getString("exclude_tasks");
					String mainresponse = assignmentObj.getString("data");



					// openDataBase is called with the application context before the two setters
					// run.
					PrefernceSettings.openDataBase(Env.appContext);


					PrefernceSettings.setAssignmentReply(mainresponse);
					PrefernceSettings.setExcludeList(taskidlist);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}


		@Override
		protected void onPostExecute(NetworkResponse response) {
			// Only calls the superclass; this task has no guard field to reset and no dialog to
			// dismiss.
			super.onPostExecute(response);
		}
	}


}
