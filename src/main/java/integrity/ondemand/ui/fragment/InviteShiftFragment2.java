/*
 * Shows a two-tab screen of shift invitations and notifications in one ExpandableListView, driven
 * by an InviteShiftModel whose results arrive in update(). init() restores the tab saved in Config
 * and starts a sync; tab clicks, pull-to-refresh and onResume start further loads. update() then
 * sends each result, by its runtime type, to the list setters, the network-response handler or the
 * notification-tap router. The saved tab is shared state: each list setter checks it, so a result
 * for the other tab does not replace the visible list. onClick serves the tabs, the adapters' row
 * views and the dialog buttons alike, telling them apart by view id.
 */
package integrity.ondemand.ui.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.adapter.InviteShiftAdapter2;
import integrity.ondemand.ui.adapter.Notificationadapter2;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.InviteShiftModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.TimeZone;

public class InviteShiftFragment2 extends AbstractFragment implements View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Inflated once and reused, so a later onCreateViewPost returns the same hierarchy and the
	 * views found in init() stay valid.
	 */
	private View view;
	private ExpandableListView lvexpo;
	private InviteShiftModel inviteShiftModel;
	private TextView txtInvite, txtNotification,count_Invite;
	private TextView txtcount_notification;
	public SwipeRefreshLayout pullRefreshLayout;
	/**
	 * The yes/no dialog is kept between showing it in update() and handling its buttons in
	 * onClick(), and is released in onDestroy().
	 */
	private Dialog yesNoDialog;
	private TextView txtxNoInvite;

	/**
	 * The last notification received in update(), kept so the dialog button handlers in onClick
	 * know which message and msg_type to answer.
	 */
	private NotificationData notificationData;
	/**
	 * Replaced by the shift list in each Map result; the shift-detail click only opens a shift
	 * while this list is non-empty.
	 */
	private ArrayList<ShiftData> upcomingShiftDataList;


	/**
	 * The model is created with the fragment instance, not with its view, so it outlives view
	 * recreation.
	 */
	public InviteShiftFragment2() {
		inviteShiftModel = new InviteShiftModel();
	}

	@Override
	protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//set layout for this fragment
		try {
			// On later calls the cached view is returned instead of inflating a new one.
			if (view == null) {
				view = inflater.inflate(R.layout.frg_invite_shifts2, container, false);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return view;
	}

	/**
	 * called when activity is created
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		try {
			// Config is initialised before its saved tab selection is read further down.
			Config.init(getActivity());
			pullRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLeftDrawer);
			txtxNoInvite = view.findViewById(R.id.txtxNoInvite);
			txtInvite = view.findViewById(R.id.txtInvite);
			txtNotification = view.findViewById(R.id.txtNotification);
			txtcount_notification = view.findViewById(R.id.txtcount_notification);
			count_Invite = view.findViewById(R.id.count_Invite);

			txtInvite.setOnClickListener(this);
			txtNotification.setOnClickListener(this);
			pullRefreshLayout.setColorSchemeResources(R.color.light_blue, R.color.green, R.color.light_blue, R.color.green);
			pullRefreshLayout.setOnRefreshListener(this);

			lvexpo = view.findViewById(R.id.lvExp);
			// The notification badge is filled from the local database before any sync has run.
			showCount();
			// Starts empty so the shift-detail click finds no shifts until the first Map result
			// arrives.
			upcomingShiftDataList = new ArrayList<>();

			// The matching tab is clicked before its sync starts, so Config holds that tab when
			// results reach the list setters. Any other saved value, including none, falls back to
			// the invitations tab.
			if ("txtNotification".equals(Config.getLastTabSelection())) {
				onClick(txtNotification);
				mSyncNotification();
			} else {
				onClick(txtInvite);
				SyncShiftData();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Shows the number of stored notifications, counting every row getNotificationData() returns,
	 * on the tab badge, or hides the badge when there are none.
	 */
	public void showCount() {
		try {

			int mNotificationDataCount = DbManager.getInstance().getNotificationData().size();
			if (mNotificationDataCount > 0) {
				txtcount_notification.setVisibility(View.VISIBLE);
				txtcount_notification.setText(mNotificationDataCount + "");
			} else
				txtcount_notification.setVisibility(View.GONE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected BasicModel getModel() {
		// Hands the model to AbstractFragment; results from the model come back through update().
		return inviteShiftModel;
	}

	@Override
	public void update(Observable observable, Object data) {
		  try {
			  // The pull-to-refresh spinner is stopped for every result, including a null one.
			  pullRefreshLayout.setRefreshing(false);
			  // The activity refreshes its own notification count before the result is examined.
			  if (Env.currentActivity instanceof LeftAndRightActivity) {
				  ((LeftAndRightActivity) Env.currentActivity).updateNotificationCount();
			  }
			  if (data == null) {
				  return;
			  }
			  // A Map carries the shift list under ShiftData.TABLE_NAME; only that entry is shown,
			  // and it may be replaced by a null list.
			  if (data instanceof Map) {
				  @SuppressWarnings("unchecked")
				  Map<String, Object> dataMap = (Map<String, Object>) data;
				  //This  is the list which contains all the up coming shift.
				  upcomingShiftDataList = (ArrayList<ShiftData>) dataMap.get(ShiftData.TABLE_NAME);
				  String clckInTaskId = (String) dataMap.get("STATUS");
				  Calendar calendar = Calendar.getInstance();
				  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				  dateFormat.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
				  String currentDate = dateFormat.format(calendar.getTime());

				  setDataInviteListView(upcomingShiftDataList);

			  } else if (data instanceof NetworkResponse) {
				  NetworkResponse nwResponse = (NetworkResponse) data;
				  // After a successful action the shift list is synced again and the activity
				  // switches to its upcoming-shifts screen; on failure only the server message is
				  // shown.
				  if (nwResponse.isSuccess()) {
					  Util.showCenteredToast(nwResponse.getMessageFromServer());
					  inviteShiftModel.getSyncShiftData(0, 0, "p", getActivity());
					  if (Env.currentActivity instanceof LeftAndRightActivity) {
						  ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
					  }
				  } else {
					  Util.showCenteredToast(nwResponse.getMessageFromServer());
				  }
			  } else if (data instanceof NotificationData) {
				  //Notification data is received.
				  notificationData = (NotificationData) data;
				  // The message's own timesheet (its subject) is the shift looked up and opened below.
				  notificationData.timesheet_id = notificationData.subject;
				  // view_click is the id stamped on the notification in onClick before it was
				  // marked read: only a tap on the alert text leads to navigation below, while a
				  // close tap just refreshes the list.
				  System.out.println("CheckViewVal" + notificationData.view_click);
				  if (R.id.txtAlert == notificationData.view_click) {
					  // Looks up the shift for the notification's task and timesheet; the branches
					  // that test shift state are only reached when a row is found.
					  ArrayList<ShiftData> shiftsData = DbManager.getInstance().getShiftsData(notificationData.task_id, notificationData.timesheet_id);
					  if (!shiftsData.isEmpty()) {
						  ShiftData mShiftData = shiftsData.get(0);
						  long currentTime = System.currentTimeMillis() / 1000;
						  // Current time is taken in seconds since the epoch. Dispute, timesheet
						  // approve/update, overtime and overtime_alert messages skip this expiry
						  // check, so they can still be opened after the shift has ended.
						  if (currentTime >= mShiftData.shift_end_date_time_in_ms && !"dispute".equals(notificationData.msg_type) && !"timesheet_approve".equals(notificationData.msg_type) && !"timesheet_updated".equals(notificationData.msg_type) && !"overtime".equals(notificationData.msg_type) && !"overtime_alert".equals(notificationData.msg_type)) {
							  Util.showOkDialog(null, "Sorry, this notification has expired. End-of-shift time has already passed for this shift.");
						  } else if ("w".equals(mShiftData.checkin_status)) {
							  Util.showOkDialog(null, "Sorry! This assignment has already been cancelled.");
						  } else if ("checked_in_from_web".equals(notificationData.msg_type) || "marked_absent".equals(notificationData.msg_type) || "leave_early".equals(notificationData.msg_type) || "early_shift".equals(notificationData.msg_type)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  SyncData.syncProjects(getActivity());
								  ((LeftAndRightActivity) Env.currentActivity).openCheckOutUi(notificationData.task_id, notificationData.subject, false, true, false);
							  }
						  } else if ("standby_invite".equals(notificationData.msg_type) || "time_off".equals(notificationData.msg_type)) {
							  if ((Env.currentActivity instanceof LeftAndRightActivity)) {
								  if ("time_off".equals(notificationData.msg_type)) {
									  // Time-off messages are always opened with task_kind forced
									  // to "g", whatever the message carried.
									  notificationData.task_kind = "g";
								  }
								  ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(notificationData.task_id, notificationData.subject, notificationData.msg_type, null, true, false, notificationData.task_kind, "", null);
							  }
						  } else if ("dispute".equals(notificationData.msg_type)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  ((LeftAndRightActivity) Env.currentActivity).openDisputeUi(notificationData.subject, false, true, false);
							  }
						  } else if ("timesheet_approve".equals(notificationData.msg_type) || "timesheet_updated".equals(notificationData.msg_type)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  ((LeftAndRightActivity) Env.currentActivity).openDisputeUiNotification(notificationData.timesheet_id, true, false, false, "detail");
							  }
						  } else if ("associate_response".equals(notificationData.msg_type)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  // The dialog's Yes and No buttons come back to onClick() as
								  // txtOk_auth and txtNo_auth, where msg_type selects which
								  // response is sent.
								  yesNoDialog = Util.showYesNoDialog(this, notificationData.body);
							  }
						  } else if ("interview".equals(notificationData.msg_type)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  // Handler() binds to the current thread's looper; the interview
								  // screen opens one second after this call.
								  new Handler().postDelayed(new Runnable() {
									  @Override
									  public void run() {
										  ((LeftAndRightActivity) Env.currentActivity).openinterviewUiNotification();
									  }
								  }, 1000);
							  }
						  } else if ("overtime".equalsIgnoreCase(notificationData.msg_type) && !mShiftData.timeclock_status.equals("checkout") && mShiftData.checkin_status.equals("i") && !(mShiftData.is_overtime == 1)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  ((LeftAndRightActivity) Env.currentActivity).openCheckOutUi(notificationData.task_id, notificationData.subject, true, false, false);
								  // The checkout screen is opened first and this translucent
								  // dialog then asks the yes/no question over it, using its own
								  // listeners rather than onClick.
								  final Dialog dialog = new Dialog(Env.currentActivity, android.R.style.Theme_Translucent_NoTitleBar);
								  dialog.setContentView(R.layout.tm_ok_dialog);
								  TextView txtOk_Auth = dialog.findViewById(R.id.txtOk_auth);
								  TextView txtDescription_Auth = dialog.findViewById(R.id.txtDescription_auth);
								  TextView txtNo_Auth = dialog.findViewById(R.id.txtNo_auth);
								  txtNo_Auth.setVisibility(View.VISIBLE);
								  txtDescription_Auth.setText(notificationData.body);
								  txtOk_Auth.setTypeface(Typeface.DEFAULT_BOLD);
								  txtOk_Auth.setText("Yes");
								  txtNo_Auth.setTypeface(Typeface.DEFAULT_BOLD);
								  txtNo_Auth.setText("No");
								  txtNo_Auth.setOnClickListener(new View.OnClickListener() {
									  @Override
									  public void onClick(View v) {
										  dialog.dismiss();
										  dialog.hide();
										  // The response is only sent when the device is online;
										  // offline, a toast is shown and nothing is sent.
										  if (Util.isDeviceOnline(Env.currentActivity)) {
											  Util.showProDialog(Env.currentActivity);
											  inviteShiftModel.associate_overtime_response(notificationData, 0);
										  } else {
											  Util.showCenteredToast(Env.currentActivity.getResources().getString(R.string.msgNoInternet));
											  dialog.dismiss();
										  }
									  }
								  });
								  txtOk_Auth.setOnClickListener(new View.OnClickListener() {
									  @Override
									  public void onClick(View v) {
										  dialog.dismiss();
										  dialog.hide();
										  if (Util.isDeviceOnline(Env.currentActivity)) {
											  Util.showProDialog(Env.currentActivity);
											  //1 for accept and 0 for reject.
											  inviteShiftModel.associate_overtime_response(notificationData, 1);
										  } else {
											  Util.showCenteredToast(Env.currentActivity.getResources().getString(R.string.msgNoInternet));
											  dialog.dismiss();
										  }
									  }
								  });
								  dialog.show();
							  }
						  } else if ("overtime_alert".equals(notificationData.msg_type) && !mShiftData.timeclock_status.equals("checkout") && mShiftData.checkin_status.equals("i")) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  ((LeftAndRightActivity) Env.currentActivity).openCheckOutUinotificationDrawer(notificationData.task_id, notificationData.subject, true, false, true, notificationData);
							  }
						  } else if ("pick_invite".equalsIgnoreCase(notificationData.msg_type)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  // A HomeFragment with redirect "pick" is added in the frame, and
								  // the header is reset to the welcome text with the user's first
								  // name.
								  HomeFragment  homeFragment = new HomeFragment ();
								  Bundle bundle = new Bundle() ;
								  bundle.putString("redirect", "pick");
								  homeFragment.setArguments(bundle);
								  Util.addFragment(getFragmentManager(), homeFragment, R.id.frameLayout, false);
								  ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.welcome) + ", " + Config.getUserFirstName());
							  }
						  } else if ("marked_absent".equalsIgnoreCase(notificationData.msg_type)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  ((LeftAndRightActivity) Env.currentActivity).openDisputeUiNotification(notificationData.timesheet_id, true, false, false, "detail");
							  }
						  }

					  } else {
						  //Shift is not in the local database: only handle types that don't need it.
						  if ("pick_invite".equalsIgnoreCase(notificationData.msg_type)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  HomeFragment homeFragment = new HomeFragment();
								  Bundle bundle = new Bundle() ;
								  bundle.putString("redirect", "pick");
								  homeFragment.setArguments(bundle);
								  Util.addFragment(getFragmentManager(), homeFragment, R.id.frameLayout, false);
								  ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.welcome) + ", " + Config.getUserFirstName());
							  }
						  } else if ("interview".equals(notificationData.msg_type)) {
							  if (Env.currentActivity instanceof LeftAndRightActivity) {
								  new Handler().postDelayed(new Runnable() {
									  @Override
									  public void run() {
										  ((LeftAndRightActivity) Env.currentActivity).openinterviewUiNotification();
									  }
								  }, 1000);
							  }
						  } else if ("time_off".equals(notificationData.msg_type)) {
							  if ((Env.currentActivity instanceof LeftAndRightActivity)) {
								  notificationData.task_kind = "g";
								  ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(notificationData.task_id, notificationData.subject, notificationData.msg_type, null, true, false, notificationData.task_kind, "", null);
							  }
						  }
					  }
					  // After handling an alert tap, the secondary sliding menu is closed if it is
					  // open.
					  if (((LeftAndRightActivity) Env.currentActivity).slidingMenu.isSecondaryMenuShowing()) {
						  ((LeftAndRightActivity) Env.currentActivity).slidingMenu.toggle();
					  }

				  }

				  // The list is reloaded from the database after every notification result, so a
				  // row marked read or closed is shown in its new state.
				  ArrayList<NotificationData> notificationDatas = DbManager.getInstance().getNotificationData();
				  setDataNotificationListView(notificationDatas);

			  } else if (data instanceof ArrayList) {
				  // A bare ArrayList is taken as the synced notification list; Map is tested
				  // first, so a shift result never reaches this branch.
				  ArrayList<NotificationData> notificationDatas = (ArrayList<NotificationData>) data;
				  setDataNotificationListView(notificationDatas);
			  } else {
				  // Any other result type gives a generic error toast.
				  Util.showCenteredToast("something went wrong please try again!");
			  }

		  } catch (Exception ex) {
			  ex.printStackTrace();
		  }
	}

	@Override
	public void onClick(View view) {
		try {
			int id = view.getId();
			// Row views carry their ShiftData or NotificationData in the view tag, set by the
			// adapters that receive this fragment as listener.
			if (id == R.id.llMapView) {
				ShiftData mShiftData = (ShiftData) view.getTag();
				if (mShiftData != null) {
					if (Env.currentActivity instanceof LeftAndRightActivity) {
						((LeftAndRightActivity) Env.currentActivity).openMapUi(mShiftData.location_latitude, mShiftData.location_longitude, mShiftData.work_location, true);
					}
				}
			} else if (id == R.id.llShiftDetail) {
				ShiftData mShiftData = (ShiftData) view.getTag();
				if (upcomingShiftDataList != null && !upcomingShiftDataList.isEmpty()) {
					if (Env.currentActivity instanceof LeftAndRightActivity) {
						((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(mShiftData.task_id, 0, null, null, true, false, mShiftData.task_kind, "", null);
					}
				}
			} else if (id == R.id.txtInvite) {
				Config.setLastTabSelection("txtInvite");
				txtInvite.setSelected(true);
				// The selected tab's listener is removed so tapping it again does not reload, and
				// the other tab's listener is restored.
				txtInvite.setOnClickListener(null);
				txtNotification.setOnClickListener(this);
				txtNotification.setSelected(false);
				Util.showProDialog(Env.currentActivity);
				//This is for  fetch the Upcoming shift detail from local Database.
				inviteShiftModel.getShiftData(0, 0, "p", getActivity());
			} else if (id == R.id.txtNotification) {
				Config.setLastTabSelection("txtNotification");
				txtInvite.setSelected(false);
				txtInvite.setOnClickListener(this);
				txtNotification.setOnClickListener(null);
				txtNotification.setSelected(true);
				Util.showProDialog(Env.currentActivity);
				// The notifications tab shows stored rows at once without a network call;
				// setDataNotificationListView dismisses the progress dialog.
				ArrayList<NotificationData> mNotificationData = DbManager.getInstance().getNotificationData();
				setDataNotificationListView(mNotificationData);
			} else if (id == R.id.txtAlert) {
				Util.showProDialog(Env.currentActivity);
				try {
					// Offline, the progress dialog shown above is dismissed again and nothing is
					// sent.
					if (Util.isDeviceOnline(Env.currentActivity)) {
						Util.showProDialog(Env.currentActivity);
						NotificationData mNotificationDataDB = (NotificationData) view.getTag();
						mNotificationDataDB.view_click = R.id.txtAlert;
						System.out.println("CheckViewValNew" + mNotificationDataDB.view_click);
						inviteShiftModel.doMarkReadNotification(mNotificationDataDB, getActivity());
					} else {
						Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
						Util.dismissProDialog();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (id == R.id.imvClose) {
				try {
					if (Util.isDeviceOnline(Env.currentActivity)) {
						Util.showProDialog(Env.currentActivity);
						NotificationData mNotificationDataDB = (NotificationData) view.getTag();
						// The close icon is disabled while its mark-read request is pending, so
						// repeated taps send one request; no progress dialog is shown offline.
						view.setEnabled(false);
						mNotificationDataDB.view_click = R.id.imvClose;
						inviteShiftModel.doMarkReadNotification(mNotificationDataDB, getActivity());
					} else {
						Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (id == R.id.txtOk_auth) {
				// msg_type of the stored notification picks the response: overtime and
				// associate_response send accept (1); any other type just closes the dialog. The
				// dialog is dismissed whether or not the device is online.
				if (yesNoDialog != null && yesNoDialog.isShowing() && notificationData.msg_type.equalsIgnoreCase("overtime")) {
					if (Util.isDeviceOnline(Env.currentActivity)) {
						Util.showProDialog(Env.currentActivity);
						inviteShiftModel.associate_overtime_response(notificationData, 1);
					} else {
						Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
					}
					yesNoDialog.dismiss();
				} else if (yesNoDialog != null && yesNoDialog.isShowing() && notificationData.msg_type.equalsIgnoreCase("associate_response")) {
					if (Util.isDeviceOnline(Env.currentActivity)) {
						Util.showProDialog(Env.currentActivity);
						inviteShiftModel.associate_arrival_response(notificationData, 1);
					} else {
						Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
					}
					yesNoDialog.dismiss();
				} else if (yesNoDialog != null && yesNoDialog.isShowing()) {
					yesNoDialog.dismiss();
				}

			} else if (id == R.id.txtNo_auth) {
				// Only associate_response sends a reject (0) from this button, then the dialog is
				// dismissed.
				if (yesNoDialog != null && yesNoDialog.isShowing() && notificationData.msg_type.equalsIgnoreCase("associate_response")) {
					if (Util.isDeviceOnline(Env.currentActivity)) {
						Util.showProDialog(Env.currentActivity);
						inviteShiftModel.associate_arrival_response(notificationData, 0);
					} else {
						Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
					}
					yesNoDialog.dismiss();
					if (yesNoDialog != null && yesNoDialog.isShowing() && notificationData.msg_type.equalsIgnoreCase("overtime")) {
						if (Util.isDeviceOnline(Env.currentActivity)) {
							Util.showProDialog(Env.currentActivity);
							inviteShiftModel.associate_overtime_response(notificationData, 0);
						} else {
							Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
						}
						yesNoDialog.dismiss();
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setDataInviteListView(ArrayList<ShiftData> data) throws Exception {

		// The empty message only changes while the invitations tab is the saved selection.
		if("txtInvite".equals(Config.getLastTabSelection())){
			if(data.size()==0){
				txtxNoInvite.setText("You do not have any \n invitations.");
				txtxNoInvite.setVisibility(View.VISIBLE);
			}else{
				txtxNoInvite.setVisibility(View.GONE);
			}
		}

		if("txtInvite".equals(Config.getLastTabSelection())){
			ArrayList<ShiftData> data1=new ArrayList<>();
			ArrayList<ShiftData> listDataHeader1 = new ArrayList<>();
			ArrayList<ShiftData> listDataHeader=new ArrayList<>();
			HashMap<String, Object> listDataChild = new HashMap<>();

			// Every shift becomes a candidate header and is stored by shift_id; shifts sharing a
			// shift_id keep only the last in the map.
			for (ShiftData shiftData : data) {
				data1.add(shiftData);
				listDataHeader.add(shiftData);
				listDataChild.put(shiftData.shift_id, shiftData);
			}
			// keep only the first shift of each task
			for (int i = 0; i < listDataHeader.size(); i++) {
				// Example: shifts with task ids 7, 7, 9 in that order keep the first 7-shift and
				// the 9-shift, so the badge below reads 2.
				if (i == 0)
					listDataHeader1.add(listDataHeader.get(i));
				else {
					int count = 0;
					for (int j = 0; j < listDataHeader1.size(); j++) {
						if (listDataHeader1.get(j).task_id == listDataHeader.get(i).task_id)
							count++;
					}
					if (count == 0)
						listDataHeader1.add(listDataHeader.get(i));
				}
			}

			// The invitation badge counts tasks, not shifts.
			int count_invite = listDataHeader1.size();
			if (count_invite > 0) {
				count_Invite.setVisibility(View.VISIBLE);
				count_Invite.setText(count_invite+"");
			} else
				count_Invite.setVisibility(View.GONE);

			InviteShiftAdapter2 inviteShiftAdapter2 = new InviteShiftAdapter2(getContext(), listDataHeader1, listDataChild,this);
			lvexpo.setAdapter(inviteShiftAdapter2);
		}


    }


		private void setDataNotificationListView(ArrayList<NotificationData> data) throws Exception {

		// newest first
		Collections.sort(data, new Comparator<NotificationData>() {
			@Override
			public int compare(NotificationData arg0, NotificationData arg1) {
				// Comparing arg1 to arg0 reverses the natural string order, so a larger created_at
				// string sorts first; case is ignored.
				return arg1.created_at.compareToIgnoreCase(arg0.created_at);
			}

		});
		// Spinner and progress dialog are stopped before the tab check, so they close even when
		// the list itself is not shown.
		pullRefreshLayout.setRefreshing(false);
			Util.dismissProDialog();

			if("txtNotification".equals(Config.getLastTabSelection())){
				if(data.size()==0){
					txtxNoInvite.setText("You do not have any  \n notifications.");
					txtxNoInvite.setVisibility(View.VISIBLE);
				}else{
					txtxNoInvite.setVisibility(View.GONE);
				}
			}


		ArrayList<Object> listDataHeader = new ArrayList<>();
		HashMap<String, Object> listDataChild = new HashMap<>();

		for (NotificationData NdData : data) {
			listDataHeader.add(NdData);
			// Children are keyed by user_device_id, so notifications sharing that key keep only
			// the last one in the map, while all of them stay as headers.
			listDataChild.put(NdData.user_device_id, NdData);
		}

			// The adapter is only replaced while the notifications tab is the saved selection,
			// leaving an open invitations list untouched.
			if("txtNotification".equals(Config.getLastTabSelection())){
				Notificationadapter2 notificationadapter = new Notificationadapter2(getContext(), listDataHeader, listDataChild, this);
				lvexpo.setAdapter(notificationadapter);
				notificationadapter.notifyDataSetChanged();
			}

    }

	@Override
	public void onRefresh() {
		try {
			// Offline, the spinner is stopped at once; online, only the selected tab is synced and
			// the spinner is stopped when its result reaches update().
			if (Util.isDeviceOnline(true)) {
				if (txtInvite.isSelected()) {
					SyncShiftData();
				} else if (txtNotification.isSelected()) {
					mSyncNotification();
				}
			} else {
				pullRefreshLayout.setRefreshing(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onResume(){
		super.onResume();
		// Every resume syncs the selected tab again, so returning from a detail screen refreshes
		// the list.
		if (txtInvite.isSelected()) {
			SyncShiftData();
		} else if (txtNotification.isSelected()) {
			mSyncNotification();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed before the reference is dropped.
		if (yesNoDialog != null) {
			if (yesNoDialog.isShowing()) {
				yesNoDialog.dismiss();
			}
			yesNoDialog = null;
		}
		Util.freeMemory();
	}

	public void SyncShiftData() {
		try {
			// Fetches shifts through the model; the result reaches update() as a Map.
			inviteShiftModel.getSyncShiftData(0, 0, "p", getActivity());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void mSyncNotification() {
		try {
			// Fetches notifications through the model; the result reaches update() and is shown
			// only if the notifications tab is selected.
			inviteShiftModel.getNotificationDataSync();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	class Student{
		String name,dob;
		public Student(String name,String dob){
			this.name=name;
			this.dob=dob;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getDob() {
			return dob;
		}
		public void setDob(String dob) {
			this.dob = dob;
		}
		public String toString(){
			return name+"\t"+dob;
		}
	}

}
