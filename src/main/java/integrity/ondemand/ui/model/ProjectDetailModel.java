/*
 * Runs five kinds of background job for a project detail screen, each guarded by its own field so
 * that only one of a kind runs at a time. Each job clears its guard and notifies observers in
 * onPostExecute. Loading reads shift or assignment rows from the local database and, if none are
 * found and the device is online, syncs from the server and reads again. Accept or reject posts a
 * command and, on success, writes the new associate status into the project detail table. The
 * standby pool and backup pool arrival jobs post their commands and pass back the raw response.
 * Observers therefore receive either an ArrayList of ShiftData or a NetworkResponse and must tell
 * them apart.
 */
package integrity.ondemand.ui.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;

import org.json.JSONException;

public class ProjectDetailModel extends BasicModel {

    private ProjectAcceptRejectAsync projectAcceptRejectAsync;
    private ProjectSendByPoolAsync projectSendByPoolAsync;
    private ProjectDetailModel.GetProjectsData getProjectsData = null;
    private ProjectSendByPoolMultipleAsync projectSendByPoolMultipleAsync = null;
    View view;
    Context context;
    private AssociateArrivalResponsePool associateArrivalResponsePool;

    public ProjectDetailModel() {
        projectAcceptRejectAsync = null;
        projectSendByPoolAsync = null;
    }

