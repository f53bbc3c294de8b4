/*
 * Hosts the app's main screen: a centre frame (frameLayout) plus a sliding menu with a right-hand
 * panel that holds InviteShiftFragment2. onCreate copies launch extras (separate notification
 * fields, or a serialized NotificationData) into fields, may start the availability or profile
 * screens, commits HomeFragment and then calls init. init wires the menu, switches and header,
 * starts data requests through homeModel, and routes a pending notification through
 * handleAllNotification. Fragments call the open*Ui methods to swap the frame and set txtheader,
 * so those methods need init to have run. Results reaching update(Observable, Object) refresh the
 * badge count and the vacation switch.
 */
package integrity.ondemand.ui.view_controllers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import arya.com.slidelib.SlidingMenu;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractAppCompatActivity;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.data.service.GpsTracker;
import integrity.ondemand.di.ItemDetails;
import integrity.ondemand.ui.dao.HomeDao;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.WeeklyData;
import integrity.ondemand.ui.dao.WorkerTimeScheduleData;
import integrity.ondemand.ui.fragment.AssignmentAccept;
import integrity.ondemand.ui.fragment.AssignmentAcceptedFragment;
import integrity.ondemand.ui.fragment.CancelAssignmentDemandFragment;
import integrity.ondemand.ui.fragment.CancelAssignmentFragment;
import integrity.ondemand.ui.fragment.CheckOutFragment;
import integrity.ondemand.ui.fragment.DroppedShiftFragment;
import integrity.ondemand.ui.fragment.FragmentMap;
import integrity.ondemand.ui.fragment.HomeFragment;
import integrity.ondemand.ui.fragment.InterviewFragment;
import integrity.ondemand.ui.fragment.InviteShiftFragment2;
import integrity.ondemand.ui.fragment.LocationFragment;
import integrity.ondemand.ui.fragment.More;
import integrity.ondemand.ui.fragment.ProjectAcceptFragment;
import integrity.ondemand.ui.fragment.ProjectDeclineFragment;
import integrity.ondemand.ui.fragment.ProjectDetailFragment;
import integrity.ondemand.ui.fragment.ProjectHistoryFragment;
import integrity.ondemand.ui.fragment.TimeOffFragment;
import integrity.ondemand.ui.fragment.TimeScheduleFragment;
import integrity.ondemand.ui.fragment.TimeSheetDetailFragment;
import integrity.ondemand.ui.fragment.TimeSheetFragment;
import integrity.ondemand.ui.fragment.TimeSheet_ClockDetail;
import integrity.ondemand.ui.fragment.TimeSheet_ClockLocation;
import integrity.ondemand.ui.model.HomeModel;
import integrity.ondemand.ui.model.InviteShiftModel;
import integrity.ondemand.ui.model.ShowSettingsModelNew;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Observable;

