package integrity.ondemand.data.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.LocationData;
import integrity.ondemand.ui.view_controllers.StaffSterApp;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device tracking while a user is signed in. Started after sign-in (SignInActivity) and by
 * Util.startTimerService when StaffSterApp holds no instance.
 *
 * Every tracking interval (Config.getLocationTrackingTimeInterval, in seconds, from sign-in's
 * default_tracking_delay_in_seconds) it takes the newest position it knows (its own GPS/network
 * updates or the providers' last known fix), stores it in the location table for the running
 * shift (Config's task and timesheet ids) and sends the unsynced rows with device_tracking; on
 * success they are marked synced. Offline, rows wait for a later tick. It stops itself once no
 * user is signed in.
 */
public class StartTimerService extends Service implements LocationListener {

    private static final String TAG = "StartTimerService";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private Location lastLocation;
    private long intervalMs;
    private boolean listening;
    private boolean sending;
    /** The newest device_time in the send under way; only rows up to it are marked synced. */
    private String lastSentDeviceTime;

    private final Runnable trackTask = new Runnable() {
        @Override
        public void run() {
            if (track()) {
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        StaffSterApp.startTimerService = this;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Config.init(getApplicationContext());
        if (Config.getUserId() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        intervalMs = GpsTracker.trackingIntervalMs();
        if (locationManager != null && !listening) {
            listening = GpsTracker.requestUpdates(locationManager, this);
        }
        handler.removeCallbacks(trackTask);
        handler.post(trackTask);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(trackTask);
        if (listening) {
            locationManager.removeUpdates(this);
            listening = false;
        }
        if (StaffSterApp.startTimerService == this) {
            StaffSterApp.startTimerService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * One tracking step; false once the user has signed out (the service then stops).
     */
    private boolean track() {
        if (Config.getUserId() == null) {
            stopSelf();
            return false;
        }
        Location location = locationManager == null ? lastLocation : GpsTracker.newestKnown(locationManager, lastLocation);
        if (location != null) {
            LocationData data = new LocationData();
            data.latitude = location.getLatitude();
            data.longitude = location.getLongitude();
            DbManager.getInstance().insertDataToTaskLocation(data, Config.getCurrentRunningShiftTaskId(), Config.getTimeSheetId());
        }
        syncLocations();
        return true;
    }

    /**
     * Sends every pending row as one fix: locations = [{task_id, timesheet_id, latitude,
     * longitude, device_time}], oldest first within each task and timesheet.
     */
    private void syncLocations() {
        if (sending || !Util.isDeviceOnline(this)) {
            return;
        }
        JSONArray locations = new JSONArray();
        lastSentDeviceTime = null;
        try {
            Set<String> seen = new HashSet<>();
            for (LocationData pair : DbManager.getInstance().getLocationFromTimesheetId()) {
                if (!seen.add(pair.task_id + "/" + pair.timesheet_id)) {
                    continue;
                }
                ArrayList<LocationData> fixes = DbManager.getInstance().getUserLocations(pair.task_id, pair.timesheet_id);
                for (LocationData fix : fixes) {
                    JSONObject point = new JSONObject();
                    point.put(LocationData.FLD_TASK_ID, fix.task_id);
                    point.put(LocationData.FLD_TIMESHEET_ID, fix.timesheet_id);
                    point.put(LocationData.FLD_LATITUDE, fix.latitude);
                    point.put(LocationData.FLD_LONGITUDE, fix.longitude);
                    point.put(LocationData.FLD_DEVICE_TIME, fix.device_time);
                    locations.put(point);
                    if (lastSentDeviceTime == null || fix.device_time.compareTo(lastSentDeviceTime) > 0) {
                        lastSentDeviceTime = fix.device_time;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "cannot build the locations", e);
            return;
        }
        if (locations.length() == 0) {
            return;
        }
        sending = true;
        new SyncLocationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, CmdFactory.syncLocation(locations));
    }

    private class SyncLocationTask extends AsyncTask<Cmd, Void, NetworkResponse> {

        @Override
        protected NetworkResponse doInBackground(Cmd... cmds) {
            return NetworkMgr.httpPost(Constants.API_URL, "data", cmds[0].toJSONString());
        }

        @Override
        protected void onPostExecute(NetworkResponse response) {
            sending = false;
            if (response != null && response.isSuccess()) {
                DbManager.setUserLocationsSync(lastSentDeviceTime);
            } else {
                Log.w(TAG, "device_tracking failed: " + (response == null ? "no response" : response.getMessageFromServer()));
            }
        }
    }
}
