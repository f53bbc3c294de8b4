/*
 * Forgot-password screen. The submit tap validates the email, checks that the device is online,
 * shows a progress dialog and asks signInModel to request a one-time passcode. The reply arrives
 * in update, which closes the dialog and, on an "ok" status, opens the passcode check screen with
 * the email saved at submit time. The back arrow opens sign-in and closes this screen.
 */
package integrity.ondemand.ui.view_controllers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ForgotPasswordDao;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.utility.Util;

import java.util.Observable;

/**
 * @class
 * 
 * 
 * @Description This class shows the forgot password UI and requests a one-time passcode.
 * 
 */
public class ForgetPasswordActivity extends AbstractFragmentActivity implements View.OnClickListener {
	private View view;
	private EditText eTextEmail;
	private TextView txtIAccept;
	private TextView btnSubmit;
	private String email_id;
	private Dialog dialog;
	/**
	 * Returned by getModel and used for the passcode request; update handles its reply as a
	 * ForgotPasswordDao.
	 */
	private SignInModel signInModel = new SignInModel();
	ImageView imvBackArrow;

	@Override
	protected void onCreatePost(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_password);
		init();
	}

	/**
	 * @function init
	 * @description this is intial method which initialize all view controls
	 */
	private void init() {

		// If a failure happens here it is only printed, and views set up before it keep their
		// listeners.
		try {
			TextView txtHeading = (TextView) findViewById(R.id.txtHeader);
			imvBackArrow = (ImageView) findViewById(R.id.imvBackArrow);
			imvBackArrow.setVisibility(View.VISIBLE);
			eTextEmail = (EditText) findViewById(R.id.eTextEmail);
			btnSubmit = (TextView) findViewById(R.id.btn_Submit);
			btnSubmit.setOnClickListener(this);
			imvBackArrow.setOnClickListener(this);
			txtHeading.setText(getString(R.string.Forgot_Passwords));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected BasicModel getModel() {

		return signInModel;
	}

	@Override
	public void update(Observable observable, Object data) {
		Util.dismissProDialog();
		if (data instanceof ForgotPasswordDao) {
			// The comparison ignores case, and a null status simply fails to match rather than
			// throwing.
			if ("ok".equalsIgnoreCase(((ForgotPasswordDao) data).getStatus())) {

				Toast.makeText(this, "One-Time Passcode sent successfully", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Env.currentActivity, VerifyOtpActivity.class);
				// email_id was captured when submit was tapped, so later edits to the field do not
				// change what is passed on.
				intent.putExtra("email", email_id);
				startActivity(intent);

			}else{
				if(data==null){
					Util.showCenteredToast("something went wrong please try again!");
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imvBackArrow:
			// Sign-in is started explicitly and this screen finishes, so it does not stay on the
			// back stack.
			Intent intent = new Intent(this,SignInActivity.class);
			startActivity(intent);
			finish();
			break;

			case R.id.btn_Submit:{
				try {
					if (isLoginValidate()) {

						if (Util.isDeviceOnline(this)) {
							Util.showProDialog(this);
							// The trimmed email is stored in a field before the request because
							// update needs it once the reply arrives.
							email_id = eTextEmail.getText().toString().trim();
							signInModel.forgotPassword(this, v, email_id );
							Util.hideKeyBoardMethod(this, v);
						} else {
							com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		}

	}

	/**
	 * @function isLoginValidate
	 * @description this method is used for validation of edit text fields
	 * @return boolean value true or false
	 */
	private boolean isLoginValidate() throws Exception {
		// Blank is checked before format, so only one error is shown at a time. For example, "   "
		// trims to empty and gets the blank-email message, not the invalid-email one.
		boolean bool = true;
		String emailId = eTextEmail.getText().toString().trim();

		if (emailId.length() <= 0) {
			bool = false;
			eTextEmail.requestFocus();
			Util.setErrorMsg(eTextEmail, btnSubmit, getResources().getString(R.string.msgEmailBlank));
		} else if (!Util.isEmailValid(emailId)) {
			bool = false;
			eTextEmail.requestFocus();
			Util.setErrorMsg(eTextEmail, btnSubmit, getResources().getString(R.string.msgInvalidEmail));
		}

		return bool;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Util.freeMemory();
	}
}