public class LeftAndRightActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in init from getSlidingMenu(). The menu rows, the notification icon and every
     * open*Ui method whose isHeader or isMenu flag is true call into it, so all of them rely on
     * init having completed first.
     */
    public SlidingMenu slidingMenu;
    public ImageView imvHumBurger,imvNotification,imvbackbutton;
    public TextView notificationInvite, txtheader;
    /**
     * Model behind this screen, returned by getModel. Quick-availability, project details, doer
     * shift details, shift sync, logout-adjacent availability toggles and the push yes/no answers
     * are all sent through this one instance.
     */
    private HomeModel homeModel = new HomeModel();
    private ShowSettingsModelNew showSettingsModel = new ShowSettingsModelNew();
    public SwitchCompat toggleQuickavailable,toggleVacation;
    /**
     * Filled field by field from extras in onCreate, or replaced whole by the serialized
     * notification_data extra. Later code mutates it: the overtime cases overwrite timesheet_id
     * and task_id, and openCheckOutUi overwrites msg before serializing it under "notidata".
     */
    private NotificationData notificationData = new NotificationData();
    /**
     * Created in init and committed into menu_frame_two. updateNotificationCount and syncInviteUI
     * call methods on it, so they need init to have run; before that the field is still null.
     */
    private InviteShiftFragment2 inviteShiftFragment = null;
    /**
     * Set only by the associate_response case of handleAllNotification. onClick dismisses it from
     * the txtOk_auth and txtNo_auth cases when it is showing.
     */
    private Dialog yesNoDialog;
    Dialog dialog;

    public static boolean flag=true;
    /**
     * notyType, msg, event and taskKind are copied from the launch extras. The runnables posted by
     * handleAllNotification read these fields when they run, one second later, not when they are
     * posted.
     */
    String notyType,msg,event,taskKind,Quickavailableno="1",Quickavailablenotwo="0",data,dd="0";
    /**
     * Boxed on purpose: null means the launch carried no task, and init only routes a notification
     * when it is non-null. The handlers unbox it into putLong and openCheckOutUi, which is only
     * reached on that non-null path.
     */
    Long taskid;

    public RelativeLayout hederkdjd;

    /**
     * Holds the launch extras read in onCreate. handleAllNotification removes "notification_data"
     * from this field at its end; init reads its own local copy of the extras instead.
     */
    private Bundle bundle;
    private Dialog actionDialog;
    private Dialog UpdateDialog;
    /**
     * Created by validateLocationService when GPS is off. It is set back to null once its button
     * has sent the user to the settings screen.
     */
    private Dialog location_dialog;
    private InviteShiftModel inviteShiftModel =new InviteShiftModel();
    /**
     * Replaced by the list under ShiftData.TABLE_NAME on every Map result handled in update, where
     * it feeds the badge count.
     */
    private ArrayList<ShiftData> upcomingShiftDataList = new ArrayList<>();
    public LeftAndRightActivity() {
        super(R.string.left_and_right);
    }

    AlertDialog alert;
    View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.init(LeftAndRightActivity.this);
        // Everything from reading extras to init runs inside this one try. An exception is only
        // logged, so the activity can stay on screen partly built, for example without listeners.
        try {
            bundle = getIntent().getExtras();
            // Single extras count only when msg is present, and the further fields only when
            // noty_type is also present. Example: extras {msg, task_id} without noty_type leave
            // taskid null, so init takes the normal fetch path instead of routing.
            if (bundle != null && bundle.containsKey("msg")) {
                Log.v("LeftAndRightActivity",bundle.getString("msg"));
                msg = bundle.getString("msg");
                Log.v("LeftAndRightActivity",msg);
                if (bundle.containsKey("noty_type")) {
                    notyType = bundle.getString("noty_type");
                    notificationData.noty_type = notyType;
                    Log.v("LeftAndRightActivity",notyType);
                    if(bundle.containsKey("task_id")){
                        taskid = bundle.getLong("task_id");
                        notificationData.task_id = taskid;
                        Log.v("LeftAndRightActivity",""+taskid);
                    }
                    if (bundle != null && bundle.containsKey("event")) {
                        if (bundle.containsKey("event")) {
                            event = bundle.getString("event");
                            Log.v("LeftAndRightActivity",event);
                        }
                    }
                    if (bundle != null && bundle.containsKey("task_kind")) {
                        if (bundle.containsKey("task_kind")) {
                            taskKind = bundle.getString("task_kind");
                            notificationData.task_kind = taskKind;
                            Log.v("LeftAndRightActivity",taskKind);
                        }
                    }
                    // The timesheet id is read as a string and parsed. A value of "0" leaves
                    // notificationData.timesheet_id as it was, and any failure while reading or
                    // parsing is swallowed, so the fields read before it still stand.
                    if (bundle != null && bundle.containsKey("timesheet_id"))
                        try {
                            Log.d("CheckData", String.valueOf(bundle.getLong("timesheet_id")));
                            if (bundle.containsKey("timesheet_id"))
                                if (!bundle.getString("timesheet_id").equals("0")) {
                                    notificationData.timesheet_id = Long.parseLong(bundle.getString("timesheet_id"));
                                    Log.v("LeftAndRightActivity",""+notificationData.timesheet_id);
                                }
                        } catch (Exception e) {
                        }
                }
            }
            // This runs after the individual extras, so a serialized notification_data (a
            // staffsterondemand:// link, a GCM notification) replaces the whole object and the
            // values routed on.
            if (bundle != null && bundle.containsKey("notification_data")) {
                notificationData = (NotificationData) bundle.getSerializable("notification_data");
                notyType = notificationData.noty_type;
                taskid = notificationData.task_id;
                taskKind = notificationData.task_kind;
                event = notificationData.event;
                msg = notificationData.msg;
            }
            setContentView(R.layout.content_frame);

            // Both redirects start another activity and call finish(), but execution carries on.
            // HomeFragment is still committed and init still runs on the finishing activity, and
            // if both conditions hold, both screens are started.
            if (Config.getAvailableSet().equals("1")) {
                startActivity(new Intent(LeftAndRightActivity.this, UpdateAvailabity_Activity.class));
                finish();
            }
            if (Config.getUserBiography().equals("")) {
                startActivity(new Intent(LeftAndRightActivity.this, UpdateProfileActivity.class));
                finish();
            }

            // A FromLogin extra reaches HomeFragment as "FromActivity". Either way, replace puts a
            // HomeFragment in place of anything already in frameLayout.
            if (getIntent().getStringExtra("FromLogin") != null) {
                HomeFragment homeFragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("FromActivity", getIntent().getStringExtra("FromLogin"));
                homeFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, homeFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new HomeFragment()).commit();
            }
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void init() {
        try {
            Util.endAct(Env.currentActivity);
            imvHumBurger = (ImageView) findViewById(R.id.imvHumBurger);
            imvbackbutton = (ImageView) findViewById(R.id.imvbackbutton);
            toggleVacation = (SwitchCompat)findViewById(R.id.toggleVacation);
            toggleQuickavailable = (SwitchCompat)findViewById(R.id.toggleQuickavailable);
            // Restoring the stored state sends no request; only a tap (onClick below) does.
            if(Config.getQuickAvailable().equals("1"))
                toggleQuickavailable.setChecked(true);
            else
                toggleQuickavailable.setChecked(false);

            // A click listener rather than a change listener, so only a user tap sends
            // quickAvailable. The setChecked calls above send nothing. The request carries 1 when
            // the switch is now on and 0 when it is off, with the stored swap shift type.
            toggleQuickavailable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(toggleQuickavailable.isChecked()){
                        homeModel.quickAvailable(getApplicationContext(),v, "available", Config.getswapShiftType(), 1);
                        Log.d("JordanLee", "sssssConfig.getswapShiftType()" + Config.getswapShiftType());
                    }else{
                        homeModel.quickAvailable(getApplicationContext(),v, "available", Config.getswapShiftType(), 0);
                        Log.d("JordanLee", "sssss12Config.getswapShiftType()" + Config.getswapShiftType());
                    }
                }
            });

            // More.flag mirrors whether the stored shift type is exactly "vacation". A null shift
            // type gives false because the literal is on the left.
            if("vacation".equals(Config.getShiftType())){
                More.flag=true;
            }else{
                More.flag=false;
            }

            // The activity itself listens for changes. setToggleVacation detaches and reattaches
            // this listener around its own setChecked, so only user changes and other programmatic
            // changes reach onCheckedChanged.
            toggleVacation.setOnCheckedChangeListener(this);
            imvNotification = (ImageView) findViewById(R.id.imvNotification);
            hederkdjd = (RelativeLayout) findViewById(R.id.hederkdjd);
            notificationInvite = (TextView) findViewById(R.id.notificationInvite);
            hederkdjd.setVisibility(View.VISIBLE);
            txtheader = (TextView) findViewById(R.id.txtheader);
            LinearLayout llLogout = (LinearLayout) findViewById(R.id.llLogout);
            LinearLayout lvHome = (LinearLayout) findViewById(R.id.lvHome);
            LinearLayout lvTimeClock = (LinearLayout) findViewById(R.id.lvTimeClock);
            LinearLayout lvTimeSheet = (LinearLayout) findViewById(R.id.lvTimeSheet);
            LinearLayout lvAssignmentHistory = (LinearLayout) findViewById(R.id.lvAssignmentHistory);
            LinearLayout lvdroppedshifts = (LinearLayout) findViewById(R.id.lvdroppedshifts);
            LinearLayout lvMore = (LinearLayout) findViewById(R.id.lvMore);
            // The SlidingMenu built here is replaced at once by getSlidingMenu(). Every later call
            // uses the instance that method returns.
            slidingMenu = new SlidingMenu(this);
            slidingMenu = getSlidingMenu();
            slidingMenu.setMode(2);
            slidingMenu.setTouchModeAbove(1);
            Config.init(LeftAndRightActivity.this);
            // The secondary menu's layout holds menu_frame_two, which receives inviteShiftFragment
            // below, so the notification icon opens the invite list.
            slidingMenu.setSecondaryMenu(R.layout.menu_frame_two);
            slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
            inviteShiftFragment = new InviteShiftFragment2();
            findViewById(R.id.lvInterview).setOnClickListener(this);
            llLogout.setOnClickListener(this);
            lvHome.setOnClickListener(this);
            lvTimeClock.setOnClickListener(this);
            lvTimeSheet.setOnClickListener(this);
            lvAssignmentHistory.setOnClickListener(this);
            lvdroppedshifts.setOnClickListener(this);
            imvHumBurger.setOnClickListener(this);
            imvbackbutton.setOnClickListener(this);
            imvNotification.setOnClickListener(this);
            lvMore.setOnClickListener(this);
            // The shift sync timer is reset from the stored server time on every init. The timer
            // service is started only when StaffSterApp.startTimerService is still null, so
            // repeated inits do not start it again.
            Config.setshiftSyncTimer(Config.getserverTime());
            if(StaffSterApp.startTimerService ==null){
                Util.startTimerService();
            }
            // The same inviteShiftFragment instance is committed into menu_frame_two here and
            // again in both branches below. Each replace puts that instance back in the container.
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_two, inviteShiftFragment).commit();
           // Online, project details (page 0) and doer shift details are requested, with a
           // progress dialog first only when FromLogin is exactly "False". Offline, only a toast
           // is shown. The else branch below issues these same requests a second time.
           if(Util.isDeviceOnline(LeftAndRightActivity.this)) {
               if("False".equals(getIntent().getStringExtra("FromLogin")))
               {
                   Util.showProDialog(LeftAndRightActivity.this);
               }
               homeModel.getProjectDetails(0, LeftAndRightActivity.this);
               getDoerShiftDetails();
            }else {
                com.arya.lib.utils.Util.showCenteredToast(LeftAndRightActivity.this, getResources().getString(R.string.msgNoInternet));
            }
            // Notification routing runs only when the intent carried task_id and either no SMS
            // user id is stored or it matches the logged-in user; otherwise the normal fetch path
            // runs. taskid is set inside the noty_type branch of onCreate or from
            // notification_data, together with notyType.
            if(taskid!=null && (TextUtils.isEmpty(Config.getSmsUserId()) || Config.getUserId().equals(Config.getSmsUserId())) ){
                    Log.v("LeftAndRightActivity","66666");
                    handleAllNotification(notificationData);
                    getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_two, inviteShiftFragment).commit();
                }else {
                    Log.v("LeftAndRightActivity","7777");
                    // fetch all interviews and shifts from API
                    getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_two, inviteShiftFragment).commit();
                    if(Util.isDeviceOnline(LeftAndRightActivity.this)) {
                        if("False".equals(getIntent().getStringExtra("FromLogin")))
                        {
                            Util.showProDialog(LeftAndRightActivity.this);
                        }

                        homeModel.getProjectDetails(0, LeftAndRightActivity.this);
                        getDoerShiftDetails();
                    }else {
                        com.arya.lib.utils.Util.showCenteredToast(LeftAndRightActivity.this, getResources().getString(R.string.msgNoInternet));
                    }
                }

            // Runs after notification routing has been posted, so a GPS-off dialog can show before
            // the delayed notification screen appears.
            validateLocationService();

            checkAppVersion();

            // This local Bundle hides the field of the same name. When the click_notification
            // extra equals that text, ignoring case, the time clock opens for the running shift's
            // task and the stored timesheet, with both flags false.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if(bundle.getString("click_notification","").equalsIgnoreCase("click_notification")){
                    openCheckOutUiNotification(Config.getCurrentRunningShiftTaskId(),Config.getTimeSheetId(), false, false);
                }

                // GpsTracker starts only when the launch had extras and a user id is stored. A
                // launch with no extras at all skips it.
                if (Config.getUserId() != null) {
                    Intent intent2 = new Intent(this, GpsTracker.class);
                    startService(intent2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches on the notyType field, not on the argument. The argument hides the field, but init
     * passes the field itself, so both name the same object. Most cases post their screen change
     * 1000 ms later on a Handler created on the calling thread. A type with no matching case only
     * reaches the final remove.
     */
    private void handleAllNotification(NotificationData notificationData) {
        switch (notyType) {
            // A taskKind of "g" opens AssignmentAccept; anything else opens ProjectDetailFragment.
            // The arguments repeat the launch extras, so the fragment sees the same msg, ids, kind
            // and event.
            case "invite":
                Log.v("LeftAndRightActivity", notyType);
                Log.v("LeftAndRightActivity", "" + taskid);
                Log.v("LeftAndRightActivity", taskKind);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Config.init(LeftAndRightActivity.this);
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            bundle.putString("noty_type", notyType);
                            bundle.putLong("task_id", taskid);
                            bundle.putString("task_kind", taskKind);
                            bundle.putString("event", event);
                            // The invite status is set in Config each time this case runs, before
                            // either screen is added.
                            Config.setInviteStatus(true);
                            txtheader.setText(R.string.interview);
                            if (taskKind.equals("g")) {
                                AssignmentAccept acceptFragment = new AssignmentAccept();
                                acceptFragment.setArguments(bundle);
                                Util.addFragment(getSupportFragmentManager(), acceptFragment, R.id.frameLayout, true);
                                txtheader.setText(getString(R.string.assignment_detailss));
                            } else {
                                ProjectDetailFragment detailFragment = new ProjectDetailFragment();
                                detailFragment.setArguments(bundle);
                                Util.addFragment(getSupportFragmentManager(), detailFragment, R.id.frameLayout, true);
                                txtheader.setText(R.string.interview);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
                break;
            // The dialog has no buttons. Because it is cancelable, back dismisses it, and msg is
            // its only content.
            case "web":
                Log.v("LeftAndRightActivity", notyType);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(LeftAndRightActivity.this);
                            builder1.setMessage(msg);
                            builder1.setCancelable(true);

                            android.app.AlertDialog alert11 = builder1.create();
                            alert11.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
                break;
            // Before opening, the stored timesheet id and the launch task id are written into
            // notificationData. The true last flag reaches CheckOutFragment as
            // shiftenddialog=true, and isHeader true toggles the sliding menu.
            case "overtime_alert":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notificationData.timesheet_id = Config.getTimeSheetId();
                        notificationData.task_id = taskid;
                        openCheckOutUi(notificationData.task_id, notificationData.timesheet_id, true, false, true);
                    }
                }, 1000);
                break;
            // Unlike the other cases, this one adds the fragment to R.id.frameHome, not
            // frameLayout, and adds data_from "HomeFragment" to the same launch arguments.
            case "interview_invite":
                Log.v("LeftAndRightActivity", notyType);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //interview start screen
                            Fragment mFragment1 = new InterviewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            bundle.putString("noty_type", notyType);
                            bundle.putLong("task_id", taskid);
                            bundle.putString("task_kind", taskKind);
                            bundle.putString("event", event);
                            bundle.putString("data_from", "HomeFragment");
                            mFragment1.setArguments(bundle);
                            Util.addFragment(getSupportFragmentManager(), mFragment1, R.id.frameHome, false);
                            txtheader.setText(getString(R.string.interview));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
                break;
            // Runs at once, without the delay. onClick's txtOk_auth and txtNo_auth cases dismiss
            // this dialog when it is showing.
            case "associate_response":
                yesNoDialog = Util.showYesNoDialog(LeftAndRightActivity.this, msg);
                break;
           // These types read task, timesheet, type and kind from notificationData. The project
           // sync and the CheckOutFragment refresh start before the detail screen is posted.
           case "timesheet_updated":
            case "time_off":
            case "standby_invite":
                SyncData.syncProjects(LeftAndRightActivity.this);
                    updateFragment();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.print("CheckCrashData" + notificationData.msg + "id" + notificationData.task_id);
                        // isHeader and withAnimation are false, invite status and screen name are
                        // null, and leave status is empty. So the detail bundle carries only
                        // task_id and timesheet_id when they are above 0, and noty_type when it is
                        // non-empty. task_kind "g" still picks AssignmentAccept.
                        openAssignmentDetailUi(notificationData.task_id, notificationData.timesheet_id, notificationData.noty_type, null, false, false, notificationData.task_kind, "", null);
                    }
                }, 1000);
                break;
            // Opens a new HomeFragment with redirect "pick" over frameLayout and sets the welcome
            // header with the stored first name.
            case "pick_invite":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Config.init(LeftAndRightActivity.this);
                        HomeFragment homeFragment = new HomeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("redirect", "pick");
                        homeFragment.setArguments(bundle);
                        Util.addFragment(getSupportFragmentManager(), homeFragment, R.id.frameLayout, false);
                        txtheader.setText(getString(R.string.welcome) + ", " + Config.getUserFirstName());
                    }
                }, 1000);
                break;
            // These five types share one path. Doer shift details are requested at once, then the
            // check-out screen opens with the notification's own task and timesheet ids, toggling
            // the menu.
            case "checked_in_from_web":
            case "on_shift":
            case "post_shift":
            case "leave_early":
            case "early_shift":
                getDoerShiftDetails();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openCheckOutUi(notificationData.task_id, notificationData.timesheet_id, true, false, false);
                    }
                }, 1000);
                break;
            // Schedules the check-out screen for the launch task and stored timesheet, and at once
            // shows a Yes/No dialog over Env.currentActivity with msg as its text. The dialog
            // therefore appears before the screen behind it changes.
            case "overtime":
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openCheckOutUi(taskid, Config.getTimeSheetId(), true, false, false);
                        }
                    }, 1000);


                    final Dialog yesNoDialogNew = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
                    yesNoDialogNew.setContentView(R.layout.tm_ok_dialog);
                    TextView ok = (TextView) yesNoDialogNew.findViewById(R.id.txtOk_auth);
                    TextView txtDescription_auth = (TextView) yesNoDialogNew.findViewById(R.id.txtDescription_auth);
                    TextView txtNo_auth = (TextView) yesNoDialogNew.findViewById(R.id.txtNo_auth);
                    txtNo_auth.setVisibility(View.VISIBLE);
                    txtDescription_auth.setText(msg);
                    ok.setTypeface(Typeface.DEFAULT_BOLD);
                    ok.setText("Yes");
                    txtNo_auth.setTypeface(Typeface.DEFAULT_BOLD);
                    txtNo_auth.setText("No");
                    // No sends associate_arrival_responses with 0, after filling in the stored
                    // timesheet id and the launch task id. Offline, it shows the no-internet toast
                    // and closes the dialog.
                    txtNo_auth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yesNoDialogNew.dismiss();
                            yesNoDialogNew.hide();
                            if (Util.isDeviceOnline(Env.currentActivity)) {
                                Util.showProDialog(Env.currentActivity);
                                notificationData.timesheet_id = Config.getTimeSheetId();
                                notificationData.task_id = taskid;
                                homeModel.associate_arrival_responses(notificationData, 0);
                            } else {
                                Util.showCenteredToast(Env.currentActivity.getResources().getString(R.string.msgNoInternet));
                                yesNoDialogNew.dismiss();
                            }
                        }
                    });

                    // Yes sends associate_overtime_response with 1 under the same id fill-in. The
                    // cmd-less NetworkResponse branch of update shows the result and returns home
                    // on success.
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            yesNoDialogNew.dismiss();
                            yesNoDialogNew.hide();
                            if (Util.isDeviceOnline(Env.currentActivity)) {
                                Util.showProDialog(Env.currentActivity);
                                notificationData.timesheet_id = Config.getTimeSheetId();
                                notificationData.task_id = taskid;
                                homeModel.associate_overtime_response(notificationData, 1);
                            } else {
                                Util.showCenteredToast(Env.currentActivity.getResources().getString(R.string.msgNoInternet));
                                yesNoDialogNew.dismiss();
                            }
                        }
                    });
                    yesNoDialogNew.show();
                } catch (Exception e) {
                }
                break;
            // timesheet_approve and dispute differ only in the type string, "detail" or "dispute",
            // which becomes both the fragment's type argument and the header.
            case "timesheet_approve":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openDisputeUiNotification(notificationData.timesheet_id, true, false, false, "detail");
                    }
                }, 1000);
                break;
            case "dispute":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openDisputeUiNotification(notificationData.timesheet_id, true, false, false, "dispute");
                    }
                }, 1000);
                break;
            // Opens LocationFragment with the notification's task and timesheet ids, animation
            // flag true.
            case "pre_shift":
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openLocationFragmentUi(notificationData.task_id, notificationData.timesheet_id, true);
                    }
                }, 1000);
                break;
            // The case label is matched exactly as written. The launch values go to a new
            // HomeFragment under the interview header.
            case "cancel_assingment":
                Log.v("LeftAndRightActivity", notyType);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HomeFragment homeFragment = new HomeFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", msg);
                            bundle.putString("noty_type", notyType);
                            bundle.putLong("task_id", taskid);
                            bundle.putString("task_kind", taskKind);
                            bundle.putString("event", event);
                            homeFragment.setArguments(bundle);
                            Util.addFragment(getSupportFragmentManager(), homeFragment, R.id.frameLayout, false);
                            txtheader.setText(R.string.interview);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
                break;
        }
        // Runs right after the cases have only posted their delayed work, for every notyType. The
        // runnables keep their own references, so removing the key does not affect them.
        bundle.remove("notification_data");
    }


    @Override
    public void onClick(View v) {
        // One handler covers the left menu rows, the header icons and the dialog buttons
        // txtOk_auth and txtNo_auth. Menu rows toggle the sliding menu before replacing the frame
        // content.
        switch (v.getId()) {
            case R.id.imvHumBurger:
                // Each hamburger tap clears the ItemDetails table before the menu toggles, whether
                // the menu is opening or closing.
                DbManager.getInstance().clearTableDatas(ItemDetails.TABLE_NAME);
                slidingMenu.toggle();
                break;

            case R.id.llLogout:
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                if (Util.isDeviceOnline(this)) {
                    Util.showProDialog(this);
                    showSettingsModel.logout();
                } else {
                    com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
                }
                break;
            // Home clears the back stack through openUpComingUi, which also sets the welcome
            // header. The line after repeats that header.
            case R.id.lvHome:
                slidingMenu.toggle();
                openUpComingUi();
                txtheader.setText(getString(R.string.welcome) + ", " + Config.getUserFirstName());
                break;
            case R.id.lvTimeClock:
                slidingMenu.toggle();
                // Time clock uses the running shift's task id and the stored timesheet id. All
                // three flags are false, so the menu is not toggled a second time and no shift-end
                // alert is passed.
                openCheckOutUi(Config.getCurrentRunningShiftTaskId(), Config.getTimeSheetId(), false, false, false);
                txtheader.setText(getString(R.string.timeClock));
                break;
            case R.id.lvTimeSheet:
                slidingMenu.toggle();
                Util.addFragment(getSupportFragmentManager(), new TimeSheetFragment(), R.id.frameLayout, false);
                txtheader.setText(getString(R.string.weekly_timesheet));
                break;
            case R.id.lvAssignmentHistory:
                slidingMenu.toggle();
                Util.addFragment(getSupportFragmentManager(), new ProjectHistoryFragment(), R.id.frameLayout, false);
                txtheader.setText(getString(R.string.history));
                break;
            case R.id.lvdroppedshifts:
                slidingMenu.toggle();
                Util.addFragment(getSupportFragmentManager(), new DroppedShiftFragment(), R.id.frameLayout, false);
                txtheader.setText(getString(R.string.dropped_shiftstext));
                break;
            case R.id.lvMore:
                slidingMenu.toggle();
                Util.addFragment(getSupportFragmentManager(), new More(), R.id.frameLayout, false);
                txtheader.setText(getString(R.string.moress));
                break;
            // If the update dialog is showing, the store listing built from getPackageName() opens
            // with request code 0 and that dialog closes. Otherwise an associate_response yes/no
            // dialog is dismissed. Exceptions, such as a null noty_type, are only logged.
            case R.id.txtOk_auth:
                try {
                    if (UpdateDialog != null && UpdateDialog.isShowing()) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivityForResult(i, 0);
                        if (UpdateDialog != null && UpdateDialog.isShowing()) {
                            UpdateDialog.dismiss();
                        }
                    } else if (yesNoDialog != null && yesNoDialog.isShowing()) {
                        if (notificationData != null && notificationData.noty_type.equalsIgnoreCase("associate_response")) {
                            yesNoDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtNo_auth:
                if (yesNoDialog != null && yesNoDialog.isShowing() && notificationData != null) {
                    yesNoDialog.dismiss();
                }
                break;
            // From an accept or detail screen, back goes all the way home and clears the stack.
            // From any other screen it pops one back stack entry.
            case R.id.imvbackbutton:
                if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ProjectAcceptFragment || getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof AssignmentAcceptedFragment || getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof AssignmentAccept || getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof ProjectDetailFragment){
                    openUpComingUi();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
                break;
            // If the secondary menu is showing, toggle() is called. Otherwise the secondary menu
            // is shown with animation.
            case R.id.imvNotification:
                if (slidingMenu.isSecondaryMenuShowing()) {
                    toggle();
                } else {
                    slidingMenu.showSecondaryMenu(true);
                }
                break;
            // Projects are synced before InterviewFragment is added, so the sync request is
            // already under way when the screen opens.
            case R.id.lvInterview:
                slidingMenu.toggle();
                SyncData.syncProjects(LeftAndRightActivity.this);
                Util.addFragment(getSupportFragmentManager(), new InterviewFragment(), R.id.frameLayout, false);
                txtheader.setText(getResources().getString(R.string.interview));
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge and the vacation switch are refreshed on every return to the foreground, and
        // shifts waiting for a rating are offered. setToggleVacation does not fire
        // onCheckedChanged.
        updateNotificationCount();
        checkAppVersion();
        checkRatingPending();
        setToggleVacation();
        // The casts assume Env.currentActivity is an instance of this class. If another activity
        // is current, the cast throws and the empty catch skips the header, the location check and
        // the badge visibility.
        try {
            ((LeftAndRightActivity)(Env.currentActivity)).txtheader.setText(getString(R.string.welcome) + ", " + Config.getUserFirstName());
            ((LeftAndRightActivity)(Env.currentActivity)).validateLocationService();

            ((LeftAndRightActivity)(Env.currentActivity)).imvNotification.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity)(Env.currentActivity)).notificationInvite.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a lunch alert chosen from the data field. "Lunch in" and "Lunch going" share one
     * message, and "Lunch out" and "Lunch finished" share another; any other value leaves the
     * message unset. A previous alert still showing is dismissed first. OK opens the time clock
     * only for "Lunch in" and "Lunch out".
     */
    public class MyReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Setting Dialog Title
            builder.setTitle("Alert!");
            if (data.equalsIgnoreCase("Lunch in")) {
                builder.setMessage(getString(R.string.lunch_time));
            } else if (data.equalsIgnoreCase("Lunch going")) {
                builder.setMessage(getString(R.string.lunch_time));
            } else if (data.equalsIgnoreCase("Lunch out")) {
                builder.setMessage(getString(R.string.lunch_finished));
            } else if (data.equalsIgnoreCase("Lunch finished")) {
                builder.setMessage(getString(R.string.lunch_finished));
            }
            builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (data.equalsIgnoreCase("Lunch in") || data.equalsIgnoreCase("Lunch out")) {
                        openCheckOutUiNotification(Config.getCurrentRunningShiftTaskId(), Config.getTimeSheetId(), false, false);
                    }
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected BasicModel getModel() {
        return homeModel;
    }

    /**
     * Asks for a shift sync with status "p", reads the stored notification count (only logged),
     * then has the invite panel refresh its own count. The header badge number itself is set in
     * update from Map results.
     */
    public void updateNotificationCount() {
        try {
            homeModel.getSyncShiftData(0, 0, "p");
            int _cntInvite = DbManager.getInstance().getNotificationData().size();
            Log.v("LeftAndRightActivity","111111");
            Log.v("LeftAndRightActivity",""+_cntInvite);
                inviteShiftFragment.showCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, callers get only a toast. No request is queued for later.
     */
    public void getDoerShiftDetails() {
        try {
            if (Util.isDeviceOnline(this)) {
                homeModel.getDoerShiftsDetails();
            } else {
                com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * week_day goes into the arguments only when it is non-null and non-empty. Every other value
     * is put as given, including nulls.
     */
    public void openTimeOffUi(long task_id, String week_day, String shift_start_time, String shift_end_time, String shift_start_date, String shift_end_date, String title) {
        try {
            TimeOffFragment timeOffFragment = new TimeOffFragment();
            Bundle bundle = new Bundle();
            bundle.putLong(ShiftData.FLD_TASK_ID, task_id);
            bundle.putString("shift_start_date", shift_start_date);
            bundle.putString("shift_end_date", shift_end_date);
            bundle.putString("shift_start_time", shift_start_time);
            bundle.putString("shift_end_time", shift_end_time);
            bundle.putString("title", title);
            if (!TextUtils.isEmpty(week_day))
                bundle.putString("week_day", week_day);
            timeOffFragment.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), timeOffFragment, R.id.frameLayout, true);
            txtheader.setText(getString(R.string.time_off_request));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when HomeFragment is in frameLayout. Any stored shift flagged is_rating_pending
     * sends the whole list to RatingActivity. Because onResume calls this, it opens again on every
     * return home while such shifts stay stored.
     */
    public void checkRatingPending() {
        try {
            if (!(getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment))
                return;
            ArrayList<ShiftData> _lstShiftData = new ArrayList<>();
            _lstShiftData = DbManager.getInstance().getShiftsData(0, 0, "is_rating_pending", "");
            if (_lstShiftData.size() > 0) {
                Intent _intent = new Intent(this, RatingActivity.class);
                _intent.putExtra(ShiftData.TABLE_NAME, _lstShiftData);
                startActivity(_intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkAppVersion() {
        Config.init(LeftAndRightActivity.this);
        Util.getAppVersionName(Env.currentActivity).equals(Config.getAndroidAppVersion());
    }

    /**
     * popBackStack is asynchronous, so the entry count does not drop inside the loop. Each entry
     * counted at the start gets one pop request; for example, 3 entries give 3 pops. HomeFragment
     * is then added, and the header icons are reset to the home state.
     */
    public void openUpComingUi() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
            Util.addFragment(getSupportFragmentManager(), new HomeFragment(), R.id.frameLayout, false);
            txtheader.setText(getString(R.string.welcome) + ", " + Config.getUserFirstName());
            imvbackbutton.setVisibility(View.GONE);
            imvHumBurger.setVisibility(View.VISIBLE);
            imvNotification.setVisibility(View.VISIBLE);
            notificationInvite.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen shift goes under ShiftData.FLD_TASK_ID as a serialized ShiftData, not as a long,
     * and the full list goes under ShiftData.TABLE_NAME.
     */
    public void openCancelAssignmentUi(ShiftData shiftData, ArrayList<ShiftData> shiftDataArrayList) {
        try {
            CancelAssignmentFragment cancelAssignmentFragment = new CancelAssignmentFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ShiftData.FLD_TASK_ID, shiftData);
            bundle.putSerializable(ShiftData.TABLE_NAME, shiftDataArrayList);
            cancelAssignmentFragment.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), cancelAssignmentFragment, R.id.frameLayout, true);
            txtheader.setText(getString(R.string.confirm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same arguments and header as openCancelAssignmentUi, opening CancelAssignmentDemandFragment
     * instead.
     */
    public void openCancelAssignmentonDemandUi(ShiftData shiftData, ArrayList<ShiftData> shiftDataArrayList) {
        try {
            CancelAssignmentDemandFragment cancelAssignmentDemandFragment = new CancelAssignmentDemandFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ShiftData.FLD_TASK_ID, shiftData);
            bundle.putSerializable(ShiftData.TABLE_NAME, shiftDataArrayList);
            cancelAssignmentDemandFragment.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), cancelAssignmentDemandFragment, R.id.frameLayout, true);
            txtheader.setText(getString(R.string.confirm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAssignmentAcceptedUi() {
        try {
            AssignmentAcceptedFragment assignmentAcceptedFragment = new AssignmentAcceptedFragment();
            Util.addFragment(getSupportFragmentManager(), assignmentAcceptedFragment, R.id.frameLayout, true);
            txtheader.setText(getString(R.string.acceptedtext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coordinates and the location label go under the location_* and work_location keys. isMenu
     * toggles the sliding menu first.
     */
    public void openMapUi(double latitude, double longitude, String Loclation, boolean isMenu) {
        try {
            FragmentMap fragmentMap = new FragmentMap();
            Bundle bundle = new Bundle();
            bundle.putDouble("location_latitude", latitude);
            bundle.putDouble("location_longitude", longitude);
            bundle.putString("work_location", Loclation);
            fragmentMap.setArguments(bundle);
            if(isMenu)
            slidingMenu.toggle();
            Util.addFragment(getSupportFragmentManager(), fragmentMap, R.id.frameLayout, true);
            txtheader.setText(getString(R.string.location));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shift list goes under "project_detail". isHeader toggles the menu, and withAnimation is
     * passed on to Util.addFragment.
     */
    public void openAddCalenderUi(boolean isHeader,ArrayList<ShiftData> shiftDataArrayList, boolean withAnimation) {
        try {
            ProjectAcceptFragment projectAcceptFragment = new ProjectAcceptFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("project_detail", shiftDataArrayList);
            projectAcceptFragment.setArguments(bundle);
            if(isHeader)
                slidingMenu.toggle();
            Util.addFragment(getSupportFragmentManager(), projectAcceptFragment, R.id.frameLayout, withAnimation);
            txtheader.setText(getString(R.string.acceptedtext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments hold only meaningful values: ids when above 0, strings when non-empty, and key "e"
     * when withAnimation is set. The fragment itself is always added with the animation flag true.
     * Example: (42, 0, "time_off", null, false, false, null, "", null) gives ProjectDetailFragment
     * the task id 42 and noty_type "time_off", and nothing else.
     */
    public void openAssignmentDetailUi(long task_id, long timesheet_id, String noty_type, String invite_from_standby_status, boolean isHeader, boolean withAnimation, String task_kind, String leaveStatus, String screenName) {
        try {
            Bundle bundle = new Bundle();
            if (task_id > 0)
                bundle.putLong(ShiftData.FLD_TASK_ID, task_id);
            if(timesheet_id> 0)
                bundle.putLong("timesheet_id", timesheet_id);
            if (!TextUtils.isEmpty(noty_type))
                bundle.putString("noty_type", noty_type);
            if (!TextUtils.isEmpty(invite_from_standby_status))
                bundle.putString("invite_from_standby_status", invite_from_standby_status);
			if (withAnimation)
                bundle.putString("e", "e");
            if (!TextUtils.isEmpty(leaveStatus))
                bundle.putString("leave_status", leaveStatus);
            if (isHeader) {
                slidingMenu.toggle();
            }
            if (!TextUtils.isEmpty(task_kind) && "g".equals(task_kind)) {
                AssignmentAccept assignmentAccept = new AssignmentAccept();
                assignmentAccept.setArguments(bundle);
                Util.addFragment(getSupportFragmentManager(), assignmentAccept, R.id.frameLayout, true);
                txtheader.setText(getString(R.string.assignment_detailss));
            } else {
                ProjectDetailFragment projectDetailFragment = new ProjectDetailFragment();
                projectDetailFragment.setArguments(bundle);
                Util.addFragment(getSupportFragmentManager(), projectDetailFragment, R.id.frameLayout, true);
                txtheader.setText(getString(R.string.assignment_detailss));
            }
            if (!TextUtils.isEmpty(screenName) && screenName.equals("Details"))
                txtheader.setText(getString(R.string.assignment_detailss));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same argument rules and fragment choice as openAssignmentDetailUi. The difference is that
     * the fragment goes through Util.addFragmentwithview instead of Util.addFragment.
     */
    public void openAssignmentDetailUiNotification(long task_id, long timesheet_id, String noty_type, String invite_from_standby_status, boolean isHeader, boolean withAnimation, String task_kind, String leaveStatus, String screenName) {
        try {
            Bundle bundle = new Bundle();
            if (task_id > 0)
                bundle.putLong(ShiftData.FLD_TASK_ID, task_id);
            if (timesheet_id > 0)
                bundle.putLong("timesheet_id", timesheet_id);
            if (!TextUtils.isEmpty(noty_type))
                bundle.putString("noty_type", noty_type);
            if (!TextUtils.isEmpty(invite_from_standby_status))
                bundle.putString("invite_from_standby_status", invite_from_standby_status);
			if (withAnimation)
                bundle.putString("e", "e");
            if (!TextUtils.isEmpty(leaveStatus))
                bundle.putString("leave_status", leaveStatus);
            if (isHeader) {
                slidingMenu.toggle();
            }
            if (!TextUtils.isEmpty(task_kind) && "g".equals(task_kind)) {
                AssignmentAccept assignmentAccept = new AssignmentAccept();
                assignmentAccept.setArguments(bundle);
                Util.addFragmentwithview(getSupportFragmentManager(), assignmentAccept, R.id.frameLayout, true);
                txtheader.setText(getString(R.string.assignment_detailss));
            } else {
                ProjectDetailFragment projectDetailFragment = new ProjectDetailFragment();
                projectDetailFragment.setArguments(bundle);
                Util.addFragmentwithview(getSupportFragmentManager(), projectDetailFragment, R.id.frameLayout, true);
                txtheader.setText(getString(R.string.assignment_detailss));
            }
            if (!TextUtils.isEmpty(screenName) && screenName.equals("Details"))
                txtheader.setText(getString(R.string.assignment_detailss));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens InterviewFragment with no arguments and the animation flag false.
     */
    public void openinterviewUiNotification() {
        try {
            InterviewFragment interviewFragment = new InterviewFragment();
            Util.addFragment(getSupportFragmentManager(), interviewFragment, R.id.frameLayout, false);
            txtheader.setText(getString(R.string.interview));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void setHeader(String s1){
        txtheader.setText(s1);
    }
    public  String getHeader(){
        return  txtheader.getText().toString();
    }

    /**
     * The invite's task kind goes under "invite_task_kind", not "task_kind", together with the
     * task id, the detail id and the selection mode.
     */
    public void openAssignmentDeclineUi(long task_id, long task_detail_id, String doer_selection_mode, String task_kind) {
        try {
            ProjectDeclineFragment projectDeclineFragment = new ProjectDeclineFragment();
            Bundle bundle = new Bundle();
            bundle.putLong(ShiftData.FLD_TASK_ID, task_id);
            bundle.putLong("task_detail_id", task_detail_id);
            bundle.putString("doer_selection_mode", doer_selection_mode);
            bundle.putString("invite_task_kind", task_kind);
            projectDeclineFragment.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), projectDeclineFragment, R.id.frameLayout, true);
            txtheader.setText(getString(R.string.declined));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the launch message into the shared notificationData before it is serialized, so the
     * check-out screen gets msg together with whatever ids that object already holds.
     */
    public void openCheckOutUi(long task_id, long timesheet_id, boolean isHeader, boolean withAnimation, boolean isShiftEndAlert) {
        try {
            if (isHeader) {
                slidingMenu.toggle();
            }
            // Every caller overwrites msg on the shared object, including the time clock menu row,
            // so the serialized notidata can carry a message from the launch intent.
            notificationData.msg = msg;
            CheckOutFragment checkOutFragment = new CheckOutFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("task_id", task_id);
            bundle.putLong("timesheet_id", timesheet_id);
            bundle.putBoolean("shiftenddialog", isShiftEndAlert);
            bundle.putSerializable("notidata", notificationData);
            checkOutFragment.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), checkOutFragment, R.id.frameLayout, withAnimation);
            txtheader.setText(getString(R.string.timeClock));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openCheckOutUi, the caller supplies the NotificationData, and its msg is left as
     * given rather than replaced by the launch message.
     */
    public void openCheckOutUinotificationDrawer(long task_id, long timesheet_id, boolean isHeader, boolean withAnimation, boolean isShiftEndAlert,NotificationData notificationData) {
        try {
            if (isHeader) {
                slidingMenu.toggle();
            }
            CheckOutFragment checkOutFragment = new CheckOutFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("task_id", task_id);
            bundle.putLong("timesheet_id", timesheet_id);
            bundle.putBoolean("shiftenddialog", isShiftEndAlert);
            bundle.putSerializable("notidata", notificationData);
            checkOutFragment.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), checkOutFragment, R.id.frameLayout, withAnimation);
            txtheader.setText(getString(R.string.timeClock));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes only the two ids, with no shiftenddialog flag and no notidata, and adds the fragment
     * with Util.addFragmentwithview.
     */
    public void openCheckOutUiNotification(long task_id, long timesheet_id, boolean isHeader, boolean withAnimation) {
        try {
            if (isHeader) {
                slidingMenu.toggle();
            }
            CheckOutFragment checkOutFragment = new CheckOutFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("task_id", task_id);
            bundle.putLong("timesheet_id", timesheet_id);
            checkOutFragment.setArguments(bundle);
            Util.addFragmentwithview(getSupportFragmentManager(), checkOutFragment, R.id.frameLayout, withAnimation);
            txtheader.setText(getString(R.string.timeClock));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens CheckOutFragment with just the two ids under the time clock header, like
     * openCheckOutUiNotification but through Util.addFragment.
     */
    public void openTimeSheetUi(long task_id, long timesheet_id, boolean isHeader, boolean withAnimation) {
        try {
            if (isHeader) {
                slidingMenu.toggle();
            }
            CheckOutFragment checkOutFragment = new CheckOutFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("task_id", task_id);
            bundle.putLong("timesheet_id", timesheet_id);
            checkOutFragment.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), checkOutFragment, R.id.frameLayout, withAnimation);
            txtheader.setText(getString(R.string.timeClock));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both ids go to LocationFragment under the Location_map header. The Notification variant
     * below differs only in using Util.addFragmentwithview.
     */
    public void openLocationFragmentUi(long task_id, long timesheet_id, boolean withAnimation) {
        try {
            LocationFragment locationFragment = new LocationFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("task_id", task_id);
            bundle.putLong("timesheet_id", timesheet_id);
            locationFragment.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), locationFragment, R.id.frameLayout, withAnimation);
            txtheader.setText(getString(R.string.Location_map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same arguments and header as openLocationFragmentUi(long, long, boolean), added through
     * Util.addFragmentwithview.
     */
    public void openLocationFragmentUiNotification(long task_id, long timesheet_id, boolean withAnimation) {
        try {
            LocationFragment locationFragment = new LocationFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("task_id", task_id);
            bundle.putLong("timesheet_id", timesheet_id);
            locationFragment.setArguments(bundle);
            Util.addFragmentwithview(getSupportFragmentManager(), locationFragment, R.id.frameLayout, withAnimation);
            txtheader.setText(getString(R.string.Location_map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload takes no ids and opens TimeSheet_ClockLocation under the location header.
     */
    public void openLocationFragmentUi(boolean withAnimation) {
        try {
            TimeSheet_ClockLocation locationFragment = new TimeSheet_ClockLocation();
            Util.addFragment(getSupportFragmentManager(), locationFragment, R.id.frameLayout, withAnimation);
            txtheader.setText(getString(R.string.location));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The shift is serialized under "shiftdata" and lunch goes under "type". The header becomes
     * the shift start date rewritten with an ordinal day suffix.
     */
    public void Timesheetclockdetailchild(boolean withAnimation, ShiftData shiftsData1, String checkintext, String lunch) {
        try {
            TimeSheet_ClockDetail timeSheet_clockDetail = new TimeSheet_ClockDetail();
            Bundle bundle = new Bundle();
            bundle.putSerializable("shiftdata", shiftsData1);
            bundle.putString("type", lunch);

            timeSheet_clockDetail.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), timeSheet_clockDetail, R.id.frameLayout, withAnimation);
            // shift_start_date must be in yyyy-MM-dd form. If parsing fails, date stays null and
            // the format call below throws. The outer catch logs it after the fragment has already
            // been added, so the header keeps its old text.
            String strDate = shiftsData1.shift_start_date;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String formattedDate = sdf.format(date);
            // header shows the day with its ordinal suffix
            SimpleDateFormat sdf11;
            // The formatted string ends with the two-digit day, so its tail picks the suffix. For
            // example, day 01 gives "1st", 11 gives "11th", 22 gives "22nd" and 13 gives "13th".
            if (formattedDate.endsWith("1") && !formattedDate.endsWith("11")) {
                sdf11 = new SimpleDateFormat("d'st' MMM yyyy");
            }
            else if (formattedDate.endsWith("2") && !formattedDate.endsWith("12"))
                sdf11 = new SimpleDateFormat("d'nd' MMM yyyy");
            else if (formattedDate.endsWith("3") && !formattedDate.endsWith("13"))
                sdf11 = new SimpleDateFormat("d'rd' MMM yyyy");
            else
                sdf11 = new SimpleDateFormat("d'th' MMM yyyy");
            txtheader.setText(sdf11.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects at least one stored shift for timesheet_id. The first one goes to the fragment
     * under "shiftdata", and the header is fixed to "Dispute". An empty list throws inside the
     * try, before the fragment is added.
     */
    public void openDisputeUi(long timesheet_id, boolean withAnimation, boolean lunch, boolean shift) {
        ArrayList<ShiftData> shiftDataArrayList = new ArrayList<>();
        shiftDataArrayList = DbManager.getInstance().getShiftsData2(timesheet_id);
        try {
            TimeSheet_ClockDetail timeSheet_clockDetail = new TimeSheet_ClockDetail();
            Bundle bundle = new Bundle();
            bundle.putSerializable("shiftdata", shiftDataArrayList.get(0));
            bundle.putString("type", "dispute");
            timeSheet_clockDetail.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), timeSheet_clockDetail, R.id.frameLayout, withAnimation);
            String strDate = shiftDataArrayList.get(0).shift_start_date;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String formattedDate = sdf.format(date);
            SimpleDateFormat sdf11 = null;
            if (formattedDate.endsWith("1") && !formattedDate.endsWith("11"))
                sdf11 = new SimpleDateFormat("d'st' MMM yyyy");
            else if (formattedDate.endsWith("2") && !formattedDate.endsWith("12"))
                sdf11 = new SimpleDateFormat("d'nd' MMM yyyy");
            else if (formattedDate.endsWith("3") && !formattedDate.endsWith("13"))
                sdf11 = new SimpleDateFormat("d'rd' MMM yyyy");
            else
                sdf11 = new SimpleDateFormat("d'th' MMM yyyy");
            txtheader.setText("Dispute");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects at least one stored shift for timesheet_id; an empty list throws inside the try,
     * before the fragment is added. Only that first shift is passed, and the type becomes the header.
     */
    public void openDisputeUiNotification(long timesheet_id, boolean withAnimation, boolean lunch, boolean shift, String type) {
        ArrayList<ShiftData> shiftDataArrayList = new ArrayList<>();
        shiftDataArrayList = DbManager.getInstance().getShiftsData2(timesheet_id);
        try {
            ShiftData shiftData = shiftDataArrayList.get(0);
            TimeSheet_ClockDetail timeSheet_clockDetail = new TimeSheet_ClockDetail();
            Bundle bundle = new Bundle();
            bundle.putSerializable("shiftdata", shiftData);
            bundle.putString("type", type);
            timeSheet_clockDetail.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), timeSheet_clockDetail, R.id.frameLayout, withAnimation);
            String strDate = shiftDataArrayList.get(0).shift_start_date;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String formattedDate = sdf.format(date);
            SimpleDateFormat sdf11 = null;
            if (formattedDate.endsWith("1") && !formattedDate.endsWith("11"))
                sdf11 = new SimpleDateFormat("d'st' MMM yyyy");
            else if (formattedDate.endsWith("2") && !formattedDate.endsWith("12"))
                sdf11 = new SimpleDateFormat("d'nd' MMM yyyy");
            else if (formattedDate.endsWith("3") && !formattedDate.endsWith("13"))
                sdf11 = new SimpleDateFormat("d'rd' MMM yyyy");
            else
                sdf11 = new SimpleDateFormat("d'th' MMM yyyy");
            txtheader.setText(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        Log.v("LeftAndRightActivity","66666");
        if (data instanceof HomeDao) {
            HomeDao mHomeDao = (HomeDao) data;
            // Only cmd update_worker_shift_schedule gets through. It re-reads the vacation switch,
            // and returns home when the schedule screen is showing.
            if (!mHomeDao.cmd.equals("doer_shift_details") && mHomeDao.cmd.equals("update_worker_shift_schedule")) {
                setToggleVacation();
                if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof TimeScheduleFragment) {
                    openUpComingUi();
                }
            }
        } else if (data != null && !(data instanceof NetworkResponse && ((NetworkResponse) data).cmd == null)) {
            // The answers to a push's yes/no question (overtime_response, doer_arrival_response)
            // carry no cmd and go on to the NetworkResponse branch below.
            // The swapping switch's own request: the switch and Config follow the stored result.
            if (data instanceof NetworkResponse && "update_worker_shift_schedule".equals(((NetworkResponse) data).cmd)) {
                setToggleVacation();
            }
            // A Map result must hold an ArrayList<ShiftData> under ShiftData.TABLE_NAME. An empty
            // list leaves only the stored notifications in the count.
            if (data instanceof Map) {
                upcomingShiftDataList = (ArrayList<ShiftData>) ((Map<String, Object>) data).get(ShiftData.TABLE_NAME);

                // keep one entry per task_id
                ArrayList<ShiftData> shiftt=new ArrayList<>();

                // Keeps the first shift for each task_id. For example, task ids [5, 5, 7] give two
                // entries, and with 3 stored notifications the badge reads 5.
                for(int i=0;i<upcomingShiftDataList.size();i++)
                    if(i==0){
                        shiftt.add(upcomingShiftDataList.get(i));
                    }else {
                        int t=0;
                        for(int j=0;j<shiftt.size();j++){
                            if(shiftt.get(j).task_id==upcomingShiftDataList.get(i).task_id){
                                t++;
                            }
                        }
                        if(t==0)
                            shiftt.add(upcomingShiftDataList.get(i));
                    }

                // A total of 0 hides the badge, and any positive total shows it with the number as
                // text.
                int _cntInvite =shiftt.size()+DbManager.getInstance().getNotificationData().size();
                if (_cntInvite > 0) {
                    notificationInvite.setVisibility(View.VISIBLE);
                    notificationInvite.setText("" + _cntInvite);
                } else {
                    notificationInvite.setVisibility(View.GONE);
                }
            }
        } else if (data instanceof NetworkResponse) {
            // On success the server message is toasted, a shift sync with "p" is requested, and
            // the home screen reopens if this activity is current. On failure only the message is
            // toasted.
            NetworkResponse response = (NetworkResponse) data;
            if (response.isSuccess()) {
                Util.showCenteredToast(response.getMessageFromServer());
                homeModel.getSyncShiftData(0, 0, "p");
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                }
            } else {
                Util.showCenteredToast(response.getMessageFromServer());
            }
        }
    }

    /**
     * The first availability row alone decides the vacation switch. A swap_type of "swapping"
     * checks it; any other value unchecks it and stores "pick_only". With no rows, neither the
     * switch nor Config is touched. The listener is detached while the switch is set, so a state
     * change here sends no request.
     */
    public void setToggleVacation (){
        ArrayList<WorkerTimeScheduleData> workerTimeScheduleDatas = DbManager.getInstance().getAvailabilityData();
        if(workerTimeScheduleDatas != null && !workerTimeScheduleDatas.isEmpty()) {
            toggleVacation.setOnCheckedChangeListener(null);
            if ("swapping".equals(workerTimeScheduleDatas.get(0).swap_type)) {
                toggleVacation.setChecked(true);
                Config.setswapShiftType("swapping");
            } else {
                toggleVacation.setChecked(false);
                Config.setswapShiftType("pick_only");
            }
            toggleVacation.setOnCheckedChangeListener(this);
            Config.saveSharePreferences();
        }
    }

    /**
     * The vacation (pick-up swapping) switch: sends updateAvailabilityToggle with "swapping" or
     * "pick_only" from its new checked state. A programmatic setChecked outside setToggleVacation
     * that changes it also lands here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (Util.isDeviceOnline(this)) {
            Util.showProDialog(this);
            if(isChecked) {
                // The stored shift type is sent with the new swap mode. When a response with cmd
                // update_worker_shift_schedule arrives, update calls setToggleVacation, which
                // syncs the switch with the stored data.
                homeModel.updateAvailabilityToggle(Config.getShiftType(), "swapping");
            }
            else {
                homeModel.updateAvailabilityToggle(Config.getShiftType(), "pick_only");
            }
        } else {
            com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
            // Offline, the switch is put back from the stored availability. The listener is
            // detached during that setChecked, so it does not fire again.
            setToggleVacation ();
        }
    }

    /**
     * The right-panel fragment resyncs shifts and then notifications, in that order. It needs init
     * to have created inviteShiftFragment; otherwise the exception is only logged.
     */
    public void syncInviteUI() {
        try {
            inviteShiftFragment.SyncShiftData();
            inviteShiftFragment.mSyncNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only while the app is visible and this activity is current. If CheckOutFragment fills
     * frameLayout, its model refetches shift data with "a" 2000 ms later. The fragment reference
     * is captured now, so the refresh reaches it even if the frame changes in between.
     */
    private void updateFragment() {
        if (Env.application_state == Env.AppState.STATE_VISIBLE && Env.currentActivity instanceof LeftAndRightActivity) {
            final Fragment currentFragment = ((AbstractAppCompatActivity) Env.currentActivity)
                    .getSupportFragmentManager()
                    .findFragmentById(R.id.frameLayout);
            if (currentFragment instanceof CheckOutFragment) {
                Log.d("SamTaylor"," 2. Left Right Activity ");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CheckOutFragment)(currentFragment)).mCheckOutModel.getShiftData(0,0,"a");
                    }
                }, 2000);
            }
        }


    }

    /**
     * Checks only the GPS provider, so network-only location still counts as off. Both init and
     * onResume call this, so the dialog can appear on each return while GPS stays off.
     */
    public void validateLocationService() {
        try {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location_dialog = Util.showOkDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSettings();
                    if (location_dialog != null ) {
                        location_dialog.dismiss();
                        location_dialog = null;
                    }
                }
            }, getResources().getString(R.string.location_service_validation));


        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system location source settings screen. Failure to start it is only logged.
     */
    private void gotoSettings() {
        try {
            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(myIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The week goes under "data" and the header shows wStartDate at text size 16. No other method
     * here sets the size back, so later headers keep size 16.
     */
    public void timesheetdetailui(WeeklyData w1, String wStartDate) {
        try {
            TimeSheetDetailFragment timeSheetDetailFragment = new TimeSheetDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", w1);

            timeSheetDetailFragment.setArguments(bundle);
            Util.addFragment(getSupportFragmentManager(), timeSheetDetailFragment, R.id.frameLayout, true);
            txtheader.setText(wStartDate);
            txtheader.setTextSize(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
