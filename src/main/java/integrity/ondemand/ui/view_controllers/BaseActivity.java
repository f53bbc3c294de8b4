/*
 * Base activity for screens that sit beside a sliding side menu. On creation it puts the menu
 * layout behind the main content, hides the action bar, applies the stored title and sets the
 * drawer's shadow, offset, fade and full-screen swipe. Tapping the home button opens or closes the
 * menu.
 */
package integrity.ondemand.ui.view_controllers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import arya.com.slidelib.SlidingMenu;
import arya.com.slidelib.app.SlidingFragmentActivity;

import integrity.ondemand.R;

public class BaseActivity extends SlidingFragmentActivity {

	private int mTitleRes;

	public BaseActivity() {

	}

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_items);
		getSupportActionBar().hide();

		// With the no-argument constructor, mTitleRes is still 0 when it is passed here.
		setTitle(mTitleRes);
		init();

	}
	private void init(){
		SlidingMenu menu = getSlidingMenu();
		menu.setShadowWidthRes(R.dimen.padding_15dp);
		menu.setShadowDrawable(R.drawable.shadow);

		menu.setBehindOffsetRes(R.dimen.padding_60dp);
		menu.setFadeDegree(0.35f);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
