/*
 * Drives a shift time-clock screen: it shows one shift's times, punches and status, and sends
 * check-in, clock-in, clock-out and lunch punches through mCheckOutModel. onCreateViewPost reads
 * the task and timesheet ids, inflates the layout once and runs init, which asks the model for
 * shift data. update then receives either a shift list, which it filters down to the one shift
 * passed to setDataOnUi, or a NetworkResponse for a punch. The string tag on imgClockOperation is
 * the shared state: setDataOnUi sets it from the shift data, onClick picks the punch from it, and
 * update moves it to the next label on success. Status labels are also kept in Config, which the
 * lunch punches read, and mShiftData must be set from a shift list before the clock button can
 * work.
 */
package integrity.ondemand.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;
import com.google.android.material.snackbar.Snackbar;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.data.service.GpsTracker;
import integrity.ondemand.data.service.NotificationService;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.CheckOutModel;
import integrity.ondemand.ui.model.HomeModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks on the clock button, the manager name and the assignment link, plus the
 * Yes and No buttons of the shift-end dialog. update takes Observable notifications that carry
 * either a shift list or a NetworkResponse.
 */
public class CheckOutFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Read from the "timesheet_id" argument only when the bundle also holds the task id key, and 0
     * otherwise. It is passed together with task_id to DbManager and to the model's getShiftData.
     */
    private long timeSheet_id;
    private View rootview;
    /**
     * The task whose shifts are shown. getCheckInOut() also writes it to Config before it requests
     * data.
     */
    private long task_id;
    /**
     * Its tag string ("Check In", "Clock In", "Clock Out", "Lunch In", "Lunch Out", or labels such
     * as "Absent") tells onClick which punch to send. A tag that matches none of the five punch
     * labels makes a tap do nothing. Because onClick calls getTag().toString(), a tag must be set
     * before the first tap.
     */
    private ImageView imgClockOperation;
    private TextView txtShiftStatus,txtLunchInPunch,txtLunchOutPunch;
    /**
     * Returned by getModel. It sends the punch requests through doCheckInOut and the shift-list
     * request through getShiftData.
     */
    public CheckOutModel mCheckOutModel = new CheckOutModel();
    private LinearLayout llCheckIn, llCheckInOutBox, llCheckOut,noShiftsLayout, shiftsLayout, absentLayout,lunchPunchlayout;
    private TextView txtToday, startedTime, endTime, txtTotalTime, txtIsLunchPaid, txtBreakTime, txtCheckIn, txtprojectname
    ,txtManagerName,txtAssignmentDetails;
    private TextView txtBeforeShiftTime, txtClockout, txtProjectName, txtStatus, lunchTime_txt;
    /**
     * Static counters for the lunch-end and lunch-start reminders. A reminder dialog is built only
     * when its counter reaches exactly 1, and the shown code only ever increments them, so each
     * reminder can appear at most once while the class stays loaded.
     */
    public static int count,count1;
    /**
     * Taken from the "shiftenddialog" argument. setDataOnUi shows the yes/no dialog once and then
     * clears the flag, so later data refreshes do not show it again.
     */
    boolean shiftEndDialgoShow = false;
    /**
     * Taken from "notidata". Its msg becomes the text of the shift-end dialog, so it has to be
     * present whenever the flag is true.
     */
    NotificationData notificationData;
    /**
     * Created by Util.showYesNoDialog with this fragment as its listener, so its txtOk_auth and
     * txtNo_auth clicks arrive in onClick.
     */
    Dialog yesNoDialog;
    private LinearLayout breakTime_layout;
    /**
     * The unfiltered shift list. init seeds it from the local database, and update replaces it
     * with each list the model delivers.
     */
    private ArrayList<ShiftData>shiftDatas;
    /**
     * Shifts whose swap status passes update's filter. Only its first element is shown.
     */
    private ArrayList<ShiftData>shiftDataArrayList = new ArrayList<>();
    ShiftData shiftData2 = new ShiftData();
    /**
     * Display label for the shift status. The pending-with-check-in branch of setDataOnUi checks
     * whether it is empty. It is a field, so a label set by an earlier call stays until it is
     * overwritten.
     */
    String timeClock_status = "";
    /**
     * The shift on screen. It is assigned only in update when the filtered list is non-empty.
     * onClick reads its status fields and the punch-success path of update writes its
     * timeclock_status.
     */
    private ShiftData mShiftData;
    private TextView txtLunchTime;
    /**
     * The two self-reposting pollers for the lunch start and the lunch end, built in setDataOnUi.
     */
    private Runnable runnable,runnable1;
    private LinearLayout layout_lunch;
    /**
     * "HH:mm:ss" times in the user's time zone, taken from the lunch punches by
     * getCheckInOut(...). The break time is calculated only when both are non-empty. Values from
     * earlier calls stay until a new punch replaces them.
     */
    String lunchInTime = "",lunchOutTime="";
    private AlertDialog helpDialog;
    private int PERMISSION_REQUEST_LOCATION = 802;

    /**
     * Both timers are cancelled in onDestroy.
     */
    private Timer tShow = new Timer();
    private Timer tHide = new Timer();
    boolean mStopHandler = false;
    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. mHandler
     * runs the lunch-start poll and mHandler1 the lunch-end poll. setDataOnUi and onDestroy clear
     * both of them.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler1 = new Handler();;
    /**
     * The overtime Yes/No dialog shown by showAcceptRejectDialog. A dialog that is still showing
     * is dismissed before it is replaced.
     */
    private Dialog acceptRejectDialog;
    /**
     * onRequestPermissionsResult acts only on this request code. The location request code is
     * ignored there.
     */
    private static final int PERMISSION_REQUEST_CALL = 11;

    private HomeModel homeModel = new HomeModel();

    /**
     * The arguments are read on every call, but the layout is inflated and init runs only while
     * rootview is null. Because rootview is a field, a fragment instance that is shown again
     * reuses its old view, and the refresh on return comes from onResume instead.
     */
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Ids and dialog data are read only when the task id key is present. Otherwise the fields
        // keep their earlier values or defaults (0, false, null).
        if(bundle!=null && bundle.containsKey(ShiftData.FLD_TASK_ID)) {
            task_id = bundle.getLong(ShiftData.FLD_TASK_ID,0);
            timeSheet_id = bundle.getLong("timesheet_id",0);
            shiftEndDialgoShow = bundle.getBoolean("shiftenddialog");
            notificationData = (NotificationData) bundle.getSerializable("notidata");
        }

        if (rootview == null) {
            rootview = inflater.inflate(R.layout.activity_check_out, container,false);
            init();
        }
        return rootview;
    }

    /**
     * Config.init runs first because almost everything later reads Config. The views must be found
     * before the database and network calls, because update writes to them. The last line casts
     * Env.currentActivity without a type check, so this fragment relies on being hosted by
     * LeftAndRightActivity.
     */
    private void init() {
        Config.init(getActivity());
        startedTime = (TextView) rootview.findViewById(R.id.startedTime);
        endTime = (TextView) rootview.findViewById(R.id.endTime);
        txtTotalTime = (TextView) rootview.findViewById(R.id.txtTotalTime);
        txtIsLunchPaid = (TextView) rootview.findViewById(R.id.txtIsLunchPaid);
        txtBreakTime = (TextView) rootview.findViewById(R.id.txtBreakTime);
        txtCheckIn = (TextView) rootview.findViewById(R.id.txtCheckIn);
        txtToday = (TextView) rootview.findViewById(R.id.txtToday);
        txtprojectname = (TextView) rootview.findViewById(R.id.txtprojectname);
        txtShiftStatus = (TextView) rootview.findViewById(R.id.txtShiftStatus);
        llCheckIn = (LinearLayout) rootview.findViewById(R.id.llCheckIn);
        llCheckOut = (LinearLayout) rootview.findViewById(R.id.llCheckOut);
        noShiftsLayout = (LinearLayout) rootview.findViewById(R.id.noShiftsLayout);
        shiftsLayout = (LinearLayout) rootview.findViewById(R.id.shiftsLayout);
        absentLayout = (LinearLayout) rootview.findViewById(R.id.absentLayout);
        llCheckInOutBox = (LinearLayout) rootview.findViewById(R.id.llCheckInOutBox);

        imgClockOperation = (ImageView) rootview.findViewById(R.id.imgClockOperation);
        lunchPunchlayout = (LinearLayout) rootview.findViewById(R.id.lunchPunchlayout);
        breakTime_layout = (LinearLayout) rootview.findViewById(R.id.breakTime_layout);
        txtLunchInPunch = (TextView) rootview.findViewById(R.id.txtLunchInPunch);
        txtLunchOutPunch = (TextView) rootview.findViewById(R.id.txtLunchOutPunch);

        imgClockOperation.setOnClickListener(this);
        txtManagerName = (TextView) rootview.findViewById(R.id.txtManagerName);
        txtManagerName.setOnClickListener(this);
        txtAssignmentDetails = (TextView) rootview.findViewById(R.id.txtAssignmentDetails);
        txtLunchTime = (TextView) rootview.findViewById(R.id.txtLunchTime);
        layout_lunch = (LinearLayout) rootview.findViewById(R.id.layout_lunch);
        txtAssignmentDetails.setOnClickListener(this);
        // Keeps the locally cached shifts for this task and timesheet. The screen itself is filled
        // only when update receives a list.
        shiftDatas = new ArrayList<>();
        shiftDatas = DbManager.getInstance().getShiftsData(task_id,timeSheet_id);
        // Fresh shift details are requested only while online, and only from the expected host
        // activity.
        if (Util.isDeviceOnline(Env.currentActivity) && Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).getDoerShiftDetails();
        }
        // Sends the shift-list request whose result reaches update.
        getCheckInOut();
        ((LeftAndRightActivity) Env.currentActivity).validateLocationService();
    }

    /**
     * Each call builds its own GpsTracker, so when location cannot be read the settings alert can
     * appear once per call. The method still returns whatever latitude that tracker holds.
     */
    public  double getLatitude(Context context) {

        GpsTracker gpsTracker = new GpsTracker(context);


        // Nothing extra is needed when a location is available, because the value is read after
        // the if in either case.
        if (gpsTracker.canGetLocation()) {

        } else {

            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gpsTracker.showSettingsAlert(context);
        }


        return gpsTracker.getLatitude();
    }

    /**
     * Works like getLatitude but returns the longitude, again from a freshly built tracker.
     */
    public  double getLongitude(Context context) {

        GpsTracker gpsTracker = new GpsTracker(context);


        if (gpsTracker.canGetLocation()) {

        } else {

            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gpsTracker.showSettingsAlert(context);
        }


        return gpsTracker.getLongitude();
    }


    @Override
    protected BasicModel getModel() {
        return mCheckOutModel;
    }

    /**
     * Handles both kinds of notification from the model. Any exception, including a missing tag or
     * a null mShiftData, is only printed, and the screen stays as it was.
     */
    @Override
    public void update(Observable o, Object arg) {
        try {
            if (arg instanceof NetworkResponse) {
                NetworkResponse nr = (NetworkResponse) arg;
                if (nr.isSuccess()) {
                    // The next tap checks the shown shift's status, so it takes the one the
                    // server reports after this punch.
                    JSONObject punched = nr.getJsonObject().optJSONObject("data");
                    // When "data" is missing or is not an object, the local status is left as it
                    // was. optString also keeps the current value when the key is absent.
                    if (punched != null) {
                        mShiftData.timeclock_status = punched.optString("timeclock_status", mShiftData.timeclock_status);
                    }

                    // The tag still holds the label the user tapped, because onClick sends the
                    // request without changing it. Each branch moves it forward: Check In and
                    // Clock Out lead to Clock In, Clock In leads to Clock Out, Lunch In leads to
                    // Lunch Out, and Lunch Out leads to Clock Out.
                    if(imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Check In")) {
                        timeClock_status = "Check In";
                        txtShiftStatus.setText(getString(R.string.Checked_In));
                        // The same label goes into three Config entries. The Lunch In and Lunch
                        // Out branches of onClick check getCheckInOutStatus, so these writes
                        // control which lunch punch is accepted next. For example, after a
                        // successful Clock In the stored "Clock In" lets a later Lunch In tap
                        // through.
                        Config.setCheckInOutManualStatus(timeClock_status);
                        Config.setCheckInOutStatus(timeClock_status);
                        Config.setLunchTimeStatus(timeClock_status);
                        imgClockOperation.setTag("Clock In");
                        imgClockOperation.setImageResource(R.drawable.clock_in);
                        Snackbar.make(rootview, "Check-in successfully", Snackbar.LENGTH_LONG).show();
                    } else if (imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Clock Out")) {
                        timeClock_status = "Clock Out";
                        txtShiftStatus.setText(getString(R.string.Clocked_Out));
                        Config.setCheckInOutManualStatus(timeClock_status);
                        Config.setCheckInOutStatus(timeClock_status);
                        Config.setLunchTimeStatus(timeClock_status);
                        imgClockOperation.setTag("Clock In");
                        imgClockOperation.setImageResource(R.drawable.clock_in);
                        Snackbar.make(rootview, "Clocked-out successfully", Snackbar.LENGTH_LONG).show();
                    } else if (imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Clock In")) {
                        timeClock_status = "Clock In";
                        txtShiftStatus.setText(getString(R.string.Clocked_In));
                        Config.setCheckInOutManualStatus(timeClock_status);
                        Config.setCheckInOutStatus(timeClock_status);
                        Config.setLunchTimeStatus(timeClock_status);
                        Snackbar.make(rootview, "Clock-in successfully", Snackbar.LENGTH_LONG).show();
                        imgClockOperation.setTag("Clock Out");
                        imgClockOperation.setImageResource(R.drawable.clock_out);
                    } else if (imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Lunch In")) {
                        timeClock_status = "Lunch In";
                        txtShiftStatus.setText(getString(R.string.Lunch_Time));
                        Config.setCheckInOutManualStatus(timeClock_status);
                        Config.setCheckInOutStatus(timeClock_status);
                        Config.setLunchTimeStatus(timeClock_status);
                        imgClockOperation.setTag("Lunch Out");
                        Snackbar.make(rootview, "Lunch-in successfully", Snackbar.LENGTH_LONG).show();
                        imgClockOperation.setImageResource(R.drawable.lunch_out);
                    } else if (imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Lunch Out")) {
                        timeClock_status = "Lunch Out";
                        txtShiftStatus.setText(getString(R.string.Lunch_Time));
                        Config.setCheckInOutManualStatus(timeClock_status);
                        Config.setCheckInOutStatus(timeClock_status);
                        Config.setLunchTimeStatus(timeClock_status);
                        imgClockOperation.setTag("Clock Out");
                        imgClockOperation.setImageResource(R.drawable.clock_out);
                        Snackbar.make(rootview, "Lunch-out successfully", Snackbar.LENGTH_LONG).show();
                    }

                    // Saved once after the branch that ran. The host is then asked for the shift
                    // details again, so the screen can refresh from the server's view of the
                    // punch.
                    Config.saveSharePreferences();
                    if(Env.currentActivity instanceof LeftAndRightActivity) {
                        ((LeftAndRightActivity) Env.currentActivity).getDoerShiftDetails();
                    }


                } else {
                    // On failure the progress dialog is closed and the server's message is shown.
                    // The tag stays as it was, so the same punch can be tried again.
                    Util.dismissProDialog();
                    Util.showOkDialog(null, nr.getMessageFromServer());

                }
            } else if (arg instanceof ArrayList) {
                // Replaces the stored list and rebuilds the filtered list from scratch, so no
                // shift from an earlier delivery is carried over.
                shiftDatas = (ArrayList<ShiftData>) arg;
                shiftDataArrayList.clear();

                // Keeps only shifts whose swap status is exactly "n" or "p", and skips nulls. For
                // example, with statuses [null, "n", "x", "p"], the second and fourth shifts are
                // kept and the second is shown.
                for(int i = 0; i<shiftDatas.size();i++) {
                    if(shiftDatas.get(i).shift_swap_status!=null && (shiftDatas.get(i).shift_swap_status.equals("n") || shiftDatas.get(i).shift_swap_status.equals("p"))){
                        shiftDataArrayList.add(shiftDatas.get(i));
                    }
                }
                // With no shift left, the no-shifts layout is shown, and the assignment link is
                // hidden and loses its click handler.
                if(shiftDataArrayList.isEmpty()) {

                    txtAssignmentDetails.setOnClickListener(null);
                    txtAssignmentDetails.setVisibility(View.GONE);
                    noShiftsLayout.setVisibility(View.VISIBLE);
                    shiftsLayout.setVisibility(View.GONE);
                } else {
                     mShiftData = shiftDataArrayList.get(0);
                // A leave_type of "c" or "t" shows the no-shifts layout. Any other non-empty
                // leave_type leaves the layouts as they were and does not call setDataOnUi.
                if(!TextUtils.isEmpty(mShiftData.leave_type)){
                    if(mShiftData.leave_type.equals("c") || mShiftData.leave_type.equals("t")) {
                        txtAssignmentDetails.setOnClickListener(null);
                        txtAssignmentDetails.setVisibility(View.GONE);
                        noShiftsLayout.setVisibility(View.VISIBLE);
                        shiftsLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The lists are renewed before setDataOnUi because getCheckInOut(...) appends
                    // to them. Without the renewal, punch times from an earlier delivery would be
                    // counted again by calculationOfClockedTime.
                    clockInDates = new ArrayList<>();
                    clockOutdates = new ArrayList<>();
                    noShiftsLayout.setVisibility(View.GONE);
                    shiftsLayout.setVisibility(View.VISIBLE);
                    txtAssignmentDetails.setOnClickListener(this);
                    txtAssignmentDetails.setVisibility(View.VISIBLE);
                    setDataOnUi(mShiftData);

                }

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClockOperation:

                // When offline, a tap on the clock button does nothing at this level. The branches
                // below check connectivity again and show a toast.
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    // punch_allowed is read from the ShiftData class, not from the shown shift, so
                    // a single value controls punching for every shift.
                    if(ShiftData.punch_allowed.equals("1")){

                        // The position and address are stored on mShiftData before any punch, so
                        // doCheckInOut sends them. If the address lookup fails with an
                        // IOException, the latitude and longitude are already set and the address
                        // keeps its earlier value.
                        try {
                            mShiftData.latitude = String.valueOf(getLatitude(getActivity()));
                            mShiftData.longitude = String.valueOf(getLongitude(getActivity()));

                            mShiftData.address = String.valueOf(Util.getCurrentAddress(getActivity(),getLatitude(getActivity()),getLongitude(getActivity())));

                        }catch(IOException e){
                            e.printStackTrace();
                        }
                    if (imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Check In")) {

                        // A check-in is sent only from status "pending". Any other status gets the
                        // already-checked-in toast.
                        if(mShiftData.timeclock_status.equals("pending")){
                            if (Util.isDeviceOnline(Env.currentActivity)) {

                                Util.showProDialog(Env.currentActivity);
                                // In the calls in this method, the third argument is "1" only for
                                // lunch punches and the fourth is "1" only when overtime is
                                // accepted.
                                mCheckOutModel.doCheckInOut(mShiftData, "shift_checkin","0","0", getActivity());
                            } else {
                                Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                            }
                        } else {
                            Util.showCenteredToast(getResources().getString(R.string.already_checked_in));
                        }
                    } else if (imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Clock In")) {
                        // Clocking in is allowed after a check-in or after an earlier clock-out,
                        // so a shift can have several clock-in and clock-out pairs.
                        if (mShiftData.timeclock_status.equals("checkin") || mShiftData.timeclock_status.equals("clockout")) {

                            if (Util.isDeviceOnline(Env.currentActivity)) {

                                Util.showProDialog(Env.currentActivity);
                                //0 no overtime , 1 overtime
                                mCheckOutModel.doCheckInOut(mShiftData, "in","0","0", getActivity());
                            } else {
                                Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                            }
                        }else {
                            Util.showCenteredToast(getResources().getString(R.string.already_checked_in));
                        }
                    } else if (imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Clock Out")) {
                        if (Util.isDeviceOnline(Env.currentActivity)) {

                            // Both times are turned into milliseconds so they can be compared. For
                            // example, with the shift ending at 17:00, a tap at 17:20 with
                            // overtime_allowed 1 opens the overtime dialog, while a tap at 16:50,
                            // or with overtime_allowed 0, clocks out at once without overtime.
                            long dateTimeToMiliSec = Util.dateTimeToMiliSec(Util.getCurrentDateTime());
                            long dateTimeOfShiftEnd = Util.dateTimeToMiliSec(mShiftData.shift_end_date +" "+mShiftData.shift_end_time);
                            Log.e("CheckDataba",dateTimeOfShiftEnd+"ab"+dateTimeToMiliSec);
                            if(dateTimeToMiliSec>dateTimeOfShiftEnd && mShiftData.overtime_allowed ==1) {
                                // The same listener serves both dialog buttons and tells them
                                // apart by view id: No sends the clock-out with overtime "0", and
                                // any other button, meaning Yes, sends "1". Both need the status
                                // "clockin" or a checkin_status of "i", and the dialog is closed
                                // in either case.
                                showAcceptRejectDialog(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.txtNo_auth) {
                                            if (mShiftData.timeclock_status.equalsIgnoreCase("clockin") || mShiftData.checkin_status.equals("i")) {
                                                Util.showProDialog(getActivity());
                                                //0 no overtime , 1 overtime
                                                mCheckOutModel.doCheckInOut(mShiftData, "out","0", "0",getActivity());
                                            } else {
                                                Util.showCenteredToast(getResources().getString(R.string.already_checked_out));
                                            }
                                            dismissAcceptRejectDialog();
                                        }else {
                                            if (mShiftData.timeclock_status.equalsIgnoreCase("clockin") || mShiftData.checkin_status.equals("i")) {
                                                Util.showProDialog(getActivity());
                                                //0 no overtime , 1 overtime
                                                mCheckOutModel.doCheckInOut(mShiftData, "out","0", "1",getActivity());
                                            } else {
                                                Util.showCenteredToast(getResources().getString(R.string.already_checked_out));
                                            }
                                            dismissAcceptRejectDialog();
                                        }
                                    }
                                }, getString(R.string.check_out_shift));

                            }else {

                                if (mShiftData.timeclock_status.equalsIgnoreCase("clockin") || mShiftData.checkin_status.equals("i")) {
                                    Util.showProDialog(getActivity());
                                    //0 no overtime , 1 overtime
                                    mCheckOutModel.doCheckInOut(mShiftData, "out","0", "0",getActivity());
                                } else {
                                    Util.showCenteredToast(getResources().getString(R.string.already_checked_out));
                                }
                            }

                        } else {
                            Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                        }
                    } else if (imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Lunch In")) {
                        // The lunch punches are gated by the status stored in Config, not by
                        // mShiftData. Lunch In is allowed when the stored status is "Lunch Out",
                        // "Check In" or "Clock In", and it sends "in" with the lunch flag set.
                        String currentCheckStatus = Config.getCheckInOutStatus();
                        if (Util.isDeviceOnline(Env.currentActivity)) {
                            if (Config.getCheckInOutStatus().equals("Lunch Out") || Config.getCheckInOutStatus().equals("Check In") || Config.getCheckInOutStatus().equals("Clock In")) {
                                Util.showProDialog(Env.currentActivity);
                                mCheckOutModel.doCheckInOut(mShiftData, "in","1", "0",getActivity());
                            } else {
                                Util.showCenteredToast(getResources().getString(R.string.already_checked_out));
                            }
                        } else {
                            Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                        }
                    } else if (imgClockOperation.getTag().toString().trim().equalsIgnoreCase("Lunch Out")) {
                        if (Util.isDeviceOnline(Env.currentActivity)) {
                            String CurrentCheckStatus = Config.getCheckInOutStatus();
                            //0 no overtime , 1 overtime
                            if (Config.getCheckInOutStatus().equals("Lunch In") || Config.getCheckInOutStatus().equals("Clock In") || Config.getCheckInOutStatus().equals("Check out")) {
                                Util.showProDialog(Env.currentActivity);
                                mCheckOutModel.doCheckInOut(mShiftData, "out","1", "0",getActivity());
                            } else {
                                Util.showCenteredToast(getResources().getString(R.string.already_checked_out));
                            }
                        } else {
                            Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                        }
                    }
                   }else {
                        Toast.makeText(getActivity(), "Sorry your not allowed ", Toast.LENGTH_LONG).show();
                    }
                }

                break;

            case R.id.txtAssignmentDetails:
                try {
                    // Opens the details only for a positive task id and only under the expected
                    // host activity. A null mShiftData before any shift arrives ends up in the
                    // catch.
                    if(mShiftData.task_id>0){
                        if(Env.currentActivity instanceof  LeftAndRightActivity) {
                            ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(mShiftData.task_id, mShiftData.timesheet_id, null, null, false, false, mShiftData.task_kind, "", "Details");
                         }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.txtManagerName:
                askForCallPermission();
                break;
            // These ids also appear in the overtime dialog, but that dialog has its own listener,
            // so this case acts only while the shift-end yesNoDialog is showing. Yes sends the
            // clock-out with overtime even when offline; only the progress dialog depends on
            // connectivity.
            case R.id.txtOk_auth:
                if (yesNoDialog != null && yesNoDialog.isShowing()) {
                    if (Util.isDeviceOnline(getContext())) {
                        Util.showProDialog(getContext());
                    }
                    mCheckOutModel.doCheckInOut(mShiftData, "out","0", "1",getActivity());
                    yesNoDialog.dismiss();
                }
                break;
            case R.id.txtNo_auth:
                if (yesNoDialog != null && yesNoDialog.isShowing()) {
                    yesNoDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Builds the screen in passes, and later passes overwrite the tag set by earlier ones. The
     * order is: status from timeclock_status, then leave and status overrides, then the shift date
     * header, the notification service, the punch rows, the totals, the tag from the last
     * timeclock entry, the lunch window, and finally the stored Lunch Out status. The lunch
     * pollers, the alarms and the shift-end dialog come last. update sets mShiftData to the same
     * object just before calling this method.
     */
    private void setDataOnUi(ShiftData shiftData) throws ParseException {
        shiftData2 = shiftData;
        txtprojectname.setText(shiftData.title);
        // Cleared for the backup, absent, release, withdrawn and calloff statuses and for the
        // matching leave case. The lunch-window step then leaves the tag alone.
        boolean check  = true;
        try {
            // The manager name from Config wins only when both the manager and the project names
            // stored there are non-empty. Otherwise the shift's own manager name is used, if the
            // shift has a title.
            if (!(Config.getCurManagerName().isEmpty()) && !(Config.getCurProjectName().isEmpty() )) {
                txtManagerName.setText(Config.getCurManagerName());

            } else if (shiftData.title != null && shiftData.task_report_manager_name!=null){

                txtManagerName.setText(shiftData.task_report_manager_name);

            }
            if (!TextUtils.isEmpty(shiftData.timeclock_status)) {

                if ("pending".equals(shiftData.timeclock_status)) {
                    timeClock_status = "Pending";
                    txtShiftStatus.setText("Pending");
                    Log.d("DemoTime",Util.dateTimeToMiliSec(shiftData.shift_date_time)+"System"+System.currentTimeMillis()+3600000);
                    Log.d("SystemCallTIme",System.currentTimeMillis()+"");
                    // 3600000 ms is one hour. For example, with a shift starting at 09:00, a view
                    // at 08:10 gives 09:10, which is not before the start, so the Check In button
                    // appears. At 07:50 the sum is 08:50, which is earlier, and the absent tag is
                    // set and the punch box is hidden.
                    Long current_checkPlus1Hour = System.currentTimeMillis()+3600000;
                    Date date=new Date(Util.dateTimeToMiliSec(shiftData.shift_date_time)*1000);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");

                    if (Util.dateTimeToMiliSec(shiftData.shift_date_time) <= current_checkPlus1Hour){
                        imgClockOperation.setTag("Check In");
                        imgClockOperation.setImageResource(R.drawable.checkin);

                    } else  {

                        imgClockOperation.setTag("absent");
                        imgClockOperation.setImageResource(R.drawable.absent);
                        absentLayout.setVisibility(View.GONE);
                        llCheckInOutBox.setVisibility(View.GONE);
                    }
                } else if ("checkin".equals(shiftData.timeclock_status)) {
                    timeClock_status = "Checked in";
                    txtShiftStatus.setText("Checked in");
                    imgClockOperation.setTag("Clock In");
                    imgClockOperation.setImageResource(R.drawable.clock_in);
                    llCheckInOutBox.setVisibility(View.VISIBLE);

                } else if ("clockin".equals(shiftData.timeclock_status)) {
                    timeClock_status = "Clocked in";
                    txtShiftStatus.setText("Clocked in");
                    imgClockOperation.setTag("Clock Out");
                    imgClockOperation.setImageResource(R.drawable.clock_out);

                } else if ("clockout".equals(shiftData.timeclock_status)) {
                    timeClock_status = "Clocked out";
                    txtShiftStatus.setText("Clocked out");

                    imgClockOperation.setTag("Clock In");
                    imgClockOperation.setImageResource(R.drawable.clock_in);
                    llCheckInOutBox.setVisibility(View.VISIBLE);
                    }else if ("backup".equals(shiftData.timeclock_status)) {
                    timeClock_status = "Back-Up Pool";
                    check = false;
                } else if ("absent".equals(shiftData.timeclock_status)) {
                    timeClock_status = "Absent";
                    check = false;
                    absentLayout.setVisibility(View.GONE);
                    txtShiftStatus.setText("ABSENT");
                    imgClockOperation.setImageResource(R.drawable.absent);
                    imgClockOperation.setTag("pending");
                    llCheckInOutBox.setVisibility(View.GONE);
                } else if ("release".equals(shiftData.timeclock_status)&& shiftData.in_standby_pool == 1) {
                    timeClock_status = "Release";
                    check = false;

                }else if("release".equals(shiftData.timeclock_status)&& shiftData.in_standby_pool == 0){
                    noShiftsLayout.setVisibility(View.VISIBLE);
                    shiftsLayout.setVisibility(View.GONE);
                    check = false;
                } else if ("withdrawn".equals(shiftData.timeclock_status)) {
                    timeClock_status = "Withdrawn";
                    check = false;
                } else if ("calloff".equals(shiftData.timeclock_status)) {
                    timeClock_status = "Call Out";
                    check = false;
                } else if ("timeout".equals(shiftData.timeclock_status)) {
                    timeClock_status = "Time Out";
                } else if("checkout".equals(shiftData.timeclock_status)){
                    timeClock_status = "Clocked out";
                    llCheckIn.setVisibility(View.GONE);
                }
            }

            if(!TextUtils.isEmpty(shiftData.leave_type)){
                if(!TextUtils.isEmpty(shiftData.leave_type)){
                    // Because && binds tighter than ||, the condition reads as "c", or "t" with
                    // leave_status "a". Only the check assignment depends on it; the Absent tag is
                    // set for every non-empty leave_type.
                    if("c".equals(shiftData.leave_type) || "t".equals(shiftData.leave_type) && shiftData.leave_status.equals("a"))
                        check = false;
                    imgClockOperation.setTag("Absent");
                    imgClockOperation.setImageResource(R.drawable.absent);
                }
            }
            else if(mShiftData.timeclock_status.equalsIgnoreCase("clockout")){
                timeClock_status = "Clocked Out";
                txtShiftStatus.setText("Clocked Out");
                imgClockOperation.setTag("Clock In");
                imgClockOperation.setImageResource(R.drawable.clock_in);
            }else if(mShiftData.timeclock_status.equalsIgnoreCase("clockin")){
                imgClockOperation.setTag("Clock Out");
                imgClockOperation.setImageResource(R.drawable.clock_out);
                timeClock_status = "Clocked In";
                txtShiftStatus.setText("Clocked In");
            }else if("checkin".equals(shiftData.timeclock_status)) {
                timeClock_status = "Checked in";
                txtShiftStatus.setText("Checked in");
                if (Util.dateTimeToMiliSec(shiftData.shift_start_date + " " + shiftData.shift_start_time) <= System.currentTimeMillis()) {
                    imgClockOperation.setTag("Clock In");
                    imgClockOperation.setImageResource(R.drawable.clock_in);
                    imgClockOperation.setOnClickListener(this);
                }
            }else if(mShiftData.timeclock_status.equalsIgnoreCase("pending") && shiftData.require_checkin==1){
                // The no-shifts layout is used here only when no status label has been set.
                if(TextUtils.isEmpty(timeClock_status)) {
                    noShiftsLayout.setVisibility(View.VISIBLE);
                    shiftsLayout.setVisibility(View.GONE);
                }
                try {

                    // Any entry with a non-empty "in" shows the check-in row, and clicks come back
                    // once the shift has started. An empty array outside the standby pool hides
                    // the row. A parse failure is printed and skips the rest of this branch.
                    JSONArray jsonArray = new JSONArray(shiftData.checkin_outs);
                    for (int p = 0; p < jsonArray.length(); p++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(p);
                        if (Util.isKeyExist(jsonObject, "in") && !jsonObject.getString("in").equals("")) {

                            llCheckIn.setVisibility(View.VISIBLE);
                            if (Util.dateTimeToMiliSec(shiftData.shift_start_date + " " + shiftData.shift_start_time) <= System.currentTimeMillis()){
                                imgClockOperation.setOnClickListener(this);
                            }
                        }
                    }
                    if(jsonArray.length() == 0 && shiftData.in_standby_pool==0){
                        llCheckIn.setVisibility(View.GONE);
                    }
                    if(shiftData.in_standby_pool==1) {
                        txtManagerName.setText(shiftData.task_report_manager_name);
                        Log.e("CHEckDateNew", shiftData.shift_start_date);
                        // The "Next Shift:" header is used only when neither the start date nor
                        // the end date is today and shift_status is not "e". Otherwise the shift
                        // counts as today's.
                        if (!(Util.getCurrentDate("yyyy-MM-dd").equals(shiftData.shift_start_date)) && !(Util.getCurrentDate("yyyy-MM-dd").equals(shiftData.shift_end_date)) && !shiftData.shift_status.equals("e")) {
                            txtToday.setText("Next Shift:" + shiftData.shift_start_date);
                            startedTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time));
                            endTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));
                        } else {

                            txtToday.setText("Today's Shift:");

                            startedTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time));
                            endTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if(mShiftData.timeclock_status.equalsIgnoreCase("absent") || "a".equals(shiftData.checkin_status)){
                imgClockOperation.setTag("Absent");
                imgClockOperation.setImageResource(R.drawable.absent);
                absentLayout.setVisibility(View.GONE);
                txtShiftStatus.setText("Absent");
                llCheckInOutBox.setVisibility(View.GONE);
            }else if(mShiftData.timeclock_status.equalsIgnoreCase("pending") && shiftData.require_checkin==0){
                llCheckIn.setVisibility(View.GONE);
                // more than five minutes before the shift start, or a standby shift
                if((Util.dateTimeToMiliSec(shiftData.shift_start_date+" "+ shiftData.shift_start_time)-System.currentTimeMillis())>300000 ||shiftData.in_standby_pool !=0) {
                    if(shiftData.in_standby_pool==1) {
                        txtManagerName.setText(shiftData.task_report_manager_name);
                        if (!(Util.getCurrentDate("yyyy-MM-dd").equals(shiftData.shift_start_date)) && !(Util.getCurrentDate("yyyy-MM-dd").equals(shiftData.shift_end_date)) && !shiftData.shift_status.equals("e")) {
                            txtToday.setText("Next Shift:");
                            startedTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time));
                            endTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));
                        } else {

                            txtToday.setText("Today's Shift:");

                            startedTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time));
                            endTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));

                        }

                    } else if (Config.getCurManagerName().isEmpty() || Config.getCurProjectName().isEmpty()) {
                        imgClockOperation.setOnClickListener(null);
                    }

                }
            }



            // Sets the date header again, whatever the branches above wrote. The month name is cut
            // to its first three letters, so "September" becomes "Sep", followed by the day and
            // year. The two outer branches write the same text and differ only in which values
            // must be present.
            if(!Config.getCurrentShiftSTime().isEmpty() && !Config.getCurrentShiftETime().isEmpty()) {

                if (!(Util.getCurrentDate("yyyy-MM-dd").equals(shiftData.shift_start_date)) && !(Util.getCurrentDate("yyyy-MM-dd").equals(shiftData.shift_end_date)) && !shiftData.shift_status.equals("e")) {
                    txtToday.setText("Next Shift: "+Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(shiftData.shift_start_date), "MMMM").substring(0, 3)+" "+Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(shiftData.shift_start_date), "d, yyyy"));
                    startedTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time));
                    endTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));
                } else {

                    txtToday.setText("Today's Shift:");

                    startedTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time));
                    endTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));

                }
            } else if (shiftData.shift_start_time !=null && shiftData.shift_end_time !=null) {
                if (!(Util.getCurrentDate("yyyy-MM-dd").equals(shiftData.shift_start_date)) && !(Util.getCurrentDate("yyyy-MM-dd").equals(shiftData.shift_end_date)) && !shiftData.shift_status.equals("e")) {
                    txtToday.setText("Next Shift: "+Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(shiftData.shift_start_date), "MMMM").substring(0, 3)+" "+Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(shiftData.shift_start_date), "d, yyyy"));
                    startedTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time));
                    endTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));
                } else {
                txtToday.setText("Today's Shift:");
                startedTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time));
                endTime.setText(Util.convertFormat24HrsTo12Hrs( shiftData.shift_end_time));
            }
        }

            if (shiftData.checkin_outs != null && !shiftData.checkin_outs.equalsIgnoreCase("null")&& (shiftData.checkin_outs!=null || shiftData.timeclock!=null)){
                // Because of ||, timeclock is parsed only when checkin_outs is empty. A
                // notification minutes value that is not a number throws here, and the outer catch
                // then skips the row rebuild below.
                if ((new JSONArray(shiftData.checkin_outs).length() > 0) ||( (new JSONArray(shiftData.timeclock).length()>0))){
                    String timeFrequencyToCheckStatus = Config.getNotificationTimeInMinutes();
                    if(timeFrequencyToCheckStatus != null && !(timeFrequencyToCheckStatus.equalsIgnoreCase("")) && !(timeFrequencyToCheckStatus.equalsIgnoreCase("null"))) {
                        setAlertInEveryParticulerTime(shiftData, Integer.parseInt(timeFrequencyToCheckStatus));
                    }
                }
            }

            // The rows are cleared before the rebuild so that repeated updates do not stack
            // duplicate time views.
            llCheckIn.removeAllViews();
            llCheckOut.removeAllViews();

            // There are three passes in a fixed order. The first reads the check-in time from
            // checkin_outs into txtCheckIn. The second adds timeclock ins and outs to both columns
            // and to the clock lists. The third adds the check-out times from checkin_outs to the
            // check-in column and to clockInDates, after the timeclock entries.
            if (shiftData.checkin_outs != null) {
                JSONArray jsonArray = new JSONArray(shiftData.checkin_outs);
                getCheckInOut(shiftData, jsonArray, false, true);
            }

            if (shiftData.timeclock != null) {
                JSONArray jsonArray2 = new JSONArray(shiftData.timeclock);
                getCheckInOut(shiftData, jsonArray2, true, false);
            }

            if (shiftData.checkin_outs != null) {
                JSONArray jsonArray = new JSONArray(shiftData.checkin_outs);
                getCheckInOut(shiftData, jsonArray, false, false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        calculationOfClockedTime(shiftData);
        try {
            // The last timeclock entry decides the clock button and also rewrites
            // mShiftData.timeclock_status, which onClick checks. An entry with both "in" and "out"
            // means clocked out, one with only "in" means clocked in, and one without "in" counts
            // as clocked out. This overrides any Absent tag set by the third pass above.
            if (shiftData.timeclock != null) {
                JSONArray jsonArray1 = new JSONArray(shiftData.timeclock);
                if(jsonArray1.length()>0) {
                    JSONObject jsonObject = jsonArray1.getJSONObject((jsonArray1.length() - 1));
                    if (Util.isKeyExist(jsonObject, "in")) {
                        if (Util.isKeyExist(jsonObject, "out")) {
                            mShiftData.timeclock_status = "clockout";
                            imgClockOperation.setTag("Clock In");
                            imgClockOperation.setImageResource(R.drawable.clock_in);
                        } else {
                            mShiftData.timeclock_status = "clockin";
                            imgClockOperation.setTag("Clock Out");
                            imgClockOperation.setImageResource(R.drawable.clock_out);
                        }
                    } else {
                        mShiftData.timeclock_status = "clockout";
                        imgClockOperation.setTag("Clock In");
                        imgClockOperation.setImageResource(R.drawable.clock_in);
                    }

                    if (imgClockOperation.getTag().toString().equalsIgnoreCase("Clock In")) {

                    } else if (imgClockOperation.getTag().toString().equalsIgnoreCase("Clock Out")) {

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both lunch times are put on the shift start date. For example, with lunch from 12:00 to
        // 12:30, a view at 12:10 switches the button to Lunch In, unless check is false or the
        // shift is still pending. "Lunch Time Start" is stored only when no lunch punch status is
        // stored yet.
        if(shiftData.lunch_time_start!=null &&  Util.dateTimeToMiliSec(shiftData.shift_start_date+" "+ shiftData.lunch_time_start) <= System.currentTimeMillis() && Util.dateTimeToMiliSec(shiftData.shift_start_date+" "+ shiftData.lunch_time_end) >= System.currentTimeMillis() && check) {
            if("pending".equals(shiftData.timeclock_status)){
                timeClock_status = "Pending";
            }else {
                imgClockOperation.setOnClickListener(this);
                imgClockOperation.setTag("Lunch In");
                imgClockOperation.setImageResource(R.drawable.lunch_in);
                txtShiftStatus.setText("Lunch Time");
                if(!Config.getLunchTimeStatus().equalsIgnoreCase("Lunch Out") && !Config.getLunchTimeStatus().equalsIgnoreCase("Lunch In")) {
                    Config.setLunchTimeStatus("Lunch Time Start");
                    Config.saveSharePreferences();
                }
            }
        }

        // The stored "Lunch Out" wins over every tag set above. getCheckInOut(...) stores "Lunch
        // finish" instead once a lunch_out punch exists, which stops this from firing after lunch
        // has ended.
        if(Config.getLunchTimeStatus().equalsIgnoreCase("Lunch Out")){
            imgClockOperation.setTag("Lunch Out");
            txtShiftStatus.setText("Lunch Time");
            imgClockOperation.setImageResource(R.drawable.lunch_out);
        }

        // Pending polls are removed first, so that each call of setDataOnUi leaves only one pair
        // of pollers running.
        mHandler.removeCallbacksAndMessages(null);
        mHandler1.removeCallbacksAndMessages(null);
        if(!TextUtils.isEmpty(shiftData.lunch_time_start) && !TextUtils.isEmpty(shiftData.lunch_time_end)){
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
            txtLunchTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.lunch_time_start)+" to "+Util.convertFormat24HrsTo12Hrs(shiftData.lunch_time_end));
            txtLunchTime.setVisibility(View.VISIBLE);
            layout_lunch.setVisibility(View.VISIBLE);
            breakTime_layout.setVisibility(View.VISIBLE);

            // checks every minute whether lunch time has started
            runnable = new Runnable() {
                @Override
                public void run() {

                    final Calendar c = Calendar.getInstance();
                    Date d = c.getTime();
                    SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                    sdf1.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                    String time = sdf1.format(d);
                    if(Util.convertFormat24HrsTo12Hrs(shiftData.lunch_time_start).equalsIgnoreCase(time)){
                        count1++;
                        // If the fragment is detached during the matching minute, the counter
                        // still moves past 1 and the reminder is not shown later.
                        if(count1==1) {
                            if(getActivity()!=null) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                builder1.setTitle("Reminder");
                                builder1.setMessage("Your lunch time has been started.");
                                builder1.setCancelable(true);
                                builder1.setPositiveButton(
                                        "Yes",
                                        new DialogInterface.OnClickListener() {
                                            // Confirming the reminder switches the button to Lunch
                                            // In and gives it its listener again.
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                imgClockOperation.setTag("Lunch In");
                                                imgClockOperation.setImageResource(R.drawable.lunch_in);
                                                txtShiftStatus.setText("Lunch Time");

                                                imgClockOperation.setOnClickListener(CheckOutFragment.this);
                                            }
                                        });

                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                            }
                        }
                    }

                    // Scheduled again on every run, match or not, until the callbacks are removed.
                    mHandler.postDelayed(runnable, 60000);
                }
            };
            mHandler.post(runnable);

            // checks every minute whether lunch time has finished
            runnable1 = new Runnable() {
                @Override
                public void run() {

                    final Calendar c = Calendar.getInstance();
                    Date d = c.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss a");
                    sdf.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                    String time = sdf.format(d);
                    if(Util.convertFormat24HrsTo12Hrs(shiftData.lunch_time_end).equalsIgnoreCase(time)){
                        count++;
                        if(count==1) {

                            if(getActivity()!=null) {

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                builder1.setTitle("Reminder");
                                builder1.setMessage("Your lunch time has been finished");
                                builder1.setCancelable(true);
                                builder1.setPositiveButton(
                                        "Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                imgClockOperation.setTag("Lunch Out");
                                                imgClockOperation.setOnClickListener(CheckOutFragment.this);

                                                txtShiftStatus.setText("Lunch Time");
                                                imgClockOperation.setImageResource(R.drawable.lunch_out);
                                            }
                                        });
                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                            }
                        }
                    }
                    mHandler1.postDelayed(runnable1, 60000);
                }
            };
            mHandler1.post(runnable1);
            // Lunch alarms are set only for shifts that are not pending.
            if("pending".equals(shiftData.timeclock_status)){

            }else {
                setAlarm(shiftData.lunch_time_start, shiftData.lunch_time_end);
            }

        }

        // The flag is cleared before the dialog is built, so the dialog shows once per argument
        // bundle.
        if(shiftEndDialgoShow){
            shiftEndDialgoShow = false;
            yesNoDialog = Util.showYesNoDialog(this, notificationData.msg);
        }
    }

    /**
     * Wraps a single time label in a new row. The gravity values 3 and 5 passed by
     * getCheckInOut(...) are Android's Gravity.LEFT and Gravity.RIGHT. Building a row also makes
     * the punch box visible.
     */
    private LinearLayout setCheckLayout(int gravity, String checkIn, String checkInTime) {
        LinearLayout llTime = new LinearLayout(Env.currentActivity);


        llCheckInOutBox.setVisibility(View.VISIBLE);

        try {

            TextView txtTime = new TextView(Env.currentActivity);
            txtTime.setTextColor(getResources().getColor(R.color.dark_grey));
            txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_16sp));
            txtTime.setText(checkInTime);
            llTime.setGravity(gravity);
            llTime.addView(txtTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return llTime;
    }
    /**
     * "hh:mm:ss a" times that calculationOfClockedTime pairs by index. They stay null until update
     * creates them just before setDataOnUi.
     */
    List<String> clockInDates;
    List<String> clockOutdates;
    /**
     * Adds one array's punches to the screen. With isCheckInopt set, only the check-in time label
     * is filled. With isClockInopt set, ins and outs go to the two columns and the clock lists.
     * With neither set, outs go to the check-in column and the Absent tag is set. "in" and "out"
     * are parsed in the device's default time zone, while the lunch times are shown in the user's
     * zone.
     */
    private void getCheckInOut(ShiftData shiftData, JSONArray jsonArray, boolean isClockInopt, boolean isCheckInopt) {
        try {
            llCheckIn.setVisibility(View.VISIBLE);
            llCheckOut.setVisibility(View.VISIBLE);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (Util.isKeyExist(jsonObject, "in")) {
                    if (!jsonObject.getString("in").equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                        Date date = sdf.parse(jsonObject.getString("in"));
                        if (isClockInopt) {
                            llCheckIn.addView(setCheckLayout(3, "", new SimpleDateFormat("hh:mm a").format(date)));
                            clockInDates.add(new SimpleDateFormat("hh:mm:ss a").format(date));
                        } else if (isCheckInopt) {
                            txtCheckIn.setText("" + new SimpleDateFormat("hh:mm a").format(date));
                        }
                    }
                }
                if (Util.isKeyExist(jsonObject, "out")) {
                    if (!jsonObject.getString("out").equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                        Date date = sdf.parse(jsonObject.getString("out"));
                        if (isClockInopt) {
                            llCheckOut.addView(setCheckLayout(5, "", new SimpleDateFormat("hh:mm a").format(date)));
                            clockOutdates.add(new SimpleDateFormat("hh:mm:ss a").format(date));
                        } else if (!isCheckInopt) {
                            llCheckIn.addView(setCheckLayout(3, "", new SimpleDateFormat("hh:mm a").format(date)));
                            clockInDates.add(new SimpleDateFormat("hh:mm:ss a").format(date));
                            imgClockOperation.setTag("Absent");
                            imgClockOperation.setImageResource(R.drawable.absent);
                        }
                    }
                }

                // Lunch punches are read only when mShiftData has both lunch times. This uses
                // mShiftData rather than the shiftData argument.
                if(!TextUtils.isEmpty(mShiftData.lunch_time_end) && !TextUtils.isEmpty(mShiftData.lunch_time_start)) {
                    if (Util.isKeyExist(jsonObject, "lunch_in") ) {
                        if (!jsonObject.getString("lunch_in").equals("")) {
                            Date date = Util.stringIntoNewDateFormat(jsonObject.getString("lunch_in"));
                            lunchPunchlayout.setVisibility(View.VISIBLE);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                            sdf1.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                            String lunchInTimeUi = sdf1.format(date);
                            txtLunchInPunch.setText("" + lunchInTimeUi);
                            imgClockOperation.setOnClickListener(this);
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                            sdf.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                            lunchInTime = sdf.format(date);

                            // When any entry in the same array has a lunch_out, lunch counts as
                            // finished. Otherwise the button is set to take the Lunch Out punch.
                            if(checkUserLunchOut(jsonArray)){
                                Config.setLunchTimeStatus("Lunch finish");
                                Config.saveSharePreferences();
                            }else {
                                Config.setLunchTimeStatus("Lunch Out");
                                Config.saveSharePreferences();
                                imgClockOperation.setTag("Lunch Out");
                                imgClockOperation.setImageResource(R.drawable.lunch_out);
                            }
                        }
                    }
                    if (Util.isKeyExist(jsonObject, "lunch_out")) {
                        if (!jsonObject.getString("lunch_out").equals("")) {
                            Date date = Util.stringIntoNewDateFormat(jsonObject.getString("lunch_out"));
                            lunchPunchlayout.setVisibility(View.VISIBLE);
                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
                            sdf1.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                            String lunchInTimeUi = sdf1.format(date);

                            txtLunchOutPunch.setText("" + lunchInTimeUi);
                            imgClockOperation.setOnClickListener(this);
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                            sdf.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                            lunchOutTime = sdf.format(date);
                            imgClockOperation.setOnClickListener(this);
                        }
                    }
                }

            }
        // An exception stops the loop at the failing entry. The break time below is still
        // calculated from the lunch fields.
        llCheckIn.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Worked example: a lunch in at 12:05:00 and a lunch out at 12:40:30 give 2130000 ms,
        // shown as "35min" because the seconds are dropped. That difference is also kept in
        // totalLunchTime.
        if(lunchOutTime.equalsIgnoreCase("") || lunchInTime.equalsIgnoreCase("")){

            txtBreakTime.setText("0m");


        } else {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            if (shiftData.lunch_time_start != null && shiftData.lunch_time_end != null) {
                Date d1 = null;
                Date d2 = null;


                try {
                    d1 = format.parse(lunchInTime);
                    d2 = format.parse(lunchOutTime);


                    long diff = d2.getTime() - d1.getTime();
                    // Stored for calculationOfClockedTime, which adds it to the clocked total.
                    totalLunchTime = diff;
                    long diffSeconds = diff / 1000 % 60;
                    long diffMinutes = diff / (60 * 1000) % 60;
                    long diffHours = diff / (60 * 60 * 1000) % 24;
                    long time = diffHours * 60 + diffMinutes;
                    txtBreakTime.setText(time + "min");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }

    }
    /**
     * Returns true as soon as any entry has a non-empty lunch_out, and false for an empty array. A
     * malformed entry throws JSONException to the caller.
     */
    public boolean checkUserLunchOut(JSONArray jsonArray) throws JSONException {

        boolean lunchOUt = false;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            if (Util.isKeyExist(jsonObject, "lunch_out")) {
                if (!jsonObject.getString("lunch_out").equals("")) {

                    lunchOUt = true;

                }

            }
        }

        return lunchOUt;
    }

    @Override
    public void onResume() {
        super.onResume();
         // Asks the host for fresh details each time the fragment comes back, then sets the header
         // and checks the location permission.
         if(Util.isDeviceOnline(Env.currentActivity) && Env.currentActivity instanceof LeftAndRightActivity) {
                ((LeftAndRightActivity) Env.currentActivity).getDoerShiftDetails();
            }
        if(Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.timeClock));
        }
        askForLocationPermission();

    }

    /**
     * The task id is saved to Config before the request. Shift lists reach the screen through the
     * ArrayList branch of update.
     */
    public void getCheckInOut(){
        Config.setTask_id(task_id);
        Config.saveSharePreferences();
        mCheckOutModel.getShiftData(task_id, timeSheet_id, "a");
    }

    /**
     * Each argument must have three ':'-separated numeric parts. For example, "12:30:00" gives 12,
     * 30 and 0. A value like "12:30" throws an index exception, which is not caught here and so
     * reaches the catch in update.
     */
    public static void setAlarm(String lunchTimeStart, String lunchTimeEnd) {


        String[] lunchTimeStartCal = lunchTimeStart.split(":");
        int lunchHrsInMilli = Integer.parseInt(lunchTimeStartCal[0]);
        int lunchMiniuteInMilli = Integer.parseInt(lunchTimeStartCal[1]);
        int lunchSecondsInMilli = Integer.parseInt(lunchTimeStartCal[2]);
        Util.setLunchInAlerm(Env.appContext, lunchHrsInMilli, lunchMiniuteInMilli, lunchSecondsInMilli);


        String[] lunchTimeEndCal = lunchTimeEnd.split(":");
        int lunchHrsOutInMilli = Integer.parseInt(lunchTimeEndCal[0]);
        int lunchOutMiniuteInMilli = Integer.parseInt(lunchTimeEndCal[1]);
        int lunchOutSecondsInMilli = Integer.parseInt(lunchTimeEndCal[2]);
        Util.setLunchOutAlerm(Env.appContext, lunchHrsOutInMilli, lunchOutMiniuteInMilli, lunchOutSecondsInMilli);
    }

    private void setAlertInEveryParticulerTime(ShiftData shiftData, int notificationTimeToShowMinutes) {
        // The service is started only for a shift, a positive number of minutes and a known user
        // id. The minutes are sent as a long under "timerTime".
        if(shiftData !=null && (notificationTimeToShowMinutes>0)) {
            Intent intentService = new Intent(getContext(), NotificationService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("shiftData", shiftData);
            bundle.putLong("timerTime", notificationTimeToShowMinutes);
            intentService.putExtras(bundle);
            if (Config.getUserId() != null) {
                getActivity().startService(intentService);
            }
        }
    }

    long totalLunchTime;
    /**
     * Sums the clock-in to clock-out spans by index, adds totalLunchTime and shows hours and
     * minutes. For example, 09:00 to 12:00 plus 13:00 to 17:30 gives 7.5 h; adding 30 min of lunch
     * gives 28800000 ms, shown as "8hr 0min".
     */
    private void calculationOfClockedTime(ShiftData shiftData) throws ParseException {

        long sTimeStart, sTimeEnd;
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
        sdf.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));

        // Config value "1" means paid and "0" unpaid. Any other value leaves the label as it was.
        if (Config.getIsLunchPaid().equalsIgnoreCase("1")) {
            txtIsLunchPaid.setText("Paid");
            txtIsLunchPaid.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (Config.getIsLunchPaid().equalsIgnoreCase("0")) {
            txtIsLunchPaid.setText("Unpaid");
            txtIsLunchPaid.setBackgroundColor(getResources().getColor(R.color.red_new));
        }

        // When either list is empty, the total is not written and the earlier text stays.
        if (clockInDates != null && !clockInDates.isEmpty()) {
            if (clockOutdates != null && !clockOutdates.isEmpty()) {
                long diff = 0;

                for (int i = 0; i < clockInDates.size(); i++) {
                    // Ins with no out at the same index are skipped, and a pair that fails to
                    // parse is dropped without stopping the loop.
                    if (clockOutdates.size() > i) {
                        try {
                            final Date date = sdf.parse(clockInDates.get(i));
                            sTimeStart = date.getTime();
                            final Date Enddate = sdf.parse(clockOutdates.get(i));
                            sTimeEnd = Enddate.getTime();

                            diff = diff + sTimeEnd - sTimeStart;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                long latestDiff = diff + totalLunchTime;
                long diffSec1 = latestDiff / 1000 % 60;
                long diffMM1 = latestDiff / (60 * 1000) % 60;
                // Hours are taken modulo 24, and the whole-day count is calculated but not shown.
                long diffHH1 = latestDiff / (60 * 60 * 1000) % 24;
                long diffDD1 = latestDiff / (24 * 60 * 60 * 1000);


                txtTotalTime.setText(diffHH1 + "hr " + diffMM1 + "min");
            }
        }
    }

    private void makeCall() {
        try {
            // ACTION_DIAL opens the dialer with the number from Config filled in, and the user
            // places the call. A failure to start it, for example when no dialer exists, is only
            // printed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", Config.getBranchscall(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * On M and later without CALL_PHONE, closing the notice requests the permission; the app
     * settings page opens only if it is denied.
     */
    public void askForCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    makeCall();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Calling Access Required");
                    // The OK button has no handler of its own. Because the dialog cannot be
                    // cancelled, pressing OK is what dismisses it and triggers the request.
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setCancelable(false);
                    builder.setMessage("Please allow calling for using features of this application.");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                                    PERMISSION_REQUEST_CALL);
                        }
                    });

                    builder.show();
                }
        } else{
            makeCall();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the call permission is handled here, so the location result returns at once.
        if (requestCode != PERMISSION_REQUEST_CALL) {
            return;
        }
        // A denial opens the app's settings page, but only while the fragment is still attached.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            makeCall();
        } else if (getActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getActivity().getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 10);
        }
    }
    /**
     * On M and later it does nothing when fine location is already granted. Otherwise, dismissing
     * the notice both requests the permission and opens the app settings page at the same moment.
     * Before M it runs init again, so each resume on those versions reloads the views and data.
     */
    public void askForLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Location access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setCancelable(false);
                    builder.setMessage("Please allow access to location for using features of this application.");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                    PERMISSION_REQUEST_LOCATION);

                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(intent, 10);
                        }
                    });

                    builder.show();
                }
        } else{
            init();
          }
    }

    private void dismissAcceptRejectDialog() {
        if (acceptRejectDialog != null && acceptRejectDialog.isShowing()) {
            acceptRejectDialog.dismiss();
        }
    }

    /**
     * Returns null when there is no current activity. Both buttons share clickListener, which
     * tells them apart by view id. An exception is printed, and whatever dialog reference is held
     * at that point is returned.
     */
    public Dialog showAcceptRejectDialog(View.OnClickListener clickListener, String dialogMessage){
        if(Env.currentActivity!=null){
            try {
                // Dismisses the previous dialog before its reference is replaced.
                if(acceptRejectDialog!=null && acceptRejectDialog.isShowing()){
                    acceptRejectDialog.dismiss();
                }
                acceptRejectDialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
                acceptRejectDialog.setContentView(R.layout.tm_ok_dialog);
                TextView txtOk = (TextView) acceptRejectDialog.findViewById(R.id.txtOk_auth);
                TextView txtDescription = (TextView) acceptRejectDialog.findViewById(R.id.txtDescription_auth);
                TextView txtNo = (TextView) acceptRejectDialog.findViewById(R.id.txtNo_auth);

                txtNo.setVisibility(View.VISIBLE);
                txtDescription.setText(dialogMessage);
                txtOk.setTypeface(Typeface.DEFAULT_BOLD);
                txtOk.setText("Yes");
                txtNo.setTypeface(Typeface.DEFAULT_BOLD);
                txtNo.setText("No");
                if (clickListener != null) {
                    txtOk.setOnClickListener(clickListener);
                    txtNo.setOnClickListener(clickListener);
                }
                acceptRejectDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return acceptRejectDialog;
        }
        return  null;
    }

    /**
     * Cancels the timers and removes the lunch pollers, so they cannot run against the destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tShow.cancel();
        tHide.cancel();
        mHandler.removeCallbacksAndMessages(null);
        mHandler1.removeCallbacksAndMessages(null);
        Util.freeMemory();
    }


}
