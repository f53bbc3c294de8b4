package integrity.ondemand.utility.custom;

import android.util.Log;

import com.arya.lib.init.Env;
import com.arya.lib.logger.Logger;

import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The request/response log of the Retrofit calls. In debug builds (Logger.IS_DEBUG) each line goes
 * to logcat and, time-stamped, to staffster/staffster.log in the app's own files folder (on
 * external storage when there is one). Requests carry user data such as passwords, so nothing is
 * written otherwise.
 */
public class LoggerUtils {

    private static final String TAG = "LoggerUtils";

    private LoggerUtils() {
    }

    public static synchronized void writeLogU(String message) {
        if (!Logger.IS_DEBUG) {
            return;
        }
        Log.d(TAG, message);
        if (Env.appContext == null) {
            return;
        }
        File base = Env.appContext.getExternalFilesDir(null);
        if (base == null) {
            base = Env.appContext.getFilesDir();
        }
        File folder = new File(base, Config.APP_FOLDER_NAME);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e(TAG, "cannot create " + folder);
            return;
        }
        File file = new File(folder, String.valueOf(Constants.LOG_FILE_NAME));
        String time = new SimpleDateFormat(Constants.SENDINGDATEFORMAT, Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
        }
    }
}
