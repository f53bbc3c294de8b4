/*
 * Lets a signed-in user edit a biography, contact number and email, and submits them only once
 * both contact values match the ones stored in Config. The views are filled from Config and
 * SyncData when the screen is created and again on every resume. Tapping a verify label sends a
 * verification request through BioGraphyModel, and tapping continue submits the profile. Both
 * results come back asynchronously in update(), which opens VerifyOtpEmailActivity or saves the
 * biography and moves to LeftAndRightActivity. Text watchers switch each verify label between a
 * "Continue" state after any edit and a hidden "Verified" state when the text equals the stored
 * value.
 */
package integrity.ondemand.ui.view_controllers;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragmentActivity;
import com.squareup.picasso.Picasso;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.UpdateProfileDao;
import integrity.ondemand.ui.dao.VerifyDAO;
import integrity.ondemand.ui.model.BioGraphyModel;
import integrity.ondemand.ui.model.ShowSettingsModelNew;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.util.Observable;

public class UpdateProfileActivity extends AbstractFragmentActivity implements View.OnClickListener {

    private EditText edTxtPersonalBioGraphy;
    private View rootview;
    private BioGraphyModel bioGraphyModel = new BioGraphyModel();
    private ShowSettingsModelNew showSettingsModel = new ShowSettingsModelNew();
    Button continuekey;
    private EditText edTxtUserContact;
    private String user_contact = "";
    private EditText edTxtUserEmail;
    TextView tvusername;
    ImageView ivprofilepic;
    ImageView logout;
    /**
     * Holds "email" or "phone" and is set just before each verification request, so update() can
     * forward it as RequestType; it stays empty until a verify label is tapped.
     */
    private String request = "";
    TextView email_verify,contact_verify;
    /**
     * initview runs from both onCreatePost and onResume, and this flag keeps the text watchers
     * from being added once per call, which would stack duplicate listeners.
     */
    private boolean watchersAdded = false;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_loginbiography);
        logout = findViewById(R.id.logout);
        continuekey = findViewById(R.id.continue_key);
        email_verify=findViewById(R.id.email_verify);
        contact_verify=findViewById(R.id.contact_verify);
        // Config must be initialised before initview, because initview and setDataOnUi read the
        // user's name, phone, email and biography from it.
        Config.init(Env.currentActivity);
        initview();
        // The two verify labels and the continue button share this activity's onClick, which
        // branches on the view id; logout gets its own listener that delegates to the settings
        // model.
        contact_verify.setOnClickListener(this);
        email_verify.setOnClickListener(this);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsModel.logout();
            }
        });
        continuekey.setOnClickListener(this);
    }

    /**
     * Finds the editable views, shows the stored full name, and loads the profile picture URL with
     * Picasso, using the launcher icon when SyncData.profilepic is null or empty.
     */
    private void initview() {
        edTxtPersonalBioGraphy = (EditText) findViewById(R.id.edTxtPersonalBioGraphy);
        edTxtUserContact = (EditText) findViewById(R.id.user_contact_number);
        edTxtUserEmail = (EditText) findViewById(R.id.user_contact_email);
        tvusername = findViewById(R.id.tvusername);
        ivprofilepic= findViewById(R.id.ivprofilepic);
        tvusername.setText(Config.getUserFullName());
        if (SyncData.profilepic!=null && !SyncData.profilepic.equalsIgnoreCase("")){
            Picasso.get().load(SyncData.profilepic).into(ivprofilepic);
        }else {
            ivprofilepic.setImageResource(R.mipmap.ic_launcher_196);
        }

        setDataOnUi();
    }

    @Override
    protected BasicModel getModel() {
        return bioGraphyModel;
    }

    /**
     * Receives request results as an Observer callback. An UpdateProfileDao counts as a success
     * for any status other than "error". A VerifyDAO opens the OTP screen only on "ok" (any case),
     * shows the message on exactly "error", and does nothing for other statuses. Only a null
     * result gets the generic failure toast.
     */
    @Override
    public void update(Observable o, Object data) {
        // Dismissed before any branching so that the progress dialog shown by a verify tap always
        // closes, whatever the outcome.
        Util.dismissProDialog();
        if (data instanceof UpdateProfileDao) {
            final UpdateProfileDao dao = (UpdateProfileDao) data;
            if (dao.getStatus().equals("error")) {
                Util.showCenteredToast(dao.getMsg());
            } else {
                // The biography saved locally is the field's current text, not a value from the
                // response, and it is persisted before navigating; finish removes this screen from
                // the back stack.
                Config.setAvailableSet("0");
                Config.setUserBiography(edTxtPersonalBioGraphy.getText().toString());
                Config.saveSharePreferences();
                Util.showCenteredToast(getResources().getString(R.string.msgUpdateProfile));
                Intent intent = new Intent(Env.currentActivity, LeftAndRightActivity.class);
                startActivity(intent);
                finish();
            }
        }
        if (data instanceof VerifyDAO) {
            final VerifyDAO dao = (VerifyDAO) data;
            if ("ok".equalsIgnoreCase(dao.getStatus())) {
                Toast.makeText(getApplicationContext(), "One-Time Passcode sent successfully", Toast.LENGTH_LONG).show();
                // Passes all three entered values plus the request type, so the OTP screen knows
                // whether the email or the phone is being verified.
                Intent intent = new Intent(Env.currentActivity, VerifyOtpEmailActivity.class);
                intent.putExtra("email", edTxtUserEmail.getText().toString());
                intent.putExtra("phone", edTxtUserContact.getText().toString());
                intent.putExtra("user_biography",edTxtPersonalBioGraphy.getText().toString());
                intent.putExtra("RequestType", request);
                startActivity(intent);

            } else if (dao.getStatus().equals("error")) {
                Util.showCenteredToast(dao.getMsg());
            }
        }else if (data == null) {
            Util.showCenteredToast("something went wrong please try again!");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.continue_key) {
            String bio = edTxtPersonalBioGraphy.getText().toString().trim();
            String number = edTxtUserContact.getText().toString().trim();
            String email = edTxtUserEmail.getText().toString().trim();

            try {
                // These checks compare the untrimmed field text with the stored values, while the
                // request sends trimmed ones. For example, stored "5551234" and field "5551234 "
                // give the verify prompt even though the trimmed number matches.
                if (!edTxtUserContact.getText().toString().equals(Config.getUserPhoneNumber())) {
                    Toast.makeText(getApplicationContext(), "Please Verify Your contact Number", Toast.LENGTH_LONG).show();
                } else if (!edTxtUserEmail.getText().toString().equals(Config.getUserEmail())) {
                    Toast.makeText(getApplicationContext(), "Please Verify Your Email-Id", Toast.LENGTH_LONG).show();
                } else if (!Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                } else {
                    try {
                        bioGraphyModel.updateBioGraphy(this, view, bio, number, email);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.showCenteredToast("something went wrong please try again!");
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The keyboard is hidden after every continue tap, whether validation passed, failed
            // or threw.
            Util.hideKeyBoardMethod(this, view);
        } else if (id == R.id.email_verify) {

            String email = edTxtUserEmail.getText().toString();
            try {
                // An email counts as already verified only when a stored email exists and the
                // field equals it exactly; with an empty stored email, every value goes through
                // validation and a new request.
                if (!Config.getUserEmail().equals("") && edTxtUserEmail.getText().toString().equals(Config.getUserEmail())) {
                    email_verify.setVisibility(View.GONE);
                    email_verify.setText("Verified");
                    email_verify.setBackgroundColor(getResources().getColor(R.color.green));
                    Toast.makeText(this, " Email-Id Already Verified ", Toast.LENGTH_LONG).show();
                } else if (validateEmail(email)) {

                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        Util.showProDialog(Env.currentActivity);
                        // Set before the request so the later VerifyDAO result can be forwarded
                        // with the right type.
                        request = "email";
                        bioGraphyModel.VerifyMobileEmail(this, view, email, Config.getUserId(), request, false);
                    } else {
                        Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.dismissProDialog();
                Util.showCenteredToast("something went wrong please try again!");
            }
        } else if (id == R.id.contact_verify) {

            // Kept in a field as well as used locally; the rules mirror the email branch, but
            // validatePhone only checks for emptiness.
            user_contact = edTxtUserContact.getText().toString();
            try {
                if (!Config.getUserPhoneNumber().equals("") && user_contact.equals(Config.getUserPhoneNumber())) {
                    contact_verify.setVisibility(View.GONE);
                    contact_verify.setText("Verified");
                    contact_verify.setBackgroundColor(getResources().getColor(R.color.green));
                    Toast.makeText(this, "Contact Number  Already  Verified", Toast.LENGTH_LONG).show();
                } else if (validatePhone(user_contact)) {

                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        Util.showProDialog(Env.currentActivity);
                        request = "phone";
                        bioGraphyModel.VerifyMobileEmail(this, view, user_contact, Config.getUserId(), request, false);
                    } else {
                        Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.dismissProDialog();
                Util.showCenteredToast("something went wrong please try again!");
            }
        }
    }

    /**
     * Returns false and attaches an error via Util.setErrorMsg for an empty value, using the
     * blank-email message, or for one Util.isEmailValid rejects, using the invalid-email message.
     * Otherwise it returns true.
     */
    private boolean validateEmail(String email) throws Exception {
        if (email.length() <= 0) {
            edTxtUserEmail.requestFocus();
            String Message = getResources().getString(R.string.msgEmailBlank);
            Util.setErrorMsg(edTxtUserEmail, continuekey, Message);
            return false;
        } else if (!Util.isEmailValid(email)) {
            String Message = getResources().getString(R.string.msgInvalidEmail);
            Util.setErrorMsg(edTxtUserEmail, continuekey, Message);
            edTxtUserEmail.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Only an exactly empty string fails; a biography of spaces passes.
     */
    private boolean isBioGraphy(String biogrphy) {
        if (biogrphy.equals("")) {
            Util.showCenteredToast(getResources().getString(R.string.msgBiographyError));
            return false;
        }
        return true;
    }

    /**
     * Checks only that the number is non-empty; no format or length rule is applied.
     */
    private boolean validatePhone(String contact_number) throws Exception {
        if (contact_number.length() <= 0) {
            edTxtUserContact.requestFocus();
            String Message = getResources().getString(R.string.msgMoblie);
            Util.setErrorMsg(edTxtUserContact, continuekey, Message);
            return false;
        }
        return true;
    }

    /**
     * Copies the stored biography, phone and email into the fields, and sets each verify label to
     * its Verified state when a stored value exists. It then attaches the text watchers once.
     */
    private void setDataOnUi() {
        try {
            edTxtPersonalBioGraphy.setText(Config.getUserBiography());
            if (edTxtPersonalBioGraphy.length() > 0) {
                // Places the cursor before the last character, not after it; for "Hello" the
                // selection is 4. The length guard avoids an index of -1 on an empty biography.
                edTxtPersonalBioGraphy.setSelection(edTxtPersonalBioGraphy.length() - 1);
            }
            edTxtUserContact.setText(Config.getUserPhoneNumber());
            edTxtUserEmail.setText(Config.getUserEmail());
            // The field was just set to the stored number, so in effect this only tests that a
            // stored number exists.
            if (!Config.getUserPhoneNumber().equals("") && edTxtUserContact.getText().toString().equals(Config.getUserPhoneNumber())) {
                contact_verify.setVisibility(View.GONE);
                contact_verify.setText("Verified");
                contact_verify.setBackgroundColor(getResources().getColor(R.color.green));
            }
            if (!Config.getUserEmail().equals("") && edTxtUserEmail.getText().toString().equals(Config.getUserEmail())) {
                email_verify.setVisibility(View.GONE);
                email_verify.setText("Verified");
                email_verify.setBackgroundColor(getResources().getColor(R.color.green));
            }

            if (watchersAdded) {
                return;
            }
            watchersAdded = true;
            // On each change the label first returns to a visible "Continue" state, then
            // afterTextChanged hides it again if the new text equals the stored email. When
            // onResume calls setText above, these watchers fire and end in the Verified state
            // because the text matches.
            edTxtUserEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    email_verify.setText("Continue");
                    email_verify.setBackgroundColor(getResources().getColor(R.color.blue_verify));
                    email_verify.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!Config.getUserEmail().equals("") && s.toString().equals(Config.getUserEmail())) {
                        email_verify.setVisibility(View.GONE);
                        email_verify.setText("Verified");
                        email_verify.setBackgroundColor(getResources().getColor(R.color.green));
                    }
                }
            });

            // Any edit to the biography makes the continue button visible.
            edTxtPersonalBioGraphy.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    continuekey.setVisibility(View.VISIBLE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    continuekey.setVisibility(View.VISIBLE);
                }
            });
          // Follows the same show-then-recheck pattern as the email watcher, against the stored
          // phone number.
          edTxtUserContact.addTextChangedListener(new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int before, int count) {

              }

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {
                  contact_verify.setVisibility(View.VISIBLE);
                  contact_verify.setText("Continue");
                  contact_verify.setBackgroundColor(getResources().getColor(R.color.blue_verify));

              }

              @Override
              public void afterTextChanged(Editable s) {

                  if(!Config.getUserPhoneNumber().equals("") && s.toString().equals(Config.getUserPhoneNumber())){
                      contact_verify.setVisibility(View.GONE);
                      contact_verify.setText("Verified");
                      contact_verify.setBackgroundColor(getResources().getColor(R.color.green));
                  }

              }
          });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads Config and rebuilds the views, so returning from the OTP screen shows whatever
     * contact values are now stored; the watcher flag keeps the listeners from being added twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Config.init(Env.currentActivity);
        initview();
    }
}
