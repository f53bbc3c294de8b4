/*
 * Lets a user set a new password for the email address passed in the launching intent's "email"
 * extra. Submitting checks both fields locally and, when the device is online, shows a progress
 * dialog and hands the email and confirmation text to ResetPasswordModel, which getModel exposes
 * and whose result arrives in update. A RatingDao with status "ok" sends the user to
 * SignInActivity with the email passed on, while the back arrow returns there without it.
 */
package integrity.ondemand.ui.view_controllers;

import android.content.Context;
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
import integrity.ondemand.ui.dao.RatingDao;
import integrity.ondemand.ui.model.ResetPasswordModel;
import integrity.ondemand.utility.Util;

import java.util.Observable;

public class ResetPasswordActivity extends AbstractFragmentActivity implements View.OnClickListener {
    private EditText etxtChangePassword;
    ImageView imvBackArrow;
    View view;
    private EditText etxtCChangePassword;
    private TextView btnSubmit;
    /**
     * Set only when the launching intent carries an "email" extra; otherwise it stays null and is
     * passed on as null to the model and to SignInActivity.
     */
    private String email_id;
    private ResetPasswordModel resetPasswordModel = new ResetPasswordModel();

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if(intent!=null&&intent.hasExtra("email"))
            email_id = intent.getStringExtra("email");
        setContentView(R.layout.activity_reset_password);
        init();
    }
    private void init(){
        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        etxtChangePassword = (EditText) findViewById(R.id.etxtChangePassword);
        etxtCChangePassword = (EditText) findViewById(R.id.etxtCChangePassword);
        imvBackArrow = (ImageView) findViewById(R.id.imvBackArrow);
        imvBackArrow.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        imvBackArrow.setOnClickListener(this);
        txtHeader.setText("Reset Password");

    }

    @Override
    protected BasicModel getModel() {
        return resetPasswordModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            if (data instanceof RatingDao) {
                RatingDao ratingDao = (RatingDao) data;
                // The status is compared ignoring case, so "OK" also counts as success; on success
                // this screen finishes, so back does not return to it.
                if ("ok".equalsIgnoreCase(ratingDao.getStatus())) {
                    Util.showCenteredToast(getString(R.string.password_change_successfully));
                    Intent intent = new Intent(Env.currentActivity, SignInActivity.class);
                    intent.putExtra("email", email_id);
                    startActivity(intent);
                    finish();
                } else {
                    Util.showCenteredToast(ratingDao.getMsg());
                }
            } else if (data == null) {
                Util.showCenteredToast("something went wrong please try again!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSubmit) {
            doLogin();
        } else if (id == R.id.imvBackArrow) {
            startActivity(new Intent(this, SignInActivity.class));
            finish();
        }
    }

    /**
     * Sends the reset only after isLoginValidate passes and Util.isDeviceOnline reports a
     * connection. The trimmed confirmation text goes to the model as the new password, which
     * validation has already shown equals the first field.
     */
    private void doLogin() {
        try {
            if (isLoginValidate()) {
                if (Util.isDeviceOnline(this)) {
                    Util.showProDialog(this);
                    String msg = etxtChangePassword.getText().toString().trim();
                    String cMsg = etxtCChangePassword.getText().toString().trim();
                    resetPasswordModel.resetPassword(getApplicationContext(),view,email_id,cMsg);

                } else {
                    com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty, then pattern, then mismatch. Only
     * the mismatch case keeps the first field's text; it clears just the confirmation field and
     * focuses it.
     */
    private boolean isLoginValidate() throws Exception {
        boolean flag = false;
        String msg = etxtChangePassword.getText().toString().trim();
        String cMsg = etxtCChangePassword.getText().toString().trim();
        if (msg.length() <= 0) {
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            etxtChangePassword.requestFocus();
            Util.setErrorMsg(etxtChangePassword, btnSubmit, getResources().getString(R.string.msgNewPassSixChar));
        } else if (!msg.matches("^(?=.{6,25}$)(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$!&€%=/^'\"?_.*+]).*$")) {
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            etxtChangePassword.requestFocus();
            Util.setErrorMsg(etxtChangePassword, btnSubmit,getResources().getString(R.string.msgPassNumericNCaps));
        } else if (!msg.trim().equals(cMsg.trim())){
            etxtCChangePassword.getText().clear();
            etxtCChangePassword.requestFocus();
            String error = getResources().getString(R.string.reEnterNew_pass);
            Util.setErrorMsg(etxtCChangePassword, btnSubmit, error);

        }else {
            flag = true;
        }
        return flag;
    }
    /**
     * A separate check usable with any pair of fields: under 6 characters fails, a true result
     * from Util.passwordCharValidation fails, and differing fields fail. Each failure clears both
     * fields and shows its message against the first field; only the final branch returns true.
     */
    public static	boolean checkChangePasswordValidation(Context context, EditText etxtChangePassword, EditText etxtCChangePassword, TextView btnSubmit){
        boolean chkValidation= false;
        String msg = etxtChangePassword.getText().toString().trim();
        String cMsg = etxtCChangePassword.getText().toString().trim();
        if(msg.length()<6){
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            Util.setErrorMsg(etxtChangePassword, btnSubmit,context.getResources().getString(R.string.msgNewPassSixChar));

        }else if(Util.passwordCharValidation(msg)){
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            Util.setErrorMsg(etxtChangePassword, btnSubmit,context.getResources().getString(R.string.msgPassNumericNCaps));
        }else if(!msg.trim().equals(cMsg.trim())){
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            Util.setErrorMsg(etxtChangePassword, btnSubmit,context.getResources().getString(R.string.msgPassNotMatch));
        }else{
            chkValidation = true;
        }
        return chkValidation;
    }
}
