/*
 * Edits the worker's weekly availability. On the first view creation it asks AvailableTimeModel
 * for the schedule; the list arrives in update, goes to AvailableTimeAdapter, and the matching
 * mode card is highlighted. The two mode cards, each row's range seek bar and each row's switch
 * change timeList in place, then resend the whole list through updateAvailability. Every resend
 * also carries the shift type, the swap type from Config and a quick-available flag of "0" or "1".
 * Because the handlers use timeList and shift_type, which are set in update, the schedule must
 * load before edits work; an exception from an earlier edit is caught and printed.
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

public class TimeScheduleFragment extends AbstractFragment implements View.OnClickListener, RangeSeekBar.OnRangeSeekBarChangeListener, View.OnTouchListener {
    private View rootview;
    private RecyclerView rvnotification;
    /**
     * The same list object is handed to the adapter and changed by the handlers, so the edits show
     * up when the adapter rebinds.
     */
    private ArrayList<WorkerTimeScheduleData> timeList;
    private AvailableTimeModel mAvailableTimeModel = new AvailableTimeModel();
    private TextView txtAlwaysAvailable, txtCustom;
    private ImageView imvAvailable, imvCustom;
    private LinearLayout llAvailable, llCustom;
    private AvailableTimeAdapter mAdapter;
    /**
     * Taken from the first entry of each loaded list and sent back with edits made through the
     * seek bar and the switch.
     */
    private String shift_type;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, init, and with it the schedule request, runs only on the
        // first inflate.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.timeschedulefragment, container, false);
            init();
        }
        return rootview;
    }

    private void init() {
        // Initialises Config before its values are read by the click, seek-bar and touch handlers.
        Config.init(getActivity());
        rvnotification = (RecyclerView) rootview.findViewById(R.id.rvnotification);
        txtAlwaysAvailable = rootview.findViewById(R.id.txtAlwaysAvailable);
        CardView cardview1 = rootview.findViewById(R.id.cardview1);
        CardView cardview2 = rootview.findViewById(R.id.cardview2);
        txtCustom = rootview.findViewById(R.id.txtCustom);
        llAvailable = rootview.findViewById(R.id.llAvailable);
        llCustom = rootview.findViewById(R.id.llCustom);
        imvCustom = rootview.findViewById(R.id.imvCustom);
        imvAvailable = rootview.findViewById(R.id.imvAvailable);
        rvnotification.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(Env.currentActivity);
        rvnotification.setLayoutManager(manager);

        llAvailable.setOnClickListener(this);
        llCustom.setOnClickListener(this);

        Util.showProDialog(Env.currentActivity);
        mAvailableTimeModel.syncAvailableWithServer(Env.currentActivity);

        try {
            // The back arrow is redirected to the upcoming-shifts screen only if it is already
            // visible. Any exception, such as a host that is not a LeftAndRightActivity, is
            // ignored.
            if (((LeftAndRightActivity) Env.currentActivity).imvbackbutton.getVisibility() == View.VISIBLE) {
                ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Config.init(Env.currentActivity);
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
        if (data != null) {
            try {
                // An ArrayList is the schedule itself; a NetworkResponse reports an update, and
                // its server message is shown on both success and failure.
                if (data instanceof ArrayList) {
                    timeList = (ArrayList<WorkerTimeScheduleData>) data;
                    if (!timeList.isEmpty()) {
                        shift_type = timeList.get(0).shift_type;
                        for (WorkerTimeScheduleData timeScheduleData : timeList){
                            // On load, each "y" entry is turned into "a" before the list reaches
                            // the adapter.
                            if ("y".equals(timeScheduleData.status))
                                timeScheduleData.status = "a";
                        }
                    }
                    // Also called for an empty list, in which case shift_type keeps its earlier
                    // value.
                    setDataToListView(timeList, shift_type);
                } else if (data instanceof NetworkResponse) {
                    NetworkResponse mResp = (NetworkResponse) data;
                    if (mResp.isSuccess()) {
                        Util.showCenteredToast(mResp.getMessageFromServer());
                    } else {
                        Util.showCenteredToast(mResp.getMessageFromServer());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter is built once, with this fragment as both its seek-bar and touch listener. Later
     * lists are handed to changeAvailableType. The highlight then follows the shift_type field,
     * which update set to the same value as type.
     */
    private void setDataToListView(ArrayList<WorkerTimeScheduleData> timeList, String type) {
        if (mAdapter == null) {
            mAdapter = new AvailableTimeAdapter(timeList, type, this, this);
            rvnotification.setAdapter(mAdapter);
        } else {
            mAdapter.changeAvailableType(type, timeList);

        }
        // Values other than these two leave both cards as they were.
        if ("available".equals(shift_type)) {
            setSelectShift(llAvailable, llCustom, txtAlwaysAvailable, txtCustom, imvAvailable, imvCustom);
        } else if ("haveshift".equals(shift_type)) {
            setSelectShift(llCustom, llAvailable, txtCustom, txtAlwaysAvailable, imvCustom, imvAvailable);
        }
    }

    @Override
    public void onClick(View view) {


        try {
            int id = view.getId();
            // "available" sends the list unchanged. The custom card first turns "y" entries into
            // "a" and then sends "haveshift". Throws if timeList has not loaded yet; the exception
            // is caught and printed.
            if (id == R.id.llAvailable) {

                if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    String quickShiftStatus = "0";
                    // The quick flag is "1" only when Config reports "1"; any other value sends
                    // "0". The other handlers repeat this rule.
                    if (Config.getQuickAvailable().equals("1")) {
                        quickShiftStatus = "1";
                    }
                    mAvailableTimeModel.updateAvailability(getContext(), rootview, timeList, "available", Config.getswapShiftType(), quickShiftStatus);
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                }
            } else if (id == R.id.llCustom) {

                if (Util.isDeviceOnline(Env.currentActivity)) {

                    Util.showProDialog(Env.currentActivity);

                    for (WorkerTimeScheduleData timeScheduleData : timeList)
                        if ("y".equals(timeScheduleData.status))
                            timeScheduleData.status = "a";

                    String quickShiftStatus = "0";
                    if (Config.getQuickAvailable().equals("1")) {
                        quickShiftStatus = "1";
                    }
                    mAvailableTimeModel.updateAvailability(getContext(), rootview, timeList, "haveshift", Config.getswapShiftType(), quickShiftStatus);
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        // Both values are seconds into the day, as convertSecondTo24Hours below shows. A span
        // under 7000 seconds is refused: for example, 3600 to 9000 gives 5400 and shows the
        // hour_time_difference toast.
        if (maxValue != null && minValue != null) {
            try {
                int leftMin = (Integer) minValue;
                int rightMax = (Integer) maxValue;
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    if (rightMax - leftMin < 7000) {
                        Util.showCenteredToast(getString(R.string.hour_time_difference));

                        // notifyDataSetChanged rebinds the rows from timeList, whose times are
                        // unchanged, so the bar shows the stored range again.
                        bar.setSelectedMinValue(leftMin);
                        bar.setSelectedMaxValue(rightMax);
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    } else {
                        Util.showProDialog(Env.currentActivity);
                        // The bar's tag is read as the row's index into timeList.
                        WorkerTimeScheduleData timeScheduleData = timeList.get((Integer) bar.getTag());
                        // A range starting at 0 and ending above 86100 seconds is stored as "y";
                        // any other accepted range is "a". For example, 0 to 86400 gives "y", and
                        // 28800 to 61200 gives "a".
                        if (leftMin == 0 && rightMax > 86100)
                            timeScheduleData.status = "y";
                        else
                            timeScheduleData.status = "a";
                        timeScheduleData.shift_start_time = Util.convertSecondTo24Hours(bar.getSelectedMinValue().longValue());
                        timeScheduleData.shift_end_time = Util.convertSecondTo24Hours(bar.getSelectedMaxValue().longValue());


                        String quickShiftStatus = "0";
                        if (Config.getQuickAvailable().equals("1")) {
                            quickShiftStatus = "1";
                        }
                        mAvailableTimeModel.updateAvailability(getContext(), rootview, timeList, shift_type, Config.getswapShiftType(), quickShiftStatus);
                    }
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    bar.setSelectedMinValue(leftMin);
                    bar.setSelectedMaxValue(rightMax);
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // Covers failures such as a tag that is not an Integer or an index outside
                // timeList, closing the progress dialog that may already be showing.
                Util.dismissProDialog();
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true for every touch, so the switch never toggles itself. On ACTION_DOWN while
     * online, the check is flipped here and the row's status changes: "a" or "y" becomes "i", and
     * anything else becomes "a". When offline, the switch stays as it was.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            if (view instanceof SwitchCompat && event.getAction() == MotionEvent.ACTION_DOWN) {
                SwitchCompat swt_availability = (SwitchCompat) view;
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    swt_availability.setChecked(!swt_availability.isChecked());
                    // The switch's tag is the row's position in timeList.
                    int position = (int) view.getTag();
                    WorkerTimeScheduleData timeScheduleData = timeList.get(position);
                    if (timeScheduleData.status.equals("a") || timeScheduleData.status.equals("y")) {
                        timeScheduleData.status = "i";
                    } else {
                        timeScheduleData.status = "a";
                    }

                    Util.showProDialog(Env.currentActivity);
                    String quickShiftStatus = "0";
                    if (Config.getQuickAvailable().equals("1")) {
                        quickShiftStatus = "1";
                    }
                    mAvailableTimeModel.updateAvailability(getContext(), rootview, timeList, shift_type, Config.getswapShiftType(), quickShiftStatus);
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }


    /**
     * The chosen card gets the green background, white text and an opaque white icon tint. The
     * other card gets the white background, black text and a black tint with alpha 150. The chosen
     * card also loses its click listener, so tapping the current mode again sends nothing, while
     * the other card gets this listener back.
     */
    private void setSelectShift(LinearLayout llSelect, LinearLayout llUnselect, TextView txtSelect,
                                TextView txtUnSelect, ImageView imageselect, ImageView imageunselect) {
        try {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                llSelect.setBackgroundDrawable(getResources().getDrawable(R.drawable.txtview_bg_lightgreen));
                llSelect.setOnClickListener(null);
                llUnselect.setOnClickListener(this);

                txtSelect.setTextColor(getResources().getColor(R.color.white));
                txtUnSelect.setTextColor(getResources().getColor(R.color.black));
                llUnselect.setBackgroundDrawable(getResources().getDrawable(R.drawable.tm_rounded_corner_white_bg));

                imageselect.setColorFilter(Color.argb(255, 255, 255, 255));
                imageunselect.setColorFilter(Color.argb(150, 0, 0, 0));
            } else {
                llSelect.setBackground(getResources().getDrawable(R.drawable.txtview_bg_lightgreen));
                llSelect.setOnClickListener(null);
                llUnselect.setOnClickListener(this);
                llUnselect.setBackground(getResources().getDrawable(R.drawable.tm_rounded_corner_white_bg));

                txtSelect.setTextColor(getResources().getColor(R.color.white));
                txtUnSelect.setTextColor(getResources().getColor(R.color.black));

                imageselect.setColorFilter(Color.argb(255, 255, 255, 255));
                imageunselect.setColorFilter(Color.argb(150, 0, 0, 0));


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the header title, shows the back arrow and hides the menu icon each time the screen
     * resumes.
     */
    public void onResume() {
        super.onResume();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.availability));
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the header back the way the other screens use it: menu icon shown, back arrow hidden.
     */
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();

        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Keeps the back arrow shown and the menu icon hidden while paused, the same state onResume
     * sets.
     */
    public void onPause() {
        super.onPause();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
        }
    }

}
