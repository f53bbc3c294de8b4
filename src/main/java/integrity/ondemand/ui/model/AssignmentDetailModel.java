/*
 * Runs each assignment-detail action as an AsyncTask on the shared thread pool. The actions are
 * accept/reject, standby-pool replies, call-out, dropping a shift, cancelling a drop, completing
 * orientation and loading shift data. Each public method keeps its task in a field and starts a
 * new one only when that field is null, so a repeated call while a request is in flight is
 * ignored. Every onPostExecute clears its field and notifies observers with the result. Most tasks
 * post a CmdFactory command as the "data" parameter and tag the response with the command name. On
 * success they refresh local data through SyncData or DbManager. A "Logged-In in another device."
 * message starts a re-login.
 */
package integrity.ondemand.ui.model;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignmentDetailModel extends BasicModel {
    /**
     * Each of these fields holds the running task for one action, or null when idle. Together they
     * act as the per-action guard against duplicate concurrent requests.
     */
    private ProjectAcceptRejectAsync projectAcceptRejectAsync;
    private ProjectSendByPoolAsync projectSendByPoolAsync;
    private AssignmentDetailModel.GetProjectsData getProjectsData = null;
    private AssignmentDetailModel.DoneOrientation doneOrientation = null;
    private AssignmentDetailModel.ProjectSendByPoolMultipleAsync projectSendByPoolMultipleAsync = null;
    private AssignmentDetailModel.CallOut callOut = null;
    private AssignmentDetailModel.DropShift dropShift = null;
    private AssignmentDetailModel.CancelDropShift cancelDropShift = null;


    /**
     * The six arguments are passed as varargs in this exact order. ProjectAcceptRejectAsync reads
     * them by index, and strings[2], the task id, goes into the database where clause.
     */
    public void projectStatus(String status, String uuid, String taskID, String tmeSheetID, String
            projectID, String remarks) {
        if (projectAcceptRejectAsync == null) {
            projectAcceptRejectAsync = new ProjectAcceptRejectAsync();
            projectAcceptRejectAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status,
                    uuid, taskID,
                    tmeSheetID, projectID, remarks);
        }
    }

    /**
     * status, uuid and taskID arrive in ProjectSendByPoolAsync as strings[0], strings[1] and
     * strings[2], so the order must match.
     */
    public void standByPoolStatus(String status, String uuid, String taskID) {
        if (projectSendByPoolAsync == null) {
            projectSendByPoolAsync = new ProjectSendByPoolAsync();
            projectSendByPoolAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status,
                    uuid, taskID);
        }
    }

    /**
     * projectID is parsed with Long.parseLong inside the constructor on the calling thread. A
     * non-numeric value throws NumberFormatException before the field is assigned, so the guard
     * stays null and no request is sent.
     */
    public void standByPoolStatusMultiple(String status, String projectID) {
        if (projectSendByPoolMultipleAsync == null) {
            projectSendByPoolMultipleAsync = new ProjectSendByPoolMultipleAsync(status, projectID);
            projectSendByPoolMultipleAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Timesheet_id decides the query: a value above 0 loads that timesheet's shifts, while 0 or
     * less loads project rows by task id.
     */
    public void getProjectsData(long Task_id, long Timesheet_id) {
        if (getProjectsData == null) {
            getProjectsData = new AssignmentDetailModel.GetProjectsData(Task_id, Timesheet_id);
            getProjectsData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * type becomes the slug key of the call-out command.
     */
    public void callOut(long Task_id, long Timesheet_id, String type) {
        if (callOut == null) {
            callOut = new AssignmentDetailModel.CallOut(Task_id, Timesheet_id, type);
            callOut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * dates is sent as a JSON array of the shifts being dropped, together with the reason and
     * setting id.
     */
    public void DropShift(long Task_id, JSONArray dates, long Timesheet_id, String dropreaon, int
            settingid) {
        if (dropShift == null) {
            dropShift = new AssignmentDetailModel.DropShift(Task_id, dates, Timesheet_id, dropreaon, settingid);
            dropShift.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void CancelDropShift(long Task_id, String dates, String stratTime, long Timesheet_id,
                                int settingid) {
        if (cancelDropShift == null) {
            cancelDropShift = new AssignmentDetailModel.CancelDropShift(Task_id, dates, stratTime, Timesheet_id,
                    settingid);
            cancelDropShift.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void doneOrientation(long Task_id, String virtualOrientation, String physicalOrientation) {
        if (doneOrientation == null) {
            doneOrientation = new AssignmentDetailModel.DoneOrientation(Task_id, virtualOrientation, physicalOrientation);
            doneOrientation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Posts the cancel-drop command. On success it logs the response and resyncs all projects so
     * the local shifts match the server. On failure it only checks for the logged-in-elsewhere
     * message. Any exception is printed and the response returned so far, possibly null, is still
     * delivered.
     */
    private class CancelDropShift extends AsyncTask<String, Void, NetworkResponse> {
        private long task_id;
        long   timesheetId;
        private String dates;
        private String stratTime;
        int Settingid;

        public CancelDropShift(long Task_id, String dates, String stratTime, long Timesheet_id, int
                settingid) {
            this.dates = dates;
            this.task_id = Task_id;
            timesheetId = Timesheet_id;
            Settingid = settingid;
            this.stratTime = stratTime;
        }

        @Override
        protected NetworkResponse doInBackground(String... strings) {
            NetworkResponse response = null;
            try {
                Cmd cmd = CmdFactory.CancelDrop(task_id, dates, stratTime, Settingid);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                // Tags the response with the command name, which travels with it to the observers.
                response.cmd = (String) cmd.getData("cmd");
                if (response != null && response.isSuccess()) {
                    Log.e("CheckDataCancel",response.toString());
                    SyncData.syncProjects(Env.currentActivity);
                } else {

                    if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                        new SignInModel().reLoginAPI(Env.currentActivity);
                    }
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse s) {
            super.onPostExecute(s);
            Util.dismissProDialog();
            // Clearing the field reopens the guard, so CancelDropShift can start another request.
            cancelDropShift = null;
            notifyObservers(s);
        }
    }

    /**
     * Posts the drop command for the given dates and, on success, resyncs all projects so the
     * dropped shifts are reflected locally. Otherwise it checks for the logged-in-elsewhere
     * message. Exceptions are printed and the response obtained so far is returned.
     */
    private class DropShift extends AsyncTask<String, Void, NetworkResponse> {
        private long task_id;
        long   timesheetId;
        String dropreaon;
        private JSONArray dates;
        int settingid;

        public DropShift(long Task_id, JSONArray dates, long Timesheet_id, String dropreaon, int
                settingid) {
            this.dates = dates;
            this.task_id = Task_id;
            timesheetId = Timesheet_id;
            this.dropreaon = dropreaon;
            this.settingid = settingid;
        }

        @Override
        protected NetworkResponse doInBackground(String... strings) {
            NetworkResponse response = null;
            try {
                Cmd cmd = CmdFactory.Drop(task_id, dates, dropreaon, settingid);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                response.cmd = (String) cmd.getData("cmd");
                if (response != null && response.isSuccess()) {
                    SyncData.syncProjects(Env.currentActivity);
                } else {

                    if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                        new SignInModel().reLoginAPI(Env.currentActivity);
                    }
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse s) {
            super.onPostExecute(s);
            com.arya.lib.utils.Util.dismissProDialog();
            dropShift = null;
            notifyObservers(s);
        }
    }

    /**
     * Posts a call-out for the assignment. On success it stores the returned project details
     * directly, or falls back to a full project sync.
     */
    private class CallOut extends AsyncTask<String, Void, NetworkResponse> {
        private long task_id;
        private long timesheet_id;
        private String slugkey;

        public CallOut(long Task_id, long Timesheet_id, String slug) {
            this.timesheet_id = Task_id;
            this.task_id = Timesheet_id;
            this.slugkey = slug;
        }

        @Override
        protected NetworkResponse doInBackground(String... strings) {
            NetworkResponse response = null;
            JSONObject projectObject = null;
            JSONObject dataJSONObject;
            try {
                Cmd cmd = CmdFactory.callOut(timesheet_id, task_id, slugkey);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                response.cmd = (String) cmd.getData("cmd");
                // Server error code E1259 is handled first: the progress dialog is dismissed. When
                // online, the logged-in-elsewhere message triggers re-login; when offline, a
                // no-internet toast is shown.
                if ("error".equalsIgnoreCase(response.getJsonObject().optString("status"))
                        && response.getJsonObject().optString("err_code").equalsIgnoreCase("E1259")) {
                    Util.dismissProDialog();
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        new ShowSettingsModel();

                        if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                            new SignInModel().reLoginAPI(Env.currentActivity);
                        }


                    } else {
                        com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, Env.currentActivity.getString(R
                                .string.msgNoInternet));
                    }

                }
                // The success path walks the nested objects data, then worker_project_details,
                // then data. For example, {"data":{"worker_project_details":{"data":{...}}}} saves
                // only the innermost object to the projects table. If worker_project_details is
                // absent, it runs a full sync instead.
                if (response != null && response.isSuccess()) {
                    JSONObject jsonObject = response.getJsonObject();
                    if (Util.isKeyExist(jsonObject, "data")) {
                        projectObject = jsonObject.getJSONObject("data");
                    }
                    if (com.arya.lib.utils.Util.checkValueForKey(projectObject, "worker_project_details")) {
                        JSONObject worker_project_details = projectObject.getJSONObject(
                                "worker_project_details");
                        if (com.arya.lib.utils.Util.checkValueForKey(worker_project_details, "data")) {
                            dataJSONObject = worker_project_details.getJSONObject("data");
                            if (dataJSONObject != null) {
                                SyncData.saveResponseToProjectsTable(dataJSONObject);
                            }
                        }
                    } else {
                        SyncData.syncProjects(Env.currentActivity);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse s) {
            super.onPostExecute(s);
            com.arya.lib.utils.Util.dismissProDialog();
            callOut = null;
            notifyObservers(s);
        }
    }

    /**
     * Reads shifts or projects from the local database and hits the network only when nothing is
     * stored.
     */
    class GetProjectsData extends AsyncTask<String, Void, ArrayList<ShiftData>> {
        private long timeSheet_id;
        private long task_id;

        public GetProjectsData(long Task_id, long Timesheet_id) {
            this.timeSheet_id = Timesheet_id;
            this.task_id = Task_id;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(String... strings) {
            ArrayList<ShiftData> alProjects = new ArrayList<>();
            // With Timesheet_id 0, this queries project data for String.valueOf(task_id), for
            // example "57", with an empty third argument.
            if (timeSheet_id > 0)
                alProjects = DbManager.getInstance().getShiftsData(task_id, timeSheet_id);
            else alProjects = DbManager.getInstance().getProjectsData(true, String.valueOf
                    (task_id), "");


            // nothing stored locally yet: sync once and read again
            if (alProjects.isEmpty() && Util.isDeviceOnline(Env.currentActivity)) {
                SyncData.syncProjects(Env.currentActivity);

                if (timeSheet_id > 0)
                    alProjects = DbManager.getInstance().getShiftsData(task_id, timeSheet_id);
                else alProjects = DbManager.getInstance().getProjectsData(true, String.valueOf
                        (task_id), "");


            }


            return alProjects;

        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> s) {
            // Unlike the other tasks, this one does not dismiss the progress dialog.
            getProjectsData = null;
            notifyObservers(s);

            super.onPostExecute(s);
        }
    }

    /**
     * Answers standby invitations for a task as a whole. The response is returned on both
     * branches, which differ only in the re-login check.
     */
    protected class ProjectSendByPoolMultipleAsync extends AsyncTask<String, Void, Object> {
        private String status;
        private long task_id;

        public ProjectSendByPoolMultipleAsync(String status, String projectID) {
            this.status = status;
            task_id = Long.parseLong(projectID);
        }

        @Override
        protected Object doInBackground(String... strings) {
            Cmd cmd = CmdFactory.standbyInvitationActionForMultiple(status, task_id);
            NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd
                    .toJSONString());
            response.cmd = (String) cmd.getData("cmd");
            if (response != null && response.isSuccess()) {
                return response;
            } else {
                if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                    new SignInModel().reLoginAPI(Env.currentActivity);
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Util.dismissProDialog();
            projectSendByPoolMultipleAsync = null;
            notifyObservers(o);
        }
    }

    /**
     * Answers a single standby invitation using the status, uuid and task id passed positionally
     * from standByPoolStatus.
     */
    protected class ProjectSendByPoolAsync extends AsyncTask<String, Void, Object> {
        @Override
        protected Object doInBackground(String... strings) {
            Cmd cmd = CmdFactory.standbyInvitationAction(strings[0], strings[1], strings[2]);
            NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd
                    .toJSONString());
            response.cmd = (String) cmd.getData("cmd");
            if (response != null && response.isSuccess()) {
                return response;
            } else {

                if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                    new SignInModel().reLoginAPI(Env.currentActivity);
                }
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
     * Accepts or rejects a project and mirrors the choice in the local project detail table. The
     * response is returned in every case, including after a JSON exception.
     */
    protected class ProjectAcceptRejectAsync extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... strings) {
            Object obj = null;
            Cmd cmd = CmdFactory.projectAcceptReject(strings[0], strings[1], strings[2]
                    , strings[3], strings[4], strings[5]);
            NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd
                    .toJSONString());
            response.cmd = (String) cmd.getData("cmd");
            if (response != null && response.isSuccess()) {
                try {
                    JSONObject jsonObject = response.getJsonObject();
                    ContentValues cv = new ContentValues();
                    // If user_status is absent, nothing is written locally. If it equals "filled",
                    // the response is returned at once with no local change.
                    if (Util.isKeyExist(jsonObject, "user_status")) {
                        if (jsonObject.getString("user_status").equals("filled")) {
                            obj = response;
                            return obj;
                        }else {
                            // Only "a" and "r" are stored. For example, projectStatus("a", uuid,
                            // "57", ...) sets associate_status to "a" where task_id = 57. Any
                            // other status writes nothing.
                            if (strings[0].equals("a")) {
                                cv.put("associate_status", strings[0]);
                                DbManager.getInstance().updateRow(ProjectDetailData.TABLE_NAME,
                                        cv,
                                        "task_id = " + strings[2], null);
                            } else if (strings[0].equals("r")) {
                                cv.put("associate_status", strings[0]);
                                DbManager.getInstance().updateRow(ProjectDetailData.TABLE_NAME,
                                        cv,
                                        "task_id = " + strings[2], null);
                            }

                        }
                    }
                    obj = response;
                } catch (Exception e) {
                    e.printStackTrace();
                    obj=response;
                }
            } else {

                if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                    new SignInModel().reLoginAPI(Env.currentActivity);
                }
                obj = response;
            }
            return obj;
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
     * Reports orientation completion for a task, then refreshes local project data.
     */
    private class DoneOrientation extends AsyncTask<String, Void, NetworkResponse> {
        private long task_id;
        private String virtualOrientation;
        private String physicalOrientation;

        public DoneOrientation(long Task_id, String virtualOrientation, String physicalOrientation) {
            this.task_id = Task_id;
            this.virtualOrientation = virtualOrientation;
            this.physicalOrientation = physicalOrientation;
        }

        @Override
        protected NetworkResponse doInBackground(String... strings) {
            NetworkResponse response = null;
            try {
                Cmd cmd = CmdFactory.doneOrientation(task_id, virtualOrientation, physicalOrientation);
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                response.cmd = (String) cmd.getData("cmd");
                if (response != null && response.isSuccess()) {
                    JSONObject jsonObject = response.getJsonObject();
                    // When the response has no "data" key, null is passed to
                    // saveResponseToProjectsTable. A full sync follows either way.
                    SyncData.saveResponseToProjectsTable(Util.isKeyExist(jsonObject, "data") ?
                            jsonObject.getJSONObject("data") : null);
                    SyncData.syncProjects(Env.currentActivity);
                } else {

                    if (response.getMessageFromServer().equals("Logged-In in another device.")) {
                        new SignInModel().reLoginAPI(Env.currentActivity);
                    }
                    // The sync also runs on failure, so local project state is reloaded from the
                    // server even when the request was rejected.
                    SyncData.syncProjects(Env.currentActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse s) {
            super.onPostExecute(s);
            com.arya.lib.utils.Util.dismissProDialog();
            doneOrientation = null;
            notifyObservers(s);
        }
    }
}
