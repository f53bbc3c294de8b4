package integrity.ondemand.ui.view_controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.VerifyOtpDao;
import integrity.ondemand.ui.model.VerifyOtpModel;
import integrity.ondemand.utility.Util;

import java.util.Observable;

/**
 * Second step of "forgot password": ForgetPasswordActivity opens it with the "email" extra after
 * the One-Time Passcode was sent. The code is checked with otp_verification; when the server
 * accepts it, ResetPasswordActivity opens for the same address. The code can be sent again.
 */
public class VerifyOtpActivity extends AbstractFragmentActivity implements View.OnClickListener {
    private EditText eTextOtp;
    private TextView btnVerifyOtp;
    private String email_id;
    private VerifyOtpModel verifyOtpModel = new VerifyOtpModel();

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        email_id = getIntent().getStringExtra("email");
        setContentView(R.layout.activity_verify_otp);
        init();
    }

    private void init() {
        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        ImageView imvBackArrow = (ImageView) findViewById(R.id.imvBackArrow);
        TextView txtOtpSentTo = (TextView) findViewById(R.id.txtOtpSentTo);
        TextView txtResendOtp = (TextView) findViewById(R.id.txtResendOtp);
        eTextOtp = (EditText) findViewById(R.id.eTextOtp);
        btnVerifyOtp = (TextView) findViewById(R.id.btnVerifyOtp);
        txtHeader.setText("One-Time Passcode");
        txtOtpSentTo.setText("Enter the One-Time Passcode sent to " + email_id);
        imvBackArrow.setOnClickListener(this);
        btnVerifyOtp.setOnClickListener(this);
        txtResendOtp.setOnClickListener(this);
    }

    @Override
    protected BasicModel getModel() {
        return verifyOtpModel;
    }

    /**
     * Receives the otp_verification reply. The model shows its own message for an empty body and
     * a failed request, and re-logs in for a session taken by another device; any other refusal
     * (a wrong code) is shown here with the server's message.
     */
    @Override
    public void update(Observable observable, Object data) {
        Util.dismissProDialog();
        if (data instanceof VerifyOtpDao) {
            VerifyOtpDao verifyOtpDao = (VerifyOtpDao) data;
            if ("ok".equalsIgnoreCase(verifyOtpDao.getStatus())) {
                Intent intent = new Intent(Env.currentActivity, ResetPasswordActivity.class);
                intent.putExtra("email", email_id);
                startActivity(intent);
                finish();
            } else if (!"Logged-In in another device.".equalsIgnoreCase(verifyOtpDao.getMsg())) {
                Util.showCenteredToast(verifyOtpDao.getMsg());
            }
        }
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
                    try {
                        // CmdFactory.verifyOtp sends its first value as "email" and the second as
                        // "verification_code".
                        verifyOtpModel.verifyOtp(this, v, email_id, otp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.dismissProDialog();
                    }
                    Util.hideKeyBoardMethod(this, v);
                } else {
                    com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
                }
                break;

            case R.id.txtResendOtp:
                if (Util.isDeviceOnline(this)) {
                    // forgot_password again; the model shows "sent" or the server's message itself.
                    Util.showProDialog(this);
                    try {
                        verifyOtpModel.forgotPassword(this, v, email_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.dismissProDialog();
                    }
                } else {
                    com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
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
