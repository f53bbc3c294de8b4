/*
 * Sends a password reset command to the server and reports the outcome on the UI. resetPassword
 * builds a command from the two passwords, turns it into JSON, and URL-encodes it into a single
 * form field. It posts that field asynchronously through a Retrofit client built for
 * Constants.URL_Server. The callback passes a usable reply body to observers, starts a re-login
 * when the server reports the session is active on another device, and otherwise closes the
 * progress dialog and shows a snackbar on the given view.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.model.BasicModel;

import integrity.ondemand.R;
import integrity.ondemand.ui.apiinterface.ApiClient;
import integrity.ondemand.ui.apiinterface.ApiInterface;
import integrity.ondemand.ui.apiinterface.interfaces.RetrofitCallback;
import integrity.ondemand.ui.dao.RatingDao;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.net.URLEncoder;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordModel extends BasicModel {
    public void resetPassword(final Context mContext, final View view, String password, String confirmPassword) throws Exception {
        final Cmd cmd = CmdFactory.resetPassword(password, confirmPassword);
        ApiInterface client = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        // The body is one form field named data holding the command's JSON, percent-encoded as
        // UTF-8; URLEncoder.encode can throw for a charset name, which the declared Exception
        // covers.
        RequestBody body = RequestBody.create(mediaType, "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8"));
        client.submitRating(body).enqueue(new RetrofitCallback<RatingDao>(mContext,
                new Callback<RatingDao>() {
                    @Override
                    public void onResponse(Call<RatingDao> call, Response<RatingDao> response) {
                        if (response.isSuccessful()) {
                            Log.e("Rating", "" + response.message());
                            RatingDao obj = response.body();
                            if (obj != null) {
                                // The session conflict is recognised only by matching both the
                                // status and the exact message text, ignoring case; any other
                                // body, including other errors, goes to observers.
                                if ("error".equalsIgnoreCase(obj.getStatus())
                                        && "Logged-In in another device.".equalsIgnoreCase(obj.getMsg())) {
                                    // The dialog is dismissed before a new one is shown for the
                                    // re-login call; when the device is offline only a toast
                                    // appears.
                                    Util.dismissProDialog();
                                    if (Util.isDeviceOnline(mContext)) {
                                        Util.showProDialog(mContext);
                                        new SignInModel().reLoginAPI(mContext);
                                        ShowSettingsModel showSettingsModel = new ShowSettingsModel();
                                    } else {
                                        com.arya.lib.utils.Util.showCenteredToast(mContext, mContext.getString(R.string.msgNoInternet));
                                    }
                                } else {
                                    // This branch leaves the progress dialog open, so closing it
                                    // falls to the observers.
                                    notifyObservers(obj);
                                }
                            } else {
                                // A successful HTTP status with no parsed body is treated as an
                                // API failure.
                                Util.dismissProDialog();
                                Util.warningSnackBar(view, mContext.getString(R.string.api_failure));
                            }
                        } else {
                            // Non-2xx status codes end here with a generic message.
                            Util.dismissProDialog();
                            Util.warningSnackBar(view, "response failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<RatingDao> call, Throwable t) {
                        call.cancel();
                        Util.dismissProDialog();
                        String msg = mContext.getString(R.string.api_failure);
                        // An unknown host usually means the name could not be resolved, so the
                        // no-internet message replaces the generic failure text.
                        if (t instanceof UnknownHostException) {
                            msg = mContext.getResources().getString(R.string.no_internet);
                        }
                        Util.warningSnackBar(view, msg);
                    }
                }));
    }
}
