/*
 * Settings screen that links to the availability, profile, password, agreement and notification
 * screens and holds a vacation switch kept in step with the server. The switch starts from the
 * shift type saved in Config. Flipping it sends an availability update through HomeModel, whose
 * reply reaches update. On success update refreshes the switch from the local database, and on
 * failure it restores the saved state. The switch and flag are static fields shared by every
 * instance.
 */
package integrity.ondemand.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.WorkerTimeScheduleData;
import integrity.ondemand.ui.model.HomeModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.LoginNotificationActivity;
import integrity.ondemand.ui.view_controllers.NotificationMore;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Observable;

public class More extends AbstractFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private View view;
	private HomeModel homeModel;
	public static SwitchCompat toggleVacation;
	/**
	 * Mirrors whether the switch currently shows vacation.
	 */
	public static boolean flag = true;
	
	public More() {
		homeModel = new HomeModel();
	}

	@Override
	protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// The view is inflated once, but init runs on every creation, so listeners are rebound
			// and the saved shift type is read again.
			if (view == null) {

				view = inflater.inflate(R.layout.more_fragment, container, false);

			}
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void init() throws UnsupportedEncodingException {
		Config.init(getActivity());
		LinearLayout lvUpdateAvailability = (LinearLayout) view.findViewById(R.id.lvUpdateAvailability);
		LinearLayout lvUpdateProfile = (LinearLayout) view.findViewById(R.id.lvUpdateProfile);
		LinearLayout lvPassword = (LinearLayout) view.findViewById(R.id.lvPassword);
		LinearLayout lvMore = (LinearLayout) view.findViewById(R.id.lvMore);
		LinearLayout agreement = (LinearLayout) view.findViewById(R.id.agreement);
		LinearLayout notification = (LinearLayout) view.findViewById(R.id.notification);

		 // Requests the notification listing; its reply arrives through update.
		 homeModel.masterNotificationListing(getActivity());
		lvUpdateProfile.setOnClickListener(this);
		lvUpdateAvailability.setOnClickListener(this);
		lvPassword.setOnClickListener(this);
		lvMore.setOnClickListener(this);
		agreement.setOnClickListener(this);
		notification.setOnClickListener(this);
		toggleVacation = (SwitchCompat) view.findViewById(R.id.toggleVacation);
		// The switch is set before its listener is attached, so restoring the saved state does not
		// send an update to the server.
		if ("vacation".equals(Config.getShiftType())) {
			toggleVacation.setChecked(true);
			flag = true;
		} else {
			toggleVacation.setChecked(false);
			flag = false;
		}

		toggleVacation.setOnCheckedChangeListener(this);
	}

	public void openAvailabilityUi(boolean setDefaultAvailability) {
		try {

			// While on vacation the availability editor is not opened, and a dialog is shown
			// instead.
			if (toggleVacation.isChecked()) {
				Util.showOkDialog(null, getString(R.string.update_availability));

			} else {

				Util.addFragment(getFragmentManager(), new TimeScheduleFragment(), R.id.frameLayout, true);
				((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.availability));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setToggleVacation() {
		// Takes the first stored availability row as the current state and saves its shift type to
		// preferences; with no rows, nothing changes.
		ArrayList<WorkerTimeScheduleData> listOfAvailablity = DbManager.getInstance().getAvailabilityData();
		if (listOfAvailablity != null && !listOfAvailablity.isEmpty()) {

			if ("vacation".equals(listOfAvailablity.get(0).shift_type)) {
				toggleVacation.setChecked(true);
				flag = true;
				Config.setShiftType("vacation");

			} else {
				toggleVacation.setChecked(false);
				Config.setShiftType("available");
				flag = false;
			}
			Config.saveSharePreferences();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When offline the change is not sent, and setToggleVacation puts the switch back to the
		// stored state.
		if (Util.isDeviceOnline(getContext())) {
			Util.showProDialog(getContext());
			if (isChecked) {

				homeModel.updateAvailabilityToggle("vacation", Config.getswapShiftType());
			} else {
				homeModel.updateAvailabilityToggle("available", Config.getswapShiftType());
			}
		} else {
			com.arya.lib.utils.Util.showCenteredToast(getContext(), getResources().getString(R.string.msgNoInternet));
			setToggleVacation();
		}

	}

	@Override
	protected BasicModel getModel() {
		return homeModel;
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		try {
			if (arg1 instanceof NetworkResponse) {
				NetworkResponse response = (NetworkResponse) arg1;
				if (response.isSuccess()) {

					// Shift-detail replies are ignored, schedule updates resync the switch, and
					// any other successful reply shows its message and returns to the upcoming
					// view.
					if (response.cmd.equals("doer_shift_details")) {
						// nothing to do for shift details
					} else if (response.cmd.equals("update_worker_shift_schedule")) {
						setToggleVacation();
						// After a successful schedule update while the availability editor is
						// showing, returns to the home screen.
						if (getFragmentManager().findFragmentById(R.id.frameLayout) instanceof TimeScheduleFragment) {
							openUpComingUi();
						}

					} else {
						Util.showCenteredToast(response.getMessageFromServer());
						if (Env.currentActivity instanceof LeftAndRightActivity) {
							((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
						}
					}
				} else {
					Util.showCenteredToast(response.getMessageFromServer());
					if ("update_worker_shift_schedule".equals(response.cmd)) {
						// The listener is detached while reverting, so putting the switch back is
						// not sent to the server as a new change.
						toggleVacation.setOnCheckedChangeListener(null);
						flag = "vacation".equals(Config.getShiftType());
						toggleVacation.setChecked(flag);
						toggleVacation.setOnCheckedChangeListener(this);
					}
				}
			}

			else if (arg1 == null) {

				// A null payload gets a generic error toast.
				Util.showCenteredToast("something went wrong please try again!");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openUpComingUi() {
		try {
			FragmentManager fm = getFragmentManager();
			// popBackStack is asynchronous, so the count does not drop inside the loop and one pop
			// is queued for each entry.
			for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
				fm.popBackStack();
			}
			Util.addFragment(getFragmentManager(), new HomeFragment(), R.id.frameLayout, false);

			((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.welcome) + ", " + Config.getUserFirstName());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static switch only if it still points at this instance's view, so a newer
		// More keeps its switch.
		if (view != null && toggleVacation == view.findViewById(R.id.toggleVacation)) {
			toggleVacation = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.moress));

	}

	@Override
	public void onClick(View v) {
		// Each row opens its own fragment in the main frame or starts an activity; unknown ids do
		// nothing.
		switch (v.getId()) {
		case R.id.lvUpdateAvailability:
			openAvailabilityUi(true);

			break;

		case R.id.lvUpdateProfile:
			Util.addFragment(getFragmentManager(), new UpdateProfileFragment(), R.id.frameLayout, true);
			((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.profile));
			((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
			((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);

			break;

		case R.id.lvPassword:
			Util.addFragment(getFragmentManager(), new ChangePasswordFragment(), R.id.frameLayout, true);
			((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.Change_Password));

			break;

		case R.id.lvMore:
			Util.addFragment(getFragmentManager(), new Morefragmentlocation(), R.id.frameLayout, true);
			break;

		case R.id.agreement:
			Intent mainIntent = new Intent();
			mainIntent.setClass(getActivity(), LoginNotificationActivity.class);
			startActivity(mainIntent);
			break;
		case R.id.notification:
			Intent mainIntent1 = new Intent();
			mainIntent1.setClass(getActivity(), NotificationMore.class);
			startActivity(mainIntent1);
			break;

		default:
			break;
		}
	}

}
