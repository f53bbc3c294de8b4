/*
 * Stand-in for the SQLiteHelper class of com.arya.lib (not served by any registry): a SQLiteOpenHelper
 * over the DBHelper handed to Env.init.
 */
package com.arya.lib.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.arya.lib.init.Env;

public class SQLiteHelper extends SQLiteOpenHelper {

    public SQLiteHelper() {
        super(Env.appContext, Env.dbHelper.getDBName(), null, Env.dbHelper.getDBVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Env.dbHelper.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Env.dbHelper.onUpgrade(db, oldVersion, newVersion);
    }
}
