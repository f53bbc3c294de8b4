/*
 * Runs two background lookups and reports each result to the model's observers: a directions
 * request between two map points, and a local database read of shift records for a date and shift
 * ID. drawRouteMap and getShiftData each start a task only when their guard field is null, and the
 * task's onPostExecute resets that field on the main thread. The route task gives the decoded
 * polyline to a listener supplied by the caller. It passes observers a LocationData that
 * getLocationData builds from the first route leg's duration and distance values.
 */
package integrity.ondemand.ui.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.google.android.gms.maps.model.LatLng;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.LocationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.googlemaps.GMapV2Direction;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationModel extends BasicModel {
    private GetRouteListTask getRouteListTask;
    /**
     * Set while a shift read is pending; getShiftData ignores calls until
     * GetShiftDataAsync.onPostExecute sets it back to null.
     */
    private GetShiftDataAsync getShiftDataAsync = null;

    public void drawRouteMap(Context context, LatLng fromPosition, LatLng toPosition, int mDirectionMode, GMapV2Direction.DirecitonReceivedListener direcitonReceivedListener) {
        // A lookup starts only while no GetRouteListTask is running; calls made meanwhile are
        // dropped, not queued. The field is cleared when the lookup finishes.
        if (this.getRouteListTask == null) {
            this.getRouteListTask = new GetRouteListTask(context, fromPosition, toPosition, mDirectionMode, direcitonReceivedListener);
            // Runs on the thread pool executor so it can overlap other model tasks instead of
            // queuing behind them on AsyncTask's default serial executor.
            this.getRouteListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Keeps the decoded point list in a field so that onPostExecute can choose between calling the
     * listener and showing an error toast.
     */
    private class GetRouteListTask extends AsyncTask<Void, Void, Object> {
        GMapV2Direction mGMDirection = new GMapV2Direction();
        private final Context mContext;
        private int mDirectionMode;

        LatLng fromPosition;
        LatLng toPosition;
        List<LatLng> mPointList;
        GMapV2Direction.DirecitonReceivedListener mListener;

        public GetRouteListTask(Context context, LatLng fromPosition, LatLng toPosition, int dirctionMode, GMapV2Direction.DirecitonReceivedListener directionReceivedListener) {
            this.mContext = context;
            this.fromPosition = fromPosition;
            this.toPosition = toPosition;
            this.mDirectionMode = dirctionMode;
            this.mListener = directionReceivedListener;
        }

        /**
         * Returns the LocationData for the first leg, or null when legs, overview_polyline or
         * points cannot be read; mPointList is non-null only when the polyline was decoded, and
         * that is what onPostExecute checks.
         */
        protected Object doInBackground(Void... params) {
            try {
                this.mGMDirection.setParams(this.fromPosition, this.toPosition, this.mDirectionMode);
                JSONObject routeObject = (JSONObject) this.mGMDirection.getPointList(this.mContext);
                // Only the first entry of legs is read; with an empty legs array getJSONObject(0)
                // throws JSONException, so the task yields null and no point list.
                JSONObject jsonObject = routeObject.getJSONArray("legs").getJSONObject(0);
                // The point list is assigned before LocationData is built, so the route can still
                // be drawn even if reading duration or distance fails.
                this.mPointList = Util.decodePoly(routeObject.getJSONObject("overview_polyline").getString("points"));
                try {
                    return LocationModel.this.getLocationData(jsonObject);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }


        /**
         * Runs on the main thread and clears the guard first, so a listener that asks for another
         * route at once is not ignored. Observers are notified in both branches and receive null
         * when the lookup failed.
         */
        protected void onPostExecute(Object result) {
            LocationModel.this.getRouteListTask = null;
            if (this.mPointList != null) {
                this.mListener.OnDirectionListReceived(this.mPointList);
            } else {
                Util.showCenteredToast("Error downloading direction!");
            }

            LocationModel.this.notifyObservers(result);
        }

        protected void onCancelled() {
            super.onCancelled();
        }
    }
    /**
     * The date and shift ID are packed into a Long array in that order and read back by position
     * as params[0] and params[1].
     */
    public void getShiftData(long shiftDate , long shiftID) {
        if (this.getShiftDataAsync == null) {
            this.getShiftDataAsync = new GetShiftDataAsync();
            this.getShiftDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[]{shiftDate, shiftID});
        }
    }

    /**
     * Copies duration.value and distance.value as strings; for example, a leg whose duration is
     * {"value": 540} yields duration "540". It also checks for server error payloads. A
     * logged-in-elsewhere message starts a re-login when online and shows a no-internet toast
     * otherwise. Error code E1171 shows its msg in a dialog. Any exception is printed, and the
     * partly filled object is still returned.
     */
    private LocationData getLocationData(JSONObject jsonObject) throws Exception {
        LocationData locationData = new LocationData();
        try {
            if ("error".equalsIgnoreCase(jsonObject.optString("status")) && jsonObject.optString("msg").equalsIgnoreCase("Logged-In in another device.")) {
                Util.dismissProDialog();
                if  ( Util.isDeviceOnline(Env.currentActivity)) {
                    new ShowSettingsModel();
                    new SignInModel().reLoginAPI(Env.currentActivity);
                } else {
                    com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, Env.currentActivity.getString(R.string.msgNoInternet));
                }
            }
            if ("error".equalsIgnoreCase(jsonObject.optString("status")) && jsonObject.optString("err_code").equals("E1171")) {

               final  String finalResponse;

                finalResponse = jsonObject.optString("msg");
                // This method runs from doInBackground on a worker thread, so the dialog is posted
                // to the main looper, where Android views must be built and shown.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Env.currentActivity);
                            builder.setMessage(finalResponse).setCancelable(
                                    true);

                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {

                                            dialog.dismiss();

                                            new ShowSettingsModelNew();

                                        }
                                    });
                            final android.app.AlertDialog alert11 = builder.create();
                            alert11.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }}, 0L);
            }
            // Each value is copied only when both the outer object and its value key exist, so a
            // missing key leaves that field at its default.
            if (Util.isKeyExist(jsonObject, "duration")) {
                JSONObject durationObj = jsonObject.getJSONObject("duration");

                if(Util.isKeyExist(durationObj,"value")){

                    locationData.duration = durationObj.getString("value");
                }
            }
            if (Util.isKeyExist(jsonObject, "distance")) {
                JSONObject distanceObj = jsonObject.getJSONObject("distance");
                if(Util.isKeyExist(distanceObj,"value")){
                    locationData.distance = distanceObj.getString("value");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return locationData;
    }

    /**
     * Runs the shift query on a worker thread and hands observers whatever DbManager returns.
     */
    class GetShiftDataAsync extends AsyncTask<Long, Void, ArrayList<ShiftData>> {
        GetShiftDataAsync() {
        }

        protected ArrayList<ShiftData> doInBackground(Long... params) {
            return DbManager.getInstance().getShiftsData(params[0], params[1]);
        }

        /**
         * Clears the guard and dismisses the progress dialog before notifying, so an observer can
         * request the next read.
         */
        protected void onPostExecute(ArrayList<ShiftData> shiftData) {
            LocationModel.this.getShiftDataAsync = null;
            Util.dismissProDialog();
            notifyObservers(shiftData);
            super.onPostExecute(shiftData);
        }
    }

}
