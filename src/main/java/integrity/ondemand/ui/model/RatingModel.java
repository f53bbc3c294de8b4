/*
 * Submits a task rating and review through Retrofit instead of an AsyncTask, and notifies
 * observers with the parsed RatingDao only on success. The command JSON is URL-encoded as UTF-8
 * and sent as the form field "data". enqueue runs the call asynchronously, and RetrofitCallback
 * wraps the callbacks with the context. Failures and session conflicts are shown on the given view
 * and never reach observers.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingModel extends BasicModel {


    /**
     * Throws UnsupportedEncodingException from URLEncoder.encode. The method returns as soon as
     * the call is enqueued, and its result arrives later through notifyObservers.
     */
    public void submitRating(final long taskId, int rating, String reviewComment, long empId, final Context ctx, final View view) throws UnsupportedEncodingException {
        Cmd cmd = CmdFactory.submitRating(taskId, rating, reviewComment, empId);
        ApiInterface api = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Log.d("Verify",""+cmd.toJSONString());

        // Encoding turns characters such as braces, quotes and spaces into percent escapes, so
        // that the JSON survives form decoding on the server.
        Call<RatingDao> call = api.submitRating(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8")));
        call.enqueue(new RetrofitCallback<>(ctx, new Callback<RatingDao>() {

            @Override
            public void onResponse(Call<RatingDao> call, Response<RatingDao> response) {

                // A non-2xx HTTP status lands here and shows a generic snackbar without reading
                // the body.
                if (!response.isSuccessful()) {
                    Util.dismissProDialog();
                    Util.warningSnackBar(view, "response failed");
                } else {

                    Log.e("Rating", "" + response.message());
                    final RatingDao ratingDao = response.body();
                    if (ratingDao == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(view, ctx.getString(R.string.api_failure));
                        return;
                    }
                    // A session held on another device triggers a re-login, or a no-internet toast
                    // when offline, and the method returns without notifying observers.
                    if ("error".equalsIgnoreCase(ratingDao.getStatus()) && "Logged-In in another device.".equalsIgnoreCase(ratingDao.getMsg())) {
                        Util.dismissProDialog();
                        if (Util.isDeviceOnline(ctx)) {
                            Util.showProDialog(ctx);

                            SignInModel reLogin = new SignInModel();
                            reLogin.reLoginAPI(ctx);


                        } else {
                            com.arya.lib.utils.Util.showCenteredToast(ctx, ctx.getString(R.string.msgNoInternet));
                        }
                        return;
                    }
                    notifyObservers(ratingDao);
                }


            }

            @Override
            public void onFailure(Call<RatingDao> call, Throwable t) {
                // Any transport failure dismisses the dialog. UnknownHostException shows the
                // no-internet text, and every other error shows the generic API failure text.
                call.cancel();
                Util.dismissProDialog();
                String message = ctx.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    message = ctx.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(view, message);
            }
        }));

    }
}
