/*
 * Logs the user out on the server and, on success, clears local session data. logout starts a
 * background task that posts the logout command as a data form field to Constants.API_URL. Back on
 * the UI thread, the task closes the progress dialog. Only if the request succeeded does it keep
 * the current user id as the old id, remove the stored user id, blank the stored preference values
 * and reinitialise Config.
 */
package integrity.ondemand.ui.model;

import android.os.AsyncTask;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

public class ShowSettingsModel extends BasicModel {

    public void logout(){
        try{
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            new LogoutAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    private class LogoutAsyncTask extends AsyncTask<String, Void, NetworkResponse> {

        private String query = null;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected NetworkResponse doInBackground(String... params) {

            Cmd cmd = CmdFactory.setLogoutCmd();
            NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data",
                    cmd.toJSONString());
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse response) {
            // Dismissed first, so the dialog closes for every outcome, including a null or
            // unsuccessful response.
            Util.dismissProDialog();
            if (response != null) {

                if (response.isSuccess()) {

                    // Order matters here: the current id is read and saved as the old id before
                    // the user_id entry is removed.
                    Config.setOldUserId(Config.getUserId());
                    Config.removeOrClearPreferences("user_id");
                    Config.saveSharePreferences();

                    //Delete from Data base....
                    PrefernceSettings.openDataBase(Env.appContext);
                    PrefernceSettings.setAssignmentReply("");
                    PrefernceSettings.setExcludeList("");
                    PrefernceSettings.setWeek("");
                    PrefernceSettings.setMonth("");
                    // The counter is reset to the string 0 and the page number to 0, while the
                    // other values are blanked.
                    PrefernceSettings.setTrno("0");
                    PrefernceSettings.setPageno(0);

                    // Reset scoped Config...
                    Config.init(Env.appContext);

                }
            }
        }
    }
}
