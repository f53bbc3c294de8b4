/*
 * Runs the time-off request screen for one shift. Shift details arrive as fragment arguments, are
 * shown in the layout, and can be changed through two date pickers. The submit button sends the
 * task id and the two date fields through TimeOffModel, and the server's reply comes back through
 * update. shift_start_date and shift_end_date are shared across these steps: the arguments fill
 * them, the pickers overwrite them, and submit reads them. The start date also sets the earliest
 * day either picker allows.
 */
package integrity.ondemand.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.TimeOffModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

public class TimeOffFragment extends AbstractFragment implements View.OnClickListener {
    /**
     * Cached so that the layout is inflated and init runs only once; later calls to
     * onCreateViewPost return the same view tree.
     */
    private View rootview;
    private TextView txtStartDate, txtEndDate, txtStar_time, txtEnd_time, txtClock_punch_date, txtProject_name;
    private long task_id;
    private int countView = 0;
    /**
     * Compared against System.currentTimeMillis() / 1000, so it holds seconds, not milliseconds.
     */
    private long toDateMilisec = 0;
    private TimeOffModel timeOffModel = new TimeOffModel();
    /**
     * Dates are kept in yyyy/MM/dd form. weekName is matched by substring against the day name of
     * each picked date.
     */
    private String weekName = "",shift_start_date="",shift_end_date="",shift_start_time="",shift_end_time="";
    private String txtProject_Name = "",clockPunch_date="";


    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle mBundle = getArguments();
        // The shift fields are read only when a task id is present; otherwise they keep their
        // empty-string defaults.
        if(mBundle!=null&&mBundle.containsKey(ShiftData.FLD_TASK_ID)){
            task_id = mBundle.getLong(ShiftData.FLD_TASK_ID,0);
            shift_start_date = mBundle.getString("shift_start_date","");
            shift_end_date = mBundle.getString("shift_end_date","");
            // Dashes become slashes so the dates match the yyyy/MM/dd pattern that setMinDate
            // parses and that the pickers write back.
            shift_start_date=shift_start_date.replaceAll("-","/");
            shift_end_date=shift_end_date.replaceAll("-","/");
            shift_start_time = mBundle.getString("shift_start_time");
            shift_end_time = mBundle.getString("shift_end_time");
            shift_start_time= Util.convertFormat24HrsTo12Hrs(shift_start_time);
            shift_end_time= Util.convertFormat24HrsTo12Hrs(shift_end_time);
            txtProject_Name=mBundle.getString("title");
            // Read again from the bundle, so the clock-punch date keeps the original dashed form
            // rather than the slash form above.
            clockPunch_date =mBundle.getString("shift_start_date","");
        }

        // Checked on its own, so a week_day argument is honoured even without a task id.
        if (mBundle != null && mBundle.containsKey("week_day")) {
            weekName = mBundle.getString("week_day");
        }

