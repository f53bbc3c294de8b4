/*
 * Serves pay history to observers from the local database, refreshing it from the server on
 * request or when the table is empty, and sends a document by mail through the API. Each public
 * method starts its own AsyncTask only when its guard field is null, and that task's onPostExecute
 * resets the field after notifying. The sync and read tasks deliver the list from DbManager. The
 * mail task delivers the raw NetworkResponse, which is null if the request threw.
 */
package integrity.ondemand.ui.model;

import android.os.AsyncTask;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.PayHistoryData;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;

public class PayHistoryModel extends BasicModel {
    private SendMailAsync sendMailAsync;
    private GetPayHistoryAsync getPayHistoryDataAsync = null;
    private SyncPayHistoryAsync syncPayHistoryAsync = null;

    public void getPayHistoryData() {
        if (getPayHistoryDataAsync == null) {
            getPayHistoryDataAsync = new GetPayHistoryAsync();
            getPayHistoryDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void SyncPayHistoryData() {
        if (syncPayHistoryAsync == null) {
            syncPayHistoryAsync = new SyncPayHistoryAsync();
            syncPayHistoryAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    class SyncPayHistoryAsync extends AsyncTask<String, Void, ArrayList<PayHistoryData>> {

        @Override
        protected ArrayList<PayHistoryData> doInBackground(String... strings) {
            // Syncs with the server on every run, without the connectivity check that
            // GetPayHistoryAsync makes, and then reads whatever the sync stored; it does not
            // dismiss the progress dialog.
            SyncData.syncPayHistory(Env.currentActivity);
            return DbManager.getInstance().getPayHistoryData();
        }

        @Override
        protected void onPostExecute(ArrayList<PayHistoryData> payDataArrayList) {
            super.onPostExecute(payDataArrayList);
            notifyObservers(payDataArrayList);
            syncPayHistoryAsync = null;
        }
    }

    class GetPayHistoryAsync extends AsyncTask<String, Void, ArrayList<PayHistoryData>> {

        @Override
        protected ArrayList<PayHistoryData> doInBackground(String... strings) {
            // Stored rows are returned without contacting the server; only an empty table triggers
            // a sync, and only when the device is online. Offline with an empty table, observers
            // get the empty list.
            if (DbManager.getInstance().getPayHistoryData().size() > 0) {
                return DbManager.getInstance().getPayHistoryData();
            } else {
                if( Util.isDeviceOnline(Env.currentActivity)) {
                    SyncData.syncPayHistory(Env.currentActivity);
                }
                return DbManager.getInstance().getPayHistoryData();
            }

        }

        @Override
        protected void onPostExecute(ArrayList<PayHistoryData> payDataArrayList) {
            super.onPostExecute(payDataArrayList);
            Util.dismissProDialog();
            notifyObservers(payDataArrayList);
            getPayHistoryDataAsync = null;
        }
    }

    /**
     * The recipient and document string are passed in that order and read back as strings[0] and
     * strings[1] for CmdFactory.createSendMailCmd.
     */
    public void sendMail(String to, String stringDoc) {
        if (sendMailAsync == null) {
            sendMailAsync = new SendMailAsync();
            sendMailAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, to, stringDoc);
        }
    }

    public class SendMailAsync extends AsyncTask<String, Void, NetworkResponse> {

        @Override
        protected NetworkResponse doInBackground(String... strings) {
            NetworkResponse response = null;
            try {
                Cmd cmd = CmdFactory.createSendMailCmd(strings[0], strings[1]);
                response = NetworkMgr.httpPost(Constants.API_URL,
                        "data", cmd.toJSONString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        /**
         * Success is not checked here: observers receive the response as is, or null when the post
         * threw.
         */
        @Override
        protected void onPostExecute(NetworkResponse response) {
            super.onPostExecute(response);
            Util.dismissProDialog();
            notifyObservers(response);
            sendMailAsync = null;
        }
    }
}
