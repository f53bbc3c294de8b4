/*
 * Launch screen that decides what to pass to the sign-in screen and then closes itself.
 * onCreatePost opens the preference store, resets the stored page number and trno to 0, and calls
 * init. init may turn a custom-scheme launch URI into a NotificationData and add it to the extras.
 * A launch that carries notification extras is forwarded at once. Any other launch is forwarded
 * with no extras after a 3-second delay. onRequestPermissionsResult calls init again once its
 * permission requests are answered.
 */
package integrity.ondemand.ui.view_controllers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.utils.Util;
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.MasterDataDao;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.ui.model.MasterAssModel;
import integrity.ondemand.utility.Config.Config;

import java.util.List;
import java.util.Observable;

public class SplashActivity extends AbstractFragmentActivity {

    /**
     * Request code for the batch permission request. Its result calls init only when no permission
     * was denied. REQUEST_CODE_DEFAULT tags a single re-request, and its result calls init
     * whatever the outcome.
     */
    private static final int PERMISSION_ALL = 11;
    private static final int REQUEST_CODE_DEFAULT = 1;
    Bundle bundle;
    String kind, m,t,id;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash_);
        PrefernceSettings.openDataBase(Env.appContext);

        PrefernceSettings.setPageno(0);
        PrefernceSettings.setTrno("0");
        init();

    }

    String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private MasterAssModel masterModel = new MasterAssModel();

    private void init() {
        try {
            Config.init(this);
            Uri uri = getIntent().getData();
            bundle = getIntent().getExtras();
            // A URI is present only for deep-link launches. Any other scheme is ignored, and the
            // extras are used as they came.
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if ("staffsterondemand".equals(scheme)) {
                    NotificationData notificationData = parseDataInSms(uri.getPathSegments());
                    if (notificationData != null) {
                        // A deep link can arrive with no extras, so a bundle is created to hold
                        // the parsed data.
                        if (bundle == null) bundle = new Bundle();
                        bundle.putSerializable("notification_data", notificationData);

                    }
                }
            }
            // Extras with "msg" come first. The "notification_data" branch below is reached by a
            // deep link whose parse succeeded, or by extras that already carried that key.
            if (bundle != null && bundle.containsKey("msg")) {
                NotificationData data =new NotificationData();

                Log.v("SplashActivity",bundle.getString("msg"));
                data.msg=bundle.getString("msg");
                Log.v("SplashActivity",data.msg);
                if(bundle.containsKey("noty_type")){
                    data.noty_type=bundle.getString("noty_type");
                    Log.v("SplashActivity",data.noty_type);
                    if(bundle.containsKey("task_id")){
                        data.task_id=bundle.getLong("task_id");
                        Log.v("SplashActivity",data.task_id+"");
                    }
                    if(bundle != null && bundle.containsKey("event") && bundle.containsKey("event")){
                        data.event=bundle.getString("event");
                        Log.v("SplashActivity",data.event);
                    }
                    if(bundle != null && bundle.containsKey("task_kind") && bundle.containsKey("task_kind")){
                        data.task_kind=bundle.getString("task_kind");
                        Log.v("SplashActivity",data.task_kind);
                    }
                    if(bundle != null && bundle.containsKey("timesheet_id") && bundle.containsKey("timesheet_id")){
                        data.timesheet_id=bundle.getLong("timesheet_id");
                        Log.v("CheckTimesheet",data.timesheet_id+"");
                    }
                }
                // The whole launch bundle is forwarded, so every key read above also reaches the
                // next screen.
                gotoNextScreen(bundle);
            } else if (bundle != null && bundle.containsKey("notification_data")) {
                gotoNextScreen(bundle);
            } else {
                // The delay applies only when there is nothing to forward, so notification
                // launches skip the splash wait.
                final int SPLASH_DISPLAY_LENGTH = 3000;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoNextScreen(null);
                    }
                }, SPLASH_DISPLAY_LENGTH);
            }
        } catch (Exception e) {
            // If anything in init throws before navigation starts, nothing is forwarded and the
            // user stays on this screen.
            e.printStackTrace();
        }

    }

    /**
     * Extras are copied only when a bundle is given. The delayed plain launch passes null.
     */
    private void gotoNextScreen(Bundle bundle) {
        Intent intent = new Intent(SplashActivity.this, SignInActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finishing the splash removes it from the back stack, so Back from sign-in does not
        // return here.
        finish();
    }


    @Override
    protected BasicModel getModel() {
        return masterModel;
    }

    @Override
    public void update(Observable o, Object data) {
        try {
            if (data instanceof MasterDataDao) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ALL) {
            for (int loop = 0; loop < grantResults.length; loop++) {
                // -1 is PackageManager.PERMISSION_DENIED. Only the first denied entry is handled,
                // and then the method returns without calling init.
                if (grantResults[loop] == -1) {
                    // When no rationale should be shown, Android will no longer show the prompt,
                    // so the user is sent to settings. Otherwise only that one permission is
                    // requested again under REQUEST_CODE_DEFAULT.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[loop])) {
                        Util.showCenteredToast(this, "Some of the permissions are missing, Go to application settings and enable them");
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{permissions[loop]}, REQUEST_CODE_DEFAULT);
                    }
                    return;
                }
            }
            init();
        } else if (requestCode == REQUEST_CODE_DEFAULT) {
            init();
        }
    }

    /**
     * Returns true below API 23, or when context or permissions is null. Otherwise it returns
     * false at the first permission not granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the path as key/value pairs at fixed places: 0/1 task_id, 2/3 noty_type, 4/5 event,
     * 6/7 user_id, 8/9 task_kind, 10/11 timesheet_id. A pair is used only if its key matches and
     * the list is long enough. For example, /task_id/42/noty_type/x has 4 segments and gives
     * task_id 42 with noty_type "x".
     */
    private NotificationData parseDataInSms(List<String> pathSegments) {
        try {
            if (pathSegments.size() > 0) {
                NotificationData notificationData = new NotificationData();
                if (pathSegments.size() > 1 && "task_id".equals(pathSegments.get(0))){
                    notificationData.task_id = Long.parseLong(pathSegments.get(1));
                }
                if (pathSegments.size() > 3 && "noty_type".equals(pathSegments.get(2))){
                    notificationData.noty_type=pathSegments.get(3);
                }
                if (pathSegments.size() > 5 && "event".equals(pathSegments.get(4))){
                    notificationData.event=pathSegments.get(5);
                }
                // user_id is saved to preferences at once and never placed in the result. If
                // timesheet_id later fails to parse, the id stays saved even though null is
                // returned.
                if(pathSegments.size() > 7 && "user_id".equals(pathSegments.get(6))){
                    Config.setSmsUserId(pathSegments.get(7));
                    Config.saveSharePreferences();
                }
                if (pathSegments.size() > 9 && "task_kind".equals(pathSegments.get(8))){
                    notificationData.task_kind=pathSegments.get(9);
                }
                if (pathSegments.size() > 11 && "timesheet_id".equals(pathSegments.get(10))){
                    notificationData.timesheet_id = Long.parseLong(pathSegments.get(11));
                }

                // Without noty_type the parse counts as failed. The bundle is then left unchanged,
                // so the launch takes the delayed path.
                return notificationData.noty_type != null ? notificationData : null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
