/*
 * Stand-in for the DBHelper interface of com.arya.lib (not served by any registry): what the app's
 * database helper tells SQLiteHelper.
 */
package com.arya.lib.database;

import android.database.sqlite.SQLiteDatabase;

public interface DBHelper {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    String getDBName();

    int getDBVersion();
}
