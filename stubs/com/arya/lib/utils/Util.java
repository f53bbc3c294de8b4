/*
 * Stand-in for the Util class of com.arya.lib (not served by any registry): centred toasts, the one
 * shared progress dialog, a JSON key check and the network check.
 */
package com.arya.lib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.arya.lib.init.Env;

import org.json.JSONObject;

public final class Util {

    private static ProgressDialog progressDialog;

    private Util() {
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void showCenteredToast(final Context ctx, final String msg) {
        onMain(() -> {
            Toast toast = Toast.makeText(ctx != null ? ctx : Env.appContext, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    public static boolean checkValueForKey(JSONObject obj, String key) {
        return obj != null && obj.has(key) && !obj.isNull(key);
    }

    public static void showProDialog(final Context ctx) {
        onMain(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                progressDialog = new ProgressDialog(ctx);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                progressDialog = null;
            }
        });
    }

    public static void dismissProDialog() {
        onMain(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
                // the dialog's window is already gone with its activity
            }
            progressDialog = null;
        });
    }

    public static boolean isDeviceOnline() {
        ConnectivityManager manager = (ConnectivityManager) Env.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
