/*
 * Edits the signed-in user's biography, phone number and email on a screen hosted by
 * LeftAndRightActivity. Fields are filled from Config, and the phone and email must match their
 * stored values (the verify step) before Submit sends all three through bioGraphyModel. Results
 * arrive in update as DAO objects. A profile-update result writes the sent values into Config. An
 * ok passcode result opens VerifyOtpEmailActivity with the current field text. The sent* fields
 * and request carry state from a click to its later result, so each is set before the model call
 * that leads to that result.
 */
package integrity.ondemand.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;
import com.squareup.picasso.Picasso;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ForgotPasswordDao;
import integrity.ondemand.ui.dao.UpdateProfileDao;
import integrity.ondemand.ui.dao.VerifyDAO;
import integrity.ondemand.ui.model.BioGraphyModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.VerifyOtpEmailActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.util.Observable;

/**
 * Serves as click listener for the submit, cancel and verify views. Its own TextWatcher methods do
 * nothing; the anonymous watchers added in setDataOnUi drive the verify labels.
 */
public class UpdateProfileFragment extends AbstractFragment implements View.OnClickListener, TextWatcher {
    private View rootview;
    private EditText edTxtPersonalBioGraphy, edTxtUserContact, edTxtUserEmail;
    private TextView btnSubmit;
    TextView contact_verify, email_verify, tvusername;
    /**
     * Returned by getModel and used for both the profile update and the verification requests.
     */
    private BioGraphyModel bioGraphyModel = new BioGraphyModel();
    private String user_contact = "";
    /**
     * Holds "email" or "phone" from the last verify tap and is forwarded as the RequestType extra
     * when a VerifyDAO result arrives; empty until a verify tap.
     */
    private String request = "";
    /**
     * Snapshot taken at submit time so update stores what was sent rather than what the fields
     * hold when the reply comes.
     */
    private String sentBioGraphy = "", sentContact = "", sentEmail = "";
    ImageView ivprofilepic;

