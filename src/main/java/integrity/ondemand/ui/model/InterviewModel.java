/*
 * Runs two background network calls on AsyncTask's thread pool: accepting or rejecting an
 * interview task, and syncing project data. Each task posts a command built by CmdFactory to
 * Constants.API_URL under the form key "data" and checks the JSON reply for an error status.
 * Successful results are written to the local database through DbManager. Results reach the UI on
 * the main thread in onPostExecute, either through a direct call to InterviewFragment or through
 * notifyObservers. Error replies lead to a progress dialog, a re-login, an alert dialog or a
 * no-internet toast, depending on the status, the error code and connectivity.
 */
package integrity.ondemand.ui.model;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.data.local.db.TableType;
import integrity.ondemand.ui.fragment.InterviewFragment;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class InterviewModel extends BasicModel {

    /**
     * Starts the task on the shared thread pool, so several accept/reject requests can run in
     * parallel. The position is carried through unchanged so the fragment can update the matching
     * row when the reply arrives.
     */
    public void acceptRejectProject(Observer observer, long task_id, String doer_action, int position) {
        new AcceptReject(task_id, doer_action, position, observer).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Posts the accept/reject command and returns the action the server confirms. It returns null
     * when the reply lacks that action or JSON parsing fails.
     */
    private class AcceptReject extends AsyncTask<Void, Void, String> {

        private int position;

        private Observer observer;

        long task_id;

        String doer_action;

        AcceptReject(long task_id, String doer_action, int position, Observer observer) {
            this.task_id = task_id;
            this.doer_action = doer_action;
            this.position = position;
            this.observer = observer;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                Cmd cmd = CmdFactory.acceptRejectInterview(task_id, doer_action);
                NetworkResponse finalResponse = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());


                // An error status dismisses the progress dialog. When the device is online, a new
                // progress dialog is shown and a ShowSettingsModel is constructed; otherwise a
                // no-internet toast is shown. Processing then continues, so the success check
                // below still runs.
                if ("error".equalsIgnoreCase(finalResponse.getJsonObject().getString("status"))) {
                    Util.dismissProDialog();
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        Util.showProDialog(Env.currentActivity);
                        new ShowSettingsModel();
                    } else {
                        com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, Env.currentActivity.getString(R.string.msgNoInternet));
                    }
                }
                if (finalResponse != null && finalResponse.isSuccess()) {
                    JSONObject response = finalResponse.getJsonObject();
                    Log.d("nikunj", response.toString());
                    if (Util.isKeyExist(response, "data")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        if (Util.isKeyExist(jsonObject, "action")) {
                            // The value stored and returned is data.action from the reply, not the
                            // doer_action that was sent. If the reply carries a different action
                            // string, that string is what gets written to the doer_action column
                            // for task_id and passed to the fragment.
                            String API_doer_action = jsonObject.getString("action");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("doer_action", API_doer_action);
                            DbManager.getInstance().updateInterviewStatus(contentValues, task_id);

                            return API_doer_action;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached when the reply is unsuccessful, has no data object or no data.action, or a
            // JSONException was caught. onPostExecute turns this null into an error toast.
            return null;
        }

        /**
         * Runs on the main thread. Both null and an empty string count as failure. Only an
         * observer that is an InterviewFragment receives the new action; any other observer gets
         * no callback.
         */
        @Override
        protected void onPostExecute(String doer_action) {
            super.onPostExecute(doer_action);
            Util.dismissProDialog();
            if (!TextUtils.isEmpty(doer_action)) {
                if (observer instanceof InterviewFragment) {
                    ((InterviewFragment) observer).updateDoerAction(position, doer_action);
                }
            } else {
                Util.showCenteredToast("Error updating Project status.");
            }
        }
    }

    /**
     * Starts a project sync on the thread pool. The outcome reaches observers through
     * notifyObservers, which may receive null when the request itself failed.
     */
    public void syncProjects() {
        new ProjectSync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class ProjectSync extends AsyncTask<NetworkResponse, Void, NetworkResponse> {

        @Override
        protected NetworkResponse doInBackground(NetworkResponse... params) {

            NetworkResponse response = null;

            try {
                // The highest TrNo stored in the projects table is sent with the request, so what
                // the server is asked for depends on rows saved by earlier syncs.
                Cmd cmd = CmdFactory.getProjectData(0, DbManager.getInstance().getMaxTrNo(TableType.CreateProjectsTable.getTableName()));
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());

                // Error code E1259 dismisses the progress dialog and, when the device is online,
                // calls SignInModel.reLoginAPI with SyncData.context.
                if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equalsIgnoreCase("E1259")) {
                    Util.dismissProDialog();
                    if (Util.isDeviceOnline(Env.appContext)) {
                        SignInModel signInModel = new SignInModel();
                        signInModel.reLoginAPI(SyncData.context);
                    }
                }
                if ("error".equalsIgnoreCase(response.getJsonObject().getString("status")) && response.getJsonObject().getString("err_code").equals("E1171")) {
                    final NetworkResponse finalResponse = response;
                    // doInBackground runs off the UI thread, so the dialog for error code E1171 is
                    // built and shown from a Runnable posted to the main looper with no delay.
                    // Pressing OK dismisses it and constructs a ShowSettingsModelNew.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(Env.currentActivity);
                                builder.setMessage(finalResponse.getMessageFromServer());
                                builder.setCancelable(true);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        new ShowSettingsModelNew();
                                    }
                                });
                                final AlertDialog alert = builder.create();
                                alert.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0);
                }
                // Only a successful reply that contains a data object is saved into the projects
                // table by SyncData.
                if (response != null && response.isSuccess()) {
                    JSONObject jsonObject = response.getJsonObject();
                    JSONObject dataObject = null;
                    if (Util.isKeyExist(jsonObject, "data")) {
                        dataObject = jsonObject.getJSONObject("data");
                    }
                    if (dataObject != null) {
                        SyncData.saveResponseToProjectsTable(dataObject);
                    }
                }

            } catch (Exception e) {
                // Any exception is swallowed, including an error reply that lacks err_code. The
                // returned response is then whatever was received before the failure, or null if
                // httpPost itself threw.
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse response) {
            super.onPostExecute(response);
            notifyObservers(response);
        }
    }
}
