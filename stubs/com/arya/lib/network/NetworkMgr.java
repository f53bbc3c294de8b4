/*
 * Stand-in for the NetworkMgr class of com.arya.lib (not served by any registry): a blocking HTTP POST
 * of one form field, answered as a NetworkResponse. It never throws.
 */
package com.arya.lib.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class NetworkMgr {

    private static final int TIMEOUT_MS = 30000;

    private NetworkMgr() {
    }

    public static NetworkResponse httpPost(String url, String paramName, String value) {
        HttpURLConnection connection = null;
        try {
            byte[] body = (paramName + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (Exception e) {
                return new NetworkResponse(false, null, "Invalid reply from server (HTTP " + code + ")");
            }
            boolean ok = code >= 200 && code < 300 && !"error".equalsIgnoreCase(json.optString("status"));
            return new NetworkResponse(ok, json, json.optString("msg", json.optString("message", "")));
        } catch (Exception e) {
            return new NetworkResponse(false, null, "something went wrong please try again!");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
