/*
 * Shows the screen a newly accepted worker sees, and moves them on once the account is ready.
 * onCreatePost first forwards any notification_data extras to LoginNotificationActivity, then init
 * wires the views and asks the models for notification data, a request onResume repeats. Results
 * arrive in update: an Integer updates the badge and, unless the user status is "i", opens
 * LeftAndRightActivity as a fresh task; a successful NetworkResponse shows a compliance dialog and
 * switches the accept button to its continue text. onClick decides what the accept button does
 * from its current text, so that text acts as the screen's state.
 */
package integrity.ondemand.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.model.CongratulationsModel;
import integrity.ondemand.ui.model.LoginNotificationModel;
import integrity.ondemand.ui.model.ShowSettingsModelNew;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.LoginNotificationActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

/**
 * @description Congratulations For Accepting Job
 */


public class CongratulationsActivity extends AbstractFragmentActivity implements View.OnClickListener {

    private TextView txtIAccept, txtLogout;
    /**
     * This is the model getModel returns; showSettingsModel and loginNotificationModel are only
     * called, and their replies are not read in this class.
     */
    private CongratulationsModel congratulationsModel = new CongratulationsModel();
    private ShowSettingsModelNew showSettingsModel = new ShowSettingsModelNew();
    private LoginNotificationModel loginNotificationModel = new LoginNotificationModel();
    private TextView notificationInvite;
    HashMap<String, ArrayList<NotificationData>> map;
    ArrayList<NotificationData> notificationDataArrayList=new ArrayList<>();
    public ArrayList<NotificationData> notificationDataArrayList1 = new ArrayList<>();

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        try {
            // With notification_data extras, the notification screen is started with the same
            // extras, yet this activity still builds its own layout below.
            Bundle extras =getIntent().getExtras();
            if (extras!=null && extras.containsKey("notification_data")) {
                Intent intent = new Intent();
                intent.setClass(this, LoginNotificationActivity.class);
                intent.putExtras(extras);
                startActivity(intent);

            }
            // Any exception from the layout or init is only printed, so a failure part-way leaves
            // the later views without listeners.
            setContentView(R.layout.activity_congratulatios);
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        txtIAccept = (TextView) findViewById(R.id.txtIAccept);
        txtLogout = (TextView) findViewById(R.id.txtLogout);
        notificationInvite = (TextView) findViewById(R.id.notificationInvite);
        ImageView imvnotification = (ImageView) findViewById(R.id.imvNotification);
        imvnotification.setOnClickListener(this);
        txtIAccept.setOnClickListener(this);
        txtLogout.setOnClickListener(this);
        loginNotificationModel.getNotificationData();
        // For user status "i" with the first-login flag at 0, the button starts with the continue
        // text, so the first tap goes straight to changeStatus in onClick.
        if (Config.getUserStatus().equals("i") && Config.getLoginFirstTime()==0) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension, since that returns
            // the dimension already converted to pixels.
            this.txtIAccept.setTextSize(0, getResources().getDimension(R.dimen.text_size_20sp));
            this.txtIAccept.setText("" + getResources().getString(R.string.continuess));
        }
        // onResume sends this same request each time the screen comes back, so the count and
        // button state are refreshed there as well.
        if (Util.isDeviceOnline(this)) {
            Util.showProDialog(this);
            congratulationsModel.getNotificationData();
        } else
            com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));


        TextView headerText = (TextView) findViewById(R.id.txtHeader);
        ImageView backArrow = (ImageView) findViewById(R.id.imvBackArrow);
        backArrow.setOnClickListener(this);
        headerText.setText(getString(R.string.congratulations));
        headerText.setTypeface(headerText.getTypeface(), Typeface.NORMAL);
        // This overload takes sp, unlike the pixel-based calls used for the accept button.
        headerText.setTextSize(22);
    }

    @Override
    protected BasicModel getModel() {
        return this.congratulationsModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            if (data instanceof NetworkResponse) {
                NetworkResponse networkResponse = (NetworkResponse) data;
                if (networkResponse.isSuccess()) {
                    Util.showOkDialog(null, "" + getResources().getString(R.string.compliance));
                    this.txtIAccept.setTextSize(0, getResources().getDimension(R.dimen.text_size_20sp));
                    this.txtIAccept.setText("" + getResources().getString(R.string.continuess));
                } else {
                    // Only this exact, case-sensitive server message triggers a relogin; any other
                    // failure is dropped without a message.
                    if (networkResponse.getMessageFromServer().equals("Logged-In in another device.")) {
                        SignInModel signInModel = new SignInModel();
                        signInModel.reLoginAPI(Env.currentActivity);
                    }
                }
            } else if (data instanceof Integer) {
                // Every Integer updates the badge first; then any status other than "i" opens
                // LeftAndRightActivity with NEW_TASK and CLEAR_TASK, removing this screen from the
                // back stack.
                updateNotificationCount(data);
                if (!Config.getUserStatus().equals("i")) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(this, LeftAndRightActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtIAccept:
                // The continue text, set in init or after a successful reply in update, sends
                // changeStatus; the hiring-offer text, set by updateNotificationCount when the
                // count is 0, shows the confirmation dialog instead; any other text does nothing.
                if (txtIAccept.getText().toString().equals(getResources().getString(R.string.continuess))) {
                    try {
                        if (Util.isDeviceOnline(this)) {
                            Util.showProDialog(this);
                            congratulationsModel.changeStatus();
                            // The first-login flag is reset and saved as soon as the request is
                            // sent, not when its reply arrives.
                            Config.setLoginFirstTime(0);
                            Config.saveSharePreferences();
                        } else
                            com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (txtIAccept.getText().toString().equals(getResources().getString(R.string.hiring_offer_accepted))) {
                    // The dialog is not cancelable, so only its OK button closes it, and that
                    // button also opens LeftAndRightActivity as a new, cleared task.
                    final Dialog confirmationnew = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
                    confirmationnew.setContentView(R.layout.sfd);
                    confirmationnew.setCancelable(false);
                    TextView btnOkauth = (TextView) confirmationnew.findViewById(R.id.txtOk_authss);
                    TextView txtMessage = (TextView) confirmationnew.findViewById(R.id.txtDescription_auth);
                    txtMessage.setText(getResources().getString(R.string.accpected_integrity_team));
                    confirmationnew.show();
                    btnOkauth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmationnew.dismiss();
                            Intent intent = new Intent(CongratulationsActivity.this,LeftAndRightActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                    // Only the size changes here; the text stays the hiring-offer text, so another
                    // tap shows the dialog again.
                    this.txtIAccept.setTextSize(0, getResources().getDimension(R.dimen.text_size_20sp));
                }
                break;
            case R.id.imvNotification:
                startActivity(new Intent(this, LoginNotificationActivity.class));
                break;
            case R.id.imvBackArrow:
                finish();
                break;
            case R.id.txtLogout:
                Vibrator vibrator = (Vibrator) getSystemService(
                        VIBRATOR_SERVICE);
                // A 100 ms vibration is the tap feedback, given even when the device is offline.
                vibrator.vibrate(100);
                if (Util.isDeviceOnline(this)) {
                    Util.showProDialog(this);
                    showSettingsModel.logout();
                } else
                    com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
                break;
            default:
                break;
        }
    }


    /**
     * This method updates the notification count.
     *
     * @param data
     */
    private void updateNotificationCount(Object data) {
        try {
            // The Object is cast to Integer and unboxed; update only passes Integer values. For
            // example, 3 shows a badge reading "3", while 0 hides the badge, shows the please-wait
            // dialog and sets the hiring-offer text that onClick checks for.
            int notificationCount = (int) data;
            if (notificationCount > 0) {
                notificationInvite.setVisibility(View.VISIBLE);
                notificationInvite.setText("" + notificationCount);
            } else {
                notificationInvite.setVisibility(View.GONE);
                Util.showOkDialog(null, "" + getResources().getString(R.string.please_wait_account));
                this.txtIAccept.setText("" + getResources().getString(R.string.hiring_offer_accepted));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the same online check and request as init, with a progress dialog shown until the
        // model replies.
        if (Util.isDeviceOnline(this)) {
            Util.showProDialog(this);
            congratulationsModel.getNotificationData();
        } else
            com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
    }
}
