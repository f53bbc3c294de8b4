/*
 * Reads time-clock shift data from the local database, fetches today's shift from the server, and
 * posts check-in or check-out events, each on its own AsyncTask. Each task sits in a field that
 * blocks a second start of the same kind until its onPostExecute clears it, just before passing
 * the result to notifyObservers. A successful check-in or check-out syncs projects and then writes
 * the returned time-clock values into the local database for the shift's task and timesheet.
 * Today's shift is parsed by the private getShiftData helper into a ShiftData carrying only two
 * ids.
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
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;

import org.json.JSONObject;

public class CheckOutModel extends BasicModel {

    private GetShiftDataAsync getShiftDataAsync = null;
    private CheckInOutAsync checkInOutAsync;
    private GetTodayShiftAsync todayShiftAsync;

    View view;
    Context context;
    String data;

    /**
     * date_time is stored as the task's status and passed as the third argument of the database
     * query.
     */
    public void getShiftData(long task_id,long timesheet_id,String date_time) {
        if (getShiftDataAsync == null) {
            getShiftDataAsync = new GetShiftDataAsync(task_id,timesheet_id,date_time);
            getShiftDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The id travels as the execute argument and is read back as params[0].
     */
    public void getTodayShiftData(long id) {
        if (todayShiftAsync == null) {
            todayShiftAsync = new GetTodayShiftAsync();
            todayShiftAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
        }
    }

    /**
     * Returns null when the reply has no "data" key. Only task_invite_id and task_detail_id are
     * filled, each only when present; an exception after creation returns the partly filled
     * object.
     */
    private ShiftData getShiftData(JSONObject jsonObject) throws Exception {
        ShiftData shiftData = null;
        try {
            if (Util.isKeyExist(jsonObject, "data")) {
                shiftData = new ShiftData();
                JSONObject dataObject = jsonObject.getJSONObject("data");

                if (Util.isKeyExist(dataObject, "task_invite_id"))
                    shiftData.task_invite_id = dataObject.getInt("task_invite_id");
                if (Util.isKeyExist(dataObject, "task_detail_id")) {
                    shiftData.task_detail_id = dataObject.getLong("task_detail_id");
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return shiftData;
    }


    /**
     * Arguments are read back by position: 0 the ShiftData, 1 lat, 2 lng, 3 type, each cast in
     * doInBackground.
     */
    public void doCheckInOut(ShiftData shiftData,String lat,String lng,String type,Context context) {
        if (checkInOutAsync == null) {
            checkInOutAsync = new CheckInOutAsync(context);
            checkInOutAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  shiftData,lat,lng,type);
        }
    }

     class GetShiftDataAsync extends AsyncTask<Long, Void, ArrayList<ShiftData>> {

        private long task_id, timeSheet_id;
        private String status;
        public GetShiftDataAsync(long task_id, long timeSheet_id, String status) {
            this.status = status;
            this.task_id = task_id;
            this.timeSheet_id = timeSheet_id;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(Long... params) {
            return DbManager.getInstance().getShiftsDataTimeClock(task_id,timeSheet_id,status);
        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> result) {
            super.onPostExecute(result);
            getShiftDataAsync = null;
            notifyObservers(result);
        }
    }

     public class GetTodayShiftAsync extends AsyncTask<Long, Void, ShiftData> {
        @Override
        protected ShiftData doInBackground(Long... params) {
            try {
                // The id from getTodayShiftData is sent with a second argument of 0L.
                Cmd cmd = CmdFactory.getTodayShifts(params[0],0L);
                NetworkResponse networkResponse = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                Log.e("CheckUrks",networkResponse.toString());
                if (networkResponse != null) {
                    if (networkResponse.isSuccess()) {

                        // Observers get a ShiftData only on success; an unsuccessful reply or any
                        // exception ends with null.
                        return getShiftData(networkResponse.getJsonObject());
                    } else{
                        // Only the logged-in-elsewhere message starts a re-login; other failure
                        // messages are dropped.
                        if(networkResponse.getMessageFromServer().equals("Logged-In in another device.")){
                            SignInModel signInModel = new SignInModel();
                            signInModel.reLoginAPI(Env.currentActivity);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ShiftData shiftData) {
            super.onPostExecute(shiftData);
            todayShiftAsync = null;
            notifyObservers(shiftData);
        }
    }

     public class CheckInOutAsync extends AsyncTask<Object, Void, NetworkResponse> {

        Context context;

        public CheckInOutAsync(Context context) {
            this.context = context;
        }

        @Override
        protected NetworkResponse doInBackground(Object... objects) {
            NetworkResponse networkResponse = null;
            try {
                ShiftData invitedData = (ShiftData) objects[0];

                Cmd cmd = CmdFactory.doCheckInOut(invitedData,(String)objects[1],(String)objects[2],(String)objects[3]);
                networkResponse = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

              try {
                  // optString returns an empty string for a missing key, so a reply without status
                  // or msg is not treated as an error.
                  if("error".equalsIgnoreCase(networkResponse.getJsonObject().optString("status")) ){
                      if (  networkResponse.getJsonObject().optString("msg").equalsIgnoreCase("Logged-In in another device.")){
                          Util.dismissProDialog();
                          if (Util.isDeviceOnline(Env.currentActivity)) {
                              Util.showProDialog(Env.currentActivity);
                              ShowSettingsModel  showSettingsModel = new ShowSettingsModel();
                              SignInModel signInModel = new SignInModel();
                              signInModel.reLoginAPI(Env.currentActivity);

                          }else {
                              com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity,
                                      Env.currentActivity.getString(R.string.msgNoInternet));
                          }
                      }

                  }
                // The success path runs even after the error handling above, because the two
                // checks are independent.
                if (networkResponse.isSuccess()) {

                    // Projects are synced before the time-clock update is written locally.
                    SyncData.syncProjects(Env.currentActivity);

                    JSONObject  jsonObject = networkResponse.getJsonObject();

                    try {
                        if (Util.isKeyExist(jsonObject, "data")) {
                            JSONObject  dataObject = jsonObject.getJSONObject("data");

                            String timeclock=  null;
                            String timeclock_status=null;
                            String checkin_outs=  null;

                            // Each key is optional; a missing one passes null to updateTimeClock.
                            // The timeclock array is stored as its JSON text via String.valueOf.
                            if (Util.isKeyExist(dataObject, "timeclock"))
                                timeclock = String.valueOf(dataObject.getJSONArray("timeclock"));
                            if (Util.isKeyExist(dataObject, "timeclock_status"))
                                timeclock_status = dataObject.getString("timeclock_status");
                            if (Util.isKeyExist(dataObject, "checkin_outs"))
                                checkin_outs = dataObject.getString("checkin_outs");
                            // The row to update is chosen by the check-in data's task_id and
                            // timesheet_id, not by anything in the reply.
                            DbManager.getInstance().updateTimeClock(timeclock,timeclock_status,checkin_outs,invitedData.task_id,invitedData.timesheet_id);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }



                }


              }catch (Exception ex){
                  ex.printStackTrace();
              }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The response is returned even for error replies, so observers inspect its status; it
            // is null only when building or posting the request threw.
            return networkResponse;
        }

        @Override
        protected void onPostExecute(NetworkResponse networkResponse) {
            super.onPostExecute(networkResponse);
            // Cleared before notifying so an observer can start the next check-in or check-out
            // from its callback.
            checkInOutAsync = null;
            notifyObservers(networkResponse);
        }
    }
}
