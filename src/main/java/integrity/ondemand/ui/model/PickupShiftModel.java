/*
 * Runs four kinds of background job on AsyncTask's thread pool and reports each result to
 * observers through notifyObservers. Two jobs sync projects from the server and then read pickup
 * shifts from the local database, one by search text and one by location, role and date, and each
 * publishes a map. A third posts a pick command for a task and timesheet and, on success, marks it
 * locally and stores the returned project data. The fourth replaces the local pickup shift table
 * with the server's list. Each job sits in a field that is non-null while it runs, so a second
 * request of the same kind is ignored until onPostExecute clears that field.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.PickupShiftData;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickupShiftModel extends BasicModel {

    private pickupshift pickupshifts=null;
    private GetShiftDataAsync getShiftDataAsync = null;
    private GetShiftDataAsyncFilter getShiftDataAsyncfilter = null;
    private Pickshiftfromlist pickshiftfromlist;
    Context context;
    View view;

    public PickupShiftModel(){
        pickshiftfromlist = null;
    }

    /**
     * A request made while a search load is pending is dropped, not queued, so its search text is
     * never used.
     */
    public void getPickupShiftsData2(String searchtextt){
        if(getShiftDataAsync==null){
            getShiftDataAsync = new GetShiftDataAsync(searchtextt);
            getShiftDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * The filter guard is separate from the search guard, so a filter load and a search load can
     * run at the same time and both notify observers with the same map shape.
     */
    public void getPickupShiftsDataFilter(String Location, String Role, String Date){
        if(getShiftDataAsyncfilter==null){
            getShiftDataAsyncfilter = new GetShiftDataAsyncFilter(Location, Role, Date);
            getShiftDataAsyncfilter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Ignored while an earlier pick is still running; the ids travel in the constructor, not as
     * execute params.
     */
    public void pickupshiftformlist(long taskID, long timesheetID) {
        if(pickshiftfromlist == null){
            pickshiftfromlist = new Pickshiftfromlist(taskID,timesheetID);
            pickshiftfromlist.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Starts a full refresh of the pickup shift list unless one is already running.
     */
    public void syncpickup() {
        if(pickupshifts == null){
            pickupshifts = new pickupshift();
            pickupshifts.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Posts the pick command for one task and timesheet and returns the raw response to observers,
     * or null if the post threw.
     */
    class Pickshiftfromlist extends AsyncTask<Long, Void, NetworkResponse> {

        private long task_id;
        private long timeSheet_id;

        public Pickshiftfromlist(long taskID, long timesheetID) {
            task_id=taskID;
            timeSheet_id=timesheetID;
        }

        @Override
        protected NetworkResponse doInBackground(Long... params) {
            NetworkResponse response = null;
            Cmd cmd;
            JSONObject dataJson=null;
            try {
                cmd = CmdFactory.pickingshift(task_id,timeSheet_id);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                response.cmd = (String) cmd.getData("cmd");
                if (response.isSuccess()) {
                    // Only after the server accepts the pick is the shift recorded locally with
                    // "p" for this task and timesheet, before any returned data is saved.
                    DbManager.getInstance().pickupshiftdata("p",task_id,timeSheet_id);
                    JSONObject jsonObject = response.getJsonObject();
                    // The "data" object is optional; without it, only the local mark above is
                    // written.
                    if(Util.isKeyExist(jsonObject, "data"))
                    dataJson = jsonObject.getJSONObject("data");
                    if (dataJson != null) {
                        SyncData.saveResponseToProjectsTable(dataJson);
                        SyncData.syncOnActionRequired(dataJson, context);
                    }
                }
                else {
                    // This server message means the session is held on another device, so a
                    // re-login is started against the current activity.
                    if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                        SignInModel signInModel = new SignInModel();
                        signInModel.reLoginAPI(Env.currentActivity);
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse response) {
            super.onPostExecute(response);
            // Runs on the UI thread. The guard is cleared before observers are notified, so an
            // observer can start a new pick straight away.
            Util.dismissProDialog();
            pickshiftfromlist = null;
            notifyObservers(response);

        }
    }

    class GetShiftDataAsync extends AsyncTask<Long,Void, ArrayList<PickupShiftData>> {
        String searchtextt="";

        public GetShiftDataAsync(String searchtext) {
            searchtextt=searchtext;
        }

        @Override
        protected ArrayList<PickupShiftData> doInBackground(Long... params) {
            // Projects are synced from the server before the local read, so the list reflects the
            // latest server state the sync stored.
            SyncData.syncProjects(Env.currentActivity);
            ArrayList<PickupShiftData> data = DbManager.getInstance().getPickupShiftsData2(searchtextt);
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<PickupShiftData> result) {
            super.onPostExecute(result);
            Util.dismissProDialog();
            getShiftDataAsync=null;
            // Observers receive a map with the shift list under the table name and "STATUS" set to
            // "pick", which sets it apart from the NetworkResponse the other jobs send.
            Map map = new WeakHashMap<>();
            map.put(PickupShiftData.TABLE_NAME, result);
            map.put("STATUS", "pick");
            notifyObservers(map);
        }
    }

    class GetShiftDataAsyncFilter extends AsyncTask<Long,Void, ArrayList<PickupShiftData>> {
        String Location="";
        String Role="";
        String Date="";
        public GetShiftDataAsyncFilter(String location, String role, String date){
            Location=location;
            Role=role;
            Date=date;
        }

        @Override
        protected ArrayList<PickupShiftData> doInBackground(Long... params) {
            SyncData.syncProjects(Env.currentActivity);
            // Location, role and date are passed to the database query unchanged; an empty string
            // is the field default.
            ArrayList<PickupShiftData> data = DbManager.getInstance().getPickupShiftsDataFilter(Location, Role, Date);
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<PickupShiftData> result) {
            super.onPostExecute(result);
            Util.dismissProDialog();
            getShiftDataAsyncfilter=null;
            Map map = new WeakHashMap<>();
            map.put(PickupShiftData.TABLE_NAME, result);
            map.put("STATUS", "pick");
            notifyObservers(map);
        }
    }

    /**
     * Fetches the whole pick list, using 0L as the command argument, and stores it locally.
     */
    private class pickupshift extends AsyncTask<NetworkResponse, Void, NetworkResponse> {
        @Override
        protected NetworkResponse doInBackground(NetworkResponse... params) {
            NetworkResponse response = null;
            try {
                Cmd cmd = CmdFactory.getPickData(0L);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                if (response != null && response.isSuccess()) {
                    JSONObject jsonObject = response.getJsonObject();
                    JSONArray dataJsonArray = null;
                    if(Util.isKeyExist(jsonObject, "data"))
                        dataJsonArray = jsonObject.getJSONArray("data");
                    if (dataJsonArray != null) {
                        // The instance returned here is discarded; the static sqLiteDb field is
                        // used directly on the next line.
                        DbManager.getInstance();
                        // The table is emptied and refilled only when a "data" array came back, so
                        // a failed or empty-keyed response leaves the old rows in place.
                        DbManager.sqLiteDb.delete(PickupShiftData.TABLE_NAME, null, null);
                        SyncData.savepickupshiftList(dataJsonArray);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse response) {
            super.onPostExecute(response);
            // Unlike the other jobs, this one dismisses no progress dialog; it only clears its
            // guard and notifies.
            pickupshifts = null;
            notifyObservers(response);
        }
    }

}
