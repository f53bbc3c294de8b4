package integrity.ondemand.ui.model;

import android.os.AsyncTask;
import android.util.Log;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model behind the congratulations screen. It fetches login notifications, logs out and changes
 * status, each as an AsyncTask on the thread pool. Notification and status results reach observers
 * through notifyObservers.
 */
public class CongratulationsModel extends BasicModel {


    private ChangeStatusAsyncTask changeStatusAsyncTask;
    private LogoutAsyncTask logoutAsyncTask;

    private NotificationAsync notificationAsync;

    /**
     * A non-null task field means a fetch is already running, so a second call does nothing.
     * onPostExecute clears the field so the next call can start a new fetch.
     */
    public void getNotificationData() {
        if (notificationAsync == null) {
            notificationAsync = new NotificationAsync();
            notificationAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    class NotificationAsync extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            NetworkResponse response;
            try {
                Cmd cmd = CmdFactory.getLoginNotification();
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                if (response != null && response.isSuccess() && com.arya.lib.utils.Util.checkValueForKey(response.getJsonObject(), "data")) {
                    return getNotificationInList(response.getJsonObject().getJSONObject("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Observers get null when the request throws, returns null, is unsuccessful, or
            // carries no "data" value.
            return null;
        }

        @Override
        protected void onPostExecute(Integer object) {
            // The field is cleared on the main thread before observers run, so an observer may
            // start another fetch from its callback.
            notificationAsync = null;
            Util.dismissProDialog();
            notifyObservers(object);
        }
    }

    /**
     * Counts unread entries (status 0) in "notyList" plus their unread sub-notifications, and
     * stores "user_status". Example: a first item with status 0 and sub-statuses 0, 0, 1, then a
     * second item with status 1 and no list, returns 1 + 2 = 3.
     */
    private static Integer getNotificationInList(JSONObject response) {
        // Config is initialised with the application context before any setter in this method uses
        // it.
        Config.init(Env.appContext);
        int unreadCount = 0, unreadSubCount = 0, totalUnread = 0;

        try {

            if (Util.isKeyExist(response, "notyList")) {
                JSONArray dataArray = response.getJSONArray("notyList");
                // The returned total is recomputed only after an item's sub-notification list has
                // been read. Unread items that follow the last such list are not reflected in it.
                totalUnread = 0;
                for (int cnt = 0; cnt < dataArray.length(); cnt++) {
                    NotificationData notyData = new NotificationData();
                    JSONObject temp = dataArray.getJSONObject(cnt);

                    if (com.arya.lib.utils.Util.checkValueForKey(temp, "status")) {
                        notyData.status = temp.getInt("status");
                        if (notyData.status == 0) unreadCount++;
                    }
                    if (Util.isKeyExist(temp, "sub_notifications")) {
                        notyData.sub_notifications = temp.getString("sub_notifications");
                        JSONArray subDataArray = temp.getJSONArray("sub_notifications");

                        // The total is only refreshed when all sub-notifications were read without error
                        try {
                            // An exception inside this loop is swallowed. The total then keeps its
                            // previous value, and counting carries on with the next item.
                            for (int subcnt = 0; subcnt < subDataArray.length(); subcnt++) {
                                NotificationData subnotyData = new NotificationData();

                                Log.v("CongratulationsModel", "22222");
                                JSONObject subtemp = subDataArray.getJSONObject(subcnt);
                                if (com.arya.lib.utils.Util.checkValueForKey(subtemp, "status")) {
                                    subnotyData.substatus = subtemp.getInt("status");
                                    if (subnotyData.substatus == 0) unreadSubCount++;
                                }

                            }
                            totalUnread = unreadCount + unreadSubCount;

                        } catch (Exception e) {

                        }

                    }
                }
            }

            if (com.arya.lib.utils.Util.checkValueForKey(response, "user_status")) {
                Config.setUserStatus(response.getString("user_status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preferences are saved on every path, including when parsing threw before "user_status"
        // was reached.
        Config.saveSharePreferences();

        return totalUnread;
    }

    public void doLogout() {
        if (logoutAsyncTask == null) {
            logoutAsyncTask = new LogoutAsyncTask();
            logoutAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void changeStatus() {
        if (changeStatusAsyncTask == null) {
            changeStatusAsyncTask = new ChangeStatusAsyncTask();
            changeStatusAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class LogoutAsyncTask extends AsyncTask<String, Void, NetworkResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NetworkResponse doInBackground(String... params) {
            Cmd cmd = CmdFactory.setLogoutCmd();
            return NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
        }

        @Override
        protected void onPostExecute(NetworkResponse object) {
            Util.dismissProDialog();
            // A non-success response only shows a toast. A null response does nothing beyond
            // dismissing the dialog.
            if (object != null && !object.isSuccess()) {
                Util.showCenteredToast("Server Not Responding");
            } else if (object != null) {
                // The current id must be copied to the old id before "user_id" is removed.
                // Reversing these steps would store the cleared value.
                Config.setOldUserId(Config.getUserId());
                Config.removeOrClearPreferences("user_id");
                Config.saveSharePreferences();
                // The settings database is opened before the two stored values are reset.
                PrefernceSettings.openDataBase(Env.appContext);
                PrefernceSettings.setAssignmentReply("");
                PrefernceSettings.setExcludeList("");
            }
        }
    }

    public class ChangeStatusAsyncTask extends AsyncTask<String, Void, NetworkResponse> {

        @Override
        protected NetworkResponse doInBackground(String... params) {
            // The response stays null if building the command or posting it throws, and observers
            // then receive null.
            NetworkResponse response = null;
            try {
                Cmd cmd = CmdFactory.changeStatusCmd();
                response = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetworkResponse object) {
            Util.dismissProDialog();
            changeStatusAsyncTask = null;
            notifyObservers(object);
        }
    }

}
