/*
 * Sends three form requests through Retrofit: a profile update, a forgotten-password request and a
 * mobile or email verification. Each builds a command with CmdFactory, URL-encodes its JSON into a
 * single data form field, and enqueues the call wrapped in RetrofitCallback. In every HTTP-success
 * callback the body, even when null, goes to notifyObservers before any checks. Failures dismiss
 * the progress dialog and show a snackbar on the passed view. A "Logged-In in another device."
 * error starts SignInModel.reLoginAPI in the profile update and verification flows. The data field
 * is shared by all three methods and overwritten on each call.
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
import integrity.ondemand.utility.Constants;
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

public class BioGraphyModel extends BasicModel {

    /**
     * Holds the last encoded request body; each method reads it into the request right after
     * building it, so a later overwrite does not change a call already enqueued.
     */
    String data;

    /**
     * Unlike the other two methods, the encoding exception is declared rather than caught; "utf-8"
     * is a standard charset on every Java platform, so it is not raised in practice.
     */
    public void updateBioGraphy(final Context context, final View view, String bio,
                                String website, String profile_picture) throws UnsupportedEncodingException {
        ApiInterface apiInterface = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmd = CmdFactory.updateBioGraphy(context, bio, website, profile_picture);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        // URL-encoding is needed because the body is form-urlencoded: an "&" or "=" inside the
        // JSON would otherwise split it into separate fields.
        data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
        Log.e("Data", data);
        Call<UpdateProfileDao> getData = apiInterface.updateprofiledao(RequestBody.create(mediaType, data));

        getData.enqueue(new RetrofitCallback<>(context, new Callback<UpdateProfileDao>() {
            @Override
            public void onResponse(Call<UpdateProfileDao> call, Response<UpdateProfileDao> response) {
                // isSuccessful only means an HTTP 2xx status; application errors arrive in the
                // body's status field and are checked below.
                if (response.isSuccessful()) {

                    Util.dismissProDialog();
                    Log.e("TAG", response.message() + "");
                    UpdateProfileDao updateProfileDao = response.body();
                    // Observers are notified before the null and status checks, so they also
                    // receive a null body or an error reply.
                    notifyObservers(updateProfileDao);
                    if (updateProfileDao == null) {
                        Util.warningSnackBar(view, context.getString(R.string.api_failure));
                        return;
                    }
                    // An error with any other message shows nothing here; only observers learn of
                    // it. The logged-in-elsewhere case reopens a progress dialog while re-login
                    // runs, or shows a no-internet toast when offline.
                    if ("error".equalsIgnoreCase(updateProfileDao.getStatus()) ) {
                        if("Logged-In in another device.".equalsIgnoreCase(updateProfileDao.getMsg())){
                            Util.dismissProDialog();
                            if (Util.isDeviceOnline(Env.currentActivity)) {
                                Util.showProDialog(Env.currentActivity);
                                ShowSettingsModel  showSettingsModel = new ShowSettingsModel();
                                SignInModel signInModel = new SignInModel();
                                signInModel.reLoginAPI(context);
                            }else {
                                com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity,
                                        Env.currentActivity.getString(R.string.msgNoInternet));
                            }
                        }
                    }
                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(view, context.getString(R.string.api_failure));
                    Log.e("TAG", "response failed");
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileDao> call, Throwable t) {
                // Cancels the call before reporting so it is not left active after the failure.
                call.cancel();
                Util.dismissProDialog();
                Log.v("BioGraphyModel", "3333");
                String message = context.getString(R.string.api_failure);
                // Only a host lookup failure gets the no-internet text; every other failure shows
                // the generic API failure message.
                if (t instanceof UnknownHostException) {
                    message = context.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(view, message);
            }
        }));
    }

    /**
     * Unlike the other two flows, this one has no re-login handling; any error status just shows
     * the server's message.
     */
    public void forgotPassword(final Context context, final View view, String username, String usertype) {
        ApiInterface apiInterface = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmd = CmdFactory.updatdetails(context, username, usertype);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");

        try {
            data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
           Log.e("CheckDa",data);
             }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        Call<ForgotPasswordDao> getData = apiInterface.forgot(RequestBody.create(mediaType, data));

        getData.enqueue(new RetrofitCallback<ForgotPasswordDao>(context, new Callback<ForgotPasswordDao>() {
            @Override
            public void onResponse(Call<ForgotPasswordDao> call, Response<ForgotPasswordDao> response) {
                if (response.isSuccessful()) {

                    Log.e("TAG", response.message() + "");
                    ForgotPasswordDao reply =response.body();
                    notifyObservers(reply);
                    if (reply == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(view, context.getString(R.string.api_failure));
                        return;
                    }
                    // Error replies show the server's own message, while a null body shows the
                    // generic API failure text.
                    if ("error".equalsIgnoreCase(reply.getStatus())) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(view, reply.getMsg());
                        return;
                    }
                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(view, context.getString(R.string.api_failure));
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordDao> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                String message = context.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    message = context.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(view, message);
            }
        }));
    }

    /**
     * When resend_code is true, a successful reply also shows a centered resend toast before the
     * usual handling.
     */
    public void VerifyMobileEmail(final Context context, final View view, String type, String requirekey,String mobileCode,boolean resend_code) {
        ApiInterface apiInterface = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmd = CmdFactory.Verify(type, requirekey,mobileCode,resend_code);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");

        try {
            data = "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8");
            Log.e("CheckDa",data);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        Call<VerifyDAO> getData = apiInterface.verifyData(RequestBody.create(mediaType, data));

        getData.enqueue(new RetrofitCallback<VerifyDAO>(context, new Callback<VerifyDAO>() {
            @Override
            public void onResponse(Call<VerifyDAO> call, Response<VerifyDAO> response) {
                if (response.isSuccessful()) {
                     // The resend toast appears only when the reply has a body whose status is
                     // not error.
                     if(resend_code && response.body() != null && !"error".equalsIgnoreCase(response.body().getStatus())){
                         Util.dismissProDialog();
                         Util.showCenteredToast("OTP Resend Successfully");
                     }
                    Log.e("TAG", response.message() + "");
                    VerifyDAO verifyDAO =response.body();
                    notifyObservers(verifyDAO);
                    if (verifyDAO == null ){
                        Util.dismissProDialog();
                        Util.warningSnackBar(view, context.getString(R.string.api_failure));
                        return;
                    }
                    if ( "error".equalsIgnoreCase(verifyDAO.getStatus()) ) {
                        // The outer check ignores case but this one does not: a status of "ERROR"
                        // with the logged-in-elsewhere message falls to the else branch and shows
                        // the message instead of re-logging in. The re-login path leaves the
                        // progress dialog open.
                        if(verifyDAO.getStatus().equals("error") && "Logged-In in another device.".equals(verifyDAO.getMsg()) ){
                            SignInModel signInModel = new SignInModel();
                            signInModel.reLoginAPI(context);
                        }

                        else {
                            Util.dismissProDialog();
                            Util.warningSnackBar(view, verifyDAO.getMsg());
                        }
                        // Returns in both error branches, so a non-error reply ends after
                        // notifying observers, with no dialog dismissal or message here.
                        return;
                    }

                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(view, context.getString(R.string.api_failure));
                }
            }

            @Override
            public void onFailure(Call<VerifyDAO> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                String message = context.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    message = context.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(view, message);
            }
        }));
    }

}
