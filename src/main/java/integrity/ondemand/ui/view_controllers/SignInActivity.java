/*
 * Signs a user in, or skips the form when Config already holds a user id, and then routes to the
 * next screen. onClick validates the email and password, starts a five-second timer that shows a
 * "please be patient" toast, and sends the login through SignInModel; update receives the model's
 * responses, cancels that timer, and after a two-second delay calls goToMainActivityFromLogin.
 * Both routing methods pick CongratulationsActivity or LeftAndRightActivity from stored Config
 * values and pass the launch extras on. On first display all listed runtime permissions are
 * requested, and denied ones are asked for again one at a time.
 */
package integrity.ondemand.ui.view_controllers;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragmentActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import integrity.ondemand.R;
import integrity.ondemand.data.service.StartTimerService;
import integrity.ondemand.di.NotificationUtils;
import integrity.ondemand.ui.dao.MasterDataDao;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dialog.CongratulationsActivity;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SharedPreferenceManager;
import integrity.ondemand.utility.Util;

import java.io.UnsupportedEncodingException;
import java.util.Observable;

public class SignInActivity extends AbstractFragmentActivity implements View.OnClickListener {

    private EditText eTextEmail;
    private EditText eTextPassword;
    private TextView btnSignIn;
    /**
     * Launch extras captured in onCreatePost; both routing methods read notification keys from it
     * and forward it to the next screen.
     */
    private Bundle bundle;
    String regId;
    Toast toast;
    /**
     * Assigned only in onClick before the login request is sent; update cancels the pending
     * patience toast through it, so its success and failure branches rely on a login started from
     * onClick.
     */
    Handler handler;
    Runnable myRunnable;
    public SignInModel signInModel = new SignInModel();
    /**
     * Ten runtime permissions checked by hasPermissions and requested together under
     * PERMISSION_ALL from init.
     */
    String[] PERMISSIONS ={Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * The two request codes let onRequestPermissionsResult tell the first request for all
     * permissions (6) from a single re-request of one denied permission (1).
     */
    private final int PERMISSION_ALL = 6;
    private final int REQUEST_CODE_DEFAULT = 1;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        // Read before the user check because goToMainActivity needs the extras to route
        // notification launches.
        bundle =getIntent().getExtras();
        try {
            Config.init(this);
            // finish() inside goToMainActivity does not end this method, so the layout, token
            // read and init run only when no user is stored.
            if(Config.getUserId()!=null){
                goToMainActivity();
            } else {
                setContentView(R.layout.activity_sign_in);
                displayFirebaseRegId(this);
                init();
            }
        }catch (Exception e){e.printStackTrace();}
        // Created after either branch so onResume, which runs after onCreatePost, always has a
        // receiver to register. A "registrationComplete" broadcast subscribes to the "global"
        // topic and re-reads the stored token.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId(SignInActivity.this);
                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                }
            }
        };
    }

    /**
     * Reads the token saved under "token" in shared preferences into regId, then opens the
     * preference database and stores the token there as the registration flag.
     */
    private void displayFirebaseRegId(Context context) {
        SharedPreferenceManager sharedPreferenceManager=SharedPreferenceManager.getInstance(context);// call shared preference manager
        regId= sharedPreferenceManager.getString("token");
        ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        PrefernceSettings.openDataBase(this);
        PrefernceSettings.setRegFlag(regId);
    }
    @Override
    protected void onPause() {
        // Unregistered here to pair with the two registrations in onResume, so broadcasts are only
        // handled while this screen is in front.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both actions go to the same receiver, which tells them apart by intent action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }
    /**
     * Finds the form views and sets the version label, then requests every permission in
     * PERMISSIONS at once if any is not yet granted. It runs again after a single re-request
     * returns, which binds the views anew and asks again for whatever is still missing.
     */
    private void init(){
        try {
            eTextEmail = (EditText) findViewById(R.id.eTextEmail);
            eTextPassword = (EditText) findViewById(R.id.eTextPassword);
            TextView txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
            TextView versionName = (TextView) findViewById(R.id.version_name);
            btnSignIn = (TextView) findViewById(R.id.btnSignIn);
            btnSignIn.setOnClickListener(this);
            txtForgotPassword.setOnClickListener(this);
            versionName.setText("Version - " + Util.getAppVersionName(this));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Example: location is granted and storage is denied under code 6. The loop finds storage
        // first; if the system says a rationale should be shown, only storage is asked for under
        // code 1, and that answer lands in the branch below and calls init again.
        if (requestCode == PERMISSION_ALL) {
            boolean hasPermission = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermission = false;
                    break;
                }
            }
            if(!hasPermission) {

                // ask again, one by one, for the first denied permission
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])){
                            ActivityCompat.requestPermissions(this, new String[]{permissions[i]}, REQUEST_CODE_DEFAULT);
                        }
                        // Returns after the first denied entry whether or not it was re-requested,
                        // so later denied permissions wait for the next init pass.
                        return;
                    }
                }
            }
        }else if(requestCode == REQUEST_CODE_DEFAULT){

            init();
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so it returns true; a null context or
     * array also yields true. Otherwise it returns false at the first permission not granted.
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






    @Override
    protected BasicModel getModel() {
        return signInModel;
    }

    /**
     * Dispatches on the payload type published by SignInModel. A successful NetworkResponse
     * reloads Config so the routing code sees the stored user, cancels the pending patience toast,
     * and routes after two seconds; a failed response or null dismisses the progress dialog and
     * shows a message. A MasterDataDao saying "Logged-In in another device." triggers a logout,
     * and a Boolean triggers the master data request.
     */
    @Override
    public void update(Observable observable, Object data) {

        if (data instanceof NetworkResponse) {
            NetworkResponse networkResponse = (NetworkResponse) data;
            if (networkResponse.isSuccess()) {
                Config.init(this);
                SignInActivity.this.handler.removeCallbacksAndMessages(null);
                // A new main-thread handler for the delayed routing, separate from the field,
                // whose callbacks were just cleared.
                final Handler handler = new Handler(Looper.getMainLooper());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels a patience toast that may still be on screen so it does not
                        // cover the next activity.
                        if (toast != null) {
                            toast.cancel();
                        }
                        handler.removeCallbacksAndMessages(null);
                        goToMainActivityFromLogin();
                    }
                }, 2000);
            } else {
                SignInActivity.this.handler.removeCallbacksAndMessages(null);
                Util.dismissProDialog();
                Util.showCenteredToast(networkResponse.getMessageFromServer());

            }
        } else if (data == null) {
            SignInActivity.this.handler.removeCallbacksAndMessages(null);
            Util.dismissProDialog();
            Util.showCenteredToast("something went wrong please try again!");
        } else if (data instanceof MasterDataDao){
           String logoutMsg = ((MasterDataDao) data).getMsg();
           // Matched exactly and case-sensitively; any other message is ignored.
           if(logoutMsg.equals("Logged-In in another device.")){
                   signInModel.LogoutAfterLogin(this);
               }
            }
         else if (data instanceof Boolean){
            try {
                signInModel.MasterDataApi(this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Starts StartTimerService when a user id is stored, then builds the intent for the next
     * screen. The target is set by several checks in order, and each later setClass overrides
     * earlier ones. Example: extras with "msg" and user status "i" first target
     * LeftAndRightActivity, then the login-first-time check (0 or 1) switches it to
     * CongratulationsActivity; with any status other than "i" and a user id, the last branches set
     * LeftAndRightActivity and request master data. The "FromLogin" extra is "True" here.
     */
    public void goToMainActivityFromLogin() {
        if(Config.getUserId()!=null){
            startService(new Intent(this, StartTimerService.class));
        }
        Log.i("Go", "Started service");
        Intent intent = new Intent();
        // A notification launch carries "msg"; its fields are copied into a local NotificationData
        // that is only logged, and the whole bundle is forwarded to LeftAndRightActivity.
        if(bundle!=null && bundle.containsKey("msg"))
        {
            NotificationData notiData=new NotificationData();
            String x=bundle.getString("msg");
            Log.v("SignInActivity",x);
            notiData.msg =bundle.getString("msg");
            Log.v("SignInActivity", notiData.msg);
            if(bundle.containsKey("noty_type")) {
                notiData.noty_type = bundle.getString("noty_type");
                Log.v("SignInActivity", notiData.noty_type);
                if (bundle.containsKey("task_id")) {
                    notiData.task_id = bundle.getLong("task_id");
                    Log.v("SignInActivity", notiData.task_id + "");
                }
                if (bundle != null && bundle.containsKey("event")) {
                    if (bundle.containsKey("event")) {
                        notiData.event = bundle.getString("event");
                        Log.v("SignInActivity", notiData.event);
                    }
                }
                if (bundle != null && bundle.containsKey("task_kind")) {
                    if (bundle.containsKey("task_kind")) {
                        notiData.task_kind = bundle.getString("task_kind");
                        Log.v("SignInActivity", notiData.task_kind);
                    }
                }

            }
            try {
                signInModel.MasterDataApi(this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.setClass(this, LeftAndRightActivity.class);
            intent.putExtras(bundle);
        } else if (bundle != null && bundle.containsKey("notification_data")) {
            intent.putExtras(bundle);
        }

        if(Config.getLoginFirstTime() == 1 && Config.getUserStatus().equals("i")){
            intent.setClass(this, CongratulationsActivity.class);
        }
        if(Config.getLoginFirstTime() == 0 && Config.getUserStatus().equals("i")){
            intent.setClass(this, CongratulationsActivity.class);
        }
        if(Config.getUserId().equals(Config.getSmsUserId())&&!Config.getUserStatus().equals("i")) {
            intent.setClass(this, LeftAndRightActivity.class);
            try {
                signInModel.MasterDataApi(this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        else if(Config.getUserId()!= null && !Config.getUserStatus().equals("i")) {
            intent.setClass(this, LeftAndRightActivity.class);
            try {
                signInModel.MasterDataApi(this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The progress dialog shown in onClick is dismissed only now, just before the next screen
        // starts; finishing keeps this screen off the back stack.
        Util.dismissProDialog();
        intent.putExtra("FromLogin","True");
        startActivity(intent);
        finish();
    }

    /**
     * Same routing as goToMainActivityFromLogin, used from onCreatePost when a user is already
     * stored, and differs only in setting "FromLogin" to "False".
     */
    public void goToMainActivity(){
        if(Config.getUserId()!=null){
            startService(new Intent(this,StartTimerService.class));
        }
        Log.i("Go","Started service");
        Intent intent = new Intent();
        if(bundle!=null && bundle.containsKey("msg"))
        {
            NotificationData notiData=new NotificationData();
            String x=bundle.getString("msg");
            Log.v("SignInActivity",x);
            notiData.msg =bundle.getString("msg");
            Log.v("SignInActivity", notiData.msg);
            if(bundle.containsKey("noty_type")) {
                notiData.noty_type = bundle.getString("noty_type");
                Log.v("SignInActivity", notiData.noty_type);
                if (bundle.containsKey("task_id")) {
                    notiData.task_id = bundle.getLong("task_id");
                    Log.v("SignInActivity", notiData.task_id + "");
                }
                if (bundle != null && bundle.containsKey("event")) {
                    if (bundle.containsKey("event")) {
                        notiData.event = bundle.getString("event");
                        Log.v("SignInActivity", notiData.event);
                    }
                }
                if (bundle != null && bundle.containsKey("task_kind")) {
                    if (bundle.containsKey("task_kind")) {
                        notiData.task_kind = bundle.getString("task_kind");
                        Log.v("SignInActivity", notiData.task_kind);
                    }
                }

            }
            try {
                signInModel.MasterDataApi(this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.setClass(this, LeftAndRightActivity.class);
            intent.putExtras(bundle);
        } else if (bundle != null && bundle.containsKey("notification_data")) {
            intent.putExtras(bundle);
        }

        if(Config.getLoginFirstTime() == 1 && Config.getUserStatus().equals("i")){
            intent.setClass(this, CongratulationsActivity.class);
        }
        if(Config.getLoginFirstTime() == 0 && Config.getUserStatus().equals("i")){
            intent.setClass(this, CongratulationsActivity.class);
        }
        if(Config.getUserId().equals(Config.getSmsUserId())&&!Config.getUserStatus().equals("i")) {
            intent.setClass(this, LeftAndRightActivity.class);
            try {
                signInModel.MasterDataApi(this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        else if(Config.getUserId()!= null && !Config.getUserStatus().equals("i")) {
            intent.setClass(this, LeftAndRightActivity.class);
            try {
                signInModel.MasterDataApi(this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Util.dismissProDialog();
        intent.putExtra("FromLogin","False");
        startActivity(intent);
        finish();
    }














    /**
     * Submitting validates the form, checks the connection, shows the progress dialog, arms the
     * patience toast and sends the trimmed email and password to SignInModel; the keyboard is
     * hidden whether or not that succeeds. The forgot-password link opens ForgetPasswordActivity
     * and leaves this screen in place.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSignIn) {

                try {
                    if(isLoginValidate()){
                        if (Util.isDeviceOnline(this)){
                            Util.showProDialog(this);
                            // A new handler and runnable are made on each submit; update clears
                            // the handler's callbacks, so the toast appears only if no response
                            // arrives within 5000 ms.
                            handler=new Handler();
                            myRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    if (toast != null) {
                                        toast.cancel();
                                    }
                                    // Any earlier toast is cancelled first so repeated runs do not
                                    // stack. The view is inflated from Env.currentActivity, the
                                    // activity the library records as current.
                                    toast = new Toast(Env.currentActivity);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    LayoutInflater inflater = LayoutInflater.from(Env.currentActivity);
                                    View view = inflater.inflate(R.layout.toast_custom_activity, null);
                                    TextView text1 = (TextView) view.findViewById(R.id.toast_act);
                                    text1.setText("Please be patient – we are working on your LOGIN issue"+"\n");
                                    text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.emoji);
                                    toast.setView(view);
                                    toast.show();
                                }
                            };

                            handler.postDelayed(myRunnable, 5000);  // 5000ms delay
                            signInModel.doLogin(eTextEmail.getText().toString().trim(),eTextPassword.getText().toString().trim(), this);
                        }else {
                            com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
                        }
                    }


                }catch (Exception e){e.printStackTrace();}
                Util.hideKeyBoardMethod(this,v);
        } else if (id == R.id.txtForgotPassword) {
                startActivity(new Intent(this,ForgetPasswordActivity.class));
        }
    }

    /**
     * Checks run in order and the first failure shows its message and focuses its field: blank
     * email, email rejected by Util.isEmailValid, then blank password. The password is only
     * checked for being non-empty, with no length or character rules.
     */
    private boolean isLoginValidate() throws Exception{
        boolean flag = false;
        String email = eTextEmail.getText().toString().trim();
        String password = eTextPassword.getText().toString().trim();

        if(email.length()<=0){
            eTextEmail.requestFocus();
            Util.setErrorMsg(eTextEmail, btnSignIn, getResources().getString(R.string.msgEmailBlank));
        }else if(!Util.isEmailValid(email)){
            Util.setErrorMsg(eTextEmail, btnSignIn, getResources().getString(R.string.msgInvalidEmail));
            eTextEmail.requestFocus();
        }else if(password.length()<=0){
            eTextPassword.requestFocus();
            Util.setErrorMsg(eTextPassword, btnSignIn, getResources().getString(R.string.msgPasswordBlank));
        }else{
            flag = true;
        }
        return flag;
    }
}
