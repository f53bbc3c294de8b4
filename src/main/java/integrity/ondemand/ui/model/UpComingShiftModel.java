/*
 * Loads shift lists from the local database and keeps the project and availability tables in step
 * with the server. getShiftData and getSyncShiftData each allow one AsyncTask at a time, guarded
 * by a field that onPostExecute clears. Both hand observers a map with the shift list under
 * ShiftData.TABLE_NAME and the status under "STATUS". syncProjects fetches and saves project data
 * with no guard, and syncAvailability is a static call that blocks its caller's thread while it
 * stores schedule data.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.os.AsyncTask;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.data.local.db.TableType;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpComingShiftModel extends BasicModel {
    private GetShiftDataAsync getShiftDataAsync = null;
    private GetSyncShiftDataAsync getSyncShiftDataAsync = null;

    /**
     * A status of "pick" in any case selects the pickup query; every other status uses the general
     * shift query.
     */
    public void getShiftData(long task_id, long timeSheet_id, String status, String mSearchtext) {
        if (getShiftDataAsync == null) {
            getShiftDataAsync = new GetShiftDataAsync(task_id, timeSheet_id, status, mSearchtext);
            getShiftDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The constructor order passes mSearchtext into the status slot and "" into the search slot.
     * The query therefore uses the search text as its status, and observers get that text back
     * under "STATUS".
     */
    public void getSyncShiftData(long task_id, long timeSheet_id, String mSearchtext) {
        if (getSyncShiftDataAsync == null) {
            getSyncShiftDataAsync = new GetSyncShiftDataAsync(task_id, timeSheet_id, mSearchtext, "");
            getSyncShiftDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each call starts a new task, so overlapping calls can run at the same time.
     */
    public void syncProjects() {
        ProjectSync task = new ProjectSync();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class GetShiftDataAsync extends AsyncTask<Long, Void, ArrayList<ShiftData>> {
        private long task_id;
        private long timeSheet_id;
        private String status;
        private String searchtext;

        public GetShiftDataAsync(long task_id, long timeSheet_id, String status, String searchtext) {
            this.status = status;
            this.task_id = task_id;
            this.searchtext = searchtext;
            this.timeSheet_id = timeSheet_id;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(Long... params) {

            if(status.equalsIgnoreCase("pick")){
                return DbManager.getInstance().getShiftsDatapickup(task_id, timeSheet_id, status, searchtext);
            }else {
                return DbManager.getInstance().getShiftsData(task_id, timeSheet_id, status, searchtext);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> shiftDatas) {
            super.onPostExecute(shiftDatas);
            Util.dismissProDialog();
            getShiftDataAsync = null;
            Map<String, Object> response = new WeakHashMap<>();
            response.put(ShiftData.TABLE_NAME, shiftDatas);
            response.put("STATUS", status);
            notifyObservers(response);
        }
    }

    class GetSyncShiftDataAsync extends AsyncTask<Long, Void, ArrayList<ShiftData>> {
        private long task_id;
        private long timeSheet_id;
        private String status;
        private String searchtext;

        public GetSyncShiftDataAsync(long task_id, long timeSheet_id, String status, String searchtext) {
            this.status = status;
            this.task_id = task_id;
            this.searchtext = searchtext;
            this.timeSheet_id = timeSheet_id;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(Long... params) {
            // Syncs projects through Env.currentActivity before reading, so the list includes data
            // just fetched from the server.
            SyncData.syncProjects(Env.currentActivity);
            return DbManager.getInstance().getShiftsData(task_id, timeSheet_id, status, searchtext);
        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> shiftDatas) {
            super.onPostExecute(shiftDatas);
            getSyncShiftDataAsync = null;
            Map<String, Object> response = new WeakHashMap<>();
            response.put(ShiftData.TABLE_NAME, shiftDatas);
            response.put("STATUS", status);
            notifyObservers(response);
        }
    }

    private class ProjectSync extends AsyncTask<NetworkResponse, Void, NetworkResponse> {
        @Override
        protected NetworkResponse doInBackground(NetworkResponse... params) {
            NetworkResponse nr = null;
            JSONObject eventData = null;
            try {
                // Asks with 0 and the highest transaction number stored in the projects table.
                Cmd cmd = CmdFactory.getProjectData(
                        0,
                        DbManager.getInstance().getMaxTrNo(TableType.CreateProjectsTable.getTableName())
                );

                nr = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                if (nr != null && nr.isSuccess()) {
                    JSONObject jsonObject = nr.getJsonObject();
                    if (Util.isKeyExist(jsonObject, "data")) {
                        eventData = jsonObject.getJSONObject("data");
                    }

                    // Only a "data" object is saved; a reply without one leaves the table as it
                    // was.
                    if (eventData != null) {
                        SyncData.saveResponseToProjectsTable(eventData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return nr;
        }

        @Override
        protected void onPostExecute(NetworkResponse result) {
            super.onPostExecute(result);
            // Observers get the raw response, which is null if the request threw before assigning
            // it.
            notifyObservers(result);
        }
    }
    /**
     * Runs on the caller's thread and returns the response. If the post returns null, reading its
     * JSON throws and is caught, so the method returns null and stores nothing.
     */
    public static NetworkResponse syncAvailability(Context ctx) {

        NetworkResponse nr = null;
        try {

            Cmd cmd = CmdFactory.createGetTimeShedule();
            nr = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());


            JSONObject jo = nr.getJsonObject();
            String status = jo.getString("status");
            // An "error" status only resets the progress dialog when the device is online; the
            // code below still runs.
            if ("error".equalsIgnoreCase(status)) {
                Util.dismissProDialog();
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    ShowSettingsModel showSettingsModel = new ShowSettingsModel();
                }
            }
            if (nr != null && nr.isSuccess()) {
                // These defaults apply when the reply has no "shift_type". When it does,
                // "swap_type" and "quick_available" are also read, and org.json's getString throws
                // if either is missing, which skips the rest of the method.
                String shiftType = "haveshift";
                String Swap_type = null;
                JSONObject jsonObjectData = nr.getJsonObject();
                if (Util.isKeyExist(jsonObjectData, "shift_type")) {
                    shiftType = jsonObjectData.getString("shift_type");
                    Swap_type = jsonObjectData.getString("swap_type");

                    Config.setQuickAvailable(jsonObjectData.getString("quick_available"));
                }

                if (Util.isKeyExist(jsonObjectData, "data")) {
                    JSONArray jo_data = jsonObjectData.getJSONArray("data");

                    // drop_stats is passed along when present, otherwise null, and the same shift
                    // and swap types are used in both calls.
                    if (Util.isKeyExist(jsonObjectData, "drop_stats")) {
                        JSONArray drop_stats = jsonObjectData.getJSONArray("drop_stats");
                        DbManager.getInstance().insertDataToAvailabilityTable(jo_data, drop_stats, shiftType, Swap_type);
                    }else {
                        DbManager.getInstance().insertDataToAvailabilityTable(jo_data, null, shiftType, Swap_type);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nr;

    }

}
