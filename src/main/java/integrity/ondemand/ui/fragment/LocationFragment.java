/*
 * Shows a shift's work location on a Google map next to the device's position and the approximate
 * distance between them, and draws a route on request. init asks LocationModel for the shift,
 * which arrives in update and sets the destination. The map arrives separately through getMapAsync
 * and onMapReady, where initMap finds a device fix and adds a green marker. Because the two can
 * arrive in either order, both paths compute the distance from the shared coordinate fields.
 * Tapping the route button adds a red destination marker and requests directions, which return to
 * OnDirectionListReceived for a polyline and a camera animation.
 */
package integrity.ondemand.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import arya.com.slidelib.SlidingMenu;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.googlemaps.GMapV2Direction;
import integrity.ondemand.ui.model.LocationModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

/**
 * Acts as its own click, location, directions and map-ready listener, so every callback reads and
 * writes this instance's fields.
 */
public class LocationFragment extends AbstractFragment implements View.OnClickListener, LocationListener, GMapV2Direction.DirecitonReceivedListener, OnMapReadyCallback {

    /**
     * Inflated once and kept, so returning to the fragment reuses the same view tree and init runs
     * only on the first inflation.
     */
    private View rootview;

    Dialog alertDialog;

    private GoogleMap googleMap;
    private SlidingMenu slidingMenu;

    private TextView txtDistance,txtLocationAddress;

    /**
     * Ids of the shift to show; they stay 0 when the arguments lack them and are passed unchanged
     * to the model.
     */
    private long task_id, timeSheet_id;

    boolean isGPSEnabled = false;
    boolean isNetworkProviderEnabled = false;
    /**
     * latitude and longitude hold the device fix, while latitude1 and longitude1 hold the shift's
     * work location; all start at 0.0 until a fix or shift data fills them.
     */
    double latitude = 0.0, longitude = 0.0,latitude1 = 0.0, longitude1 = 0.0;
    /**
     * Device fix shared by initMap and update; null means none was found yet, which suppresses the
     * distance text.
     */
    public Location location;
    /**
     * Provider that initMap registered for updates and then queries for a last known fix.
     */
    private String provider_info;

    private LocationManager locationManager;

    /**
     * startPosition is set only when the route button adds the destination marker, and
     * destinationPosition is set when shift data arrives; the route animation reads both.
     */
    LatLng startPosition, destinationPosition;

    private LocationModel locationModel;
    private SupportMapFragment supportMapFragment;


