/*
 * Application class that sets up the library environment with the app's DbHelper and creates the
 * DbManager instance. It also loads two font assets once and exposes them through static getters.
 * On memory-trim signals it marks the app as backgrounded.
 */
package integrity.ondemand.ui.view_controllers;

import android.graphics.Typeface;

import androidx.multidex.MultiDexApplication;

import com.arya.lib.init.Env;

import integrity.ondemand.data.local.db.DbHelper;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.data.service.StartTimerService;

public class StaffSterApp extends MultiDexApplication {

    private static Typeface helvetica_regular, helvetica_bold;
    public static StartTimerService startTimerService;

    @Override
    public void onCreate() {
        super.onCreate();
        Env.init(this, new DbHelper(),null,true);

        DbManager.getInstance();
        helvetica_regular = Typeface.createFromAsset(getAssets(),
                "muli.ttf");
        helvetica_bold = Typeface.createFromAsset(getAssets(),
                "Muli-SemiBold.ttf");

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only these two trim levels change Env.application_state, and nothing here sets it back
        // to foreground.
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_BACKGROUND) {
            Env.application_state = Env.AppState.STATE_BACKGROUND;
        }
    }



    /**
     * Returns null if called before onCreate has loaded the fonts.
     */
    public static Typeface getHelveticaBold() {
        return helvetica_bold;
    }

    public static Typeface getHelveticaRegular() {
        return helvetica_regular;
    }

}
