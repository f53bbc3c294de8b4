/*
 * Shows the notifications fetched by loginNotificationModel and sends taps on them to
 * WebBrowserActivity. When launched with a "notification_data" extra, it first forwards that whole
 * bundle to the browser screen and then still builds its own list. The fetch runs during setup and
 * on every resume. update keeps two lists from the returned map: "notis" fills the adapter, and
 * "noti" is kept for the share action, which e-mails each item's name and URL to the user's own
 * address.
 */
package integrity.ondemand.ui.view_controllers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.ui.adapter.LoginNotificationAdapter;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.model.LoginNotificationModel;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

public class LoginNotificationActivity extends AbstractFragmentActivity implements View.OnClickListener{

	private RecyclerView rvNotification;
	private LoginNotificationModel loginNotificationModel = new LoginNotificationModel();
	public ArrayList<NotificationData> notificationDataArrayList1;


	@Override
	protected void onCreatePost(Bundle savedInstanceState) {
		// After forwarding, the method does not return early, so the layout is still set and a
		// fetch still starts.
		try{
			Bundle bundle = getIntent().getExtras();
			if(bundle!=null){
				if(bundle.containsKey("notification_data")){
					Intent intent = new Intent();
					intent.setClass(this, WebBrowserActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					Util.startAct(this);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		setContentView(R.layout.activity_login_notification);
		init();

	}

	private void init(){
		Config.init(Env.currentActivity);
		rvNotification = (RecyclerView) findViewById(R.id.rvNotification);
		rvNotification.setHasFixedSize(true);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		rvNotification.setLayoutManager(layoutManager);
		ImageView imvArrowRight = (ImageView)findViewById(R.id.imvArrowRight);
		ImageView share = (ImageView)findViewById(R.id.share);
		share.setOnClickListener(this);
		imvArrowRight.setOnClickListener(this);


		// Offline, only a toast is shown and the list stays empty until a later resume fetches it.
		if (Util.isDeviceOnline(this)) {
			Util.showProDialog(this);
			loginNotificationModel.getNotificationData();
		} else {

			com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
		}
	}


	@Override
	protected BasicModel getModel() {

		return loginNotificationModel;
	}


	/**
	 * Replaced on each update, along with a fresh adapter.
	 */
	HashMap<String,ArrayList<NotificationData>> map;
	ArrayList<NotificationData> notificationDataArrayList;
	@Override
	public void update(Observable observable, Object data) {
		if(data!=null){
			if(data instanceof HashMap){
				// Any HashMap result is treated as lists keyed by name; a key missing from the map
				// leaves that list null.
				map = (HashMap<String, ArrayList<NotificationData>>) data;

				notificationDataArrayList = map.get("notis");
				notificationDataArrayList1 = map.get("noti");
				// The third argument is this activity, a View.OnClickListener. onClick's title
				// cases read the tapped view's tag as the item string.
				LoginNotificationAdapter loginNotificationAdapter = new LoginNotificationAdapter(this,notificationDataArrayList,this);
				rvNotification.setAdapter(loginNotificationAdapter);
				loginNotificationAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imvArrowRight:
				super.onBackPressed();
				break;

			case R.id.txtNotificationTitle:{
				// The tag is sent on as "notification_data". This case also adds an empty "a"
				// extra, which the four subtitle cases below leave out; otherwise they build the
				// same intent.
				String notificationData = (String) v.getTag();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("a","");
				bundle.putSerializable("notification_data",notificationData);
				intent.setClass(this, WebBrowserActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				Util.startAct(this);
			}
			break;

			case R.id.subNotificationTitle:{
				String notificationData = (String) v.getTag();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("notification_data",notificationData);
				intent.setClass(this, WebBrowserActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				Util.startAct(this);
			}
			break;

			case R.id.subNotificationTitle2:{
				String notificationData = (String) v.getTag();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("notification_data",notificationData);
				intent.setClass(this, WebBrowserActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				Util.startAct(this);
			}
			break;

			case R.id.subNotificationTitle3:{
				String notificationData = (String) v.getTag();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("notification_data",notificationData);
				intent.setClass(this, WebBrowserActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				Util.startAct(this);
			}
			break;

			case R.id.subNotificationTitle4:{
				String notificationData = (String) v.getTag();

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("notification_data",notificationData);
				intent.setClass(this, WebBrowserActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				Util.startAct(this);
			}
			break;

			case R.id.share:{
				// the list is only set once the notification data has loaded
				if(notificationDataArrayList1!=null && notificationDataArrayList1.size()>0){
					StringBuilder out = new StringBuilder();

					// SENDTO with a mailto URI targets e-mail apps, addressed to the user email
					// stored in Config.
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:" +Config.getUserEmail()));

					intent.putExtra(Intent.EXTRA_SUBJECT, "Compliance agreements");


					ArrayList<String> con =new ArrayList<>();
					// Each item adds three entries (name, URL, newline), and the loop below adds a
					// newline after each. So one item A with URL u gives "A\nu\n\n\n", which
					// leaves two blank lines after each pair.
					for(int i=0;i<notificationDataArrayList1.size();i++){
						String key = notificationDataArrayList1.get(i).con_name;
						String value = notificationDataArrayList1.get(i).con_url;
						con.add(key);
						con.add(value);
						con.add("\n");
					}

					for( String key : con)
					{
						out.append(key+"\n");
					}
					intent.putExtra(Intent.EXTRA_TEXT, "Hi "+Config.getUserFirstName()+" "+Config.getUserLastName()+"\n"+"\n"+out.toString());

					startActivity(intent);
				}
			}

		}
	}


	@Override
	protected void onResume() {
		super.onResume();


		// Resume follows creation, so on first start the fetch made in init is requested again;
		// later resumes refresh the list.
		if (Util.isDeviceOnline(this)) {
			Util.showProDialog(this);
			loginNotificationModel.getNotificationData();
		} else {

			com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
		}
	}
}