    /**
     * The host cast has no type check, so any host other than LeftAndRightActivity throws
     * ClassCastException. The view is inflated once and reused, so init runs here only on first
     * creation.
     */
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
        ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.activity_update_biography, container, false);
            init();
        }

        return rootview;
    }

    /**
     * Binds views, shows name and picture, registers listeners, then fills the fields. onResume
     * also calls this, so unsubmitted edits are replaced by the Config values each time the screen
     * resumes.
     */
    private void init() {
        // Must run before the Config getters used below and in setDataOnUi.
        Config.init(getActivity());
        edTxtPersonalBioGraphy = rootview.findViewById(R.id.edTxtPersonalBioGraphy);
        edTxtUserContact = rootview.findViewById(R.id.user_contact_number);
        edTxtUserEmail = rootview.findViewById(R.id.user_contact_email);
        btnSubmit = rootview.findViewById(R.id.btnSubmit);
        email_verify = rootview.findViewById(R.id.email_verify);
        contact_verify = rootview.findViewById(R.id.contact_verify);
        TextView txtCancel = rootview.findViewById(R.id.txtCancel);
        tvusername = rootview.findViewById(R.id.tvusername);
        ivprofilepic = rootview.findViewById(R.id.ivprofilepic);
        tvusername.setText(Config.getUserFullName());
        btnSubmit.setVisibility(View.VISIBLE);

        // A null or empty picture URL falls back to the launcher image.
        if (SyncData.profilepic != null && !SyncData.profilepic.equalsIgnoreCase(""))
            Picasso.get().load(SyncData.profilepic).into(ivprofilepic);
        else
            ivprofilepic.setImageResource(R.mipmap.ic_launcher_196);

        txtCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        contact_verify.setOnClickListener(this);
        email_verify.setOnClickListener(this);
        edTxtUserEmail.addTextChangedListener(this);
        edTxtUserContact.addTextChangedListener(this);

        // Runs last because it writes into the views bound above.
        setDataOnUi();
    }

    @Override
    protected BasicModel getModel() {
        return bioGraphyModel;
    }

    /**
     * Dispatches on the notification's type. The DAO checks are separate ifs, but the null branch
     * hangs off the VerifyDAO check; a null argument matches no instanceof test, so it reaches
     * only the error toast.
     */
    @Override
    public void update(Observable o, Object arg) {
        Util.dismissProDialog();
        if (arg instanceof UpdateProfileDao) {
            Util.dismissProDialog();
            UpdateProfileDao updateProfileDao = (UpdateProfileDao) arg;
            Log.d("CHeckResponse", "Demo");
            Util.showCenteredToast(getResources().getString(R.string.msgUpdateProfile));
            // Config is written only after the update result arrives. It stores the values that
            // were sent, so edits made while waiting are not stored. The biography is trimmed; email
            // and phone are stored as typed.
            Config.setUserBiography(sentBioGraphy.trim());
            Config.setUserEmail(sentEmail);
            Config.setUserPhoneNumber(sentContact);

        }
        // A non-ok status only closes the dialog. This path sends no RequestType extra, unlike the
        // VerifyDAO path.
        if (arg instanceof ForgotPasswordDao) {
            ForgotPasswordDao forgotPasswordDao = (ForgotPasswordDao) arg;
            if ("ok".equalsIgnoreCase(forgotPasswordDao.getStatus())) {
                Toast.makeText(getActivity(), "One-Time Passcode sent successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Env.currentActivity, VerifyOtpEmailActivity.class);
                intent.putExtra("email", edTxtUserEmail.getText().toString());
                intent.putExtra("phone", edTxtUserContact.getText().toString());
                intent.putExtra("user_biography", edTxtPersonalBioGraphy.getText().toString());

                startActivity(intent);

            }
        }
        // The extras use the live field text, not the sent* snapshot, so edits made while waiting
        // are passed on.
        if (arg instanceof VerifyDAO) {
            VerifyDAO obj = (VerifyDAO) arg;
            if ("ok".equalsIgnoreCase(obj.getStatus())) {
                Toast.makeText(getActivity(), "One-Time Passcode sent successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Env.currentActivity, VerifyOtpEmailActivity.class);
                intent.putExtra("email", edTxtUserEmail.getText().toString());
                intent.putExtra("phone", edTxtUserContact.getText().toString());
                intent.putExtra("user_biography", edTxtPersonalBioGraphy.getText().toString());
                intent.putExtra("RequestType", request);
                startActivity(intent);


            }
        } else if (arg == null) {
            Util.showCenteredToast("something went wrong please try again!");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                String strBioGraphy = edTxtPersonalBioGraphy.getText().toString();
                String strContact = edTxtUserContact.getText().toString();
                String strEmail = edTxtUserEmail.getText().toString();

                if (!edTxtUserContact.getText().toString().equals(Config.getUserPhoneNumber())) {
                    Toast.makeText(getActivity(), "Please Verify Your contact Number", Toast.LENGTH_LONG).show();
                } else if (!edTxtUserEmail.getText().toString().equals(Config.getUserEmail())) {
                    Toast.makeText(getActivity(), "Please Verify Your Email-Id", Toast.LENGTH_LONG).show();
                } else {
                    // isBioGraphy shows its own error toast, so a false result needs nothing more
                    // here.
                    if (isBioGraphy(strBioGraphy)) {
                        if (Util.isDeviceOnline(Env.currentActivity)) {
                            Util.showProDialog(Env.currentActivity);
                            // Captured before the request so a reply can never see values from an
                            // earlier submit.
                            sentBioGraphy = strBioGraphy;
                            sentContact = strContact;
                            sentEmail = strEmail;
                            try {
                                bioGraphyModel.updateBioGraphy(getContext(), v, strBioGraphy, strContact, strEmail);
                            } catch (Exception e) {
                            }
                        } else {
                            Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                        }
                    }
                }
                // Runs for every submit outcome, including the blocked and offline ones.
                Util.hideKeyBoardMethod(getActivity(), v);
                break;
            case R.id.email_verify:
                String strEmail1 = edTxtUserEmail.getText().toString();
                try {
                    // A value counts as already verified only when the stored email is non-empty
                    // and equals the field; a blank stored email always goes to validation, where
                    // a blank field fails.
                    if ((!Config.getUserEmail().equals("")) && edTxtUserEmail.getText().toString().equals(Config.getUserEmail())) {
                        email_verify.setVisibility(View.GONE);
                        email_verify.setText("Verified");
                        email_verify.setBackgroundColor(getResources().getColor(R.color.green));
                        Toast.makeText(getActivity(), " Email-Id Already Verified ", Toast.LENGTH_LONG).show();
                    } else if (validateEmail(strEmail1)) {
                        if (Util.isDeviceOnline(Env.currentActivity)) {
                            Util.showProDialog(Env.currentActivity);
                            // Set before the call so the later VerifyDAO result carries the right
                            // channel.
                            request = "email";
                            bioGraphyModel.VerifyMobileEmail(getActivity(), v, strEmail1, Config.getUserId(), request, false);

                        } else {
                            Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                        }
                    }
                } catch (Exception e) {

                }
                break;
            // The phone text is stored in user_contact before the checks, even when they fail.
            case R.id.contact_verify:
                user_contact = edTxtUserContact.getText().toString();

                try {
                    // Same already-verified rule as email, using the stored phone number.
                    if ((!Config.getUserPhoneNumber().equals("")) && user_contact.equals(Config.getUserPhoneNumber())) {
                        contact_verify.setVisibility(View.GONE);
                        contact_verify.setText("Verified");
                        contact_verify.setBackgroundColor(getResources().getColor(R.color.green));
                        Toast.makeText(getActivity(), "Contact Number  Already  Verified", Toast.LENGTH_LONG).show();
                    } else if (validatePhone(user_contact)) {
                        if (Util.isDeviceOnline(Env.currentActivity)) {
                            Util.showProDialog(Env.currentActivity);
                            request = "phone";
                            bioGraphyModel.VerifyMobileEmail(getActivity(), v, user_contact, Config.getUserId(), request, false);

                        } else {
                            Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                        }
                    }

                } catch (Exception e) {

                }
                break;
            // Returns the host to its upcoming view; nothing happens under another host.
            case R.id.txtCancel:

                if ((Env.currentActivity instanceof LeftAndRightActivity)) {
                    ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                }
                break;
            // Closes the shared confirmation dialog only when one exists.
            case R.id.txtOk_auth:
                if (Util.confirmation != null) {
                    Util.confirmation.dismiss();
                }
                break;
        }

    }

    /**
     * Only the exact empty string is rejected. For example, "  " passes here and is then stored as
     * "" by the trim in update.
     */
    private boolean isBioGraphy(String strBioGraphy) {
        if (strBioGraphy.equals("")) {
            Util.showCenteredToast(getResources().getString(R.string.msgBiographyError));
            return false;
        } else
            return true;

    }

    /**
     * Fills the fields from Config, marks matching phone and email as verified, then adds the
     * watchers. Setting text before adding these watchers keeps the initial fill from switching
     * labels to "Continue".
     */
    private void setDataOnUi() {
        edTxtUserContact.setText(Config.getUserPhoneNumber());
        edTxtUserEmail.setText(Config.getUserEmail());
        try {
            edTxtPersonalBioGraphy.setText(Config.getUserBiography());
            // The length check skips setSelection on an empty biography.
            if (edTxtPersonalBioGraphy.length() > 0) {
                edTxtPersonalBioGraphy.setSelection(edTxtPersonalBioGraphy.length());
            }
            // A phone number counts as verified when the stored number is non-empty and equals the
            // field; the button is then hidden.
            if ((!Config.getUserPhoneNumber().equals("")) && edTxtUserContact.getText().toString().equals(Config.getUserPhoneNumber())) {
                contact_verify.setVisibility(View.GONE);
                contact_verify.setText("Verified");
                contact_verify.setBackgroundColor(getResources().getColor(R.color.green));
            }
            if ((!Config.getUserEmail().equals(""))&&edTxtUserEmail.getText().toString().equals(Config.getUserEmail())) {
                email_verify.setVisibility(View.GONE);
                email_verify.setText("Verified");
                email_verify.setBackgroundColor(getResources().getColor(R.color.green));
            }
            // onTextChanged runs before afterTextChanged, so any edit first resets the label to
            // "Continue" and then switches it to "Verified" if the text again matches the stored
            // email.
            edTxtUserEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    email_verify.setVisibility(View.VISIBLE);
                    email_verify.setText("Continue");
                    email_verify.setBackgroundColor(getResources().getColor(R.color.blue_verify));
                    btnSubmit.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {


                    // The email button stays visible with a "Verified" label, while the contact
                    // watcher hides its button on a match.
                    if ((!Config.getUserEmail().equals(""))&& s.toString().equals(Config.getUserEmail())) {
                        email_verify.setText("Verified");
                        email_verify.setBackgroundColor(getResources().getColor(R.color.green));
                    }

                }

            });


            // Any biography change re-shows the submit button.
            edTxtPersonalBioGraphy.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    btnSubmit.setVisibility(View.VISIBLE);
                }

            });
            // Mirrors the email watcher, but a match also hides the contact button.
            edTxtUserContact.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    btnSubmit.setVisibility(View.VISIBLE);
                    contact_verify.setVisibility(View.VISIBLE);
                    contact_verify.setText("Continue");
                    contact_verify.setBackgroundColor(getResources().getColor(R.color.blue_verify));
                }

                @Override
                public void afterTextChanged(Editable s) {


                    if ((!Config.getUserPhoneNumber().equals("")) && s.toString().equals(Config.getUserPhoneNumber())) {
                        contact_verify.setVisibility(View.GONE);
                        contact_verify.setText("Verified");
                        contact_verify.setBackgroundColor(getResources().getColor(R.color.green));
                    }

                }

            });
        } catch (Exception e) {
            // An exception here skips the rest of the method, including the watcher registrations
            // that follow it.
            e.printStackTrace();
        }


    }

    /**
     * Sets the edit-profile header and back button for this screen. It refills the form through
     * init only when the host is LeftAndRightActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((Env.currentActivity instanceof LeftAndRightActivity)) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(Env.currentActivity.getString(R.string.edit_profile));
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
            init();
        }
    }

    /**
     * Restores the host header, hamburger and back button that onResume changed, so leaving this
     * screen returns the toolbar to its earlier state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
        if ((Env.currentActivity instanceof LeftAndRightActivity)) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(Env.currentActivity.getString(R.string.moress));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The fragment is registered as a watcher on the email and contact fields in init, but these
     * callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Checks only that the number is non-empty; format is not checked. A failed check focuses the
     * field and shows the error through Util.setErrorMsg.
     */
    private boolean validatePhone(String phone) throws Exception {

        if (phone.length() <= 0) {
            edTxtUserContact.requestFocus();
            Util.setErrorMsg(edTxtUserContact, btnSubmit, getResources().getString(R.string.msgMoblie));
            return false;
        }

        return true;
    }

    /**
     * Checks for blank first, then format through Util.isEmailValid. Either failure focuses the
     * field and shows its own error message.
     */
    private boolean validateEmail(String emailSignUp) throws Exception {
        if (emailSignUp.length() <= 0) {
            edTxtUserEmail.requestFocus();
            Util.setErrorMsg(edTxtUserEmail, btnSubmit, getResources().getString(R.string.msgEmailBlank));
            return false;
        } else if (!Util.isEmailValid(emailSignUp)) {
            Util.setErrorMsg(edTxtUserEmail, btnSubmit, getResources().getString(R.string.msgInvalidEmail));
            edTxtUserEmail.requestFocus();

            return false;
        }
        return true;
    }
}