    /**
     * The six strings go in as AsyncTask params, and doInBackground reads them by index, so this
     * argument order must match CmdFactory.projectAcceptReject; params[0] also decides the local
     * status update.
     */
    public void projectStatus(String associate_status,String task_id, String timesheet_id,String response_type,String emails,String message, Context context) {
        if (projectAcceptRejectAsync == null) {
            projectAcceptRejectAsync = new ProjectAcceptRejectAsync(context);
            projectAcceptRejectAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, associate_status,task_id,timesheet_id,response_type,emails,message);
        }
    }

    /**
     * The three strings are passed as execute params and read back as strings[0], strings[1] and
     * strings[2] in that order.
     */
    public void standByPoolStatus(String response_type, String sendby_pool_id, String tasks_id){
        if(projectSendByPoolAsync == null){
            projectSendByPoolAsync = new ProjectSendByPoolAsync();
            projectSendByPoolAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,response_type,sendby_pool_id,tasks_id);
        }
    }

    /**
     * sendby_pool_id must parse as a long. If it does not, the constructor throws
     * NumberFormatException on the caller's thread, and the guard stays null because the
     * assignment never completes.
     */
    public void standByPoolStatusMultiple(String response_type, String sendby_pool_id){
        if(projectSendByPoolMultipleAsync == null){
            projectSendByPoolMultipleAsync = new ProjectSendByPoolMultipleAsync(response_type,sendby_pool_id);
            projectSendByPoolMultipleAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The context is kept by the task. Only one load runs at a time, and requests made meanwhile
     * are ignored.
     */
    public void getProjectsData(long task_id, long timeSheetId, Context context) {
        if(getProjectsData == null){
            getProjectsData = new ProjectDetailModel.GetProjectsData(task_id,timeSheetId, context);
            getProjectsData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Ignored while an earlier arrival response is still pending.
     */
    public void associate_arrival_response_pool(int response_type, long task_id, long timesheet_id) {
        if(associateArrivalResponsePool == null){
            associateArrivalResponsePool = new AssociateArrivalResponsePool(response_type, task_id, timesheet_id);
            associateArrivalResponsePool.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Posts the backup pool arrival response. On success and on failure the same response object
     * is returned, so observers get it whatever the outcome, or null if the post threw.
     */
    public class AssociateArrivalResponsePool extends AsyncTask<NotificationData, Void, NetworkResponse> {

        private NotificationData notificationData;
        private long task_id;
        private long timesheet_id;
        private int response_type;

        public AssociateArrivalResponsePool(int response_type, long task_id, long timesheet_id) {
            this.response_type = response_type;
            this.task_id = task_id;
            this.timesheet_id = timesheet_id;
        }

        @Override
        protected NetworkResponse doInBackground(NotificationData... notificationData) {
            NetworkResponse response = null;
            try {
                Cmd cmd = CmdFactory.create_backup_pool_arrival_response(response_type,task_id,timesheet_id);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                response.cmd = (String) cmd.getData("cmd");
                if (response.isSuccess()) {
                    return response ;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse response) {
            super.onPostExecute(response);
            associateArrivalResponsePool = null;
            notifyObservers(response);
        }
    }


    /**
     * Chooses the query by timesheet id. For example, timeSheet_Id 7 reads shift rows for the task
     * and timesheet 7, while timeSheet_Id 0 with task_id 42 reads assignment detail for "42".
     */
    class GetProjectsData extends AsyncTask<String, Void, ArrayList<ShiftData>> {
        private long timeSheet_Id;
        private long task_id;
        Context context;

        public GetProjectsData(long task_id, long timeSheetId, Context context) {
            this.timeSheet_Id = timeSheetId;
            this.task_id = task_id;
            this.context=context;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(String... params) {
            ArrayList<ShiftData> data = new ArrayList<ShiftData>();
            if(timeSheet_Id>0) {
                data = DbManager.getInstance().getShiftsData(task_id, timeSheet_Id);
            } else {
                data = DbManager.getInstance().getProjectsDataAssignmentDetail(true, String.valueOf(task_id));
            }
            // Nothing cached locally: sync from the server and read again
            if (data.isEmpty() && Util.isDeviceOnline(Env.currentActivity)) {
                // This sync runs only when the first read came back empty and the device is
                // online; an empty result while offline is returned as it is.
                SyncData.syncProjects(Env.currentActivity);
                if(timeSheet_Id>0) {
                    data = DbManager.getInstance().getShiftsData(task_id, timeSheet_Id);
                } else {
                    data = DbManager.getInstance().getProjectsDataAssignmentDetail(true, String.valueOf(task_id));
                }
            }

            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> result) {
            // The guard is cleared before notifying, so an observer may request another load at
            // once.
            getProjectsData = null;
            notifyObservers(result);
            super.onPostExecute(result);
        }
    }

    /**
     * Posts an accept or reject and, on success, handles a session conflict and updates the local
     * associate status.
     */
    protected class ProjectAcceptRejectAsync extends AsyncTask<String, Void, Object> {

        Context context;

        public ProjectAcceptRejectAsync(Context context) {
            this.context=context;
        }

        @Override
        protected Object doInBackground(String... params) {
            Cmd cmd = CmdFactory.projectAcceptReject(params[0], params[1], params[2], params[3], params[4], params[5]);
            NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
            response.cmd = (String) cmd.getData("cmd");
            if (response != null && response.isSuccess()) {
                try {
                    // getString throws JSONException when "status" or "msg" is missing. That
                    // exception is caught below, and the local status update still runs.
                    if (response.getJsonObject().getString("status")!=null && response.getJsonObject().getString("msg")!=null && "error".equalsIgnoreCase(response.getJsonObject().getString("status")) &&
                            response.getJsonObject().getString("msg").equalsIgnoreCase("Logged-In in another device.")) {
                        Util.dismissProDialog();
                        // When online, a progress dialog is shown and a re-login is started with
                        // the stored context; when offline, a no-internet toast is shown instead.
                        if (Util.isDeviceOnline(context)) {
                            Util.showProDialog(context);

                            new ShowSettingsModel();
                            SignInModel reLogin = new SignInModel();
                            reLogin.reLoginAPI(context);


                        } else {
                            com.arya.lib.utils.Util.showCenteredToast(context,context.getString(R.string.msgNoInternet));
                        }
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                }
                try {
                    ContentValues contentValues = new ContentValues();
                    // Only "a" and "r" are written locally, both storing params[0] as
                    // associate_status. Any other status leaves the table unchanged.
                    if(params[0].equals("a")) {
                        contentValues.put("associate_status",params[0]);
                        DbManager.getInstance().updateRow(ProjectDetailData.TABLE_NAME, contentValues, "task_id = ?", new String[]{params[2]});
                    }
                    else if(params[0].equals("r")) {
                        contentValues.put("associate_status",params[0]);
                        DbManager.getInstance().updateRow(ProjectDetailData.TABLE_NAME, contentValues, "task_id = ?", new String[]{params[2]});
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // The response is returned whether or not a re-login was started, so observers
                // still receive it.
                return response;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Util.dismissProDialog();
            projectAcceptRejectAsync = null;
            notifyObservers(o);
        }
    }

    /**
     * Posts a standby invitation action and passes the response to observers as it is, whatever
     * its success flag.
     */
    protected class ProjectSendByPoolAsync extends AsyncTask<String , Void , Object> {

        @Override
        protected Object doInBackground(String... strings) {
            Cmd cmd = CmdFactory.standbyInvitationAction(strings[0] , strings[1] , strings[2]);
            NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
            response.cmd = (String) cmd.getData("cmd");
            if (response != null && response.isSuccess()) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Util.dismissProDialog();
            projectSendByPoolAsync = null;
            notifyObservers(o);
        }
    }

    /**
     * Sends one standby invitation action for a pool id given as a string and parsed once in the
     * constructor.
     */
    protected class ProjectSendByPoolMultipleAsync extends AsyncTask<String , Void , Object> {

        private String status;
        private long task_id;
        public ProjectSendByPoolMultipleAsync(String status, String sendby_pool_id) {
            this.status = status;
            this.task_id = Long.parseLong(sendby_pool_id);
        }

        @Override
        protected Object doInBackground(String... strings) {
            // The status string and the parsed id are the only inputs; the execute params are not
            // read.
            Cmd cmd = CmdFactory.standbyInvitationActionForMultiple(status , task_id);
            NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
            response.cmd = (String) cmd.getData("cmd");
            if (response != null && response.isSuccess()) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The progress dialog is dismissed and the guard cleared before observers get the
            // response.
            Util.dismissProDialog();
            projectSendByPoolMultipleAsync = null;
            notifyObservers(o);
        }
    }
}
