/*
 * Loads login-time notifications and consent documents from the server, and sends a
 * master-notification setting through a Retrofit call. getNotificationData runs one
 * NotificationAsync at a time. That task posts a command built by CmdFactory, parses the returned
 * data object in getNotificationInList, and passes the resulting map, or null, to observers.
 * masterNotification sends its command as a form-encoded body. On success it syncs projects, has
 * the HomeModel reload its master-notification list, and handles an empty body or the
 * logged-in-elsewhere error. On failure it shows a snackbar on the given view.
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
import integrity.ondemand.data.MasterSettings.Example;
import integrity.ondemand.ui.apiinterface.ApiClient;
import integrity.ondemand.ui.apiinterface.ApiInterface;
import integrity.ondemand.ui.apiinterface.interfaces.RetrofitCallback;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginNotificationModel extends BasicModel {

    /**
     * Non-null while a fetch is pending; onPostExecute resets it, so calls to getNotificationData
     * during a fetch are ignored.
     */
    private NotificationAsync notificationAsync;

    public void getNotificationData() {
        if (notificationAsync == null) {
            notificationAsync = new NotificationAsync();
            notificationAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    class NotificationAsync extends AsyncTask<String, Void, HashMap<String, ArrayList<NotificationData>>> {

        /**
         * Returns the parsed map only when the response succeeds and checkValueForKey accepts its
         * data value; every other outcome, including any exception, returns null. A failed
         * response whose server message reports a login on another device starts a re-login from
         * this worker thread.
         */
        @Override
        protected HashMap<String, ArrayList<NotificationData>> doInBackground(String... strings) {
            NetworkResponse response;
            try {
                Cmd cmd = CmdFactory.getLoginNotification();
                response = NetworkMgr.httpPost(Constants.API_URL,
                        "data", cmd.toJSONString());
                Log.e("ChechRsponses", response.toString());
                if (response != null && response.isSuccess()) {

                    if (com.arya.lib.utils.Util.checkValueForKey(response.getJsonObject(), "data")) {
                        return getNotificationInList(response.getJsonObject().getJSONObject("data"));
                    }
                } else {
                    String finalResponse = response.getMessageFromServer();

                    if (finalResponse.equals("Logged-In in another device.")) {

                        new SignInModel().reLoginAPI(Env.currentActivity);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Dismisses the progress dialog and clears the guard before notifying, so observers may
         * start the next fetch.
         */
        @Override
        protected void onPostExecute(HashMap<String, ArrayList<NotificationData>> notificationData) {
            super.onPostExecute(notificationData);

            Util.dismissProDialog();
            notificationAsync = null;
            notifyObservers(notificationData);
        }
    }

    /**
     * Returns a map that is never null. Both lists are parsed only when notyList exists, and then
     * consent_documents must also exist, or getJSONArray throws. Any parse error before the two
     * puts leaves the map empty, and it also skips storing user_status, because that step sits in
     * the same try block.
     */
    private static HashMap<String, ArrayList<NotificationData>> getNotificationInList(JSONObject object) {

        // Config is initialised with the application context so that setUserStatus below has a
        // context; this runs on the worker thread.
        Config.init(Env.appContext);
        HashMap<String, ArrayList<NotificationData>> notification = new HashMap<String, ArrayList<NotificationData>>();
        ArrayList<NotificationData> notData = new ArrayList<>();
        ArrayList<NotificationData> notyFData = new ArrayList<>();

        try {

            if (Util.isKeyExist(object, "notyList")) {

               JSONArray array = object.getJSONArray("notyList");
               JSONArray array2 = object.getJSONArray("consent_documents");
                // Consent documents are parsed first, and only con_url and con_name are filled on
                // each entry.
                for (int count = 0; count < array2.length(); count++) {

                    NotificationData notificationData = new NotificationData();

                    JSONObject obj = array2.getJSONObject(count);
                    if (com.arya.lib.utils.Util.checkValueForKey(obj, "url")) {
                        notificationData.con_url = obj.getString("url");
                    }

                    if (com.arya.lib.utils.Util.checkValueForKey(obj, "name")) {
                        notificationData.con_name = obj.getString("name");
                    }


                    notData.add(notificationData);
                }

                for (int count = 0; count < array.length(); count++) {

                    NotificationData notificationData = new NotificationData();

                    JSONObject obj = array.getJSONObject(count);
                    if (com.arya.lib.utils.Util.checkValueForKey(obj, "url")) {
                        notificationData.url = obj.getString("url");
                    }
                    if (com.arya.lib.utils.Util.checkValueForKey(obj, "title")) {
                        notificationData.title = obj.getString("title");
                    }
                    if (com.arya.lib.utils.Util.checkValueForKey(obj, "status")) {
                        notificationData.status = obj.getInt("status");
                    }
                    // sub_notifications is read twice: getString keeps its raw JSON text, and
                    // getJSONArray parses it into sub_notificationslist. If the value is not an
                    // array, getJSONArray throws and the whole parse is abandoned.
                    if(Util.isKeyExist(obj,"sub_notifications")){
                        ArrayList<NotificationData> notData1 = new ArrayList<>();

                        notificationData.sub_notifications = obj.getString("sub_notifications");
                        Log.v("LoginNotificationModel",notificationData.sub_notifications);
                        JSONArray subArray = obj.getJSONArray("sub_notifications");

                        for(int subCount = 0;subCount < subArray.length();subCount++) {
                            NotificationData subNotyData = new NotificationData();
                            Log.v("LoginNotificationModel","22222");
                            JSONObject obj1 = subArray.getJSONObject(subCount);

                            if (com.arya.lib.utils.Util.checkValueForKey(obj1, "url")) {
                                subNotyData.suburl = obj1.getString("url");
                            }

                            if (com.arya.lib.utils.Util.checkValueForKey(obj1, "title")) {
                                subNotyData.subtitle = obj1.getString("title");
                                Log.v("LoginNotificationModel",subNotyData.subtitle);
                            }
                            if (com.arya.lib.utils.Util.checkValueForKey(obj1, "status")) {
                                subNotyData.substatus = obj1.getInt("status");
                            }

                            notData1.add(subNotyData);
                        }
                        notificationData.sub_notificationslist = notData1;
                    }

                    notyFData.add(notificationData);
                }

                // Observers read the lists by these fixed keys: "noti" holds the consent documents
                // and "notis" holds the notifications.
                notification.put("noti", notData);
                notification.put("notis", notyFData);
            }

            if (com.arya.lib.utils.Util.checkValueForKey(object, "user_status")) {
                Config.setUserStatus(object.getString("user_status"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return notification;
    }

    /**
     * The UnsupportedEncodingException that URLEncoder can raise is declared rather than caught,
     * so callers must handle it.
     */
    public void masterNotification(Context context, View view, JSONObject jsonObject, HomeModel homeModel) throws UnsupportedEncodingException {


        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);


        Cmd c = CmdFactory.masterNotification(jsonObject);
        // The body has a single data field holding the URL-encoded command JSON; for example, a
        // command {"a":1} is sent as data=%7B%22a%22%3A1%7D.
        Call<Example> call = apiService.masterSetting(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "data" + "=" + URLEncoder.encode(c.toJSONString(), "utf-8")));
        call.enqueue(new RetrofitCallback<Example>(context, new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // On any HTTP success, projects are synced and the HomeModel reloads its list
                // before the body is inspected, so both happen even when the body is null or
                // reports an error.
                if (response.isSuccessful()) {
                    Log.e("CheckNotification", "" + response);
                    Example login = response.body();
                    Log.e("CheckResponseBody", "" + login);
                    SyncData.syncProjects(context);
                    try {
                        homeModel.masterNotificationListing(context);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // A null body is shown as an API failure, and the logged-in-elsewhere error
                    // starts a re-login when online. Other error statuses fall through with no
                    // message, and on this path the progress dialog is dismissed only in these two
                    // branches.
                    if (login == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(view, context.getString(R.string.api_failure));
                    } else if ("error".equalsIgnoreCase(login.getStatus()) && "Logged-In in another device.".equalsIgnoreCase(login.getMsg())) {
                        Util.dismissProDialog();
                        if (Util.isDeviceOnline(context)) {
                            new ShowSettingsModel();
                            new SignInModel().reLoginAPI(context);
                        } else {
                            com.arya.lib.utils.Util.showCenteredToast(context, context.getString(R.string.msgNoInternet));
                        }
                    }

                } else {
                    Util.dismissProDialog();
                    String errMessage = context.getString(R.string.api_failure);
                    Util.warningSnackBar(view, errMessage);
                    Log.e("TAG", "response failed");
                }

            }


            // Cancels the call and dismisses the progress dialog. An UnknownHostException, raised
            // when the host name cannot be resolved, shows the no-internet text; any other
            // throwable shows the generic API failure text.
            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                String errMessage = context.getString(R.string.api_failure);
                if (t instanceof UnknownHostException)
                    errMessage = context.getResources().getString(R.string.no_internet);
                Util.warningSnackBar(view, errMessage);
            }
        }));
    }
}
