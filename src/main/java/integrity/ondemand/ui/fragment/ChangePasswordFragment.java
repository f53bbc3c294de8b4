/*
 * Shows a form with the current password, a new password and its confirmation, validates them on
 * submit, and asks SignInModel to change the password. The submit click runs doLogin, which
 * validates through isLoginValidate, checks that the device is online, shows a progress dialog and
 * calls updatePwd. The result arrives in update, which dismisses the dialog and, on the success
 * message, clears the form and, inside LeftAndRightActivity, opens the upcoming screen. The
 * lifecycle methods toggle the host activity's back, menu, notification and invite controls while
 * the form is on screen.
 */
package integrity.ondemand.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ChangePasswordDao;
import integrity.ondemand.ui.model.SignInModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Util;

import java.util.Observable;

/**
 * Fragment that lets the user change the account password.
 */

public class ChangePasswordFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so the field references set in init stay tied to this same layout
     * when the fragment's view is created again.
     */
    private View view;
    private EditText etxtCurrentPassword, etxtChangePassword, etxtCChangePassword;
    private TextView txtSubmit;
    /**
     * Returned by getModel and used by doLogin to send the password change request.
     */
    private SignInModel signInModel = new SignInModel();

    public ChangePasswordFragment() {

    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Only the first call inflates the layout and wires the views; later calls return the
            // cached view unchanged.
            if (view == null) {
                view = inflater.inflate(R.layout.change_password_dialog, container, false);
                init();
            }

        } catch (Exception e) {
            // A failure while inflating is only printed, and the method then returns whatever view
            // is stored, which may be null.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Initializes the views.
     */

    private void init() {
        etxtCurrentPassword = (EditText) view.findViewById(R.id.etxtCurrentPassword);
        etxtChangePassword = (EditText) view.findViewById(R.id.etxtChangePassword);
        etxtCChangePassword = (EditText) view.findViewById(R.id.etxtCChangePassword);
        txtSubmit = (TextView) view.findViewById(R.id.txtSubmit);
        // Submit is the only view wired to onClick.
        txtSubmit.setOnClickListener(this);
    }


    @Override
    protected BasicModel getModel() {
        return signInModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The progress dialog shown in doLogin is dismissed for every result, whether or not it is
        // a success.
        Util.dismissProDialog();
        if (data instanceof ChangePasswordDao) {
            ChangePasswordDao changePasswordDao = (ChangePasswordDao) data;
            // Success is recognised only by this exact server message, ignoring case; any other
            // message leaves the typed fields as they are and shows nothing.
            if ("Password has been changed successfully !!".equalsIgnoreCase(changePasswordDao.getMsg())) {
                etxtCurrentPassword.getText().clear();
                etxtChangePassword.getText().clear();
                etxtCChangePassword.getText().clear();
                // Moving to the upcoming screen happens only when the host is
                // LeftAndRightActivity, while the toast below is shown in either case.
                if (Env.currentActivity instanceof LeftAndRightActivity)
                    ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();

                Util.showCenteredToast("Password has been changed successfully");
            }
        }
        else if(data == null){
            // A null result is treated as a failed request; other non-null results are ignored.
            Util.showCenteredToast("something went wrong please try again!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtSubmit:
                doLogin();
                break;


        }
    }

    /**
     * Validates the fields and sends the password change request.
     */

    private void doLogin() {
        try {
            // A failed check has already focused the field and shown its error, so nothing more
            // happens here when it returns false.
            if (isLoginValidate()) {
                if (Util.isDeviceOnline(getActivity())) {
                    Util.showProDialog(getActivity());
                    // The confirmation field's trimmed text is sent as the new password;
                    // isLoginValidate has just checked that it equals the new password field.
                    signInModel.updatePwd(getContext(), view, etxtCurrentPassword.getText().toString().trim(),
                            etxtCChangePassword.getText().toString().trim());
                } else {
                    // Offline, no request is made and no progress dialog is shown.
                    com.arya.lib.utils.Util.showCenteredToast(getActivity(), getResources().getString(R.string.msgNoInternet));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check Login validation.
     *
     * @return boolean true if validate else false.
     */

    private boolean isLoginValidate() throws Exception {
        String currentPass = etxtCurrentPassword.getText().toString().trim();
        String newPasword = etxtChangePassword.getText().toString().trim();
        String reEnterNewPass = etxtCChangePassword.getText().toString().trim();
        // Checks stop at the first failure, which takes focus and gets the error: an empty current
        // password, then the new password pattern, then a confirmation that does not match.
        if (currentPass.length() <= 0) {
            etxtCurrentPassword.requestFocus();
            String msg = getResources().getString(R.string.msgOldPassSixChar);
            Util.setErrorMsg(etxtCurrentPassword, txtSubmit, msg);
            return false;
        } else if (!newPasword.matches("^(?=.{6,25}$)(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$!&\u20ac%=/^'\"?_.*+]).*$")) {
            etxtChangePassword.requestFocus();
            String msg = getResources().getString(R.string.msgPassNumericNCaps);
            Util.setErrorMsg(etxtChangePassword, txtSubmit, msg);
            return false;
        } else if (!(newPasword.trim().equals(reEnterNewPass.trim()))) {
            etxtCChangePassword.requestFocus();
            String msg = getResources().getString(R.string.reEnterNew_pass);
            Util.setErrorMsg(etxtCChangePassword, txtSubmit, msg);
            return false;
        }
        return true;
    }

    /**
     * method use for validate change password.
     */

    public boolean checkChangePasswordValidation(Context context, EditText etxtCurrentPassword,
                                                 EditText etxtChangePassword, EditText etxtCChangePassword, TextView txtSubmit) {
        // Works on the views passed in rather than this fragment's fields, and reads its messages
        // from the given context.
        String currentPass = etxtCurrentPassword.getText().toString().trim();
        String newPasword = etxtChangePassword.getText().toString().trim();
        String reEnterNewPass = etxtCChangePassword.getText().toString().trim();

        // Unlike isLoginValidate, every failure here also clears the new and confirmation fields,
        // and the current password needs at least six characters.
        if (currentPass.length() < 6) {
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            etxtCurrentPassword.requestFocus();
            String msg = context.getResources().getString(R.string.msgOldPassSixChar);
            Util.setErrorMsg(etxtCurrentPassword, txtSubmit, msg);
        } else if (newPasword.length() < 6) {
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            etxtChangePassword.requestFocus();
            String msg = context.getResources().getString(R.string.msgNewPassSixChar);
            Util.setErrorMsg(etxtChangePassword, txtSubmit, msg);
        } else if (Util.passwordCharValidation(newPasword)) {
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            String msg = context.getResources().getString(R.string.msgPassNumericNCaps);
            Util.setErrorMsg(etxtChangePassword, txtSubmit, msg);
        } else if (!(newPasword.trim().equals(reEnterNewPass.trim()))) {
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            String msg = context.getResources().getString(R.string.msgPassNotMatch);
            Util.setErrorMsg(etxtChangePassword, txtSubmit, msg);
        } else if (newPasword.trim().equals(currentPass.trim())) {
            etxtChangePassword.getText().clear();
            etxtCChangePassword.getText().clear();
            String msg = context.getResources().getString(R.string.msgOldNewMatch);
            Util.setErrorMsg(etxtChangePassword, txtSubmit, msg);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the form is shown, the back button is visible and the menu, notification and
        // invite icons are hidden.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
        }
    }

    /**
     * When the host is LeftAndRightActivity, the header and toolbar controls are put back for the
     * parent screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.moress));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the notification and invite icons come back while the back button stays visible
        // and the menu icon stays hidden; onResume hides them again if the form returns.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.VISIBLE);
        }
    }
}
