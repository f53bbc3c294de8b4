package integrity.ondemand.ui.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import androidx.fragment.app.Fragment;

import integrity.ondemand.R;
import integrity.ondemand.data.Example;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.adapter.TimeSheet_ExpandableListView;
import integrity.ondemand.ui.dao.LocationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.locationutility;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

import arya.com.slidelib.SlidingMenu;

/**
 * Locations of the timesheet shift, opened without arguments by
 * LeftAndRightActivity.openLocationFragmentUi(boolean) from the timesheet screens. Like the
 * location request sent just before, it takes the shift from TimeSheet_ExpandableListView (shiftdata,
 * taskid, timesheetid). The reply of that request (get_timesheet_locations) reaches the model of the
 * screen that sent it, which stays under this one: this screen observes that model and lists the
 * punch locations of the reply when it arrives. The map shows the shift's work location as a red
 * marker, the punch locations as green markers, and the positions stored for this task and
 * timesheet in the local location table (DbManager.getUserLocations, oldest first) as azure markers
 * joined by a line in time order; the camera takes in all of them. The same data is listed as text
 * under the map.
 */
public class TimeSheet_ClockLocation extends AbstractFragment implements OnMapReadyCallback {

    private View rootview;
    private GoogleMap googleMap;
    private SupportMapFragment supportMapFragment;
    private SlidingMenu slidingMenu;

    private long task_id, timesheet_id;
    private ShiftData shiftData;
    /** Null until the database read is done. */
    private ArrayList<LocationData> locations;
    /** The punch locations of the reply; null until it arrives. */
    private List<locationutility> punches;
    /** The model of the screen that sent the location request. */
    private BasicModel callerModel;

    private LinearLayout llClockLocations;
    private TextView txtNoClockLocations;

