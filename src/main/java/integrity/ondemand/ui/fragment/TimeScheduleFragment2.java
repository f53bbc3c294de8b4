/*
 * Shows a worker's availability schedule and lets them pick between an always-available mode and a
 * custom mode, change each entry's time range, and switch entries on or off. When the view is
 * first built, a progress dialog opens and the AvailableTimeModel is asked for the schedule.
 * update() then takes what it is handed as an observer: a list goes to the RecyclerView adapter,
 * and a NetworkResponse becomes a toast. Each user edit changes the shared timeList in place and
 * sends the whole list back through updateAvailability, so the list must have loaded before those
 * edits can do anything useful.
 */
package integrity.ondemand.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.adapter.AvailableTimeAdapter;
import integrity.ondemand.ui.dao.WorkerTimeScheduleData;
import integrity.ondemand.ui.model.AvailableTimeModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.custom.RangeSeekBar;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Acts as the click, range-change and touch listener both for its own two mode buttons and for the
 * adapter's rows, since it passes itself to the adapter twice.
 */
public class TimeScheduleFragment2 extends AbstractFragment implements View.OnClickListener, RangeSeekBar.OnRangeSeekBarChangeListener, View.OnTouchListener {

    /**
     * Kept across view re-creation so the layout is inflated and init() runs only once, which
     * means only one schedule fetch.
     */
    private View rootview;
    private RecyclerView rvnotification;
    private AvailableTimeModel mAvailableTimeModel = new AvailableTimeModel();
    private TextView txtAlwaysAvailable, txtCustom;
    /**
     * The last list received in update(); edits change its elements directly and then the full
     * list is sent.
     */
    private ArrayList<WorkerTimeScheduleData> timeList;
    private LinearLayout llAvailable, llCustom;
    private AvailableTimeAdapter mAdapter;
    /**
     * Copied from the first entry of a non-empty list; an empty list leaves the previous value,
     * which starts as null.
     */
    private String shift_type;
    private ImageView imvCustom, imvAvailable;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.timeschedulefragment, container, false);
            init();
        }
        return rootview;
    }

    private void init() {
        rvnotification = (RecyclerView) rootview.findViewById(R.id.rvnotification);
        txtAlwaysAvailable = (TextView) rootview.findViewById(R.id.txtAlwaysAvailable);
        CardView cardview1 = (CardView) rootview.findViewById(R.id.cardview1);
        CardView cardview2 = (CardView) rootview.findViewById(R.id.cardview2);
        txtCustom = (TextView) rootview.findViewById(R.id.txtCustom);
        llAvailable = (LinearLayout) rootview.findViewById(R.id.llAvailable);
        llCustom = (LinearLayout) rootview.findViewById(R.id.llCustom);
        imvCustom = (ImageView) rootview.findViewById(R.id.imvCustom);
        imvAvailable = (ImageView) rootview.findViewById(R.id.imvAvailable);
        rvnotification.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(Env.currentActivity);
        rvnotification.setLayoutManager(layoutManager);
        llAvailable.setOnClickListener(this);
        llCustom.setOnClickListener(this);
        // The dialog opens before the request so it covers the wait for the schedule.
        Util.showProDialog(Env.currentActivity);
        // calling for availability data from server
        mAvailableTimeModel.syncAvailableWithServer(Env.currentActivity);
        // If the current activity is not a LeftAndRightActivity the cast throws, and the empty
        // catch lets init() finish anyway. The listener is set only if the back button is visible
        // at this moment, which is before onResume() hides it.
        try {
            if (((LeftAndRightActivity) Env.currentActivity).imvbackbutton.getVisibility() == View.VISIBLE) {
                ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Config is initialised before navigating to the upcoming screen.
                        Config.init(getActivity());
                        if (Env.currentActivity instanceof LeftAndRightActivity) {
                            ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected BasicModel getModel() {
        return mAvailableTimeModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null data is ignored; any other type than the two checked below is also dropped
        // silently.
        if (data != null) {
            try {
                if (data instanceof ArrayList) {
                    // Unchecked cast: if the elements are not WorkerTimeScheduleData, the failure
                    // surfaces in the loop and is caught below.
                    timeList = (ArrayList<WorkerTimeScheduleData>) data;
                    if (!timeList.isEmpty()) {
                        shift_type = timeList.get(0).shift_type;
                        for (WorkerTimeScheduleData s : timeList) {
                            // Entries that arrive as "y" are stored as "a"; "y" is otherwise set
                            // only by the range handler for a full-day range.
                            if ("y".equals(s.status)) {
                                s.status = "a";
                            }
                        }
                    }
                    // Runs for an empty list too, passing the unchanged shift_type.
                    setDataToListView(timeList, shift_type);
                } else if (data instanceof NetworkResponse) {
                    NetworkResponse response = (NetworkResponse) data;
                    // Success and failure both show the server's message; only the branch differs.
                    if (response.isSuccess()) {
                        Util.showCenteredToast(response.getMessageFromServer());
                    } else {
                        Util.showCenteredToast(response.getMessageFromServer());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setDataToListView(ArrayList<WorkerTimeScheduleData> list, String shift_type) {
        // The first list creates the adapter with this fragment as both listeners; later lists
        // reuse it through changeAvailableType so the RecyclerView keeps its adapter.
        if (mAdapter == null) {
            mAdapter = new AvailableTimeAdapter(list, shift_type, this, this);
            rvnotification.setAdapter(mAdapter);
        } else {
            mAdapter.changeAvailableType(shift_type, list);
        }
        // Reads the field, which equals the parameter for the only caller; any value other than
        // "available" or "haveshift" leaves the highlight as it was.
        if ("available".equals(this.shift_type)) {
            // if available then
            setSelectShift(llAvailable, llCustom, txtAlwaysAvailable, txtCustom, imvAvailable, imvCustom);
        } else if ("haveshift".equals(this.shift_type)) {
            // if custom then
            setSelectShift(llCustom, llAvailable, txtCustom, txtAlwaysAvailable, imvCustom, imvAvailable);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.llAvailable:
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        Util.showProDialog(Env.currentActivity);
                        // Anything other than "1" is sent as "0"; a null from Config throws and is
                        // caught, which dismisses the dialog.
                        String quick = Config.getQuickAvailable().equals("1") ? "1" : "0";
                        // The highlight is not changed here; it follows shift_type in the next
                        // list that reaches update().
                        mAvailableTimeModel.updateAvailability(getContext(), rootview, timeList, "available", Config.getswapShiftType(), quick);
                    } else {
                        Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    }
                    break;
                case R.id.llCustom:
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        Util.showProDialog(Env.currentActivity);
                        // Full-day "y" entries are sent as "a" when switching to custom. A null
                        // timeList throws here, and the catch closes the dialog opened just above.
                        for (WorkerTimeScheduleData s : timeList) {
                            if ("y".equals(s.status)) {
                                s.status = "a";
                            }
                        }
                        String quick = Config.getQuickAvailable().equals("1") ? "1" : "0";
                        mAvailableTimeModel.updateAvailability(getContext(), rootview, timeList, "haveshift", Config.getswapShiftType(), quick);
                    } else {
                        Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    }
                    break;
            }
        } catch (Exception e) {
            Util.dismissProDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        if (maxValue != null && minValue != null) {
            try {
                // The values are treated as seconds; for example, min 3600 and max 9000 gives a
                // gap of 5400, which is under 7000, so the change is rejected.
                int minSec = (Integer) minValue;
                int maxSec = (Integer) maxValue;
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    if ((maxSec - minSec) < 7000) {
                        Util.showCenteredToast(getString(R.string.hour_time_difference));
                        // After rejecting, notifyDataSetChanged rebinds the rows from timeList,
                        // whose times were not changed.
                        bar.setSelectedMinValue(minSec);
                        bar.setSelectedMaxValue(maxSec);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Util.showProDialog(Env.currentActivity);
                        // The adapter tags each bar with its row index in timeList.
                        int index = (Integer) bar.getTag();
                        WorkerTimeScheduleData data = timeList.get(index);
                        // For example, 0 to 86400 becomes "y", while 0 to 86100 becomes "a"
                        // because the max must be strictly above 86100.
                        if (minSec == 0 && maxSec > 86100) {
                            data.status = "y";
                        } else {
                            data.status = "a";
                        }
                        // Times are taken from the bar's selected values rather than the callback
                        // arguments and stored as 24-hour strings.
                        data.shift_start_time = Util.convertSecondTo24Hours(bar.getSelectedMinValue().longValue());
                        data.shift_end_time = Util.convertSecondTo24Hours(bar.getSelectedMaxValue().longValue());
                        String quick = Config.getQuickAvailable().equals("1") ? "1" : "0";
                        mAvailableTimeModel.updateAvailability(getContext(), rootview, timeList, shift_type, Config.getswapShiftType(), quick);
                    }
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    bar.setSelectedMinValue(minSec);
                    bar.setSelectedMaxValue(maxSec);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                Util.dismissProDialog();
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Only a press on a SwitchCompat is handled; the switch is flipped here by hand
            // because the event is consumed below.
            if ((v instanceof SwitchCompat) && event.getAction() == MotionEvent.ACTION_DOWN) {
                SwitchCompat toggle = (SwitchCompat) v;
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    toggle.setChecked(!toggle.isChecked());
                    int index = (Integer) v.getTag();
                    WorkerTimeScheduleData dat = timeList.get(index);
                    // "a" or "y" turns off to "i", and any other status turns on to "a"; a null
                    // status throws and is caught without closing any dialog.
                    if (dat.status.equals("a")
                            || dat.status.equals("y")) {
                        dat.status = "i";

                    } else {
                        dat.status = "a";
                    }
                    Util.showProDialog(Env.currentActivity);
                    String quick = Config.getQuickAvailable().equals("1") ? "1" : "0";
                    mAvailableTimeModel.updateAvailability(getContext(), rootview, timeList, shift_type, Config.getswapShiftType(), quick);
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true for every view and action, so no view with this listener ever gets default
        // touch handling.
        return true;
    }

    /**
     * The chosen mode gets a green background, white text and icon, and no click listener, so
     * tapping the active mode again does nothing. The other mode gets a white background, black
     * text, a semi-transparent black icon tint and its listener back.
     */
    private void setSelectShift(LinearLayout selected, LinearLayout deSelect, TextView selectTextView, TextView deslectTextView, ImageView selectImg, ImageView deselectImg) {
        try {
            // setBackground only exists from API 16 onward, so older devices use
            // setBackgroundDrawable with the same drawables.
            if (Build.VERSION.SDK_INT < 16) {
                selected.setBackgroundDrawable(getResources().getDrawable(R.drawable.txtview_bg_lightgreen));
                selected.setOnClickListener(null);
                deSelect.setOnClickListener(this);
                selectTextView.setTextColor(getResources().getColor(R.color.white));
                deslectTextView.setTextColor(getResources().getColor(R.color.black));
                deSelect.setBackgroundDrawable(getResources().getDrawable(R.drawable.tm_rounded_corner_white_bg));
                selectImg.setColorFilter(Color.argb(255, 255, 255, 255));
                deselectImg.setColorFilter(Color.argb(150, 0, 0, 0));
            } else {
                selected.setBackground(getResources().getDrawable(R.drawable.txtview_bg_lightgreen));
                selected.setOnClickListener(null);
                deSelect.setOnClickListener(this);
                deSelect.setBackground(getResources().getDrawable(R.drawable.tm_rounded_corner_white_bg));
                selectTextView.setTextColor(getResources().getColor(R.color.white));
                deslectTextView.setTextColor(getResources().getColor(R.color.black));
                selectImg.setColorFilter(Color.argb(255, 255, 255, 255));
                deselectImg.setColorFilter(Color.argb(150, 0, 0, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the shared activity header shows the availability title and hides its
        // back, notification, invite and menu controls.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.availability));
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Util.freeMemory() runs once the fragment itself is destroyed, not when only its view is.
        Util.freeMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
