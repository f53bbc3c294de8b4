package integrity.ondemand.ui.view_controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.UpdateProfileDao;
import integrity.ondemand.ui.dao.VerifyDAO;
import integrity.ondemand.ui.model.BioGraphyModel;
import integrity.ondemand.ui.model.VerifyOtpModel;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.util.Observable;

/**
 * Confirms a changed e-mail address or phone number with the One-Time Passcode that verify_profile
 * sent (UpdateProfileFragment / UpdateProfileActivity open it with the extras email, phone,
 * user_biography and RequestType, "email" or "phone").
 *
 * The code is checked with verify_profile (used_otp, otp_verify); a wrong code shows the server's
 * message. An accepted code stores the new value in Config, saves a biography already written with
 * update_user_biography and closes the screen, so the profile screen shows it as verified when it
 * resumes.
 */
public class VerifyOtpEmailActivity extends AbstractFragmentActivity implements View.OnClickListener {
    private EditText eTextOtp;
    private TextView btnVerifyOtp;
    private String email, phone, userBiography, requestType;
    private VerifyOtpModel verifyOtpModel = new VerifyOtpModel();
    /**
     * Sends the code again (verify_profile with resend_otp). Not observed by this screen: its
     * VerifyDAO reply must not be taken for the answer to the code check.
     */
    private BioGraphyModel resendModel = new BioGraphyModel();

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        phone = intent.getStringExtra("phone");
        userBiography = intent.getStringExtra("user_biography");
        requestType = intent.getStringExtra("RequestType");
        Config.init(this);
        setContentView(R.layout.activity_verify_otp_email);
        init();
    }

    private void init() {
        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        ImageView imvBackArrow = (ImageView) findViewById(R.id.imvBackArrow);
        TextView txtOtpSentTo = (TextView) findViewById(R.id.txtOtpSentTo);
        TextView txtResendOtp = (TextView) findViewById(R.id.txtResendOtp);
        eTextOtp = (EditText) findViewById(R.id.eTextOtp);
        btnVerifyOtp = (TextView) findViewById(R.id.btnVerifyOtp);
        txtHeader.setText(isPhone() ? "Verify Contact Number" : "Verify Email-Id");
        txtOtpSentTo.setText("Enter the One-Time Passcode sent to " + (isPhone() ? phone : email));
        imvBackArrow.setOnClickListener(this);
        btnVerifyOtp.setOnClickListener(this);
        txtResendOtp.setOnClickListener(this);
    }

    private boolean isPhone() {
        return "phone".equalsIgnoreCase(requestType);
    }

    @Override
    protected BasicModel getModel() {
        return verifyOtpModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof VerifyDAO) {
            VerifyDAO verifyDAO = (VerifyDAO) data;
            if ("ok".equalsIgnoreCase(verifyDAO.getStatus())) {
                // Code accepted: the server now holds the new value, so it is kept at once. A
                // biography already written is saved with it (update_user_biography refuses an
                // empty one, as on a first-run profile); without one the screen closes here.
                if (isPhone()) {
                    Config.setUserPhoneNumber(phone);
                } else {
                    Config.setUserEmail(email);
                }
                if (userBiography == null || userBiography.trim().isEmpty()) {
                    Util.dismissProDialog();
                    verified();
                } else {
                    verifyOtpModel.updateBioGraphy(this, userBiography, Config.getUserPhoneNumber(), Config.getUserEmail());
                }
            } else {
                // An "error" reply (a wrong code) was already shown by the model with the server's
                // message; any other status leaves the dialog open there.
                Util.dismissProDialog();
            }
        } else if (data instanceof UpdateProfileDao) {
            UpdateProfileDao updateProfileDao = (UpdateProfileDao) data;
            if ("ok".equalsIgnoreCase(updateProfileDao.getStatus())) {
                Config.setUserBiography(userBiography);
                verified();
            } else if (!"Logged-In in another device.".equalsIgnoreCase(updateProfileDao.getMsg())) {
                Util.showCenteredToast(updateProfileDao.getMsg());
            }
        } else if (data == null) {
            Util.dismissProDialog();
        }
    }

    /** Says that the value is verified and closes the screen. */
    private void verified() {
        Util.showCenteredToast(isPhone() ? "Contact Number Verified" : "Email-Id Verified");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imvBackArrow:
                finish();
                break;

            case R.id.btnVerifyOtp:
                String otp = eTextOtp.getText().toString().trim();
                if (otp.length() <= 0) {
                    eTextOtp.requestFocus();
                    Util.setErrorMsg(eTextOtp, btnVerifyOtp, "Please enter the One-Time Passcode");
                } else if (Util.isDeviceOnline(this)) {
                    Util.showProDialog(this);
                    // otpVerification(request_for, user_id, used_otp, otp_verify)
                    verifyOtpModel.verifyotpValue(this, v, requestType, Config.getUserId(), otp, true);
                    Util.hideKeyBoardMethod(this, v);
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                }
                break;

            case R.id.txtResendOtp:
                if (Util.isDeviceOnline(this)) {
                    // The model dismisses the dialog and shows "OTP Resend Successfully" or the
                    // server's message.
                    Util.showProDialog(this);
                    resendModel.VerifyMobileEmail(this, v, isPhone() ? phone : email, Config.getUserId(), requestType, true);
                } else {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
    }
}
