/*
 * Stand-in for the SlidingMenu view of arya.com.slidelib (not served by any registry): the
 * activity's content with a menu on the left (the behind view) and a secondary menu on the right,
 * built on an androidx DrawerLayout with a START and an END drawer. The menus open, close and
 * toggle from code in every touch mode; the touch mode only decides whether a swipe from the
 * edge may open them.
 */
package arya.com.slidelib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class SlidingMenu extends DrawerLayout {

    /** Only the left menu is used. */
    public static final int LEFT = 0;
    /** Only the right (secondary) menu is used. */
    public static final int RIGHT = 1;
    /** Both menus are used. */
    public static final int LEFT_RIGHT = 2;

    /** A swipe from the edge of the content opens a menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A swipe opens a menu; as with the margin mode, the drawer takes it from its edge area. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** No swipe opens a menu; code still can. */
    public static final int TOUCHMODE_NONE = 2;

    private FrameLayout mContent;
    private FrameLayout mMenu;
    private FrameLayout mSecondaryMenu;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mShadowWidth = -1;
    private int mShadowRes;
    private int mSecondaryShadowRes;

    /** The menu that is open or opening, or null while the content is shown. */
    private View mShowing;

    private static final long SETTLE_LIMIT_MS = 1000;
    private long mSettleUntil;
    /** Set at the start of a gesture that must not reach the drawers. */
    private boolean mIgnoreGesture;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new FrameLayout(context);
        addView(mContent, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMenu = newMenuFrame(context, Gravity.START);
        mSecondaryMenu = newMenuFrame(context, Gravity.END);
        setScrimColor(Color.argb((int) (0.35f * 255), 0, 0, 0));
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mShowing = drawerView;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (mShowing == drawerView) {
                    mShowing = null;
                }
            }
        });
        updateLockModes();
    }

    private FrameLayout newMenuFrame(Context context, int gravity) {
        FrameLayout frame = new FrameLayout(context);
        // The menus lie over the content, so they need their own background and must keep the
        // touches that land on them.
        frame.setBackgroundColor(Color.WHITE);
        frame.setClickable(true);
        addView(frame, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return frame;
    }

    /** The frame that holds the activity's own content view. */
    public FrameLayout getContentFrame() {
        return mContent;
    }

    /** Puts view into the left menu, replacing what it held. */
    public void setMenu(View view) {
        mMenu.removeAllViews();
        mMenu.addView(view);
    }

    /** Puts the layout into the right menu, replacing what it held. */
    public void setSecondaryMenu(int layoutResId) {
        mSecondaryMenu.removeAllViews();
        mSecondaryMenu.addView(LayoutInflater.from(getContext()).inflate(layoutResId, mSecondaryMenu, false));
    }

    /** LEFT, RIGHT or LEFT_RIGHT: which menus can be opened; the others stay closed. */
    public void setMode(int mode) {
        mMode = mode;
        updateLockModes();
    }

    private void updateLockModes() {
        lock(mMenu, mMode != RIGHT);
        lock(mSecondaryMenu, mMode != LEFT);
    }

    private void lock(View menu, boolean usable) {
        if (!usable && getDrawerLockMode(menu) != LOCK_MODE_LOCKED_CLOSED) {
            if (mShowing == menu) {
                mShowing = null;
            }
            closeDrawer(menu, animates(true));
        }
        setDrawerLockMode(usable ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED, menu);
    }

    /** TOUCHMODE_NONE keeps swipes on the content from opening a menu; an open menu still closes by touch. */
    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mIgnoreGesture = mTouchModeAbove == TOUCHMODE_NONE && mShowing == null;
        }
        return !mIgnoreGesture && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mIgnoreGesture && super.onTouchEvent(ev);
    }

    public void setShadowWidthRes(int dimenResId) {
        mShadowWidth = getResources().getDimensionPixelSize(dimenResId);
        updateShadows();
    }

    public void setShadowDrawable(int resId) {
        mShadowRes = resId;
        updateShadows();
    }

    public void setSecondaryShadowDrawable(int resId) {
        mSecondaryShadowRes = resId;
        updateShadows();
    }

    private void updateShadows() {
        if (mShadowRes != 0) {
            setDrawerShadow(shadow(mShadowRes), Gravity.START);
        }
        if (mSecondaryShadowRes != 0) {
            setDrawerShadow(shadow(mSecondaryShadowRes), Gravity.END);
        }
    }

    /** The drawable, as wide as the shadow width when one is set. */
    private Drawable shadow(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (mShadowWidth < 0) {
            return drawable;
        }
        final int width = mShadowWidth;
        return new LayerDrawable(new Drawable[]{drawable}) {
            @Override
            public int getIntrinsicWidth() {
                return width;
            }
        };
    }

    /** The content stays visible by offset beside an open menu: each menu is that much narrower than the screen. */
    public void setBehindOffsetRes(int dimenResId) {
        int offset = getResources().getDimensionPixelSize(dimenResId);
        int width = Math.max(0, getResources().getDisplayMetrics().widthPixels - offset);
        mMenu.getLayoutParams().width = width;
        mSecondaryMenu.getLayoutParams().width = width;
        requestLayout();
    }

    /** How much the content darkens while a menu is open, 0 to 1. */
    public void setFadeDegree(float degree) {
        setScrimColor(Color.argb((int) (Math.max(0f, Math.min(1f, degree)) * 255), 0, 0, 0));
    }

    /** Closes the open menu, or opens the left one (the right one in RIGHT mode) when none is open. */
    public void toggle() {
        if (mShowing != null) {
            showContent();
        } else if (mMode == RIGHT) {
            showSecondaryMenu(true);
        } else {
            showMenu(true);
        }
    }

    public void showMenu(boolean animate) {
        closeDrawer(mSecondaryMenu, animates(animate));
        mShowing = mMenu;
        openDrawer(mMenu, animates(animate));
    }

    public void showSecondaryMenu(boolean animate) {
        closeDrawer(mMenu, animates(animate));
        mShowing = mSecondaryMenu;
        openDrawer(mSecondaryMenu, animates(animate));
    }

    public void showContent() {
        mShowing = null;
        closeDrawer(mMenu, animates(true));
        closeDrawer(mSecondaryMenu, animates(true));
    }

    /**
     * A slide started from code is moved along on every animation frame until the menus are where
     * they should be (at most SETTLE_LIMIT_MS), not only by the drawing passes, so it also ends
     * where nothing draws the window.
     */
    private boolean animates(boolean animate) {
        if (animate) {
            mSettleUntil = SystemClock.uptimeMillis() + SETTLE_LIMIT_MS;
            removeCallbacks(mSettle);
            postOnAnimation(mSettle);
        }
        return animate;
    }

    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            computeScroll();
            if (!isSettled(mMenu) || !isSettled(mSecondaryMenu)) {
                if (SystemClock.uptimeMillis() < mSettleUntil) {
                    postOnAnimation(this);
                }
            }
        }
    };

    private boolean isSettled(View menu) {
        return mShowing == menu ? isDrawerOpen(menu) : !isDrawerVisible(menu);
    }

    public boolean isMenuShowing() {
        return mShowing != null;
    }

    public boolean isSecondaryMenuShowing() {
        return mShowing == mSecondaryMenu;
    }
}
