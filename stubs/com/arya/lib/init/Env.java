/*
 * Stand-in for the Env class of com.arya.lib, the base library the app is built on; that library is
 * not served by any registry. Holds the application context, the current activity, the visible or
 * background state and the app's database helper. Written from the app's callers.
 */
package com.arya.lib.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.arya.lib.database.DBHelper;
import com.arya.lib.logger.Logger;

public final class Env {

    public enum AppState { STATE_VISIBLE, STATE_BACKGROUND }

    public static Context appContext;
    public static Activity currentActivity;
    public static AppState application_state = AppState.STATE_BACKGROUND;
    public static DBHelper dbHelper;

    private Env() {
    }

    public static void init(Application app, DBHelper helper, Object unused, boolean debug) {
        appContext = app.getApplicationContext();
        dbHelper = helper;
        Logger.IS_DEBUG = debug;
    }
}
