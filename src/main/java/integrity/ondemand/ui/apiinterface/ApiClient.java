package integrity.ondemand.ui.apiinterface;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiInterface: replies are read into the Gson DAOs. The client is
 * kept and built again only when the base URL changes. Replies reach the callbacks on the main
 * thread, which the models' callbacks touch views from.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String clientBaseUrl;

    private ApiClient() {
    }

    public static synchronized Retrofit getClient(String baseUrl) {
        if (retrofit == null || !baseUrl.equals(clientBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            clientBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
