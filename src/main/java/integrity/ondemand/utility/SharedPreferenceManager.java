/*
 * Wraps one private SharedPreferences file, named by the app_preferences string resource, behind a
 * single process-wide instance. getInstance(Context) must run once before the no-argument
 * getInstance, which otherwise throws. Each put, remove and clear opens an editor and commits it
 * at once. After edit() starts a bulk update, those writes instead pile onto one editor until
 * commit() writes them together. Doubles are kept as strings because the preferences API has no
 * double type.
 */
package integrity.ondemand.utility;

import android.content.Context;
import android.content.SharedPreferences;

import integrity.ondemand.R;

/**
 * Shared preferences manager to read write on shared preferences.
 */
public class SharedPreferenceManager {
    private static SharedPreferenceManager sSharedPrefs;
    private static String SETTINGS_NAME;
    /**
     * True only between edit() and commit(). While it is set, doEdit and doCommit leave mEditor
     * alone, so every write joins the open batch instead of committing on its own.
     */
    private boolean mBulkUpdate = false;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;

    private SharedPreferenceManager(Context context) {
        SETTINGS_NAME = context.getString(R.string.app_preferences);
        mPref = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceManager getInstance(Context context) {
        if (sSharedPrefs == null) {
            // The instance is built once, from the application context, whatever Context the first
            // caller passes. Later calls return it and ignore their argument.
            sSharedPrefs = new SharedPreferenceManager(context.getApplicationContext());
        }

        return sSharedPrefs;
    }

    public static SharedPreferenceManager getInstance() {
        if (sSharedPrefs == null) {
            throw new IllegalArgumentException("Should use getInstance(Context) at least once before using this method.");
        }

        return sSharedPrefs;
    }

    public void put(String key, String val) {
        doEdit();
        mEditor.putString(key, val);
        doCommit();
    }

    public void put(String key, int val) {
        doEdit();
        mEditor.putInt(key, val);
        doCommit();
    }

    public void put(String key, boolean val) {
        doEdit();
        mEditor.putBoolean(key, val);
        doCommit();
    }

    public void put(String key, float val) {
        doEdit();
        mEditor.putFloat(key, val);
        doCommit();
    }

    public void put(String key, double val) {
        doEdit();
        // Stored with String.valueOf, so 2.5 is saved as "2.5". Read it back only through
        // getDouble, because the typed getters on that key would find a string.
        mEditor.putString(key, String.valueOf(val));
        doCommit();
    }

    public void put(String key, long val) {
        doEdit();
        mEditor.putLong(key, val);
        doCommit();
    }

    public String getString(String key, String defaultValue) {
        return mPref.getString(key, defaultValue);
    }

    public String getString(String key) {
        return mPref.getString(key, "");
    }

    public int getInt(String key) {
        return mPref.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return mPref.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return mPref.getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return mPref.getLong(key, defaultValue);
    }

    public float getFloat(String key) {
        return mPref.getFloat(key, 0);
    }

    public float getFloat(String key, float defaultValue) {
        return mPref.getFloat(key, defaultValue);
    }

    public double getDouble(String key) {
        // The 0f literal widens to 0.0, so a missing key yields 0.0.
        return getDouble(key, 0f);
    }

    public double getDouble(String key, double defaultValue) {
        try {
            // A missing key formats the default and parses it back, so it returns the default
            // unchanged. "2.5" parses to 2.5, while unparsable text such as "abc" raises
            // NumberFormatException, caught below to return the default.
            return Double.valueOf(mPref.getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException nfe) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPref.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return mPref.getBoolean(key, false);
    }

    /**
     * Every key given is removed in one editor and commit. With no keys, an empty edit is still
     * committed unless a batch is open.
     */
    public void remove(String... key) {
        doEdit();

        for (String k : key) {
            mEditor.remove(k);
        }

        doCommit();
    }

    public void clear() {
        doEdit();
        mEditor.clear();
        doCommit();
    }

    /**
     * Replaces any pending editor, so writes queued since an earlier edit() without commit() are
     * dropped.
     */
    public void edit() {
        mBulkUpdate = true;
        mEditor = mPref.edit();
    }

    public void commit() {
        mBulkUpdate = false;
        // Requires a prior edit() or a pending editor. Called with mEditor null, this line throws
        // NullPointerException. Clearing the flag and the editor afterwards returns later writes
        // to commit-per-call mode.
        mEditor.commit();
        mEditor = null;
    }

    private void doEdit() {
        // Opens an editor only when no batch is active and none is pending, so an editor from
        // edit() is reused rather than replaced.
        if (!mBulkUpdate && mEditor == null) {
            mEditor = mPref.edit();
        }
    }

    private void doCommit() {
        if (!mBulkUpdate && mEditor != null) {
            // Editor.commit writes synchronously on the calling thread before returning. Nulling
            // the editor afterwards makes the next write open a fresh one.
            mEditor.commit();
            mEditor = null;
        }
    }

    public static class Key {
        public static final String PREF_TOKEN = "token";
    }


}
