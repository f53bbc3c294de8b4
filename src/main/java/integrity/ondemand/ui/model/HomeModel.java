/*
 * Runs the home screen's server calls and passes their results to observers through
 * notifyObservers, which comes from BasicModel. Most calls start an AsyncTask on the thread pool
 * executor. That task's field in this model stays non-null while it runs and is cleared in
 * onPostExecute, so a second request of the same kind made before completion is dropped, not
 * queued. The shift-details task writes the reply into Config preferences and the database. The
 * availability task reads schedule and drop rows from the database, posts them, and writes them
 * back on success. Two calls use Retrofit callbacks instead, and handlers that check for a
 * "Logged-In in another device." reply start a re-login through SignInModel.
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
import integrity.ondemand.data.MasterSettings.Example;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.apiinterface.ApiClient;
import integrity.ondemand.ui.apiinterface.ApiInterface;
import integrity.ondemand.ui.apiinterface.interfaces.RetrofitCallback;
import integrity.ondemand.ui.dao.ChangePasswordDao;
import integrity.ondemand.ui.dao.DropData;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.WorkerTimeScheduleData;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeModel extends BasicModel {
    /**
     * Each task field acts as a running flag for its kind of request: it is set by the public
     * starter method, and only that task's onPostExecute resets it to null.
     */
    private ProjectDetailAsync projectDetailAsync;

    private DoerShiftDetailAsync doerShiftDetailAsync;
    private associate_overtime_response associateOvertimeResponse;
    private AssociateArrivalResponse associateArrivalResponse;
    private AvailableTimeSendToServer availableTimeSendToServer;
    private GetSyncShiftDataAsync getSyncShiftDataAsync = null;
    /**
     * Read by associate_overtime_response when it builds its overtime command; the other tasks
     * take a context from their own arguments or from Env.
     */
    Context context;
    View view;
    Cmd cmd;

    /**
     * Starts the full background sync only when no earlier sync from this model is still running;
     * a call made meanwhile is ignored. The thread pool executor lets it run alongside the other
     * tasks instead of waiting in the default serial queue.
     */
    public void getProjectDetails(int guest, Context context) {
        if (projectDetailAsync == null) {
            projectDetailAsync = new ProjectDetailAsync(context);
            projectDetailAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, guest);
        }
    }

    /**
     * Fetches the master notification settings and, on an "ok" status, stores the email, SMS and
     * push flags in Config. Config.init runs first with the application context so the setters
     * below have storage to write to. The request goes out asynchronously, so this method returns
     * before any settings are stored.
     */
    public void masterNotificationListing(Context context) throws UnsupportedEncodingException {

        String data;
        Config.init(Env.appContext);
        ApiInterface apiInterface = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmd = CmdFactory.masterNotificationListing();
        // The JSON command is URL-encoded because it travels as a form field named data. For
        // example, {"a":1} becomes data=%7B%22a%22%3A1%7D.
        data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
        apiInterface.masterSetting(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), data)).enqueue(new RetrofitCallback<>(context, new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.isSuccessful()) {
                    Log.e("CheckNotification", "" + response.toString());
                    Example example = response.body();
                    Log.e("CheckResponseBody", "" + example);
                    // The null check comes first in this condition because getStatus would throw
                    // on a missing body. The settings are only stored when the status reads "ok",
                    // ignoring case.
                    if (example != null && example.getStatus().equalsIgnoreCase("ok")) {
                        int emailValue = example.getData().getMasterSettings().getEmail();
                        int smsValue = example.getData().getMasterSettings().getSms();
                        int pnValue = example.getData().getMasterSettings().getPn();
                        Config.setEmailValue(emailValue);
                        Config.setsmsvalue(smsValue);
                        Config.setpnvalue(pnValue);
                    }

                    // With no body there is nothing more to inspect, so the progress dialog is
                    // closed and handling stops here.
                    if (example == null) {
                        Util.dismissProDialog();
                        return;
                    }
                    // When the session was taken by another device, a re-login is attempted only
                    // if the device is online; otherwise the user gets a no-internet toast. Both
                    // strings are compared ignoring case.
                    if ("error".equalsIgnoreCase(example.getStatus()) && "Logged-In in another device.".equalsIgnoreCase(example.getMsg())) {
                        Util.dismissProDialog();
                        if (Util.isDeviceOnline(context)) {
                            ShowSettingsModel showSettingsModel = new ShowSettingsModel();
                            SignInModel signInModel = new SignInModel();
                            signInModel.reLoginAPI(context);
                        } else
                            com.arya.lib.utils.Util.showCenteredToast(context, context.getString(R.string.msgNoInternet));

                        return;
                    }
                } else {
                    // A non-2xx HTTP reply only closes the progress dialog and logs, and the
                    // stored settings stay as they were.
                    Util.dismissProDialog();
                    Log.e("TAG", "response failed");
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // Retrofit calls this for transport-level failures such as a failed DNS lookup.
                // The progress dialog is closed so the screen does not stay blocked.
                call.cancel();
                Util.dismissProDialog();
                String message = context.getString(R.string.api_failure);
                if (t instanceof UnknownHostException)
                    message = context.getResources().getString(R.string.no_internet);
            }
        }));
    }

    /**
     * Requests the previous, current and next shift summary; like the other starters, it drops the
     * call if a fetch is already running.
     */
    public void getDoerShiftsDetails() {
        if (doerShiftDetailAsync == null) {
            doerShiftDetailAsync = new DoerShiftDetailAsync();
            doerShiftDetailAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Copies the reply's data object into Config preferences in three blocks: previous, current
     * and next shift. When a block is missing, its stored keys are cleared, so the screen never
     * shows a shift that the server no longer reports. Preferences are saved at the end even if
     * parsing throws partway, so values written before the failure are kept.
     */
    private void saveDoerShifts(JSONObject jsonObject) {
        try {
            // Without a data object nothing is changed, but the save below still runs.
            if (Util.isKeyExist(jsonObject, "data")) {

                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (Util.isKeyExist(dataObject, "user_timezone")) {
                    Config.setUserTimezone(dataObject.getString("user_timezone"));
                }

                if (Util.isKeyExist(dataObject, "previous")) {
                    JSONObject object = dataObject.getJSONObject("previous");
                    if (Util.isKeyExist(object, "date")) {
                        Config.setPrevShiftDate(object.getString("date"));

                    }
                    if (Util.isKeyExist(object, "task_title")) {
                        Config.setPreProjectName(object.getString("task_title"));

                    }
                    if (Util.isKeyExist(object, "task_report_manager_name")) {
                        Config.setPreManagerName(object.getString("task_report_manager_name"));

                    }
                }else {
                    // There is no previous shift in this reply, so the three stored previous-shift
                    // values are removed.
                    Config.removeOrClearPreferences("previous_shift_date");
                    Config.removeOrClearPreferences("pre_project");
                    Config.removeOrClearPreferences("pre_manager");

                }
                if (Util.isKeyExist(dataObject, "current")) {
                    // These statuses are removed up front, so the check-in state is rebuilt only
                    // from this reply and never carried over from an earlier one.
                    Config.removeOrClearPreferences("checked_in_status");
                    Config.removeOrClearPreferences("check_in_out_manual_status");
                    JSONObject object1 = dataObject.getJSONObject("current");
                    if (Util.isKeyExist(object1, "date")) {

                        Config.setCurrentShiftDate(object1.getString("date"));

                    }
                    if (Util.isKeyExist(object1, "task_title")) {
                        Config.setCurProjectName(object1.getString("task_title"));
                    }
                    if (Util.isKeyExist(object1, "task_report_manager_name")) {
                        Config.setCurManagerName(object1.getString("task_report_manager_name"));
                    }
                    if (Util.isKeyExist(object1, "shift_time")) {
                        JSONObject object = object1.getJSONObject("shift_time");
                        if (Util.isKeyExist(object, "start_time")) {
                            Config.setCurrentShiftSTime(object.getString("start_time"));
                        }
                        if (Util.isKeyExist(object, "end_time")) {
                            Config.setCurrentShiftETime(object.getString("end_time"));

                        }
                    }
                    // This status may be overwritten below when a timeclock array is present, so
                    // the timeclock entries take precedence over checkin_status.
                    if (Util.isKeyExist(object1, "checkin_status")) {
                        Config.removeOrClearPreferences("check_in_out_status");
                        Config.setCheckInOutStatus(object1.getString("checkin_status"));

                    }
                    // Keeps the raw checkin_outs text so it can be passed to the database update
                    // at the end of this block; it stays null when the key is absent.
                    String str1 = null;
                    if (Util.isKeyExist(object1, "checkin_outs")) {
                        Config.setCheckInOut(object1.getString("checkin_outs"));
                        str1 = object1.getString("checkin_outs");
                    }
                    String timeCLockStatus = null;
                    if (Util.isKeyExist(object1, "timeclock_status")) {
                        timeCLockStatus = object1.getString("timeclock_status");
                        // This uses the same setter as checkin_outs. When both keys are present,
                        // the stored value ends up as timeclock_status, while str1 still holds
                        // checkin_outs for the database.
                        Config.setCheckInOut(object1.getString("timeclock_status"));
                    }
                    String timeClockIn = null;
                    if (Util.isKeyExist(object1, "timeclock")) {
                        Config.setTimeCLock(object1.getString("timeclock"));
                        timeClockIn = object1.getString("timeclock");
                        // The timeclock value is a JSON array stored as a string. Its last element
                        // is read as the latest punch, and an empty array leaves the status
                        // unchanged.
                        JSONArray timeCLock_array = new JSONArray(object1.getString("timeclock"));
                        if (timeCLock_array.length() > 0) {
                            JSONObject timeClcokobj = timeCLock_array.getJSONObject(timeCLock_array.length() - 1);
                            String timeclockinKey = "", timeclockOutKey = "";
                            if (Util.isKeyExist(timeClcokobj, "out")) {
                                timeclockOutKey = timeClcokobj.getString("out");
                            }
                            if (Util.isKeyExist(timeClcokobj, "in")) {
                                timeclockinKey = timeClcokobj.getString("in");
                            }

                            // A missing or empty "out" gives "Check In", and both values present
                            // give "Check out". An "out" without an "in" leaves the status as it
                            // was. Example: for [{"in":"09:00","out":"13:00"},{"in":"14:00"}], the
                            // last entry has no out, so the status becomes "Check In".
                            if (timeclockOutKey.isEmpty()) {
                                Config.setCheckInOutStatus("Check In");

                            } else if (!timeclockinKey.isEmpty() && !timeclockOutKey.isEmpty()) {
                                Config.setCheckInOutStatus("Check out");

                            }
                        }
                    }
                    if (Util.isKeyExist(object1, ShiftData.FLD_TASK_ID)) {
                        Config.removeOrClearPreferences(ShiftData.FLD_TASK_ID);
                        Config.setCurrentRunningShiftTaskId(object1.getLong(ShiftData.FLD_TASK_ID));
                    }
                    if (Util.isKeyExist(object1, "timesheet_id")) {
                        Config.removeOrClearPreferences("timesheet_id");
                        Config.setTimeSheetId(object1.getLong("timesheet_id"));

                    }
                    // The three strings may be null when their keys were missing. The ids are read
                    // back from Config, so they are either the ones just stored or ones left from
                    // an earlier reply when this reply omitted them.
                    DbManager.getInstance().updateTimeClock(timeClockIn, timeCLockStatus, str1, Config.getCurrentRunningShiftTaskId(), Config.getTimeSheetId());

                } else {
                    // There is no current shift, so the stored current-shift details and check-in
                    // values are removed.
                    Config.removeOrClearPreferences("date");
                    Config.removeOrClearPreferences("cur_project");
                    Config.removeOrClearPreferences("cur_manager");
                    Config.removeOrClearPreferences("current_shift_start_Time");
                    Config.removeOrClearPreferences("current_shift_end_Time");
                    Config.removeOrClearPreferences("check_in_out");
                    Config.removeOrClearPreferences("current_shift_end_Time");
                    Config.removeOrClearPreferences("timeClock_in_out");
                    Config.removeOrClearPreferences("check_in_out_status");
                    Config.removeOrClearPreferences("current_shift_end_Time");
                    Config.removeOrClearPreferences("check_in_out_status");

                }
                // Same pattern as the previous block, and the next shift's task and timesheet ids
                // are also replaced when present.
                if (Util.isKeyExist(dataObject, "next")) {

                    JSONObject nextObject = dataObject.getJSONObject("next");
                    if (Util.isKeyExist(nextObject, "date")) {
                        Config.setNext_shiftDate(nextObject.getString("date"));

                    }
                    if (Util.isKeyExist(nextObject, "task_title")) {
                        Config.setNextProjectName(nextObject.getString("task_title"));

                    }
                    if (Util.isKeyExist(nextObject, "task_report_manager_name")) {
                        Config.setNextManagerName(nextObject.getString("task_report_manager_name"));
                    }
                    if (Util.isKeyExist(nextObject, "shift_time")) {
                        JSONObject object = nextObject.getJSONObject("shift_time");
                        if (Util.isKeyExist(object, "start_time")) {
                            Config.setNext_shift_sTime(object.getString("start_time"));
                        }
                        if (Util.isKeyExist(object, "end_time")) {
                            Config.setNext_shift_eTime(object.getString("end_time"));

                        }
                    }

                    if (Util.isKeyExist(nextObject, ShiftData.FLD_TASK_ID)) {
                        Config.removeOrClearPreferences("next_shift_task_id");
                        Config.setNextShiftTaskId(nextObject.getLong(ShiftData.FLD_TASK_ID));
                    }

                    if (Util.isKeyExist(nextObject, "timesheet_id")) {
                        Config.removeOrClearPreferences("next_shift_timesheet_id");
                        Config.setNextShiftTimeSheetId(nextObject.getLong("timesheet_id"));
                    }
                }else {
                    // Only the date, times, project and manager are cleared here; the stored
                    // next-shift ids are not in this list.
                    Config.removeOrClearPreferences("next_shift_date");
                    Config.removeOrClearPreferences("next_shift_start_Time");
                    Config.removeOrClearPreferences("next_shift_end_Time");
                    Config.removeOrClearPreferences("next_project");
                    Config.removeOrClearPreferences("next_manager");
                }

                //app version handling
                if (Util.isKeyExist(dataObject, "app_version_android")) {
                    Config.setAndroidAppVersion(dataObject.getString("app_version_android"));
                }
                if (Util.isKeyExist(dataObject, "force_app_update_android")) {
                    // Stored as an integer flag exactly as sent; this method does not compare it
                    // with the installed version.
                    Config.setForceUpdateApp(dataObject.getInt("force_app_update_android"));
                }

            }
        } catch (Exception e) {
            // Any JSON error stops parsing at that key, and everything written before it still
            // reaches the save below.
            e.printStackTrace();
        }

        // Runs outside the try, so it executes on success, on a failed parse and when data is
        // absent.
        Config.saveSharePreferences();

    }

    /**
     * str and swap_available become objects[0] and objects[1] in AvailableTimeSendToServer; a
     * toggle made while an upload is running is ignored.
     */
    public void updateAvailabilityToggle(String str, String swap_available) {
        if (availableTimeSendToServer == null) {
            availableTimeSendToServer = new AvailableTimeSendToServer();
            availableTimeSendToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, str, swap_available);
        }
    }

    /**
     * Posts the shift-details command, handles two server error codes, and saves successful
     * replies through saveDoerShifts. It returns the reply, or null if the post threw before a
     * response was assigned.
     */
    public class DoerShiftDetailAsync extends AsyncTask<String, Void, NetworkResponse> {

        @Override
        protected NetworkResponse doInBackground(String... strings) {
            NetworkResponse response = null;
            try {
                Cmd cmd = CmdFactory.doerShiftsDetails();
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                // Tags the response with the command name taken from the command's "cmd" entry
                // before it is handed to observers.
                response.cmd = (String) cmd.getData("cmd");

                // For error code E1259, a re-login is started only when the device is online and
                // the server message says the account is logged in on another device.
                if (response.getJsonObject().getString("status").equalsIgnoreCase("error") && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")) {
                    Util.dismissProDialog();
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                            SignInModel signInModel = new SignInModel();
                            signInModel.reLoginAPI(Env.currentActivity);
                        }
                        ShowSettingsModel showSettingsModel = new ShowSettingsModel();
                    }
                }
                if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equals("E1171")) {
                    // response is assigned twice in this method, so it is not effectively final;
                    // this copy lets the anonymous Runnable capture it.
                    final NetworkResponse finalResponse1 = response;
                    // A dialog must be built on the main thread, and this code runs on a
                    // background thread, so the alert is posted to the main looper with a 50 ms
                    // delay. It uses the activity held in Env.currentActivity.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Env.currentActivity);
                                builder.setMessage(finalResponse1.getMessageFromServer());
                                builder.setCancelable(true);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ShowSettingsModelNew showSettingsModelNew = new ShowSettingsModelNew();
                                    }
                                });
                                AlertDialog alert11 = builder.create();
                                alert11.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 50);


                }

                // The error branches above do not return, so this success check is what keeps
                // error replies out of the stored preferences.
                if (response.isSuccess()) {
                    saveDoerShifts(response.getJsonObject());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse networkResponse) {
            super.onPostExecute(networkResponse);
            Util.dismissProDialog();
            doerShiftDetailAsync = null;


            notifyObservers(networkResponse);
        }
    }

    /**
     * Runs the seven SyncData calls one after another on a background thread and notifies no
     * observers. A single try surrounds all of them, so an exception in one call skips the calls
     * after it.
     */
    private class ProjectDetailAsync extends AsyncTask<Integer, Integer, NetworkResponse> {
        Context context;

        public ProjectDetailAsync(Context context) {
            this.context = context;
        }

        @Override
        protected NetworkResponse doInBackground(Integer... integers) {

            try {
                Log.d("API From", "ProjectDetailAsync.HomeModel");
                SyncData.syncProjects(context);
                SyncData.AssignmentHomeAPI(context);
                SyncData.syncPayHistory(context);
                SyncData.syncpickup(context);
                SyncData.syncAvailability(context);
                SyncData.syncBioGraphy(context);
                SyncData.syncNotification(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try {
                super.onProgressUpdate(values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(NetworkResponse networkResponse) {
            super.onPostExecute(networkResponse);
            // Clears the guard so the next getProjectDetails call can start a new sync.
            projectDetailAsync = null;
        }
    }

    /**
     * Builds one JSON object per run of consecutive entries that share a setting_id, each holding
     * a year_week_data array of week, month, year and drops. Example: entries with ids 5, 5, 7
     * become [{setting_id:5, two weeks}, {setting_id:7, one week}]. The list must already be
     * ordered by setting_id, because a repeated id that is not adjacent starts a new object. An
     * empty list gives an empty array.
     */
    private JSONArray convertDropArraylistToJSONArray(ArrayList<DropData> dropDataArrayList) {
        JSONArray dropDatas = new JSONArray();

        try {
            int setting_id = 0;
            JSONArray year_week_data_array = null;
            Iterator<DropData> iterator = dropDataArrayList.iterator();
            while (iterator.hasNext()) {
                DropData dropData = iterator.next();
                JSONObject dropDataObject = new JSONObject();

                // setting_id starts at 0, so a first entry with a non-zero id always opens a new
                // group here.
                if (setting_id != dropData.setting_id) {
                    dropDataObject.put("setting_id", dropData.setting_id);

                    year_week_data_array = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("week_number", dropData.week_number);
                    jsonObject.put("month_number", dropData.month_number);
                    jsonObject.put("year_number", dropData.year_number);
                    jsonObject.put("drops", dropData.drops);

                    year_week_data_array.put(jsonObject);
                    dropDataObject.put("year_week_data", year_week_data_array);

                    dropDatas.put(dropDataObject);

                    setting_id = dropData.setting_id;


                } else {

                    dropDataObject.put("setting_id", dropData.setting_id);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("week_number", dropData.week_number);
                    jsonObject.put("month_number", dropData.month_number);
                    jsonObject.put("year_number", dropData.year_number);
                    jsonObject.put("drops", dropData.drops);

                    // The array is shared with the object already in dropDatas, so the new week is
                    // appended to the same group. The last entry is then removed and put back,
                    // keeping one object per group.
                    year_week_data_array.put(jsonObject);
                    dropDataObject.put("year_week_data", year_week_data_array);


                    // replace the last entry for this setting with the extended one
                    dropDatas.remove(dropDatas.length() - 1);
                    dropDatas.put(dropDataObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dropDatas;
    }

    /**
     * Maps each schedule row to a JSON object with its seven fields, keeping list order. An
     * exception stops the loop and returns the objects built so far.
     */
    private JSONArray convertArraylistToJSONArray(ArrayList<WorkerTimeScheduleData> workerTimeScheduleDataArrayList) {
        JSONArray workerTimeScheduleArray = new JSONArray();

        try {
            Iterator<WorkerTimeScheduleData> iterator = workerTimeScheduleDataArrayList.iterator();
            while (iterator.hasNext()) {
                WorkerTimeScheduleData workerTimeScheduleData = iterator.next();
                JSONObject workerTimeScheduleObject = new JSONObject();
                workerTimeScheduleObject.put("work_shift_id", workerTimeScheduleData.work_shift_id);
                workerTimeScheduleObject.put("shift_day", workerTimeScheduleData.shift_day);
                workerTimeScheduleObject.put("status", workerTimeScheduleData.status);
                workerTimeScheduleObject.put("shift_start_time", workerTimeScheduleData.shift_start_time);
                workerTimeScheduleObject.put("shift_end_time", workerTimeScheduleData.shift_end_time);
                workerTimeScheduleObject.put("shift_for_role_id", workerTimeScheduleData.shift_for_role_id);
                workerTimeScheduleObject.put("shift_name", workerTimeScheduleData.shift_name);
                workerTimeScheduleArray.put(workerTimeScheduleObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return workerTimeScheduleArray;
    }

    /**
     * Sends the user's answer to an overtime notification unless an earlier answer is still being
     * sent.
     */
    public void associate_overtime_response(NotificationData data, int associate_response) {
        if (associateOvertimeResponse == null) {
            associateOvertimeResponse = new associate_overtime_response(data, associate_response);
            associateOvertimeResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Posts the overtime answer for the notification's task and timesheet. It keeps its inputs in
     * fields because the task is started with no execute arguments.
     */
    public class associate_overtime_response extends AsyncTask<NotificationData, Void, NetworkResponse> {
        private NotificationData notificationData;
        private int associate_response;

        public associate_overtime_response(NotificationData data, int associate_response) {
            notificationData = data;
            this.associate_response = associate_response;
        }

        @Override
        protected NetworkResponse doInBackground(NotificationData... notificationData) {
            NetworkResponse response = null;
            try {

                Cmd cmd = CmdFactory.create_associate_overtime_response(context, associate_response, this.notificationData.task_id, this.notificationData.timesheet_id);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                if (response.isSuccess()) {
                    Log.d("Jordan", response.getMessageFromServer());
                } else {
                    // Any failed reply whose message reports a login on another device starts a
                    // re-login from the current activity.
                    if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                        SignInModel signInModel = new SignInModel();
                        signInModel.reLoginAPI(Env.currentActivity);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse networkResponse) {
            super.onPostExecute(networkResponse);
            // Clears the guard first so observers can send another answer, and passes along the
            // reply, which is null if the post threw.
            associateOvertimeResponse = null;
            notifyObservers(networkResponse);
        }
    }

    /**
     * Same single-flight pattern as the overtime answer, for the arrival notification.
     */
    public void associate_arrival_responses(NotificationData data, int associate_response) {
        if (associateArrivalResponse == null) {
            associateArrivalResponse = new AssociateArrivalResponse(data, associate_response);
            associateArrivalResponse.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Posts the arrival answer for the notification's task and timesheet; unlike the overtime
     * command, it is built without a context.
     */
    public class AssociateArrivalResponse extends AsyncTask<NotificationData, Void, NetworkResponse> {
        private NotificationData notificationData;
        private int associate_response;

        public AssociateArrivalResponse(NotificationData data, int associate_response) {
            notificationData = data;
            this.associate_response = associate_response;
        }

        @Override
        protected NetworkResponse doInBackground(NotificationData... notificationData) {
            NetworkResponse response = null;
            try {
                Cmd cmd = CmdFactory.create_associate_arrival_response(associate_response, this.notificationData.task_id, this.notificationData.timesheet_id);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                if (response.isSuccess()) {
                    Log.d("Jordan", response.getMessageFromServer());
                } else {
                    if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                        SignInModel signInModel = new SignInModel();
                        signInModel.reLoginAPI(Env.currentActivity);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }


        @Override
        protected void onPostExecute(NetworkResponse networkResponse) {
            super.onPostExecute(networkResponse);
            // Clears the guard and forwards the reply, or null, to observers.
            associateArrivalResponse = null;
            notifyObservers(networkResponse);
        }
    }

    /**
     * Sends a quick-availability time window. On an HTTP success, observers get the body before it
     * is checked, and a full project sync starts even when the status is an error.
     */
    public void quickAvailable(Context context, View view, String sTime, String eTime, Integer quickAvailable) {
        ApiInterface apiInterface = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        // The request is sent through the changePassword endpoint and the reply is read as
        // ChangePasswordDao.
        Cmd cmd = CmdFactory.createSetTimeShedule1(sTime, eTime, quickAvailable);
        String data = null, cmdStr;
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        try {
            cmdStr = cmd.toJSONString();
            // The command JSON is URL-encoded because it is sent below as the form field data.
            data = URLEncoder.encode(cmdStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        apiInterface.changePassword(RequestBody.create(mediaType, "data=" + data))
                .enqueue(new RetrofitCallback<>(context, new Callback<ChangePasswordDao>() {
                    @Override
                    public void onResponse(Call<ChangePasswordDao> call, Response<ChangePasswordDao> response) {
                        if (response.isSuccessful()) {
                            Log.e("TAG", "" + response.message());
                            ChangePasswordDao changePasswordDao = response.body();
                            // Observers receive the body even when it is null or reports an error,
                            // so they must check it themselves.
                            notifyObservers(changePasswordDao);
                            try {
                                // Refreshes the synced data after the server answers; this call is
                                // dropped if a sync is already running.
                                getProjectDetails(0, context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (changePasswordDao == null) {
                                Util.dismissProDialog();
                                Util.warningSnackBar(view, context.getString(R.string.api_failure));
                                return;
                            }
                            if ("error".equalsIgnoreCase(changePasswordDao.getStatus())) {
                                // A session taken by another device leads to a re-login; any other
                                // error shows the server's message in a snackbar.
                                if (changePasswordDao.getStatus().equals("error") && "Logged-In in another device.".equals(changePasswordDao.getMsg())) {
                                    SignInModel signInModel = new SignInModel();
                                    signInModel.reLoginAPI(context);

                                } else {
                                    Util.dismissProDialog();
                                    Util.warningSnackBar(view, changePasswordDao.getMsg());


                                }


                                return;
                            }
                        } else {
                            // A non-2xx reply is reported with the generic failure text.
                            Util.dismissProDialog();
                            Util.warningSnackBar(view, context.getString(R.string.api_failure));
                            Log.e("TAG", "response failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordDao> call, Throwable t) {
                        call.cancel();
                        Util.dismissProDialog();
                        String errorMessage = context.getString(R.string.api_failure);
                        if (t instanceof UnknownHostException)
                            errorMessage = context.getResources().getString(R.string.no_internet);
                        Util.warningSnackBar(view, errorMessage);
                    }
                }));
    }

    /**
     * Syncs the projects, then loads the shifts matching this task, timesheet and status; it is
     * ignored while an earlier load is running.
     */
    public void getSyncShiftData(long task_id, long timeSheet_id, String status) {

        if (getSyncShiftDataAsync == null) {
            getSyncShiftDataAsync = new GetSyncShiftDataAsync(task_id, timeSheet_id, status);
            getSyncShiftDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * The result goes to observers in a map keyed by ShiftData.TABLE_NAME and "STATUS", and those
     * keys tell observers which request it answers.
     */
    private class GetSyncShiftDataAsync extends AsyncTask<Long, Void, ArrayList<ShiftData>> {

        private long task_id, timeSheet_id;

        private String status;

        GetSyncShiftDataAsync(long task_id, long timeSheet_id, String status) {
            this.status = status;
            this.task_id = task_id;
            this.timeSheet_id = timeSheet_id;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(Long... preferenceDaos) {
            // The sync runs first on this same background thread so that the query below reads
            // rows written by it.
            SyncData.syncProjects(Env.appContext);
            return DbManager.getInstance().getShiftsDataForInvite(task_id, timeSheet_id, status);


        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> result) {
            super.onPostExecute(result);
            // The guard is cleared before notifying, and the status is echoed back so observers
            // can match the list to the request.
            getSyncShiftDataAsync = null;
            Map<String, Object> data = new WeakHashMap<>();
            data.put(ShiftData.TABLE_NAME, result);
            data.put("STATUS", status);
            Log.d("CheckDATASERCCC", data.toString());
            notifyObservers(data);
        }
    }

    /**
     * Uploads the locally stored availability schedule along with the two values passed in by
     * updateAvailabilityToggle, then stores the accepted data back in the database.
     */
    private class AvailableTimeSendToServer extends AsyncTask<Object, Void, NetworkResponse> {

        @Override
        protected NetworkResponse doInBackground(Object... objects) {

            NetworkResponse response = null;
            try {
                // Sends "1" only when the stored quick-available flag is exactly "1"; any other
                // value sends "0".
                String quickAvailable = "0";
                if (Config.getQuickAvailable().equals("1"))
                    quickAvailable = "1";
                ArrayList<WorkerTimeScheduleData> workerTimeScheduleDataArrayList = DbManager.getInstance().getAvailabilityData();

                ArrayList<DropData> dropDataArrayList = DbManager.getInstance().getDropData();
                JSONArray workerTimeScheduleArray = convertArraylistToJSONArray(workerTimeScheduleDataArrayList);
                // Both lists are converted before the request so the same arrays can be written
                // back to the database after a successful reply.
                JSONArray dropDataArray = convertDropArraylistToJSONArray(dropDataArrayList);


                Cmd cmd = CmdFactory.createSetTimeShedule(workerTimeScheduleArray, (String) objects[0], (String) objects[1], quickAvailable);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

                response.cmd = (String) cmd.getData("cmd");

                if (response.isSuccess()) {
                    String swap_type = "";
                    // The server's swap_type wins when the reply has one; otherwise the value
                    // requested in objects[1] is stored.
                    if (Util.isKeyExist(response.getJsonObject(), "swap_type")) {
                        swap_type = response.getJsonObject().getString("swap_type");
                    } else
                        swap_type = (String) objects[1];
                    // The database is written only after the server accepts the change, so a
                    // failed upload leaves the local availability as it was.
                    DbManager.getInstance().insertDataToAvailabilityTable(workerTimeScheduleArray, dropDataArray, (String) objects[0], swap_type);
                } else {

                    // A failed reply whose message reports a login on another device starts a
                    // re-login.
                    if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                        SignInModel signInModel = new SignInModel();
                        signInModel.reLoginAPI(Env.currentActivity);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse networkResponse) {
            // Closes the progress dialog, clears the guard so another toggle can be sent, and
            // forwards the reply, or null, to observers.
            super.onPostExecute(networkResponse);
            Util.dismissProDialog();
            availableTimeSendToServer = null;

            notifyObservers(networkResponse);
        }
    }
}
