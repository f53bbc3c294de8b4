/*
 * Wraps a Retrofit callback so each finished request is written to the app log before the wrapped
 * callback runs. Logging comes first, so the entry exists even if the wrapped callback throws.
 */
package integrity.ondemand.ui.apiinterface.interfaces;

import android.content.Context;

import integrity.ondemand.utility.custom.LoggerUtils;

import java.io.IOException;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback<T> implements retrofit2.Callback<T> {
    private final Callback<T> mCallback;
    private Context mContext;

    public RetrofitCallback(Context context, Callback<T> callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Builds a line such as Request==><url>?<body>, Response ===> Typetrue<==><response body>,
        // where the response body is appended only for successful responses.
        String message = "Request==>" + call.request().url();
        String bodyToString = bodyToString(call.request().body());
        if (bodyToString != null) {
            message += "?" + bodyToString;
        }
        message += ", Response ===> Type" + response.isSuccessful();
        if (response.isSuccessful()) {
            message += "<==>" + response.body();
        }
        LoggerUtils.writeLogU(message);
        mCallback.onResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String message = "Request==>" + call.request().url() + ", Error ===>" + t.getMessage();
        LoggerUtils.writeLogU(message);
        mCallback.onFailure(call, t);
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8, returning null when there is
     * no body or writing fails.
     */
    private String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return null;
            return buffer.readUtf8();
        } catch (final IOException e) {
            return null;
        }
    }

}
