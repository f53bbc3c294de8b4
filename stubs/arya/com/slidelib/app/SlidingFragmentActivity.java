/*
 * Stand-in for the SlidingFragmentActivity class of arya.com.slidelib (not served by any
 * registry): an AbstractAppCompatActivity whose content view sits in a SlidingMenu, with the
 * behind view as the left menu. Views inside both menus are found by findViewById (and so by the
 * FragmentManager) from the moment they are set, also before the menu is shown in the window.
 */
package arya.com.slidelib.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import arya.com.slidelib.SlidingMenu;

import com.arya.lib.view.AbstractAppCompatActivity;

public class SlidingFragmentActivity extends AbstractAppCompatActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    /** The layout becomes the left menu. */
    public void setBehindContentView(int layoutResId) {
        mSlidingMenu.setMenu(LayoutInflater.from(this).inflate(layoutResId, mSlidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, mSlidingMenu.getContentFrame(), false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view goes into the menu's content frame, and the menu becomes the window's content. */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mSlidingMenu.getContentFrame().removeAllViews();
        mSlidingMenu.getContentFrame().addView(view, params);
        if (mSlidingMenu.getParent() == null) {
            super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && mSlidingMenu != null && mSlidingMenu.getParent() == null) {
            view = mSlidingMenu.findViewById(id);
        }
        return view;
    }

    /** Back closes an open menu before it leaves the screen. */
    @Override
    public void onBackPressed() {
        if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }
}
