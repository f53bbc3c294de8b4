/*
 * Pages through shifts waiting for a rating, passed in as a serialized ShiftData list under
 * ShiftData.TABLE_NAME. A thumb-up or thumb-down tap sends the rating through ratingModel. update
 * shows a confirmation dialog on "ok" and clears is_rating_pending for that shift in the local
 * database. The txtOk_auth tap closes Util.confirmation if it is showing, removes the rated shift
 * and rebuilds the pager, and closes the screen once no shifts remain. Skip and back both finish
 * the activity.
 */
package integrity.ondemand.ui.view_controllers;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragmentActivity;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.adapter.RatingAdapter;
import integrity.ondemand.ui.dao.RatingDao;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.RatingModel;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class RatingActivity extends AbstractFragmentActivity implements View.OnClickListener {
    private RatingModel ratingModel = new RatingModel();
    private ViewPager viewPager;
    private RatingAdapter ratingAdapter;
    private ShiftData shiftData;
    private int shiftPosition;
    private TextView skipbtn;
    private int currentPage;
    private int NUM_PAGES;
    /**
     * Set only from the launch extras; stays null when the key is absent.
     */
    private ArrayList<ShiftData> shiftDatas;
    private Timer swipeTimer;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(ShiftData.TABLE_NAME)) {
                shiftDatas = (ArrayList<ShiftData>) bundle.getSerializable(ShiftData.TABLE_NAME);
            }
        }
        setContentView(R.layout.activity_rating);
        init();
    }

    @Override
    protected BasicModel getModel() {
        return ratingModel;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imvThumbup: {
                if (Util.isDeviceOnline(this)) {
                    Util.showProDialog(this);
                    // Each thumb view carries two tags. On the thumb-up view, the ShiftData sits
                    // under the imvThumbdown key and the position under imvThumbup; the thumb-down
                    // case below reads them the other way round, so the keys are crossed between
                    // the two views.
                    shiftData = (ShiftData) view.getTag(R.id.imvThumbdown);
                    shiftPosition = (Integer) view.getTag(R.id.imvThumbup);
                    try {
                        // shiftData and shiftPosition are kept in fields because update and the OK
                        // handler need them after the reply.
                        ratingModel.submitRating(shiftData.task_id, shiftData.task_role_id, "thumb_up", shiftData.timesheet_id, this, view);
                    } catch (Exception e) {
                        // a failed submission is ignored
                    }
                } else {
                    com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
                }
            }
            break;

            case R.id.imvThumbdown: {
                if (Util.isDeviceOnline(this)) {
                    Util.showProDialog(this);
                    shiftData = (ShiftData) view.getTag(R.id.imvThumbup);
                    shiftPosition = (Integer) view.getTag(R.id.imvThumbdown);
                    try {
                        ratingModel.submitRating(shiftData.task_id, shiftData.task_role_id, "thumb_down", shiftData.timesheet_id, this, view);
                    } catch (Exception e) {
                        // a failed submission is ignored
                    }
                } else {
                    com.arya.lib.utils.Util.showCenteredToast(this, getResources().getString(R.string.msgNoInternet));
                }
            }
            break;


            case R.id.txtOk_auth: {
                if (Util.confirmation != null && Util.confirmation.isShowing()) {
                    Util.confirmation.dismiss();
                }

                // Removal uses the position saved at tap time. For example, rating index 2 of four
                // leaves three shifts, and reopening at index 2 shows the shift that came after
                // it.
                shiftDatas.remove(shiftPosition);
                if (shiftDatas.size() == 0) {
                    finish();
                } else {
                    // A new adapter is set instead of notifying the old one, so the pager redraws
                    // from the shortened list.
                    ratingAdapter = new RatingAdapter(this, shiftDatas);
                    viewPager.setAdapter(ratingAdapter);
                    viewPager.setCurrentItem(shiftPosition);
                }
            }
            break;

            case R.id.txtSkip: {
                finish();
            }
        }
    }

    private void init() {
        viewPager = (ViewPager) findViewById(R.id.vpSlidePager);
        ratingAdapter = new RatingAdapter(this, shiftDatas);
        viewPager.setAdapter(ratingAdapter);
        // Periodically wraps the current page index back to the first page
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                if (currentPage == NUM_PAGES - 1) {
                    currentPage = 0;
                }
            }
        };

        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Posting through the Handler made in init runs the runnable on the thread that
                // created it.
                handler.post(update);
            }
        }, 1000000, 5000);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The Timer runs its own background thread, so it is cancelled before the activity goes
        // away.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        Util.dismissProDialog();
        try {
            if (data instanceof RatingDao) {
                // Success needs an exact "ok". A null status throws, and the exception is caught
                // and printed below, so no message is shown.
                if (((RatingDao) data).getStatus().equals("ok")) {
                    Util.showOkDialog(this, getString(R.string.ratings_submitted), getString(R.string.Ok));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("is_rating_pending", 0);
                    // The row is matched by the shift saved at tap time, so it is marked as no
                    // longer pending before the user dismisses the dialog.
                    DbManager.getInstance().updateRow(ShiftData.TABLE_NAME, contentValues, "shift_id =?", new String[]{shiftData.shift_id});
                } else {
                    // On failure the server's message is shown and the shift stays in the list,
                    // since only the OK tap removes it.
                    Util.showCenteredToast(((RatingDao) data).getMsg());
                }
            } else {
                if (data == null) {
                    Util.showCenteredToast("something went wrong please try again!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
