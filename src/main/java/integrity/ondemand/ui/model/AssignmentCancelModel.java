/*
 * Sends a withdraw request for one task and handles the reply asynchronously. It first reads the
 * withdraw type stored locally for the task and timesheet pair, then builds a command and posts it
 * as a single form-encoded "data" field. When a body is parsed, observers receive it. An "ok"
 * status shows the server message and updates the local shift, unless the status code is E1276. A
 * "Logged-In in another device." error starts a re-login. Unsuccessful responses and transport
 * failures dismiss the progress dialog and show a toast.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.widget.Toast;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.model.BasicModel;

import integrity.ondemand.R;
import integrity.ondemand.data.CancelAssignmentDao;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.apiinterface.ApiClient;
import integrity.ondemand.ui.apiinterface.ApiInterface;
import integrity.ondemand.ui.apiinterface.interfaces.RetrofitCallback;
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

public class AssignmentCancelModel extends BasicModel {
    public void WidrawFromProject(final Context ctx, final long task_id, long timesheet_id, String reason, boolean
            isdel) throws UnsupportedEncodingException {
        String type = DbManager.getInstance().getWithdrawType(task_id, timesheet_id);
        final ApiInterface apiService = ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmd = CmdFactory.withdrawProject(task_id, type, reason, isdel);
        // The command JSON is URL-encoded as UTF-8 and prefixed with "data=", so the request body
        // is exactly one form field. URLEncoder.encode is the source of the
        // UnsupportedEncodingException this method declares.
        Call<CancelAssignmentDao> call = apiService.cancelAssignment(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8")));
        call.enqueue(new RetrofitCallback<>(ctx, new Callback<CancelAssignmentDao>() {
            @Override
            public void onResponse(Call<CancelAssignmentDao> call, Response<CancelAssignmentDao> resp) {
                if (resp.isSuccessful()) {
                    CancelAssignmentDao dao = resp.body();
                    // Observers are notified before the null check, so they can receive a null
                    // body. That case then dismisses the dialog and toasts the generic API
                    // failure.
                    notifyObservers(dao);
                    if (dao == null) {
                        Util.dismissProDialog();
                        Toast.makeText(ctx, ctx.getString(R.string.api_failure), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both conditions must hold. An "ok" status carrying code E1276 skips the
                    // toast and leaves the local shift unchanged.
                    if (dao.getStatus().equalsIgnoreCase("ok") && !dao.getStatusCode().equalsIgnoreCase("E1276")) {
                        Toast.makeText(ctx, dao.getMsg(), Toast.LENGTH_LONG).show();
                        DbManager.getInstance().updateShiftAfterWithdraw(task_id, timesheet_id);
                    }
                    // The status comparison here is case-sensitive, unlike the "ok" check above,
                    // so only a lowercase "error" triggers re-login.
                    if (dao.getStatus().equals("error") && "Logged-In in another device.".equals(dao.getMsg())) {
                        new SignInModel().reLoginAPI(ctx);
                    }

                } else {
                    Util.dismissProDialog();
                    // Re-login is attempted only while the device is online. When offline, the
                    // user gets the centered no-internet toast instead.
                    if (Util.isDeviceOnline(ctx)) {
                        new ShowSettingsModel();

                        // an unsuccessful response usually carries no parsed body
                        if (resp.body() != null && resp.body().getStatus().equals("error") && "Logged-In in another device.".equals(resp.body().getMsg())) {
                            new SignInModel().reLoginAPI(ctx);
                        }


                    } else {
                        com.arya.lib.utils.Util.showCenteredToast(ctx, SyncData.context.getString(R.string
                                .msgNoInternet));
                    }

                    Util.dismissProDialog();

                }
            }

            @Override
            public void onFailure(Call<CancelAssignmentDao> call, Throwable t) {
                // An UnknownHostException, where the host name could not be resolved, shows the
                // no-internet message. Every other throwable shows the generic API failure text.
                call.cancel();
                Util.dismissProDialog();
                String errorMsg = ctx.getString(R.string.api_failure);
                if (t instanceof UnknownHostException) {
                    errorMsg = ctx.getResources().getString(R.string.no_internet);
                }
                Toast.makeText(ctx, errorMsg, Toast.LENGTH_LONG).show();
            }
        }));
    }
}