        if (rootview == null) {
            rootview = inflater.inflate(R.layout.time_off_layout, container, false);
            init();
        }
        return rootview;
    }

    private void init() {
        // Must run after the arguments are parsed, because it copies the shift fields into the
        // text views. Any exception is only printed, so a missing view stops the rest of the
        // binding.
        try {
            LinearLayout llStartDate = rootview.findViewById(R.id.llStartDate);
            LinearLayout llEndDate = rootview.findViewById(R.id.llEndDate);

            txtStartDate = rootview.findViewById(R.id.txtStartDate);
            txtEndDate = rootview.findViewById(R.id.txtEndDate);
            txtStar_time = rootview.findViewById(R.id.txtStar_time);
            txtEnd_time = rootview.findViewById(R.id.txtEnd_time);
            txtClock_punch_date = rootview.findViewById(R.id.txtclockPunch_date);
            txtProject_name = rootview.findViewById(R.id.txtprojectname);

            llStartDate.setOnClickListener(this);
            llEndDate.setOnClickListener(this);
            txtStartDate.setText(shift_start_date);
            txtEndDate.setText(shift_end_date);
            txtStar_time.setText(shift_start_time);
            txtEnd_time.setText(shift_end_time);
            txtProject_name.setText(txtProject_Name);
            txtClock_punch_date.setText(clockPunch_date);
            TextView txtSubmit=rootview.findViewById(R.id.txtSubmit);
            txtSubmit.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected BasicModel getModel() {
        return timeOffModel;
    }

    /**
     * Observer callback from timeOffModel. A successful "request_timeoff" reply opens a dialog, a
     * failed reply shows the server message as a toast, and null data shows a generic toast. In
     * every branch that does not throw, the progress dialog opened by submit is then dismissed.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {

            if (data instanceof NetworkResponse) {
                NetworkResponse mResp = (NetworkResponse) data;
                // Successful replies for any other command only dismiss the progress dialog.
                if (mResp.isSuccess()) {
                    //CheckApplyRespons
                    if (mResp.cmd.equals("request_timeoff")) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setMessage(mResp.getMessageFromServer());
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                getString(R.string.Ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Both buttons do the same thing: move the host activity
                                        // to the upcoming-shifts screen when it is a
                                        // LeftAndRightActivity, then close the dialog.
                                        if (Env.currentActivity instanceof LeftAndRightActivity) {
                                            ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                                        }
                                        dialog.cancel();

                                    }
                                });
                        builder.setNegativeButton(getString(R.string.canceltext), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (Env.currentActivity instanceof LeftAndRightActivity) {
                                    ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                                }
                                dialog.cancel();
                            }
                        });


                        android.app.AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    Util.showCenteredToast(mResp.getMessageFromServer());
                }
            } else if (data == null) {
                Util.showCenteredToast("something went wrong please try again!");
            }
            Util.dismissProDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.llStartDate:
                // The picker opens on today's date, while setMinDate below keeps days before the
                // shift start unselectable.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(System.currentTimeMillis()));
                DatePickerDialog dialog = new DatePickerDialog(Env.currentActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int newMonth, int newDay) {
                        try {
                            // The tag is the clicked layout, set on the picker before it is shown.
                            View view = (View) picker.getTag();

                            if (view != null) {
                                // The picked day is timed at 23:59:00 so that today still counts
                                // as upcoming. For example, picking today at 10:00 gives a later
                                // time than now and is accepted, while yesterday fails and shows
                                // select_wrong. Months are zero-based in DatePicker, hence
                                // newMonth + 1.
                                toDateMilisec = Util.convertDateTimeToMilliSeconds(String.format("%s-%02d-%02d 23:59:00", year, newMonth + 1, newDay), "yyyy-MM-dd HH:mm:ss");
                                if (toDateMilisec > System.currentTimeMillis() / 1000) {

                                    Date yourDate = Util.stringIntoDateFormat( String.format("%s-%02d-%02d", year, newMonth + 1, newDay));
                                   String currentday = Util.getDayNameFromDate(yourDate, "MMMM dd, yyyy");
                                    // contains is a substring test, so the picked day's name only
                                    // has to appear somewhere in the week_day argument.
                                    if(weekName.contains(currentday)) {
                                        txtStartDate.setText(String.format("%s/%02d/%02d", year, newMonth + 1, newDay));
                                        // Updating the field also moves the minimum date that both
                                        // pickers use the next time they open.
                                        shift_start_date=txtStartDate.getText().toString().trim();
                                    }else{
                                        Util.showOkDialog(null, getString(R.string.select_day));
                                    }
                                } else {
                                    Util.showOkDialog(null, getString(R.string.select_wrong));
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setTag(view);
                try {
                    // The parsed value is in seconds, so it is multiplied by 1000 for setMinDate,
                    // which takes milliseconds. If parsing fails, the exception is printed and the
                    // picker opens with no minimum.
                    dialog.getDatePicker().setMinDate(Util.convertDateTimeToMilliSeconds(shift_start_date, "yyyy/MM/dd") * 1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.show();
                break;
            case R.id.llEndDate:
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(new Date(System.currentTimeMillis()));
                DatePickerDialog dialog2 = new DatePickerDialog(Env.currentActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int newMonth, int newDay) {
                        try {
                            View view = (View) picker.getTag();
                            if (view != null) {
                                // The same upcoming-day and weekday checks as the start picker,
                                // applied to the end date.
                                toDateMilisec = Util.convertDateTimeToMilliSeconds(String.format("%s-%02d-%02d 23:59:00", year, newMonth + 1, newDay), "yyyy-MM-dd HH:mm:ss");
                                if (toDateMilisec > System.currentTimeMillis() / 1000) {

                                    Date yourDate = Util.stringIntoDateFormat( String.format("%s-%02d-%02d", year, newMonth + 1, newDay));
                                    String currentday = Util.getDayNameFromDate(yourDate, "MMMM dd, yyyy");
                                    if(weekName.contains(currentday)) {
                                        txtEndDate.setText(String.format("%s/%02d/%02d", year, newMonth + 1, newDay));
                                        shift_end_date=txtEndDate.getText().toString().trim();
                                    }else{
                                        Util.showOkDialog(null, getString(R.string.select_day));
                                    }
                                } else {
                                    Util.showOkDialog(null, getString(R.string.select_wrong));
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH));
                dialog2.getDatePicker().setTag(view);
                try {
                    // The end picker is also bounded by shift_start_date, so an end date before
                    // the current start date cannot be picked.
                    dialog2.getDatePicker().setMinDate(Util.convertDateTimeToMilliSeconds(shift_start_date, "yyyy/MM/dd") * 1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog2.show();
                break;
            case R.id.txtSubmit:
                // Only the end-date text is checked here. The request itself sends the two date
                // fields rather than the text views.
                if (TextUtils.isEmpty(txtEndDate.getText().toString().trim())) {
                    Util.showCenteredToast("Please select End Date");
                } else {
                    if (Util.isDeviceOnline(Env.currentActivity)) {
                        Util.showProDialog(Env.currentActivity);
                        try {
                            // The reply arrives asynchronously in update, which dismisses the
                            // progress dialog shown just above.
                            timeOffModel.applyTimeOff("g", task_id, shift_start_date, shift_end_date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When offline, no progress dialog is shown and nothing is sent.
                        com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, getResources().getString(R.string.msgNoInternet));
                    }
                }
                break;
        }

    }

    @Override
    public void onResume() {
        // Runs on every resume so the shared activity header shows this screen's title and a back
        // arrow, with the menu and notification icons hidden.
        super.onResume();
        ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.time_off_request));
        ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
        ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
        ((LeftAndRightActivity) Env.currentActivity).imvNotification.setVisibility(View.GONE);
        ((LeftAndRightActivity) Env.currentActivity).notificationInvite.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
    }


}
