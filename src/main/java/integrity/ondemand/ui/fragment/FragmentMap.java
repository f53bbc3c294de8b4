package integrity.ondemand.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import java.util.Locale;
import java.util.Observable;

import arya.com.slidelib.SlidingMenu;

/**
 * Map of one work location, opened by LeftAndRightActivity.openMapUi with the arguments
 * location_latitude, location_longitude (double) and work_location (String). The location gets a
 * red marker titled with the address and the camera centres on it at zoom 15; the address and the
 * coordinates are also shown as text under the map. Swiping the side menus open is turned off
 * while the map is shown, so drags move the map.
 */
public class FragmentMap extends AbstractFragment implements OnMapReadyCallback {

    private View rootview;
    private GoogleMap googleMap;
    private SupportMapFragment supportMapFragment;
    private SlidingMenu slidingMenu;

    private double latitude, longitude;
    private String workLocation;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            latitude = bundle.getDouble("location_latitude");
            longitude = bundle.getDouble("location_longitude");
            workLocation = bundle.getString("work_location");
        }
        // The view is kept for the fragment's lifetime, so a back stack return shows the same map.
        if (rootview == null) {
            slidingMenu = ((LeftAndRightActivity) getActivity()).getSlidingMenu();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            rootview = inflater.inflate(R.layout.fragment_map, container, false);
            init();
        }
        return rootview;
    }

    private void init() {
        TextView txtMapAddress = (TextView) rootview.findViewById(R.id.txtMapAddress);
        TextView txtMapCoordinates = (TextView) rootview.findViewById(R.id.txtMapCoordinates);
        txtMapAddress.setText(workLocation != null ? workLocation : "");
        txtMapCoordinates.setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        initilizeMap();
    }

    /**
     * The layout hosts a SupportMapFragment with id R.id.map; the map arrives in onMapReady.
     */
    private void initilizeMap() {
        try {
            if (supportMapFragment == null) {
                supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                supportMapFragment.getMapAsync(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            this.googleMap = googleMap;
            googleMap.clear();
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            LatLng position = new LatLng(latitude, longitude);
            MarkerOptions markerOption = new MarkerOptions()
                    .position(position)
                    .title(workLocation);
            markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            googleMap.addMarker(markerOption);
            CameraPosition cameraPosition = new CameraPosition.Builder().target(position).zoom(15).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.location));
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }

    /**
     * Leaving the map brings the menu button back and lets a swipe open the menus again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