    /**
     * The request was sent by TimeSheet_ClockDetail or, when that is not open, by
     * TimeSheetDetailFragment; both stay on the back stack under this screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Fragment clockDetail = getFragmentManager().findFragmentByTag(TimeSheet_ClockDetail.class.getSimpleName());
        Fragment weekDetail = getFragmentManager().findFragmentByTag(TimeSheetDetailFragment.class.getSimpleName());
        callerModel = clockDetail instanceof TimeSheet_ClockDetail ? ((TimeSheet_ClockDetail) clockDetail).getModel()
                : weekDetail instanceof TimeSheetDetailFragment ? ((TimeSheetDetailFragment) weekDetail).getModel() : null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            task_id = TimeSheet_ExpandableListView.taskid;
            timesheet_id = TimeSheet_ExpandableListView.timesheetid;
            shiftData = TimeSheet_ExpandableListView.shiftdata;
            slidingMenu = ((LeftAndRightActivity) getActivity()).getSlidingMenu();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            rootview = inflater.inflate(R.layout.timesheet_clock_location, container, false);
            init();
        }
        return rootview;
    }

    private void init() {
        TextView txtClockLocationShift = (TextView) rootview.findViewById(R.id.txtClockLocationShift);
        TextView txtClockWorkLocation = (TextView) rootview.findViewById(R.id.txtClockWorkLocation);
        llClockLocations = (LinearLayout) rootview.findViewById(R.id.llClockLocations);
        txtNoClockLocations = (TextView) rootview.findViewById(R.id.txtNoClockLocations);

        if (shiftData != null) {
            String shift = shiftData.title != null ? shiftData.title : "";
            if (shiftData.shift_start_date != null) {
                shift += " (" + shiftData.shift_start_date + ")";
            }
            txtClockLocationShift.setText(shift);
            String address = shiftData.work_location != null ? shiftData.work_location : "";
            txtClockWorkLocation.setText(address + "\n" + formatLatLng(shiftData.location_latitude, shiftData.location_longitude));
        }

        new GetLocationsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        initilizeMap();
    }

    private static String formatLatLng(double latitude, double longitude) {
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }

    private class GetLocationsAsync extends AsyncTask<Void, Void, ArrayList<LocationData>> {

        @Override
        protected ArrayList<LocationData> doInBackground(Void... params) {
            return DbManager.getInstance().getUserLocations(task_id, timesheet_id);
        }

        @Override
        protected void onPostExecute(ArrayList<LocationData> result) {
            // The screen may have been closed while the fixes were read.
            if (getContext() == null) {
                return;
            }
            locations = result;
            showLocationList();
            drawMap();
        }
    }

    private void showLocationList() {
        if (locations == null) {
            return;
        }
        llClockLocations.removeAllViews();
        int count = locations.size() + (punches != null ? punches.size() : 0);
        txtNoClockLocations.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; punches != null && i < punches.size(); i++) {
            locationutility punch = punches.get(i);
            TextView row = new TextView(getContext());
            row.setPadding(0, 8, 0, 8);
            row.setTextColor(Color.rgb(0x21, 0x21, 0x21));
            row.setText(punch.type + "   " + punch.created_at + "\n" + punch.address + "   " + punch.latitude + ", " + punch.longitude);
            llClockLocations.addView(row);
        }
        for (int i = 0; i < locations.size(); i++) {
            LocationData location = locations.get(i);
            TextView row = new TextView(getContext());
            row.setPadding(0, 8, 0, 8);
            row.setTextColor(Color.rgb(0x21, 0x21, 0x21));
            row.setText((i + 1) + ". " + (location.device_time != null ? location.device_time : "")
                    + "   " + formatLatLng(location.latitude, location.longitude));
            llClockLocations.addView(row);
        }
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
        this.googleMap = googleMap;
        drawMap();
    }

    /**
     * Runs when both the map and the locations are there, whichever comes last.
     */
    private void drawMap() {
        if (googleMap == null || locations == null) {
            return;
        }
        try {
            googleMap.clear();
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            ArrayList<LatLng> points = new ArrayList<>();

            // A shift without a stored work location has 0, 0 there; no marker is drawn for it.
            if (shiftData != null && (shiftData.location_latitude != 0 || shiftData.location_longitude != 0)) {
                LatLng work = new LatLng(shiftData.location_latitude, shiftData.location_longitude);
                googleMap.addMarker(new MarkerOptions()
                        .position(work)
                        .title(shiftData.work_location)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                bounds.include(work);
                points.add(work);
            }

            for (int i = 0; punches != null && i < punches.size(); i++) {
                locationutility punch = punches.get(i);
                if (punch.latitude == null || punch.latitude.isEmpty() || punch.longitude == null || punch.longitude.isEmpty()) {
                    continue;
                }
                LatLng position = new LatLng(Double.parseDouble(punch.latitude), Double.parseDouble(punch.longitude));
                googleMap.addMarker(new MarkerOptions()
                        .position(position)
                        .title(punch.type + " " + punch.created_at)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                bounds.include(position);
                points.add(position);
            }

            PolylineOptions track = new PolylineOptions().width(6).color(Color.BLUE);
            for (int i = 0; i < locations.size(); i++) {
                LocationData location = locations.get(i);
                LatLng position = new LatLng(location.latitude, location.longitude);
                googleMap.addMarker(new MarkerOptions()
                        .position(position)
                        .title((i + 1) + ". " + location.device_time)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                track.add(position);
                bounds.include(position);
                points.add(position);
            }
            if (locations.size() > 1) {
                googleMap.addPolyline(track);
            }

            if (points.size() == 1) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
            } else if (points.size() > 1) {
                // The map may not be laid out yet, so the bounds are fitted to the screen width
                // and the map view's height (or the width again before it has one).
                int width = getResources().getDisplayMetrics().widthPixels;
                View mapView = supportMapFragment.getView();
                int height = mapView != null && mapView.getHeight() > 0 ? mapView.getHeight() : width;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), width, height, 50));
            }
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
        }
    }

    /**
     * Leaving the screen brings the menu button back and lets a swipe open the menus again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
    }

    @Override
    protected BasicModel getModel() {
        return callerModel;
    }

    /**
     * The caller's model also brings its own replies (list reloads, submits) here; only the location
     * reply is taken.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Example && ((Example) data).getData() != null && ((Example) data).getData().getLocations() != null) {
            punches = ((Example) data).getData().getLocations();
            showLocationList();
            drawMap();
        }
    }
}