    public LocationFragment() {
        locationModel = new LocationModel();
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(ShiftData.FLD_TASK_ID)) {
                task_id = bundle.getLong(ShiftData.FLD_TASK_ID);
                // The timesheet id is read only inside the task-id check, so a bundle holding only
                // a timesheet id leaves both ids at zero.
                if (bundle.containsKey("timesheet_id")) {
                    timeSheet_id = bundle.getLong("timesheet_id");
                }
            }
        }

        // Sliding menu setup, inflation and init happen only on the first creation; later calls
        // return the cached view.
        if (rootview == null) {
            slidingMenu = ((LeftAndRightActivity) getActivity()).getSlidingMenu();
            slidingMenu.setMode(2);
            slidingMenu.setTouchModeAbove(2);

            rootview = inflater.inflate(R.layout.activity_location, container, false);
            init();
        }

        return rootview;
    }

    private void init() {
        TextView txtTakemeThere;
        try {

            txtTakemeThere = (TextView) rootview.findViewById(R.id.txtTakemeThere);
            txtLocationAddress = (TextView) rootview.findViewById(R.id.txtLocationAddress);
            txtDistance = (TextView) rootview.findViewById(R.id.txtDistance);
            TextView txtDuration = (TextView) rootview.findViewById(R.id.txtDuration);


            txtTakemeThere.setOnClickListener(this);

            // The shift request is asynchronous, and its result comes back through update.
            Util.showProDialog(Env.currentActivity);
            locationModel.getShiftData(task_id, timeSheet_id);

            // Map setup here depends on Play services being available, while onResume calls
            // initilizeMap without that check.
            if (Util.checkGooglePlayServicesAvailable(Env.currentActivity)) {
                initilizeMap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected BasicModel getModel() {
        return locationModel;
    }


    @Override
    public void update(Observable observable, Object data) {
        try {
            // Only a non-empty ArrayList is handled, and its first element is taken as the shift;
            // other payloads are ignored.
            if (data instanceof ArrayList<?>) {
                if (((ArrayList<?>) data).size() > 0) {

                    ShiftData shiftData = null;

                    shiftData = (ShiftData) ((ArrayList<?>) data).get(0);
                    if (shiftData != null) {

                        destinationPosition = new LatLng(shiftData.location_latitude, shiftData.location_longitude);
                        // The pattern prints at most two decimals: a converted distance of 3.14159
                        // shows as 3.14, and 2.0 shows as 2.
                        DecimalFormat f = new DecimalFormat("##.##");
                        txtLocationAddress.setText(shiftData.work_location);
                        latitude1 = shiftData.location_latitude;
                        longitude1 = shiftData.location_longitude;
                         // The distance is measured from the device fix: the one initMap stored,
                         // else the last known one; with neither, initMap shows it once it has one.
                         if (location == null) {
                             location = getLastLocationByProvider(null, LocationManager.GPS_PROVIDER, Env.currentActivity);
                             if (location == null) {
                                 location = getLastLocationByProvider(null, LocationManager.NETWORK_PROVIDER, Env.currentActivity);
                             }
                             if (location != null) {
                                 latitude = location.getLatitude();
                                 longitude = location.getLongitude();
                             }
                         }
                         if (location != null) {
                             txtDistance.setText(getString(R.string.approx_distance)+f.format(Util.ConvertMetersToMiles(Util.getDistance(Double.valueOf(latitude), longitude, latitude1, longitude1).floatValue())) + getString(R.string.miles));
                         }

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the route button is handled; other views fall through the switch.
        switch (v.getId()) {
            case R.id.txtTakemeThere:
                try {
                    if (Util.checkGooglePlayServicesAvailable(Env.currentActivity)) {
                        drawRouteOnMap();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            // Runs on every resume but requests the map only once, because initilizeMap does
            // nothing after supportMapFragment is set.
            initilizeMap();

            // Sets the shared header for this screen: shows the title and back button, and hides
            // the menu and notification icons.
            if (Env.currentActivity instanceof LeftAndRightActivity) {
                ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.Location_map));
                ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
                ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
                ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
                ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // On pause the back button stays visible and the notification icons return; onDestroy
        // later brings back the menu icon.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.VISIBLE);
        }
        // Unregisters the listener that initMap may have registered through
        // requestLocationUpdates.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }


    }


    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        try {
            provider.equals(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void OnDirectionListReceived(List<LatLng> directionList) {
        // A null route draws nothing and leaves the camera where it is.
        if (directionList != null) {
            try {

                PolylineOptions rectLine = new PolylineOptions().width(6).color(
                        Color.RED);

                for (int i = 0; i < directionList.size(); i++) {
                    rectLine.add(directionList.get(i));
                }
                googleMap.addPolyline(rectLine);
                // The camera first jumps to the start, tilted 25 degrees, then flies over 4
                // seconds to the destination, tilted 50 degrees, and finally fits both points with
                // 50 pixels of padding. Each step starts in the previous step's onFinish, so the
                // steps run in sequence, and a cancel ends the chain.
                CameraPosition mCPFrom = new CameraPosition.Builder()
                        .target(startPosition).zoom(15.5f).bearing(0)
                        .tilt(25).build();

                final CameraPosition mCPTo = new CameraPosition.Builder()
                        .target(destinationPosition).zoom(15.5f).bearing(0)
                        .tilt(50).build();

                changeCamera(CameraUpdateFactory.newCameraPosition(mCPFrom),
                        new GoogleMap.CancelableCallback() {

                            @Override
                            public void onFinish() {

                                changeCamera(
                                        CameraUpdateFactory
                                                .newCameraPosition(mCPTo),
                                        new GoogleMap.CancelableCallback() {

                                            @Override
                                            public void onFinish() {

                                                LatLngBounds bounds = new LatLngBounds.Builder()
                                                        .include(startPosition)
                                                        .include(destinationPosition).build();
                                                changeCamera(
                                                        CameraUpdateFactory
                                                                .newLatLngBounds(
                                                                        bounds,
                                                                        50),
                                                        null, false);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        }, false);
                            }

                            @Override
                            public void onCancel() {
                            }

                        }, true);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // The map must be stored before initMap, which uses it on every line.
            this.googleMap = googleMap;

            initMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initilizeMap() {
        try {
            // The child map fragment is looked up only once; getMapAsync then delivers the map to
            // onMapReady on this fragment.
            if (supportMapFragment == null) {

                supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);

                supportMapFragment.getMapAsync(LocationFragment.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawRouteOnMap() {
        try {
            // Directions need the network, so when offline the method only shows a toast.
            if (Util.isDeviceOnline(Env.currentActivity)) {
                drawClientMarker();
                // This fragment is passed as the listener, so the computed route is delivered to
                // OnDirectionListReceived.
                locationModel.drawRouteMap(getContext(), startPosition, destinationPosition, 1, this);
            } else {
                Util.showCenteredToast (getResources().getString(R.string.msgNoInternet));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the red destination marker, titled with the shown address, and records the device's
     * current coordinates as the route start; it must run before drawRouteMap, which reads
     * startPosition.
     */
    private void drawClientMarker() {
        try {
            MarkerOptions markerOption = new MarkerOptions()
                    .position(new LatLng(latitude1, longitude1))
                    .title(txtLocationAddress.getText().toString());

            markerOption.icon(BitmapDescriptorFactory
                    .defaultMarker(BitmapDescriptorFactory.HUE_RED));
            googleMap.addMarker(markerOption);

            startPosition = new LatLng(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An instant move still animates over 1 ms, and any other move takes 4000 ms; both pass the
     * callback, so a chained step can continue in onFinish.
     */
    private void changeCamera(CameraUpdate update, GoogleMap.CancelableCallback callback,
                              boolean instant) {

        try {
            if (instant) {
                googleMap.animateCamera(update, 1, callback);
            } else {
                googleMap.animateCamera(update, 4000, callback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get full address line of location
     *
     * @param context
     * @return
     */
    private String getFullAddressLine(Context context) {
        try {
            List<Address> addressList = this.getGeocoderAddress(context);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                String addressLine = "";
                for (int i = 0; i <= Math.min(3, address.getMaxAddressLineIndex()); i++) {
                    addressLine += address.getAddressLine(i);
                }

                return addressLine;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get list of geocoder Address of location
     *
     * @param context
     * @return
     */
    private List<Address> getGeocoderAddress(Context context) {
        try {
            if (location != null) {
                Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
                try {
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);


                    return addresses;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Configures the map controls, then looks for a device fix. It returns before any of this when
     * neither fine nor coarse location permission is granted.
     */
    private void initMap() {
        try {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            if (ActivityCompat.checkSelfPermission(Env.currentActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Env.currentActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setRotateGesturesEnabled(true);

            googleMap.getUiSettings().setZoomGesturesEnabled(true);
            if (locationManager == null) {
                locationManager = (LocationManager) Env.currentActivity.getSystemService(Context.LOCATION_SERVICE);
            }

            // The fix lookup, distance text, device marker and camera move are all skipped when
            // the device lists no GPS provider.
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // GPS is preferred when enabled; the network provider is used only when GPS is
                // off.
                if (isGPSEnabled) {

                    location = getLastLocationByProvider(locationManager, LocationManager.GPS_PROVIDER,
                            Env.currentActivity.getApplicationContext());
                } else if (isNetworkProviderEnabled) {

                    location = getLastLocationByProvider(locationManager, LocationManager.NETWORK_PROVIDER,
                            Env.currentActivity.getApplicationContext());
                }
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else {
                    // Without a cached fix, registers for updates, network first, with a 100000 ms
                    // minimum interval and a 1 m minimum distance.
                    if (isNetworkProviderEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                100000, 1, this);
                        provider_info = LocationManager.NETWORK_PROVIDER;

                    } else if (isGPSEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100000,
                                1, this);
                        provider_info = LocationManager.GPS_PROVIDER;

                    } else {
                        // With both providers off, the dialog's button opens the system location
                        // settings when the host is LeftAndRightActivity, then dismisses and
                        // forgets the dialog.
                        alertDialog = Util.showOkDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Env.currentActivity != null) {
                                    if (Env.currentActivity instanceof LeftAndRightActivity) {

                                        try {
                                            gotoSettings();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                    alertDialog = null;
                                }

                            }
                        }, getResources().getString(R.string.location_service_validation));
                    }

                    // Asks the chosen provider for a last known fix again after registering.
                    location = locationManager.getLastKnownLocation(provider_info);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
                // The distance is shown here only when shift data has already arrived; otherwise
                // update computes it when the shift arrives.
                if (location != null && destinationPosition != null) {
                    txtDistance.setText(getString(R.string.approx_distance) + new DecimalFormat("##.##").format(Util.ConvertMetersToMiles(Util.getDistance(Double.valueOf(latitude), longitude, latitude1, longitude1).floatValue())) + getString(R.string.miles));
                }
                // The green device marker is added even without a fix, in which case it sits at
                // the initial 0.0, 0.0 coordinates.
                MarkerOptions markerOption = new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .title(getFullAddressLine(Env.currentActivity));
                markerOption.icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                googleMap.addMarker(markerOption);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude)).zoom(15).build();
                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the given manager, or gets one from the context. Returns the provider's last known fix
     * only when that provider exists and is enabled, and returns null otherwise, including when a
     * SecurityException is thrown.
     */
    private Location getLastLocationByProvider(LocationManager locationManager,
                                               String LOCATION_SERVICE_TYPE, Context context) {
        Location location = null;
        try {
            if (locationManager == null) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            if (locationManager.getAllProviders().contains(LOCATION_SERVICE_TYPE) && locationManager
                    .isProviderEnabled(LOCATION_SERVICE_TYPE)) {
                location = locationManager.getLastKnownLocation(LOCATION_SERVICE_TYPE);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Opens the system screen for location source settings.
     */
    public void gotoSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
