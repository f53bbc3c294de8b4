/*
 * Handles user sign-in, sign-in again with stored credentials, fetching of master reason and role
 * lists, and password change and reset requests, and reports each result to the observers of the
 * model. Three AsyncTask subclasses post the same sign-in command to the API URL on the thread
 * pool. On success each passes the JSON reply to saveUserData, which copies the profile, tokens,
 * shift data and branch manager details into Config and the local database and then saves the
 * preferences. Each task is held in its own field, which stays non-null while that task is
 * pending, so a second request of the same kind made meanwhile starts nothing. The Retrofit calls
 * send their command as one form-encoded "data" field and report failures with a toast or a
 * snackbar.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.apiinterface.ApiClient;
import integrity.ondemand.ui.apiinterface.ApiInterface;
import integrity.ondemand.ui.apiinterface.interfaces.RetrofitCallback;
import integrity.ondemand.ui.dao.AssignmentReject;
import integrity.ondemand.ui.dao.Callout;
import integrity.ondemand.ui.dao.ChangePasswordDao;
import integrity.ondemand.ui.dao.ClientCancel;
import integrity.ondemand.ui.dao.ForgotPasswordDao;
import integrity.ondemand.ui.dao.MasterDataDao;
import integrity.ondemand.ui.dao.Resign;
import integrity.ondemand.ui.dao.Role;
import integrity.ondemand.ui.dao.Withdraw;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Observers receive a NetworkResponse, a Boolean or a response DTO, depending on which operation
 * finished, so an observer shared by several operations has to check the type of the object it is
 * notified with.
 */
public class SignInModel extends BasicModel {

    /**
     * reg holds the registration flag read in saveUserData. data holds the last encoded form body
     * built by updatePwd or forgotPassword, and each of those calls overwrites it.
     */
    String reg, data;
    /**
     * Non-null from the moment doLogin creates the task until one second after the task finishes,
     * when the main thread clears it.
     */
    private LoginAsync loginAsync;
    /**
     * Set while the task started by LogoutAfterLogin is pending; its onPostExecute clears it.
     */
    private LoginLogoutUser loginlogoutAsync;
    /**
     * Set while the task started by reLoginAPI is pending; its onPostExecute clears it.
     */
    private LoginAllAPI loginallapi;


