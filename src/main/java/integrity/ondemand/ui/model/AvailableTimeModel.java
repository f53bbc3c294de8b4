/*
 * Loads and saves a worker's shift availability on background threads and passes each result to
 * notifyObservers. syncAvailableWithServer starts a task that, when the device is online,
 * refreshes availability through SyncData and then reads the local table through DbManager.
 * updateAvailability turns the edited schedule and the stored drop data into JSON arrays, posts
 * them, and on success writes them back to the local table; on failure it returns the stored copy
 * instead. Each task is held in a field that blocks a second start until its onPostExecute clears
 * it, so at most one of each kind runs at a time.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.DropData;
import integrity.ondemand.ui.dao.WorkerTimeScheduleData;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvailableTimeModel extends BasicModel {

    /**
     * Non-null while a load is running; syncAvailableWithServer ignores calls until onPostExecute
     * sets it back to null.
     */
    private AvailableTimeAsyncTask availableTimeAsyncTask;
    private AvailableTimeSendToServerAsyncTask availableTimeSendToServerAsyncTask;

    class AvailableTimeAsyncTask extends AsyncTask<String, Void, ArrayList<WorkerTimeScheduleData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<WorkerTimeScheduleData> doInBackground(String... what) {

            // Stays null if the sync or the read throws, so observers then receive null rather
            // than a list.
            ArrayList<WorkerTimeScheduleData> workerDays = null;
            try {
                // Offline, the network sync is skipped but the local table is still read, so
                // observers get the last stored schedule.
                if(Util.isDeviceOnline(Env.currentActivity)) {
                    SyncData.syncAvailability(Env.currentActivity);
                }
                workerDays = DbManager.getInstance().getAvailabilityData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return workerDays;
        }

        @Override
        protected void onPostExecute(ArrayList<WorkerTimeScheduleData> result) {
            super.onPostExecute(result);
            Util.dismissProDialog();
            // Cleared before notifying, so an observer that calls syncAvailableWithServer from its
            // callback starts a fresh task.
            availableTimeAsyncTask = null;
            notifyObservers(result);
        }
    }

    public void syncAvailableWithServer(Context context) {
        if (availableTimeAsyncTask == null) {
            availableTimeAsyncTask = new AvailableTimeAsyncTask();
            availableTimeAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The execute arguments are read back by position in doInBackground: index 0 the schedule
     * list, 1 shiftType, 2 swapType; quick_available reaches the task through its constructor.
     */
    public void updateAvailability(Context context, View view, ArrayList<WorkerTimeScheduleData> availableDayTimeList , String shiftType, String swapType,String quick_available) {
        if (availableTimeSendToServerAsyncTask == null) {
            availableTimeSendToServerAsyncTask = new AvailableTimeSendToServerAsyncTask(quick_available);
            availableTimeSendToServerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    availableDayTimeList, shiftType, swapType,quick_available);
        }
    }

    /**
     * Builds one JSON object with seven keys per schedule entry, in list order. An exception stops
     * the loop and returns the entries built so far; a null list gives an empty array.
     */
    private JSONArray convertArraylistToJSONArray(ArrayList<WorkerTimeScheduleData> availableDayTimeList) {

        JSONArray jsonArray = new JSONArray();
        try {

            for (WorkerTimeScheduleData workerTimeScheduleData : availableDayTimeList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("work_shift_id", workerTimeScheduleData.work_shift_id);
                jsonObject.put("shift_day", workerTimeScheduleData.shift_day);
                jsonObject.put("status", workerTimeScheduleData.status);
                jsonObject.put("shift_start_time", workerTimeScheduleData.shift_start_time);
                jsonObject.put("shift_end_time", workerTimeScheduleData.shift_end_time);
                jsonObject.put("shift_for_role_id", workerTimeScheduleData.shift_for_role_id);
                jsonObject.put("shift_name", workerTimeScheduleData.shift_name);
                jsonArray.put(jsonObject);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Same pattern for drop settings: one object per DropData, partial array on an exception,
     * empty array for a null list.
     */
    private JSONArray convertDropArraylistToJSONArray(ArrayList<DropData> dropDataArryList) {

        JSONArray jsonDropArray = new JSONArray();
        try {

            for (DropData dropData : dropDataArryList) {
                JSONObject jsonObjectDrop = new JSONObject();
                jsonObjectDrop.put("setting_id", dropData.setting_id);
                jsonObjectDrop.put("total", dropData.total);
                jsonObjectDrop.put("consecutive", dropData.consecutive);
                jsonObjectDrop.put("year_number", dropData.year_number);
                jsonObjectDrop.put("week_number", dropData.week_number);
                jsonObjectDrop.put("month_number", dropData.month_number);
                jsonObjectDrop.put("drops", dropData.drops);
                jsonDropArray.put(jsonObjectDrop);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonDropArray;
    }

    /**
     * Progress values are server messages, shown as a dialog on the UI thread by onProgressUpdate.
     */
    class AvailableTimeSendToServerAsyncTask extends AsyncTask<Object, String, Object> {

        String quickAvailable = "";
        public AvailableTimeSendToServerAsyncTask(String quickAvaliable) {
            this.quickAvailable = quickAvaliable;
        }

        @Override
        protected Object doInBackground(Object... objects) {

            ArrayList<WorkerTimeScheduleData> workerDays = (ArrayList<WorkerTimeScheduleData>)objects[0];
            NetworkResponse networkResponse;
            try {
                JSONArray jsonArrayTimeShedule = convertArraylistToJSONArray(workerDays);

                // Stored drop data is serialized so it can be written back to the local table
                // together with the schedule after a successful post.
                JSONArray jsonArrayDrop = convertDropArraylistToJSONArray(DbManager.getInstance().getDropData());

                Cmd cmd = CmdFactory.createSetTimeShedule(jsonArrayTimeShedule,(String) objects[1],(String)objects[2],quickAvailable);
                networkResponse = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

                JSONObject jsonObject = networkResponse.getJsonObject();

                // A reply without a status key makes getString throw, which lands in the catch
                // below and returns the stored schedule. An error whose message says the account
                // is logged in elsewhere starts a re-login when online.
                if("error".equalsIgnoreCase(jsonObject.getString("status"))) {
                    Util.dismissProDialog();
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        Util.showProDialog(Env.currentActivity);
                        ShowSettingsModel  showSettingsModel = new ShowSettingsModel();
                        if(networkResponse.getMessageFromServer().equals("Logged-In in another device.")){
                            SignInModel signInModel = new SignInModel();
                            signInModel.reLoginAPI(Env.currentActivity);
                        }
                    }else {
                        com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity,
                                Env.currentActivity.getString(R.string.msgNoInternet));
                    }



                }

                if (networkResponse != null && networkResponse.isSuccess()) {
                    String shiftType = (String) objects[1];
                    String swapType  = (String) objects[2];
                    // When the reply carries shift_type, its shift_type, swap_type and
                    // quick_available replace the local values. Otherwise the caller's values are kept.
                    if(Util.isKeyExist(networkResponse.getJsonObject(),"shift_type")){
                      shiftType = networkResponse.getJsonObject().getString("shift_type");
                      swapType =   networkResponse.getJsonObject().getString("swap_type");
                      Config.init(Env.appContext);
                      Config.setQuickAvailable(networkResponse.getJsonObject().getString("quick_available"));
                    }

                    // An empty list throws here; the catch then returns the stored schedule, so
                    // the new data is not written locally.
                    workerDays.get(0).shift_type = shiftType;
                    // The sync runs before the insert, so the insert of the sent arrays with the
                    // resolved shift and swap types is the last write to the local table.
                    SyncData.syncAvailability(Env.currentActivity);
                    DbManager.getInstance().insertDataToAvailabilityTable(jsonArrayTimeShedule,jsonArrayDrop, shiftType, swapType);
                } else {
                    // The server's message goes to onProgressUpdate, and the stored schedule is
                    // returned so observers see data that matches the local table rather than the
                    // unsent edits.
                    publishProgress(networkResponse.getMessageFromServer());
                    workerDays = DbManager.getInstance().getAvailabilityData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                workerDays = DbManager.getInstance().getAvailabilityData();
            }
            return workerDays;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                // A null or empty message shows no dialog.
                if (values != null && !TextUtils.isEmpty(values[0])) {
                    Util.showOkDialog(null, values[0]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Util.dismissProDialog();
            // Cleared before notifying so a new update can be started from the observer callback.
            availableTimeSendToServerAsyncTask = null;
            notifyObservers(o);
        }
    }
}
