/*
 * Screen with one master switch for all notification channels. Setup reads the stored push, SMS
 * and e-mail flags from Config and shows the switch as on only when all three are 1. Each tap
 * sends all three set to the switch's new state, as "master_settings", through
 * loginNotificationModel, and records "1" or "0" through PrefernceSettings.setTid. update is
 * empty, so the server's reply is not reflected on screen.
 */
package integrity.ondemand.ui.view_controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.ui.model.HomeModel;
import integrity.ondemand.ui.model.LoginNotificationModel;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.io.UnsupportedEncodingException;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMore extends AbstractFragmentActivity implements View.OnClickListener{

	private LoginNotificationModel loginNotificationModel = new LoginNotificationModel();
	private HomeModel homeModel = new HomeModel();
	public SwitchCompat toggleVacation;


	@Override
	protected void onCreatePost(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notification_more);
		init();

	}

	private void init(){
		Config.init(Env.currentActivity);
		// The preference database is opened here, before the switch listener can call setTid.
		PrefernceSettings.openDataBase(getApplicationContext());
		ImageView imvArrowRight = (ImageView)findViewById(R.id.imvArrowRight);
		imvArrowRight.setOnClickListener(this);
		int pn = Config.getpnvalue();
		int sms = Config.getsmsvalue();
		int email = Config.getEmailValue();

		toggleVacation = (SwitchCompat) findViewById(R.id.toggleVacation);

		// If any one channel is off, for example pn=1, sms=0, email=1, the switch shows as off.
		if((pn==1)&&(sms==1)&&(email==1)){
			toggleVacation.setChecked(true);

		}else{
			toggleVacation.setChecked(false);
		}
		// A click listener, not a checked-change listener, so only user taps send requests; the
		// setChecked calls above send nothing. By the time onClick runs, isChecked already holds
		// the new state.
		toggleVacation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (toggleVacation.isChecked()) {

					JSONObject json = new JSONObject();
					JSONObject jsonObject = new JSONObject();
					try {
						json.put("email", 1);
						json.put("pn", 1);
						json.put("sms", 1);
						jsonObject.put("master_settings", json);
						loginNotificationModel.masterNotification(getApplicationContext(), v, jsonObject, homeModel);
						// The local flag is written only if the request call returns without
						// throwing; a JSON or encoding exception skips it.
						PrefernceSettings.setTid("1");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else {

					JSONObject json = new JSONObject();
					JSONObject jsonObject = new JSONObject();
					try {
						json.put("email", 0);
						json.put("pn", 0);
						json.put("sms", 0);
						jsonObject.put("master_settings", json);
						loginNotificationModel.masterNotification(getApplicationContext(), v, jsonObject, homeModel);
						PrefernceSettings.setTid("0");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}


				}
			}
		});
	}

	@Override
	protected BasicModel getModel() {

		return loginNotificationModel;
	}




	@Override
	public void update(Observable observable, Object data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imvArrowRight:
				super.onBackPressed();
				break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only warns when offline; nothing is reloaded on resume.
		if (!Util.isDeviceOnline(this)) {
			com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
		}
	}
}
