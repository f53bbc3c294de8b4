package integrity.ondemand.data.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import integrity.ondemand.utility.Config.Config;

/**
 * The device position from Android's LocationManager (GPS and network providers).
 *
 * As a helper, new GpsTracker(context) reads the newest last known fix at once (getLatitude and
 * getLongitude give 0 without one) and, when there is none, asks the enabled providers for one
 * fix that later reads of the same object see. canGetLocation tells whether any provider is on.
 *
 * As a service (started by LeftAndRightActivity) it keeps the providers delivering fixes at the
 * tracking interval and distance from sign-in, so the last known position stays fresh for the
 * helpers and for StartTimerService, until it is stopped.
 */
public class GpsTracker extends Service implements LocationListener {

    private static final String TAG = "GpsTracker";
    private static final long DEFAULT_INTERVAL_MS = 200000L;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private Context mContext;
    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation;
    private boolean listening;
    private double latitude;
    private double longitude;

    public GpsTracker() {
    }

    public GpsTracker(Context context) {
        mContext = context;
        getLocation();
        if (location == null && canGetLocation) {
            requestOneFix();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        Config.init(getApplicationContext());
        getLocation();
        startUpdates();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null && listening) {
            locationManager.removeUpdates(this);
            listening = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    /**
     * Offers to open the system location settings.
     */
    public void showSettingsAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Location settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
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
     * Takes the newer of the GPS and network last known fixes.
     */
    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        canGetLocation = isEnabled(LocationManager.GPS_PROVIDER) || isEnabled(LocationManager.NETWORK_PROVIDER);
        location = newestKnown(locationManager, location);
    }

    /**
     * The newest of the given fix and the GPS and network last known fixes (null without any);
     * StartTimerService reads its positions the same way.
     */
    static Location newestKnown(LocationManager locationManager, Location newest) {
        for (String provider : PROVIDERS) {
            try {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no last known location from " + provider + ": " + e.getMessage());
            }
        }
        return newest;
    }

    /**
     * The tracking interval from sign-in (in seconds there) in milliseconds, 200 s without one.
     */
    static long trackingIntervalMs() {
        long interval = Config.getLocationTrackingTimeInterval() * 1000L;
        return interval > 0 ? interval : DEFAULT_INTERVAL_MS;
    }

    /**
     * Asks each enabled provider for updates at the tracking interval and distance from sign-in;
     * true when one accepted.
     */
    static boolean requestUpdates(LocationManager locationManager, LocationListener listener) {
        boolean listening = false;
        for (String provider : PROVIDERS) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, trackingIntervalMs(),
                            Config.getLocationTrackingDistance(), listener, Looper.getMainLooper());
                    listening = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no updates from " + provider + ": " + e.getMessage());
            }
        }
        return listening;
    }

    @SuppressWarnings("deprecation")
    private void requestOneFix() {
        for (String provider : PROVIDERS) {
            if (!isEnabled(provider)) {
                continue;
            }
            try {
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, "no fix from " + provider + ": " + e.getMessage());
            }
        }
    }

    private void startUpdates() {
        if (locationManager != null && !listening) {
            listening = requestUpdates(locationManager, this);
        }
    }

    private boolean isEnabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
