/*
 * Screen where a worker sets availability, either in the "available" mode or the "haveshift" mode,
 * with per-row time ranges and on/off switches. initview shows a progress dialog and asks
 * AvailableTimeModel to sync from the server. The model answers through update with either a list
 * of WorkerTimeScheduleData or a NetworkResponse. A list becomes timeList and is shown through the
 * adapter, which calls back into this activity for seek-bar and switch events. Each edit changes
 * timeList in place and sends the whole list back with updateAvailability. The server's reply then
 * appears as a toast through update. Continue leaves for the profile screen or the main screen.
 */
package integrity.ondemand.ui.view_controllers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.adapter.AvailableTimeAdapter;
import integrity.ondemand.ui.dao.WorkerTimeScheduleData;
import integrity.ondemand.ui.model.AvailableTimeModel;
import integrity.ondemand.ui.model.ShowSettingsModelNew;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.custom.RangeSeekBar;

import java.util.ArrayList;
import java.util.Observable;

public class UpdateAvailabity_Activity extends AbstractFragmentActivity implements View.OnClickListener, RangeSeekBar.OnRangeSeekBarChangeListener, View.OnTouchListener {
    private AvailableTimeAdapter mAdapter;
    private RecyclerView rvnotification;
    private View rootview;
    private TextView txtAlwaysAvailable, txtCustom;
    private ImageView imvCustom, imvAvailable;
    private LinearLayout llAvailable, llCustom;
    /**
     * Supplies the initial sync and every availability update. getModel returns it, so its
     * notifications reach update.
     */
    private AvailableTimeModel mAvailableTimeModel = new AvailableTimeModel();
    private String shift_type;
    /**
     * Shared list that the adapter displays and that every handler edits by row index before
     * sending it.
     */
    private ArrayList<WorkerTimeScheduleData> timeList;
    private ShowSettingsModelNew showSettingsModel = new ShowSettingsModelNew();
    ImageView logout;
    Button continuekey;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.timeschedulefragmentupdate);
        logout = findViewById(R.id.logout);
        continuekey = findViewById(R.id.continue_key);
        Config.init(this);
        initview();
        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showSettingsModel.logout();
            }
        });

        continuekey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty biography sends the user to complete the profile first. Otherwise the
                // available flag is stored as "0" before opening the main screen.
                if (Config.getUserBiography().equals("")) {
                    Intent intent = new Intent(UpdateAvailabity_Activity.this, UpdateProfileActivity.class);
                    startActivity(intent);
                    finish();
                } else {


                    Intent intent = new Intent();
                    Config.setAvailableSet("0");
                    intent.setClass(UpdateAvailabity_Activity.this, LeftAndRightActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


    }


    private void initview() {
        rvnotification = (RecyclerView) findViewById(R.id.rvnotification);
        txtAlwaysAvailable = (TextView) findViewById(R.id.txtAlwaysAvailable);
        CardView cardView1 = (CardView) findViewById(R.id.cardview1);
        CardView cardView2 = (CardView) findViewById(R.id.cardview2);
        txtCustom = (TextView) findViewById(R.id.txtCustom);
        llAvailable = (LinearLayout) findViewById(R.id.llAvailable);
        llCustom = (LinearLayout) findViewById(R.id.llCustom);
        imvCustom = (ImageView) findViewById(R.id.imvCustom);
        imvAvailable = (ImageView) findViewById(R.id.imvAvailable);
        rvnotification.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Env.currentActivity);
        rvnotification.setLayoutManager(mLayoutManager);

        llAvailable.setOnClickListener(this);
        llCustom.setOnClickListener(this);
        // The dialog opened here is expected to be closed elsewhere once the sync answers.
        Util.showProDialog(Env.currentActivity);
        mAvailableTimeModel.syncAvailableWithServer(Env.currentActivity);
    }


    @Override
    protected BasicModel getModel() {
        return mAvailableTimeModel;
    }

    @Override
    public void update(Observable o, Object data) {
        // A list updates the rows and the mode. A NetworkResponse only shows the server's message,
        // and success and failure are treated the same.
        if (data != null) {
            try {
                if (data instanceof ArrayList) {
                    timeList = (ArrayList<WorkerTimeScheduleData>) data;
                    if (!timeList.isEmpty()) {
                        // The mode comes from the first row only. An empty list keeps the previous
                        // shift_type.
                        shift_type = timeList.get(0).shift_type;
                    }
                    setDataToListView(timeList, shift_type);
                } else if (data instanceof NetworkResponse) {
                    NetworkResponse mResponse = (NetworkResponse) data;
                    if (mResponse.isSuccess()) {
                        Util.showCenteredToast(mResponse.getMessageFromServer());
                    } else {
                        Util.showCenteredToast(mResponse.getMessageFromServer());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter is created on the first list and refreshed in place after that. This activity is
     * passed twice, as the seek-bar and the touch listener for the rows. Only "available" and
     * "haveshift" change the highlighted mode.
     */
    private void setDataToListView(ArrayList<WorkerTimeScheduleData> arrayList, String type) {
        if (mAdapter == null) {
            mAdapter = new AvailableTimeAdapter(arrayList, type, this, this);
            rvnotification.setAdapter(mAdapter);
        } else {
            mAdapter.changeAvailableType(type, arrayList);
        }
        if ("available".equals(shift_type)) {
            setSelectShift(llAvailable, llCustom, txtAlwaysAvailable, txtCustom, imvAvailable, imvCustom);

        } else if ("haveshift".equals(shift_type)) {
            setSelectShift(llCustom, llAvailable, txtCustom, txtAlwaysAvailable, imvCustom, imvAvailable);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.llAvailable:
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        Util.showProDialog(Env.currentActivity);
                        // Sent as "1" only when the stored quick-available flag is "1". The other
                        // two handlers build the same value.
                        String isQutick = "0";
                        if (Config.getQuickAvailable().equals("1")) {
                            isQutick = "1";
                        }
                        mAvailableTimeModel.updateAvailability(UpdateAvailabity_Activity.this, rootview, timeList, "available", Config.getswapShiftType(), isQutick);
                    } else {
                        Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    }
                    break;
                case R.id.llCustom:
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        Util.showProDialog(Env.currentActivity);
                        // Before switching to "haveshift", every row with status "y" is changed to
                        // "a". All other statuses are left as they are.
                        for (WorkerTimeScheduleData data : timeList) {
                            if ("y".equals(data.status))
                                data.status = "a";
                        }
                        String isQutick = "0";
                        if (Config.getQuickAvailable().equals("1")) {
                            isQutick = "1";
                        }
                        mAvailableTimeModel.updateAvailability(UpdateAvailabity_Activity.this, rootview, timeList, "haveshift", Config.getswapShiftType(), isQutick);
                    } else {
                        Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    }
                    break;

            }
        } catch (Exception e) {
            // Closes the progress dialog opened before the failing step, so it does not stay on
            // screen.
            Util.dismissProDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        if (maxValue != null && minValue != null) {
            try {
                int minseconds = (int) minValue;
                int maxseconds = (int) maxValue;
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    // Ranges narrower than 7000 seconds are rejected. For example, 28800 to 34200
                    // gives 5400 and is rejected. timeList is left unchanged, and the adapter is
                    // told to redraw its rows.
                    if ((maxseconds - minseconds) < 7000) {
                        Util.showCenteredToast(getString(R.string.hour_time_difference));
                        bar.setSelectedMinValue(minseconds);
                        bar.setSelectedMaxValue(maxseconds);
                        if (mAdapter != null) {

                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Util.showProDialog(Env.currentActivity);
                        // The bar's tag is cast to an int and used as the index of its row in
                        // timeList.
                        int position = (int) bar.getTag();
                        WorkerTimeScheduleData model = timeList.get(position);
                        // A range from 0 up past 86100 seconds, such as 0 to 86400, marks the row
                        // "y". Any other accepted range marks it "a".
                        if (minseconds == 0 && maxseconds > 86100) {
                            model.status = "y";
                        } else {
                            model.status = "a";
                        }
                        String isQutick = "1";
                        if (!Config.getQuickAvailable().equals("1")) {
                            isQutick = "0";
                        }
                        // The start and end are read again from the bar, then stored as 24-hour
                        // strings before the full list is sent.
                        model.shift_start_time = Util.convertSecondTo24Hours(bar.getSelectedMinValue().longValue());
                        model.shift_end_time = Util.convertSecondTo24Hours(bar.getSelectedMaxValue().longValue());
                        mAvailableTimeModel.updateAvailability(UpdateAvailabity_Activity.this, rootview, timeList, shift_type, Config.getswapShiftType(), isQutick);
                    }
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    // When offline, the change is not sent, and the adapter is notified so rows
                    // redraw from the unchanged timeList.
                    bar.setSelectedMinValue(minseconds);
                    bar.setSelectedMaxValue(maxseconds);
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
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            if (view instanceof SwitchCompat) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SwitchCompat toggle = (SwitchCompat) view;
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        // The switch is flipped by hand, and the handler returns true to consume
                        // the touch. This stops the switch's own handling from flipping it a
                        // second time.
                        toggle.setChecked(!toggle.isChecked());
                        int position = (int) view.getTag();
                        WorkerTimeScheduleData model = timeList.get(position);
                        // A row with status "a" or "y" becomes "i". Any other status becomes "a".
                        if (!model.status.equals("a") && !model.status.equals("y"))
                            model.status = "a";
                        else
                            model.status = "i";
                        String isQutick = "1";
                        if (!Config.getQuickAvailable().equals("1"))
                            isQutick = "0";
                        Util.showProDialog(Env.currentActivity);
                        mAvailableTimeModel.updateAvailability(UpdateAvailabity_Activity.this, rootview, timeList, shift_type, Config.getswapShiftType(), isQutick);
                    } else {
                        Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Highlights one mode and dims the other. Clicks are removed from the selected view, so
     * tapping the current mode sends nothing. The other view gets this activity as its listener
     * again.
     */
    private void setSelectShift(LinearLayout selectedView, LinearLayout unselectedView, TextView txtSelected, TextView txtUnselected, ImageView imvSelected, ImageView imvUnselected) {
        try {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable
            // with the same drawables.
            if (Build.VERSION.SDK_INT < 16) {
                selectedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.txtview_bg_lightgreen));
                selectedView.setOnClickListener(null);
                unselectedView.setOnClickListener(this);
                txtSelected.setTextColor(getResources().getColor(R.color.white));
                txtUnselected.setTextColor(getResources().getColor(R.color.black));
                unselectedView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tm_rounded_corner_white_bg));
                imvSelected.setColorFilter(Color.argb(255, 255, 255, 255));
                imvUnselected.setColorFilter(Color.argb(150, 0, 0, 0));
            } else {
                selectedView.setBackground(getResources().getDrawable(R.drawable.txtview_bg_lightgreen));
                selectedView.setOnClickListener(null);
                unselectedView.setOnClickListener(this);
                unselectedView.setBackground(getResources().getDrawable(R.drawable.tm_rounded_corner_white_bg));
                txtSelected.setTextColor(getResources().getColor(R.color.white));
                txtUnselected.setTextColor(getResources().getColor(R.color.black));
                imvSelected.setColorFilter(Color.argb(255, 255, 255, 255));
                imvUnselected.setColorFilter(Color.argb(150, 0, 0, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
