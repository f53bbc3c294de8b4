/*
 * Stand-in for the Cmd class of com.arya.lib (not served by any registry): one command as a flat JSON
 * object whose "cmd" key holds the command id.
 */
package com.arya.lib.cmds;

import org.json.JSONException;
import org.json.JSONObject;

public class Cmd {

    protected JSONObject data = new JSONObject();

    public Cmd(String cmdId) {
        addData("cmd", cmdId);
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Object getData(String key) {
        return data.opt(key);
    }

    public String toJSONString() {
        return data.toString();
    }
}
