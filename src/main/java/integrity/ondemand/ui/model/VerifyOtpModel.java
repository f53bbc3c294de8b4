/*
 * Sends the one-time-passcode, forgot-password and biography-update requests to the server at
 * Constants.URL_Server and routes each reply back to observers and to on-screen messages. Every
 * public method runs the same pipeline: CmdFactory builds a Cmd, its JSON is URL-encoded into a
 * form body "data=<json>", Retrofit sends it asynchronously, and an anonymous Callback handles the
 * reply on return. The field data is shared by all methods and overwritten on each call just
 * before the body is built; the callbacks never read it. Callers are expected to have shown a
 * progress dialog, since every failure path calls Util.dismissProDialog without showing one first.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;

import integrity.ondemand.R;
import integrity.ondemand.ui.apiinterface.ApiClient;
import integrity.ondemand.ui.apiinterface.ApiInterface;
import integrity.ondemand.ui.apiinterface.interfaces.RetrofitCallback;
import integrity.ondemand.ui.dao.ForgotPasswordDao;
import integrity.ondemand.ui.dao.UpdateProfileDao;
import integrity.ondemand.ui.dao.VerifyDAO;
import integrity.ondemand.ui.dao.VerifyOtpDao;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BasicModel so replies can be pushed out through notifyObservers; the four methods that
 * do so notify with the parsed body before checking its status, while the two forgot-password
 * methods never notify.
 */
public class VerifyOtpModel extends BasicModel {
    /**
     * Holds the most recent encoded form body, for example "data=%7B%22a%22%3A1%7D" for the JSON
     * {"a":1}; each method reassigns it, so concurrent calls on one instance overwrite each
     * other's value before it is sent.
     */
    String data;

