/*
 * Shows the assignment-accepted screen inside a LeftAndRightActivity host; tapping its txtReady
 * label asks that host to open its upcoming view. onResume sets the host header for this screen
 * (acceptedtext title, back arrow shown, hamburger hidden), and onPause and onDestroy swap the two
 * icons back, so the header only looks this way while the fragment is in the foreground. It has no
 * model, and observer updates are ignored.
 */
package integrity.ondemand.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Util;

import java.util.Observable;

public class AssignmentAcceptedFragment extends AbstractFragment implements View.OnClickListener {
	private View rootview;

	@Override
	protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept in rootview and returned again on later view creations, so the
		// same widgets are reused; init still runs every time, which only sets the same click
		// listener again.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.frag_assignment_accepted, container, false);

		}

		init();
		return rootview;

	}

	@Override
	protected BasicModel getModel() {
		return null;
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	private void init() {
		TextView txtReady = (TextView) rootview.findViewById(R.id.txtReady);

		txtReady.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtReady:
				// Every call into the host is guarded by an instanceof check, so under any other
				// activity the click and the header changes do nothing.
				if (Env.currentActivity instanceof LeftAndRightActivity) {

					((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
				}
				break;

			default:
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (Env.currentActivity instanceof LeftAndRightActivity) {
			((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.acceptedtext));
			((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
			((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);

		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Util.freeMemory();
		if (Env.currentActivity instanceof LeftAndRightActivity) {
			((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
			((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		if (Env.currentActivity instanceof LeftAndRightActivity) {
			((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
			((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
		}
	}
}
