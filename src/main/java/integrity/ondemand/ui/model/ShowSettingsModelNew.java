/*
 * Logs the user out on the server and, on success, wipes local state and hands off to
 * Util.dologout. logout runs a background task that posts the logout command. onPostExecute then
 * either clears preference values, reinitialises Config, resets three Config values and calls
 * dologout with the current activity, or shows the server's message and closes the dialog. Unlike
 * ShowSettingsModel, the success path here neither dismisses the progress dialog nor touches the
 * stored user id.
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

public class ShowSettingsModelNew extends BasicModel {

    private String query = null;

    public void logout(){
        try{
            // Running on the thread pool keeps this task from queueing behind other AsyncTasks on
            // the serial executor.
            new LogoutAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    private class LogoutAsyncTask extends AsyncTask<String, Void, NetworkResponse> {


        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected NetworkResponse doInBackground(String... params) {

            // Runs off the UI thread; the blocking POST sends the command JSON as the form field
            // data.
            Cmd cmd = CmdFactory.setLogoutCmd();
            NetworkResponse response = NetworkMgr.httpPost(Constants.API_URL, "data",
                    cmd.toJSONString());
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse response) {

            // A null response only closes the dialog.
            if (response != null) {

                if(response.isSuccess()){

                    //Delete from Data base....
                    PrefernceSettings.openDataBase(Env.appContext);
                    // These setters follow openDataBase; each value is blanked except the counter
                    // and page number, which go back to 0.
                    PrefernceSettings.setAssignmentReply("");
                    PrefernceSettings.setExcludeList("");
                    PrefernceSettings.setWeek("");
                    PrefernceSettings.setMonth("");
                    PrefernceSettings.setTrno("0");
                    PrefernceSettings.setPageno(0);

                    // Reset scoped Config...
                    Config.init(Env.appContext);
                    // These are set after Config.init, so they are the values that remain once
                    // Config has been reinitialised.
                    Config.setUserBiography("");
                    Config.setUserintID(null);
                    Config.setAvailableSet("2");

                    //dologout...
                    Util.dologout(Env.currentActivity);

                }else {

                    // A rejected logout keeps all local data and shows the server's own message
                    // before closing the dialog.
                    Util.showCenteredToast(response.getMessageFromServer());
                    Util.dismissProDialog();
                }
            } else {
                Util.dismissProDialog();
            }
        }
    }
}
