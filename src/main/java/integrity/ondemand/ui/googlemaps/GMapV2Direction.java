package integrity.ondemand.ui.googlemaps;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Asks the Google Directions service for the route between two points. The service's base URL
 * is the system property ondemand.maps.url (default https://maps.googleapis.com/), so the
 * request goes to BASE + "maps/api/directions/json?origin=LAT,LNG&destination=LAT,LNG&mode=M".
 * Blocking: call getPointList off the main thread.
 */
public class GMapV2Direction {

    private static final String TAG = "GMapV2Direction";

    private LatLng fromPosition;
    private LatLng toPosition;
    private int mode;

    /** Receives the decoded points of a route. */
    public interface DirecitonReceivedListener {
        void OnDirectionListReceived(List<LatLng> directionList);
    }

    public GMapV2Direction() {
    }

    /**
     * mode picks the travel mode: 2 walking, 3 bicycling, 4 transit, anything else (the app
     * passes 1) driving.
     */
    public void setParams(LatLng fromPosition, LatLng toPosition, int mode) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.mode = mode;
    }

    private static String modeName(int mode) {
        switch (mode) {
            case 2:
                return "walking";
            case 3:
                return "bicycling";
            case 4:
                return "transit";
            default:
                return "driving";
        }
    }

    /**
     * Returns the first route of the reply as a JSONObject (with "legs" and "overview_polyline").
     * When the request fails or the reply holds no route, the JSONObject is empty, so reading
     * "legs" from it throws JSONException.
     */
    public Object getPointList(Context context) {
        HttpURLConnection connection = null;
        try {
            String url = System.getProperty("ondemand.maps.url", "https://maps.googleapis.com/")
                    + "maps/api/directions/json?origin=" + fromPosition.latitude + "," + fromPosition.longitude
                    + "&destination=" + toPosition.latitude + "," + toPosition.longitude
                    + "&mode=" + modeName(mode);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            JSONObject reply = new JSONObject(body.toString());
            JSONArray routes = reply.optJSONArray("routes");
            if ("OK".equalsIgnoreCase(reply.optString("status")) && routes != null && routes.length() > 0) {
                return routes.getJSONObject(0);
            }
            Log.e(TAG, "No route: " + reply.optString("status"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new JSONObject();
    }
}