    /**
     * The task is created at once but started only one second later. Calls made during that delay,
     * or while the request runs, find loginAsync set and return without doing anything. The email
     * and password reach the task as its first and second parameters, in that order.
     */
    public void doLogin(String myEmail, String myPassword, final Context context) {
        if (loginAsync == null) {
            loginAsync = new LoginAsync(context);
            // The runnable is posted to the main looper because AsyncTask execution must be
            // started from the main thread. THREAD_POOL_EXECUTOR lets this task run alongside
            // other AsyncTasks instead of waiting behind them on the serial executor.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast toast = new Toast(Env.currentActivity);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LayoutInflater inflater = LayoutInflater.from(Env.currentActivity);
                    View layout = inflater.inflate(R.layout.toast_custom_activity, null);
                    TextView t2 = (TextView) layout.findViewById(R.id.toast_act);
                    t2.setText("Please be patient – we are working on your LOGIN issue\n");
                    t2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.emoji);
                    toast.setView(layout);
                    loginAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, myEmail, myPassword);
                }
            }, 1000);


        }
    }

    /**
     * Shows the progress dialog and signs in again with the email and password stored in Config.
     * When the task ends, the dialog is dismissed and observers get true, whether or not the
     * request succeeded. If a task is already pending, showProDialog is still called but no second
     * request starts.
     */
    public void LogoutAfterLogin(Context context) {
        Util.showProDialog(context);
        if (loginlogoutAsync == null) {
            loginlogoutAsync = new LoginLogoutUser(context);
            loginlogoutAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Config.getUserEmail(), Config.getUserPassword());
        }
    }

    private class LoginLogoutUser extends AsyncTask<String, Void, NetworkResponse> {
        Context context;

        public LoginLogoutUser(Context context) {
            this.context = context;
        }

        /**
         * Runs on a worker thread. It builds the sign-in command from the email and password,
         * posts its JSON as the "data" field, and on a successful response stores the reply
         * together with the password it was given. Any exception is printed, and the method
         * returns whatever response it had, which is null if the post itself threw.
         */
        @Override
        protected NetworkResponse doInBackground(String... strings) {
            NetworkResponse networkResp = null;
            try {
                Cmd cmds = CmdFactory.createSignInCmd(strings[0], strings[1]);
                networkResp = NetworkMgr.httpPost(Constants.API_URL, "data", cmds.toJSONString());

                if (networkResp != null) {
                    if (networkResp.isSuccess()) {
                        saveUserData(networkResp.getJsonObject(), strings[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return networkResp;
        }

        /**
         * Runs on the main thread. Clearing the field lets the next LogoutAfterLogin call start a
         * new task, and observers get true no matter what the response was.
         */
        @Override
        protected void onPostExecute(NetworkResponse response) {
            super.onPostExecute(response);
            Util.dismissProDialog();
            loginlogoutAsync = null;
            notifyObservers(true);
        }
    }


    /**
     * Returns as soon as the call is queued, and the results arrive later through the callback.
     * Config.init is called with the application context before anything else.
     */
    public void MasterDataApi(final Context ctx) throws UnsupportedEncodingException {

        Config.init(Env.appContext);
        String urlParameters = null;
        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmds = CmdFactory.MasterAssData();

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");

        // The command JSON is URL-encoded as UTF-8 and sent as the single form field "data",
        // matching the x-www-form-urlencoded media type. For example, an opening brace "{" becomes
        // %7B.
        urlParameters = "data=" + URLEncoder.encode(cmds.toJSONString(), "utf-8");
        Log.d("CheckCancelData", urlParameters);

        Call<MasterDataDao> clientcall = apiService.masterdata(RequestBody.create(mediaType,
                urlParameters));
        clientcall.enqueue(new RetrofitCallback<MasterDataDao>(ctx, new Callback<MasterDataDao>() {

            @Override
            public void onResponse(Call<MasterDataDao> call, Response<MasterDataDao> response) {
                // Only a successful HTTP status is handled. For any other status this callback
                // does nothing, so no toast appears and observers are not notified.
                if (response.isSuccessful()) {
                    MasterDataDao dto = response.body();
                    // The lists are stored only when the body's status is "ok". All seven are read
                    // from data, reasons and roles before any is saved, so an exception while
                    // reading them leaves every previously saved list unchanged.
                    if (dto != null && dto.getStatus().equals("ok")) {

                        List<Callout> calloutli = dto.getData().getReasons().getCallout();
                        List<Role> rolelist = dto.getData().getRoles();

                        List<Resign> resignli = dto.getData().getReasons().getResign();

                        List<Withdraw> withdrawli = dto.getData().getReasons().getWithdraw();
                        List dropli = dto.getData().getReasons().getDrop();
                        List<ClientCancel> clientli = dto.getData().getReasons().getClientCancel();
                        List<AssignmentReject> assignmentRejectList = dto.getData().getReasons().getAssignmentReject();
                        System.out.print("CheclArrayList" + dropli.size());

                        Config.saveCallOUt(calloutli);
                        Config.savewithdrawList(withdrawli);
                        Config.setResignList(resignli);
                        Config.saveAssignmentrejectList(assignmentRejectList);
                        Config.saveDropList(dropli);
                        Config.saveClientcancellist(clientli);
                        Config.saveRoleList(rolelist);
                    }

                    // Observers get the DTO whatever its status, including null. A null body also
                    // shows the no-internet message.
                    notifyObservers(dto);
                    if (dto == null) {
                        com.arya.lib.utils.Util.showCenteredToast(ctx, ctx.getResources().getString(R.string.msgNoInternet));
                    }
                }
            }

            @Override
            public void onFailure(Call<MasterDataDao> call, Throwable t) {
                call.cancel();
                String failureMsg = ctx.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    failureMsg = ctx.getResources().getString(R.string.no_internet);
                }
                com.arya.lib.utils.Util.showCenteredToast(ctx, failureMsg);
            }
        }));
    }

    /**
     * Copies the sign-in reply into Config and the database, and is called from the background
     * thread of each of the three sign-in tasks. A field is written only when its key is present,
     * so values for absent keys stay as they were. The first parsing exception is printed and
     * skips all remaining copies, but saveSharePreferences still runs at the end, so whatever was
     * applied before the error is saved.
     */
    private void saveUserData(JSONObject jsonObject, String password) {

        // The preference database is opened before the registration flag is read from it.
        PrefernceSettings.openDataBase(Env.appContext);

        reg = PrefernceSettings.getRegFlag();
        Config.setGcmRegisteredID(reg);
        Log.v("SignInModel", reg);

        try {
            if (Util.isKeyExist(jsonObject, "data")) {
                JSONObject data = jsonObject.getJSONObject("data");

                if (Util.isKeyExist(data, "user_id")) {
                    String uuid = data.getString("user_id");

                    String my_reg = reg;

                    // When the returned user id differs from the stored previous id, the local
                    // database and shared preferences are wiped before any new values are written.
                    // The same user keeps the cached data.
                    if (!uuid.equals(Config.getOldUserId())) {
                        DbManager.getInstance().clearDatabase();
                        Config.clearSharedPreferences();
                    }
                    // Written again after the possible wipe, so the registration flag read above
                    // survives a change of user.
                    Config.setGcmRegisteredID(my_reg);
                    Config.setUserId(uuid);
                }
                // Stores the password passed in by the caller, not a value from the reply;
                // LogoutAfterLogin and reLoginAPI later read it back from Config to sign in again.
                Config.setUserPassword(password);

                if (Util.isKeyExist(data, "user_device_id")) {
                    Config.setUserDeviceId(data.getLong("user_device_id"));
                }

                if (Util.isKeyExist(data, "availability_set")) {
                    Config.setAvailableSet(data.getString("availability_set"));
                }
                if (Util.isKeyExist(data, "user_token")) {
                    Config.setUserToken(data.getString("user_token"));
                }
                if (Util.isKeyExist(data, "user_biography")) {
                    Config.setUserBiography(data.getString("user_biography"));
                }
                if (Util.isKeyExist(data, "email")) {
                    Config.setUserEmail(data.getString("email"));
                }
                if (Util.isKeyExist(data, "phone")) {
                    Config.setUserPhoneNumber(data.getString("phone"));
                }
                if (Util.isKeyExist(data, "user_int_id")) {
                    Config.setUserintID(data.getString("user_int_id"));
                }
                if (Util.isKeyExist(data, "fullname")) {
                    Config.setUserFullName(data.getString("fullname"));
                }
                if (Util.isKeyExist(data, "firstname")) {
                    Config.setUserFirstName(data.getString("firstname"));
                }

                if (Util.isKeyExist(data, "user_timezone")) {
                    Config.setUserTimeZone(data.getString("user_timezone"));
                }

                if (Util.isKeyExist(data, "lastname")) {
                    Config.setUserLastName(data.getString("lastname"));
                }
                if (Util.isKeyExist(data, "account_type")) {
                    Config.setUserAccountType(data.getString("account_type"));
                }
                if (Util.isKeyExist(data, "userimage")) {
                    Config.setUserImage(data.getString("userimage"));
                }

                // The server date string is stored and also converted to milliseconds with the
                // pattern yyyy-MM-dd HH:mm:ss, so the string has to match that pattern exactly for
                // the conversion to parse it.
                if (Util.isKeyExist(data, "current_date")) {
                    Config.setCurrentDate(data.getString("current_date"));
                    Config.setserverTime(Util.convertDateTimeToMilliSeconds((Config.getCurrentDate()), "yyyy-MM-dd HH:mm:ss"));
                }

                if (Util.isKeyExist(data, "is_first_mobile_login")) {
                    Config.setLoginFirstTime(data.getInt("is_first_mobile_login"));
                }
                if (Util.isKeyExist(data, "previous_shift_date")) {
                    Config.setPrevShiftDate(data.getString("previous_shift_date"));
                }

                if (Util.isKeyExist(data, "next_shift_date")) {
                    Config.setNext_shiftDate(data.getString("next_shift_date"));
                }

                if (Util.isKeyExist(data, "next_shift_start_time")) {
                    Config.setNext_shift_sTime(data.getString("next_shift_start_time"));
                }
                if (Util.isKeyExist(data, "next_shift_end_time")) {
                    Config.setNext_shift_eTime(data.getString("next_shift_end_time"));
                }

                if (Util.isKeyExist(data, "invite_reject_reasons")) {
                    Config.setInviteRejectReasons(data.getString("invite_reject_reasons"));
                }
                if (Util.isKeyExist(data, "invite_reject_reasons")) {
                    Config.setInviteRejectReasons(data.getString("invite_reject_reasons"));
                }
                if (Util.isKeyExist(data, "user_status")) {
                    Config.setUserStatus(data.getString("user_status"));
                }

                if (Util.isKeyExist(data, "client_token")) {
                    Config.setClientToken(data.getString("client_token"));
                }

                if (Util.isKeyExist(data, "client_app_id")) {
                    Config.setClientAppId(data.getString("client_app_id"));
                }

                // The tracking delay is stored in seconds as a long, and the radius in meters is
                // read as a double and narrowed to float.
                if (Util.isKeyExist(data, "default_tracking_delay_in_seconds")) {
                    Config.setLocationTrackingTimeInterval(data.getLong("default_tracking_delay_in_seconds"));
                }
                if (Util.isKeyExist(data, "default_tracking_radius_in_meters")) {
                    Config.setLocationTrackingDistance((float) data.getDouble("default_tracking_radius_in_meters"));
                }

                // Set to "other" on every pass, whatever the reply contains.
                Config.setAssociteFrom("other");

                // The whole tokens object is stored as a string. The four app tokens are read with
                // getString, so a missing one throws and stops the rest of saveUserData. The three
                // chat keys use optString, which does not throw when a key is absent.
                if (Util.isKeyExist(data, "tokens")) {
                    JSONObject tokens = data.getJSONObject("tokens");
                    Config.setTokens(tokens.toString());
                    Config.setToken_Client(tokens.getString("client_app"));
                    Config.setToken_Associate(tokens.getString("associate_app"));
                    Config.setToken_Timekeeping(tokens.getString("timekeeping"));
                    Config.setToken_Agent(tokens.getString("agent_app"));
                    Config.setAssociateChatKey(tokens.optString("associate_chat_key"));
                    Config.setBranchChatKey(tokens.optString("branch_manager_chat_key"));
                    Config.setClientChatKey(tokens.optString("client_chat_key_token"));
                }


                // The work flag records whether the shift array is empty ("null") or not ("get").
                // When the inner data key is missing the flag is left unchanged, myJS stays null,
                // and null is what reaches the availability insert.
                if (Util.isKeyExist(data, "worker_shift_data")) {
                    JSONObject worker_shift_data = data.getJSONObject("worker_shift_data");
                    JSONArray myJS = null;

                    if (Util.isKeyExist(worker_shift_data, "data")) {
                        myJS = worker_shift_data.getJSONArray("data");

                        if (myJS.length() == 0) {
                            Config.setWorkJson("null");
                        } else {
                            Config.setWorkJson("get");
                        }
                    }
                    String shiftType = null;
                    JSONObject extra = null;
                    String swapShiftType = null;

                    if (Util.isKeyExist(worker_shift_data, "extra")) {
                        extra = worker_shift_data.getJSONObject("extra");

                        // Once shift_type is present, swap_type, drop_stats and quick_available
                        // are read with methods that throw when a key is absent, so all of them
                        // must be present for parsing to continue past this block.
                        if (Util.isKeyExist(extra, "shift_type")) {
                            shiftType = extra.getString("shift_type");
                            Config.setShiftType(shiftType);
                            swapShiftType = extra.getString("swap_type");
                            Config.setswapShiftType(swapShiftType);

                            String drop_stats = extra.getString("drop_stats");
                            JSONArray dropJs = extra.getJSONArray("drop_stats");
                            for (int i = 0; i < dropJs.length(); i++) {
                                JSONObject jsonObject1 = dropJs.getJSONObject(i);
                                String setting_id = jsonObject1.getString("setting_id");
                                JSONArray yearweekdata = jsonObject1.getJSONArray("year_week_data");
                                for (int j = 0; j < yearweekdata.length(); j++) {
                                    JSONObject weekData = yearweekdata.getJSONObject(j);
                                    String week_numberweekdata = weekData.getString("week_number");
                                }

                            }
                            String quick_avaibility = extra.getString("quick_available");
                            Config.setQuickAvailable(quick_avaibility);
                        }
                    }

                    // shiftType and swapShiftType are still null here when extra or its shift_type
                    // key is missing.
                    DbManager.getInstance().insertDataToAvailabilityTable(myJS, null, shiftType, swapShiftType);

                }
                Config.setbranchmanager("branch_manager");

                if (Util.isKeyExist(data, "branch_manager")) {
                    JSONObject branch_manager = data.getJSONObject("branch_manager");

                    // An empty name, or the literal text "null", is stored as an empty name. The
                    // id, phone and email are stored the same way in both branches.
                    if (branch_manager.getString("name").equals("") || branch_manager.getString("name") == null || branch_manager.getString("name").equals("null")) {
                        Config.setBranchsname("");
                        Config.setBranchsid(branch_manager.getString("user_id"));
                        Config.setBranchscall(branch_manager.getString("primary_phone"));
                        Config.setBranchsemail(branch_manager.getString("primary_email"));
                    } else {
                        Config.setBranchsid(branch_manager.getString("user_id"));
                        Config.setBranchsname(branch_manager.getString("name"));
                        Config.setBranchscall(branch_manager.getString("primary_phone"));
                        Config.setBranchsemail(branch_manager.getString("primary_email"));
                    }
                }

                if (Util.isKeyExist(data, "uid")) {
                    Config.setuid(data.getString("uid"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Config.saveSharePreferences();
    }

    /**
     * Task started by doLogin. It makes the same request as the other sign-in tasks and also
     * prints the response to standard output.
     */
    private class LoginAsync extends AsyncTask<String, Void, NetworkResponse> {

        Context context;

        public LoginAsync(Context context) {
            this.context = context;
        }

        @Override
        protected NetworkResponse doInBackground(
                String... params) {
            NetworkResponse networkResp = null;
            try {
                System.out.println("response**********");
                Cmd cmds = CmdFactory.createSignInCmd(params[0], params[1]);
                networkResp = NetworkMgr.httpPost(Constants.API_URL, "data", cmds.toJSONString());

                System.out.println("response**********" + networkResp);

                if (networkResp != null) {
                    if (networkResp.isSuccess()) {
                        saveUserData(networkResp.getJsonObject(), params[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return networkResp;
        }

        /**
         * Observers receive the raw NetworkResponse one second after the task ends; it is null if
         * the post threw. loginAsync is cleared at that same moment, so doLogin stays blocked
         * during that extra second.
         */
        @Override
        protected void onPostExecute(final NetworkResponse response) {
            super.onPostExecute(response);
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            loginAsync = null;
                            notifyObservers(response);
                        }
                    }, 1000
            );
        }
    }

    /**
     * Sends a change-password command built from the context and both passwords. The progress
     * dialog is dismissed here only on failure paths, and a body whose status is not "error"
     * leaves the dialog untouched.
     */
    public void updatePwd(final Context ctx, final View view, String oldPassword, String newPassword) {
        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmds = CmdFactory.changePasswordCmd(ctx, oldPassword, newPassword);

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        try {
            data = "data=" + URLEncoder.encode(cmds.toJSONString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support on every platform, so this conversion to an unchecked
            // exception is not expected to run.
            throw new RuntimeException(e);
        }

        Call<ChangePasswordDao> mcall = apiService.changePassword(RequestBody.create(mediaType,
                data));
        mcall.enqueue(new RetrofitCallback<ChangePasswordDao>(ctx, new Callback<ChangePasswordDao>() {
            @Override
            public void onResponse(Call<ChangePasswordDao> call, Response<ChangePasswordDao> response) {
                if (response.isSuccessful()) {
                    Log.e("TAG", "" + response.message());

                    ChangePasswordDao dto = response.body();

                    // Observers get the body before it is checked, so they also receive null and
                    // error bodies. The snackbar then shows either the generic failure text, or
                    // the server's msg when the status is "error" in any letter case.
                    notifyObservers(dto);

                    if (dto == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(view, ctx.getString(R.string.api_failure));
                        return;
                    } else if ("error".equalsIgnoreCase(dto.getStatus())) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(view, dto.getMsg());
                        return;
                    }

                    return;
                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(view, ctx.getString(R.string.api_failure));
                    return;
                }

            }

            @Override
            public void onFailure(Call<ChangePasswordDao> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                String failureMsg = ctx.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    failureMsg = ctx.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(view, failureMsg);
            }
        }));

    }

    /**
     * Follows the same request and callback flow as updatePwd, for a password reset request built
     * from the email.
     */
    public void forgotPassword(final Context ctx, final View view, String email) {
        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmds = CmdFactory.forgotPassword(ctx, email, "");

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        try {
            data = "data=" + URLEncoder.encode(cmds.toJSONString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        Call<ForgotPasswordDao> mcall = apiService.forgot(RequestBody.create(mediaType,
                data));
        mcall.enqueue(new RetrofitCallback<ForgotPasswordDao>(ctx, new Callback<ForgotPasswordDao>() {
            @Override
            public void onResponse(Call<ForgotPasswordDao> call, Response<ForgotPasswordDao> response) {
                if (response.isSuccessful()) {

                    ForgotPasswordDao dto = response.body();

                    // As in updatePwd, observers are notified before the null and "error" checks,
                    // so they receive every parsed body, null included.
                    notifyObservers(dto);

                    if (dto == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(view, ctx.getString(R.string.api_failure));
                        return;
                    } else if ("error".equalsIgnoreCase(dto.getStatus())) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(view, dto.getMsg());
                        return;
                    }

                    return;
                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(view, ctx.getString(R.string.api_failure));
                    return;
                }

            }

            @Override
            public void onFailure(Call<ForgotPasswordDao> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                String failureMsg = ctx.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    failureMsg = ctx.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(view, failureMsg);
            }
        }));

    }


    /**
     * Task started by reLoginAPI. Its onPostExecute notifies no observers, so its only effects are
     * the updated Config and the dismissed dialog.
     */
    private class LoginAllAPI extends AsyncTask<String, Void, NetworkResponse> {

        Context context;

        public LoginAllAPI(Context context) {
            this.context = context;
        }

        @Override
        protected NetworkResponse doInBackground(
                String... params) {
            NetworkResponse networkResp = null;
            try {
                Cmd cmds = CmdFactory.createSignInCmd(params[0], params[1]);
                networkResp = NetworkMgr.httpPost(Constants.API_URL, "data", cmds.toJSONString());

                if (networkResp != null) {
                    if (networkResp.isSuccess()) {
                        saveUserData(networkResp.getJsonObject(), params[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return networkResp;
        }

        @Override
        protected void onPostExecute(NetworkResponse response) {
            super.onPostExecute(response);
            Util.dismissProDialog();
            loginallapi = null;
        }
    }

    /**
     * Runs sign-in again with the email and password that an earlier saveUserData stored in
     * Config. The progress dialog is shown even when a task is already pending; no new request
     * starts then, and the pending task dismisses the dialog when it ends.
     */
    public void reLoginAPI(Context ctx) {
        Util.showProDialog(ctx);
        if (loginallapi == null) {
            loginallapi = new LoginAllAPI(ctx);
            loginallapi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Config.getUserEmail(), Config.getUserPassword());
        }
    }
}
