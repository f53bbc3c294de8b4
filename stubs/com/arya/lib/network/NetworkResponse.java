/*
 * Stand-in for the NetworkResponse class of com.arya.lib (not served by any registry): the parsed
 * reply of a NetworkMgr post. Success means HTTP 2xx, a JSON body and a status other than "error".
 */
package com.arya.lib.network;

import org.json.JSONObject;

public class NetworkResponse {

    public String cmd;
    private final boolean success;
    private final JSONObject jsonObject;
    private final String message;

    public NetworkResponse(boolean success, JSONObject jsonObject, String message) {
        this.success = success;
        this.jsonObject = jsonObject;
        this.message = message == null ? "" : message;
    }

    public boolean isSuccess() {
        return success;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getMessageFromServer() {
        return message;
    }

    @Override
    public String toString() {
        return "NetworkResponse{cmd=" + cmd + ", success=" + success + ", message=" + message + ", json=" + jsonObject + "}";
    }
}
