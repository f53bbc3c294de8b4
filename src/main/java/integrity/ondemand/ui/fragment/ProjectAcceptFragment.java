/*
 * Shows the shifts of an accepted assignment and lets the user add them to the device calendar or
 * open the work location on a map. The shift list arrives as the serialized project_detail
 * argument; the first inflation builds the view, and init renders one row per shift through
 * showData, taking address, company and map coordinates from the first shift only. Tapping the
 * calendar label runs askForCalender, which, once calendar permissions are held, inserts every
 * shift as an event through AddToCalender into the first calendar returned by
 * getWritableCalendarId. The lifecycle methods switch the host activity's header between
 * back-button mode and menu-button mode.
 */
package integrity.ondemand.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.Observable;
import java.util.TimeZone;

public class ProjectAcceptFragment extends AbstractFragment implements View.OnClickListener {
    TextView txtAddToCalender;
    private TextView txtCompanyName;
    private TextView txtAddress;
    private View rootview;
    private LinearLayout llShowDaysTime;
    /**
     * First shift of the list, set by showData; it stays null when the list is empty, and the map
     * click reads its coordinates.
     */
    private ShiftData projectDetailData = null;
    LinearLayout llMapShow;
    /**
     * Shifts from the arguments, walked in order by both showData and AddToCalender; it must be
     * non-null when init runs, because showData calls size() on it.
     */
    public ArrayList<ShiftData> projectDataList;
    /**
     * Request code passed with the calendar permission request in askForCalender.
     */
    private int PERMISSION_REQUEST_LOCATION = 111;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("project_detail")) {
            projectDataList = (ArrayList<ShiftData>) bundle.getSerializable("project_detail");
        }
        // The view is inflated and filled only once; on later calls the same rootview is returned,
        // so rows are not added a second time and a list read from new arguments is not rendered.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.activity_project_accept, container, false);
            init();
        }
        ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
        ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
        return rootview;
    }

    private void init() {
        txtAddress = (TextView) rootview.findViewById(R.id.txtAddress);
        txtCompanyName = (TextView) rootview.findViewById(R.id.txtCompanyName);
        llMapShow = rootview.findViewById(R.id.llMapShow);
        txtAddToCalender = (TextView) rootview.findViewById(R.id.txtAddToCalender);
        txtAddToCalender.setOnClickListener(this);
        llMapShow.setOnClickListener(this);
        llShowDaysTime = rootview.findViewById(R.id.llShowDaysTime);
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).updateNotificationCount();
        }
        Util.dismissProDialog();
        showData(projectDataList);
    }

    /**
     * Builds one horizontal row per shift inside llShowDaysTime: a left column with the Day label
     * and a number badge, and a right column with the formatted date and the time range. The badge
     * is the index plus one, so three shifts read 1, 2 and 3. An empty list adds nothing and
     * leaves address, company name and projectDetailData unset.
     */
    private void showData(ArrayList<ShiftData> projectDetailData1) {
        if (projectDetailData1.size() != 0) {
            projectDetailData = projectDetailData1.get(0);
            txtAddress.setText(projectDetailData.work_location);
            txtCompanyName.setText(projectDetailData.company_name);
            for (int i = 0; i < projectDetailData1.size(); i++) {
                ShiftData projectDetail = projectDetailData1.get(i);
                LinearLayout llMainLayout = new LinearLayout(Env.currentActivity);
                // A weight sum of 2, with each column given weight 1, splits the row into two
                // equal halves.
                llMainLayout.setWeightSum(2);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llMainLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout llLayout1 = new LinearLayout(Env.currentActivity);
                LinearLayout.LayoutParams mainLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                mainLayoutParams1.setMargins(0, 0, 0, 0);
                llLayout1.setLayoutParams(mainLayoutParams1);
                llLayout1.setOrientation(LinearLayout.VERTICAL);
                llLayout1.setGravity(Gravity.START);

                TextView txtDay = new TextView(Env.currentActivity);
                LinearLayout.LayoutParams txtDayParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                txtDay.setText(getString(R.string.day));
                txtDay.setTextColor(getResources().getColor(R.color.dark_grey));
                txtDay.setGravity(Gravity.START);
                txtDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18sp));

                llLayout1.addView(txtDay);

                TextView txtNumber = new TextView(Env.currentActivity);
                txtNumber.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)));
                txtNumber.setText("" + (i + 1));
                txtNumber.setBackgroundResource(R.drawable.bgbluetextview);
                txtNumber.setTextColor(getResources().getColor(R.color.white));
                txtNumber.setGravity(Gravity.CENTER);
                txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_16sp));
                llLayout1.addView(txtNumber);

                LinearLayout llLayout2 = new LinearLayout(Env.currentActivity);
                LinearLayout.LayoutParams mainLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // The 15 px right margin keeps the date and time off the row's right edge.
                mainLayoutParams2.setMargins(0, 0, 15, 0);
                llLayout2.setLayoutParams(mainLayoutParams2);
                llLayout2.setOrientation(LinearLayout.VERTICAL);
                llLayout2.setGravity(Gravity.END);

                TextView txtDate = new TextView(Env.currentActivity);
                LinearLayout.LayoutParams txtDateParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                txtDateParams.setMargins(0, 10, 5, 0);
                txtDate.setLayoutParams(txtDateParams);
                // shift_start_date is parsed by Util and reformatted with the pattern EEEE, MMMM
                // dd, which gives the full weekday, the full month name and a two-digit day.
                txtDate.setText(Util.changeDateFormat(Util.stringIntoDateFormat(projectDetail.shift_start_date), "EEEE, MMMM dd"));
                txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18sp));
                txtDate.setTextColor(getResources().getColor(R.color.dark_grey));
                txtDate.setGravity(Gravity.RIGHT);
                txtDate.setTypeface(null, Typeface.NORMAL);

                llLayout2.addView(txtDate);

                TextView txtTime = new TextView(Env.currentActivity);
                // txtTime reuses txtDateParams, so it gets the same top and right margins as the
                // date line.
                txtTime.setLayoutParams(txtDateParams);
                // Start and end times each pass through Util's 24-to-12-hour conversion and are
                // joined with a spaced dash.
                txtTime.setText(Util.convertFormat24HrsTo12Hrs(projectDetail.shift_start_time)
                        + " - " + Util.convertFormat24HrsTo12Hrs(projectDetail.shift_end_time));
                txtTime.setTextColor(getResources().getColor(R.color.dark_grey));
                txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_16sp));
                txtTime.setGravity(Gravity.CENTER);
                llLayout2.addView(txtTime);
                llMainLayout.addView(llLayout1);
                llMainLayout.addView(llLayout2);
                llShowDaysTime.addView(llMainLayout);
            }
        }
    }

    /**
     * On API 23 and above, calendar access is a runtime permission, so the insert runs at once
     * only when both READ_CALENDAR and WRITE_CALENDAR are held; otherwise an uncancellable dialog
     * is shown first. Below API 23 these permissions are granted at install time, and the insert
     * runs directly.
     */
    public void askForCalender() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                AddToCalender();
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.location_access_needed));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.location_access_feature));
                // Dismissing the dialog, which its OK button does, triggers the system permission
                // request and also opens this app's details page in Settings in a new task, using
                // request code 10.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_LOCATION);
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 10);
                    }
                });
                builder.show();
            }
        } else {
            AddToCalender();
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the two listeners set in init: the calendar label and the map area.
        switch (view.getId()) {
            case R.id.txtAddToCalender:
                askForCalender();
                break;
            case R.id.llMapShow:
                // The map opens at the first shift's coordinates and work location.
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ((LeftAndRightActivity) Env.currentActivity).openMapUi(projectDetailData.location_latitude, projectDetailData.location_longitude, projectDetailData.work_location, false);
                }
                break;
        }
    }

    //Display on calender
    private void AddToCalender() {
        // Builds one calendar event per shift in the device's default time zone, uses the title as
        // both title and description, and inserts all events in a single bulkInsert call. A
        // positive insert count shows the success toast and opens the upcoming screen, while zero
        // shows the failure toast.
        try {
            ContentResolver cr = Env.currentActivity.getContentResolver();
            // Array slots match list positions, and each slot is filled in the loop before
            // bulkInsert reads the array.
            ContentValues[] values = new ContentValues[projectDataList.size()];
            // Looked up once before the loop, so every event goes to the same calendar; the value
            // is -1 when no calendar qualifies.
            long calendarId = getWritableCalendarId(cr);
            for (int i = 0; i < projectDataList.size(); i++) {
                // This local shadows the field, so the field keeps pointing at the first shift.
                ShiftData projectDetailData = projectDataList.get(i);
                ContentValues event = new ContentValues();
                String timeZone = TimeZone.getDefault().getID();
                // Start is the date's milliseconds plus the time-of-day value times 1000, which
                // treats that value as seconds; a value of 34200 adds 34,200,000 ms. The end is
                // built from shift_end_date, so an event can end on a later day than it starts.
                long dtStartMillis = Util.dateToMiliSec(projectDetailData.shift_start_date) + (Util.convertTimeIntoSecound(projectDetailData.shift_start_time, "HH:mm:ss") * 1000L);
                event.put(CalendarContract.Events.DTSTART, dtStartMillis);
                long dtEndMillis = Util.dateToMiliSec(projectDetailData.shift_end_date) + (Util.convertTimeIntoSecound(projectDetailData.shift_end_time, "HH:mm:ss") * 1000L);
                event.put(CalendarContract.Events.DTEND, dtEndMillis);
                event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
                event.put(CalendarContract.Events.TITLE, projectDetailData.title);
                event.put(CalendarContract.Events.DESCRIPTION, projectDetailData.title);
                event.put(CalendarContract.Events.EVENT_LOCATION, projectDetailData.work_location);
                event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                // Both calendar permissions are asked for above. Without WRITE_CALENDAR this returns
                // before any insert, with no toast.
                if (ActivityCompat.checkSelfPermission(Env.currentActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                values[i] = event;
            }
            // bulkInsert returns the number of rows inserted, and that count alone decides which
            // toast is shown.
            int eventsCreatedCount = cr.bulkInsert(CalendarContract.Events.CONTENT_URI, values);
            if (eventsCreatedCount > 0) {
                Util.showCenteredToast(getString(R.string.assignment_schedule));
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                }
            } else {
                Util.showCenteredToast(getString(R.string.sorry_assignment_schedule));

            }
        } catch (Exception e) {
            // Parse or provider errors are logged, and the user sees the failure message.
            e.printStackTrace();
            Util.showCenteredToast(getString(R.string.sorry_assignment_schedule));
        }
    }

    /**
     * Queries calendars whose access level is contributor or higher, meaning events may be written
     * to them, and returns the _ID of the first matching row. A null cursor or no matching row
     * gives -1. The finally block closes the cursor on both the found path and the empty path.
     */
    private long getWritableCalendarId(ContentResolver cr) {
        Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= " + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR,
                null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * No model backs this screen, and update below ignores every notification.
     */
    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    /**
     * Each time the screen returns, this sets the accepted header and shows the back button in
     * place of the menu button; onPause and onDestroy reverse the change.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.acceptedtext));
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the menu button back and hides the back button. Like onPause, this is skipped when
        // the host is not LeftAndRightActivity.
        Util.freeMemory();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses onResume as soon as the screen leaves the foreground, not only on destroy, so the
     * header is back in menu mode while this screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
        }
    }
}
