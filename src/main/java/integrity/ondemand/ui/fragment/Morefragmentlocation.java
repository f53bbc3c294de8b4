/*
 * Shows the user's current position on a Google map inside LeftAndRightActivity, asking for fine
 * location permission on each visit until it is granted or refused. Coordinates come from a
 * GpsTracker, read in init and again in initMap. initMap draws a green marker at that point and
 * zooms the camera in, both when the map first becomes ready and on each later init. onResume
 * drives the flow: it sets the activity's header and icons, then askForLocationPermission either
 * calls init directly or shows a dialog that leads to the system request. onPause and onDestroy
 * put the activity's icons back in two different states.
 */
package integrity.ondemand.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import arya.com.slidelib.SlidingMenu;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import integrity.ondemand.R;
import integrity.ondemand.data.service.GpsTracker;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Util;

import java.util.Observable;

public class Morefragmentlocation extends AbstractFragment implements OnMapReadyCallback {

    private Location address;
    private String addresss;
    /**
     * Null until onMapReady delivers the map. While it is null, initMap stops after its GPS read,
     * so any redraw attempted before the async callback does not touch the map.
     */
    private GoogleMap googleMap;
    private SlidingMenu slidingMenu;
    /**
     * Last coordinates read from GpsTracker. Both init and initMap overwrite them, and initMap
     * uses them for the marker and the camera target.
     */
    private double latitude;
    private double longitude;
    /**
     * Cached inflated view, kept across onCreateViewPost calls so the layout, sliding menu setup
     * and first init happen once per fragment instance.
     */
    private View rootview;
    private ImageView imvArrowRight;
    private SupportMapFragment supportMapFragment;

    /* Here every thing will be same as onCreateView is working
     * while loading fragment in LeftAndRightActivity Except setting
     * sliding mode here. Setting sliding mode here too.
     *
     * @see com.arya.lib.view.AbstractFragment#onCreateViewPost(android.view
     * .LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        getArguments();
        // A returning view is reused as is, so the per-visit work (location service check,
        // permission flow, map refresh) is left to onResume.
        if (rootview == null) {
            slidingMenu = ((LeftAndRightActivity) getActivity())
                    .getSlidingMenu();
            slidingMenu.setMode(2);
            slidingMenu.setTouchModeAbove(2);
            rootview = inflater.inflate(
                    R.layout.more_fragment_location, container, false);

            init();
        }
        return rootview;
    }

    /**
     * Checks the location service first. Only if Play Services are available does it read a fresh
     * GPS fix and hand off to initilizeMap; otherwise no map setup happens at all.
     */
    private void init() {
        // check whether location services are on
        ((LeftAndRightActivity) Env.currentActivity).validateLocationService();

        if (Util.checkGooglePlayServicesAvailable(Env.currentActivity)) {
            GpsTracker gt = new GpsTracker(getContext());
            latitude = gt.getLatitude();
            longitude = gt.getLongitude();

            initilizeMap();
        }
    }

    /**
     * Redraws the map from a fresh GPS fix. clear removes the previous marker, so repeated calls
     * leave exactly one marker at the newest position. The GPS read comes before the null check,
     * so the coordinates are refreshed even while the map is not ready yet.
     */
    private void initMap() {

        // Any exception from the GPS read or the map calls is printed and swallowed, leaving the
        // map in whatever state it had reached.
        try {
            GpsTracker gt = new GpsTracker(getActivity());
            latitude = gt.getLatitude();
            longitude = gt.getLongitude();

            if (googleMap == null)
                return;
            googleMap.clear();

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // Without fine or coarse permission the map stays cleared, with no marker and no
            // camera move. Granting permission later redraws it on the next init call.
            if (ActivityCompat.checkSelfPermission(Env.currentActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Env.currentActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            // Reached only with fine or coarse permission, which setMyLocationEnabled requires.
            // The built-in my-location button stays hidden, while zoom controls, compass, and
            // rotate and zoom gestures are turned on.
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setRotateGesturesEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            // Green default marker titled with the current_location string. The camera then
            // animates to the same point at zoom level 15.
            MarkerOptions company1 = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .title(getString(R.string.current_location));
            company1.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

            googleMap.addMarker(company1);
            CameraPosition INIT =
                    new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(15.0f)
                            .build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(INIT));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Env.currentActivity instanceof LeftAndRightActivity) {

            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.my_location));

            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View
                    .VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View
                    .GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View
                    .GONE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View
                    .GONE);

            ((LeftAndRightActivity) Env.currentActivity).validateLocationService();
            // Runs on every resume, so with permission granted init reads GPS again each time. The
            // resume that follows a refusal in the system dialog does not ask again.
            if (locationPermissionRefused) {
                locationPermissionRefused = false;
            } else {
                askForLocationPermission();
            }
        }
    }

    /**
     * On the first pass googleMap is still null, so the initMap call here only reads GPS. The
     * first drawing actually happens in onMapReady.
     */
    private void initilizeMap() {

        try {
            // This guard makes getMapAsync run once per instance, so later init calls from
            // onResume only refresh the coordinates and redraw the map. If the map fragment is not found, the
            // exception is caught and the field stays null, so the next init tries again.
            if (supportMapFragment == null) {
                supportMapFragment = ((SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map));


                supportMapFragment.getMapAsync(this);

            }
            initMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        initMap();


    }

    /**
     * Request code for the fine location request; onRequestPermissionsResult compares against it
     * to recognise its own answer.
     */
    private int PERMISSION_REQUEST_LOCATION = 802;
    /**
     * Set after the first dismiss of the no-rationale dialog, so the second and later dismisses
     * also open the app settings screen.
     */
    private boolean locationPermissionRequested;
    /**
     * True after the system dialog for this request ends in a denial or an empty result; onResume
     * reads it once and clears it.
     */
    private boolean locationPermissionRefused;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationPermissionRefused = requestCode == PERMISSION_REQUEST_LOCATION
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED);
    }

    /* This method is used when the latest system is used
     * then the permission has to be asked manually
     */
    public void askForLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // Rationale case: the system reports an earlier decline, so the dialog explains
                // the need and its dismiss requests the permission again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.location_access_needed));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.location_access_feature));
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{Manifest.permission
                                            .ACCESS_FINE_LOCATION},
                                    PERMISSION_REQUEST_LOCATION);
                        }
                    });
                    builder.show();

                } else {

                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        init();

                    } else {
                        // No rationale: this covers the first request and the case where the
                        // system will no longer show its own dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.location_access_needed));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.location_access_feature));
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The app settings screen is only opened once a request has
                                // already been made from this dismiss.
                                requestPermissions(new String[]{Manifest.permission
                                                .ACCESS_FINE_LOCATION},
                                        PERMISSION_REQUEST_LOCATION);
                                if (locationPermissionRequested) {
                                // open the app settings so the user can grant the permission there
                                Intent intent = new Intent(
                                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getActivity().getPackageName
                                                (),
                                                null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityForResult(intent, 10);
                                }
                                locationPermissionRequested = true;

                            }
                        });
                        builder.show();


                    }

                }
            } else {

                init();
            }
        } else {
            init();
        }


    }

    @Override
    public void update(Observable observable, Object data) {

    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View
                    .VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View
                    .GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View
                    .VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View
                    .VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Util.freeMemory runs before the activity check, so it runs whichever activity is
        // current.
        Util.freeMemory();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View
                    .GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View
                    .VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View
                    .VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View
                    .VISIBLE);
        }
    }


}