    /**
     * Builds the verify-OTP command from otpStr and profileUid and posts it to the verifyotpdao
     * endpoint; returns at once, with the outcome arriving later in the callback below.
     */
    public void verifyOtp(Context context, View v, String otpStr, String profileUid) throws UnsupportedEncodingException {
        // A Retrofit service is created on every call rather than kept in a field, so the model
        // holds no connection state between requests.
        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmd = CmdFactory.verifyOtp(context, otpStr, profileUid);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        // URLEncoder turns spaces into '+' and escapes JSON punctuation, which the form content
        // type declared above requires; UTF-8 is a charset every Java platform must support, so
        // the declared exception does not arise in practice.
        data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
        Call<VerifyOtpDao> detailsCall = apiService.verifyotpdao(RequestBody.create(mediaType, data));
        // The plain Callback is wrapped in RetrofitCallback together with the context, and the
        // anonymous class keeps references to context and v until the reply arrives.
        detailsCall.enqueue(new RetrofitCallback<>(context, new Callback<VerifyOtpDao>() {
            @Override
            public void onResponse(Call<VerifyOtpDao> call, Response<VerifyOtpDao> response) {
                if (response.isSuccessful()) {
                    Log.e("TAG", "" + response.message());
                    VerifyOtpDao verifyOtpDao = response.body();
                    // Observers are notified before the null check, so they also receive null when
                    // the server sends an empty body.
                    notifyObservers(verifyOtpDao);

                    if (verifyOtpDao == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(v, context.getString(R.string.api_failure));
                        return;
                    }
                    // The literals sit on the left of equalsIgnoreCase, so a null status or
                    // message simply fails the test instead of throwing; a session is recognised
                    // as lost only when both the status is "error" and the message matches
                    // exactly, ignoring case.
                    if ("error".equalsIgnoreCase(verifyOtpDao.getStatus()) && "Logged-In in another device.".equalsIgnoreCase(verifyOtpDao.getMsg())) {
                        Util.dismissProDialog();
                        // Session was taken over by another device: log in again
                        if (Util.isDeviceOnline(SyncData.context)) {
                            // The recovery path uses the static SyncData.context instead of the
                            // callback's context, so it depends on that static having been set
                            // elsewhere.
                            Util.showProDialog(SyncData.context);
                            ShowSettingsModel lm = new ShowSettingsModel();
                            SignInModel reLogin = new SignInModel();
                            // Starts a fresh login through SignInModel; the original OTP request
                            // is not retried here.
                            reLogin.reLoginAPI(SyncData.context);

                        } else {
                            com.arya.lib.utils.Util.showCenteredToast(SyncData.context, SyncData.context.getString(R.string.msgNoInternet));

                        }
                    }
                } else {
                    // A non-2xx HTTP reply gets the same generic api_failure snackbar as an empty
                    // body.
                    Util.dismissProDialog();
                    Util.warningSnackBar(v, context.getString(R.string.api_failure));
                    Log.e("TAG", "response failed");
                }
            }

            @Override
            public void onFailure(Call<VerifyOtpDao> call, Throwable t) {
                // onFailure covers transport errors such as no network or a timeout, not HTTP
                // error codes, which reach onResponse with isSuccessful false.
                call.cancel();
                Util.dismissProDialog();
                Log.v("VerifyOtpModel", "3333");
                String failureMessage = context.getString(R.string.api_failure);
                // Only an unresolvable host is treated as being offline; every other throwable,
                // for example a socket timeout, shows the generic api_failure text.
                if (t instanceof UnknownHostException) {
                    failureMessage = context.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(v, failureMessage);
            }
        }));
    }


    /**
     * Posts an OTP verification to the verifyData endpoint; the data parameter shadows the field,
     * so the field is written through this.data, while the plain data passed to CmdFactory is the
     * argument.
     */
    public void verifyotpValue(Context context, View v, String sendOtp, String data, String phoneNumbers, boolean logEvent) {
        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmd = CmdFactory.otpVerification(sendOtp, data, phoneNumbers, logEvent);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        try {
            this.data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Call<VerifyDAO> detailsCall = apiService.verifyData(RequestBody.create(mediaType, this.data));
        detailsCall.enqueue(new RetrofitCallback<>(context, new Callback<VerifyDAO>() {
            @Override
            public void onResponse(Call<VerifyDAO> call, Response<VerifyDAO> response) {
                if (response.isSuccessful()) {
                    Log.e("TAG", "" + response.message());
                    VerifyDAO verifyDAO = response.body();

                    // As in verifyOtp, observers get the body, possibly null, before any status
                    // handling.
                    notifyObservers(verifyDAO);
                    if (verifyDAO == null) {

                        Util.dismissProDialog();
                        Util.warningSnackBar(v, context.getString(R.string.api_failure));
                        return;
                    }
                    // An "error" status shows the server's own msg text in the snackbar; any other
                    // status stops after notifying observers, leaving the dialog for those
                    // observers to close.
                    if ("error".equalsIgnoreCase(verifyDAO.getStatus())) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(v, verifyDAO.getMsg());
                        return;
                    }
                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(v, context.getString(R.string.api_failure));
                }
            }

            @Override
            public void onFailure(Call<VerifyDAO> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                String failureMessage = context.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    failureMessage = context.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(v, failureMessage);
            }
        }));
    }

    /**
     * Asks the server to send a passcode to phonenumber through the forgot endpoint; the third
     * command argument is passed as an empty string.
     */
    public void forgotPassword(Context context, View v, String phonenumber) throws UnsupportedEncodingException {
        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmd = CmdFactory.forgotPassword(context, phonenumber,"");
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
        Call<ForgotPasswordDao> detailsCall = apiService.forgot(RequestBody.create(mediaType, data));
        detailsCall.enqueue(new RetrofitCallback<>(context, new Callback<ForgotPasswordDao>() {
            @Override
            public void onResponse(Call<ForgotPasswordDao> call, Response<ForgotPasswordDao> response) {
                if (response.isSuccessful()) {
                    Log.e("TAG", "" + response.message());
                    ForgotPasswordDao verifyOtpDao = response.body();
                    // Success is tested first, with its own null guard, so an "ok" reply shows the
                    // toast and ends before the null and error checks below run.
                    if (verifyOtpDao != null && "ok".equalsIgnoreCase(verifyOtpDao.getStatus())) {
                        Util.showCenteredToast("One-Time Passcode sent successfully");
                        Util.dismissProDialog();
                        return;
                    }
                    if (verifyOtpDao == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(v, context.getString(R.string.api_failure));
                        return;
                    }
                    // A non-null body whose status is neither "ok" nor "error" falls through with
                    // no message and no dialog dismissal.
                    if ("error".equalsIgnoreCase(verifyOtpDao.getStatus())) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(v, verifyOtpDao.getMsg());
                        return;
                    }

                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(v, context.getString(R.string.api_failure));
                    Log.e("TAG", "response failed");
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordDao> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                String failureMessage = context.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    failureMessage = context.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(v, failureMessage);
            }
        }));
    }


    /**
     * Same endpoint, reply type and handling as forgotPassword, but the command comes from
     * CmdFactory.updatdetails with both the phone number and the OTP.
     */
    public void forgotPasswords(Context context, View v, String phonenumber, String otp) throws UnsupportedEncodingException {
        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        // Only the command differs from forgotPassword, so a change to the shared reply handling
        // has to be made in both methods.
        Cmd cmd = CmdFactory.updatdetails(context, phonenumber,otp);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
        Call<ForgotPasswordDao> detailsCall = apiService.forgot(RequestBody.create(mediaType, data));
        detailsCall.enqueue(new RetrofitCallback<>(context, new Callback<ForgotPasswordDao>() {
            @Override
            public void onResponse(Call<ForgotPasswordDao> call, Response<ForgotPasswordDao> response) {
                if (response.isSuccessful()) {
                    Log.e("TAG", "" + response.message());
                    ForgotPasswordDao verifyOtpDao = response.body();
                    // The toast text is identical to forgotPassword's, so the user cannot tell
                    // which of the two requests succeeded.
                    if (verifyOtpDao != null && "ok".equalsIgnoreCase(verifyOtpDao.getStatus())) {
                        Util.showCenteredToast("One-Time Passcode sent successfully");
                        Util.dismissProDialog();
                        return;
                    }
                    if (verifyOtpDao == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(v, context.getString(R.string.api_failure));
                        return;
                    }
                    if ("error".equalsIgnoreCase(verifyOtpDao.getStatus())) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(v, verifyOtpDao.getMsg());
                        return;
                    }

                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(v, context.getString(R.string.api_failure));
                    Log.e("TAG", "response failed");
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordDao> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                String failureMessage = context.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    failureMessage = context.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(v, failureMessage);
            }
        }));
    }

    /**
     * Mirrors verifyOtp against the same verifyotpdao endpoint, with the encoding exception caught
     * instead of declared.
     */
    public void verifyOtps(Context context, View v, String otpStr, String profileUid) {
        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        // The command receives an empty string in the OTP position, so otpStr is not included in
        // the request.
        Cmd cmd = CmdFactory.verifyOtps(context, "", profileUid);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        try {
            data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Call<VerifyOtpDao> detailsCall = apiService.verifyotpdao(RequestBody.create(mediaType, data));
        detailsCall.enqueue(new RetrofitCallback<>(context, new Callback<VerifyOtpDao>() {
            @Override
            public void onResponse(Call<VerifyOtpDao> call, Response<VerifyOtpDao> response) {
                if (response.isSuccessful()) {
                    Log.e("TAG", "" + response.message());
                    VerifyOtpDao verifyOtpDao = response.body();
                    notifyObservers(verifyOtpDao);

                    if (verifyOtpDao == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(v, context.getString(R.string.api_failure));
                        return;
                    }
                    if ("error".equalsIgnoreCase(verifyOtpDao.getStatus()) && "Logged-In in another device.".equalsIgnoreCase(verifyOtpDao.getMsg())) {
                        Util.dismissProDialog();
                        // Session was taken over by another device: log in again
                        if (Util.isDeviceOnline(SyncData.context)) {
                            Util.showProDialog(SyncData.context);
                            ShowSettingsModel lm = new ShowSettingsModel();
                            SignInModel reLogin = new SignInModel();
                            reLogin.reLoginAPI(SyncData.context);

                        } else {
                            com.arya.lib.utils.Util.showCenteredToast(SyncData.context, SyncData.context.getString(R.string.msgNoInternet));

                        }
                    }
                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(v, context.getString(R.string.api_failure));
                    Log.e("TAG", "response failed");
                }
            }

            @Override
            public void onFailure(Call<VerifyOtpDao> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                Log.v("VerifyOtpModel", "3333");
                String failureMessage = context.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    failureMessage = context.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(v, failureMessage);
            }
        }));
    }

    /**
     * Sends biography, join info and cover picture URL to the updateprofiledao endpoint; with no
     * View parameter, every message is a centred toast shown on Env.currentActivity instead of a
     * snackbar.
     */
    public void updateBioGraphy(Context context, String biography,String joined,String coverPicURL) {

        ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);


        Cmd cmd = CmdFactory.updateBioGraphy(context, biography,joined,coverPicURL);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        try {
            data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
            // Logs the whole encoded body, including the biography text, at error level.
            Log.e("Data",data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Call<UpdateProfileDao> detailsCall = apiService.updateprofiledao(RequestBody.create(mediaType, data));

        detailsCall.enqueue(new RetrofitCallback<>(context, new Callback<UpdateProfileDao>() {
            @Override
            public void onResponse(Call<UpdateProfileDao> call, Response<UpdateProfileDao> response) {

                if (response.isSuccessful()) {
                    // Unlike the other methods, a successful HTTP reply dismisses the dialog right
                    // away, before the body is examined.
                    Util.dismissProDialog();
                    Log.e("TAG", "" + response.message());
                    UpdateProfileDao updateprofiledao = response.body();
                    notifyObservers(updateprofiledao);
                    if (updateprofiledao == null) {
                        // An empty body shows api_failure through Env.currentActivity, not the
                        // passed context, so the toast lands on whichever activity is current when
                        // the reply arrives.
                        com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, Env.currentActivity.getString(R.string.api_failure));
                        return;
                    }
                    // Same session-loss test as verifyOtp, but online state and re-login use
                    // Env.currentActivity instead of SyncData.context.
                    if ("error".equalsIgnoreCase(updateprofiledao.getStatus()) && "Logged-In in another device.".equalsIgnoreCase(updateprofiledao.getMsg())) {
                        Util.dismissProDialog();
                        // Session was taken over by another device: log in again
                        if (Util.isDeviceOnline(Env.currentActivity)) {
                            Util.showProDialog(Env.currentActivity);
                            ShowSettingsModel lm = new ShowSettingsModel();
                            SignInModel reLogin = new SignInModel();
                            reLogin.reLoginAPI(Env.currentActivity);
                        } else {
                            com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, Env.currentActivity.getString(R.string.msgNoInternet));

                        }
                    }
                } else {
                    Util.dismissProDialog();
                    com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, Env.currentActivity.getString(R.string.api_failure));
                    Log.e("TAG", "response failed");
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileDao> call, Throwable t) {
                // The message text is resolved from the passed context while the toast is shown on
                // Env.currentActivity, so both must still be usable when the failure is reported.
                call.cancel();
                Util.dismissProDialog();
                Log.v("VerifyOtpModel", "3333");
                String failureMessage = context.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    failureMessage = context.getResources().getString(R.string.no_internet);
                }
                // The choice between the no_internet and api_failure texts follows the same
                // UnknownHostException rule as the other methods.
                com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, failureMessage);
            }
        }));
    }
}
