/*
 * Lets the user pick a date range on a calendar and passes the days in it that fall on an
 * assignment's working week days to DropMultipleShiftsConfirmation. The fragment arguments bound
 * the calendar and identify the task and timesheet, and AssignmentDetailModel loads the assignment
 * entries. update shows the title, location, role and times of the entry that matches the
 * timesheet. A click on txtDrop checks the chosen range against the locally stored shifts, builds
 * the matching days with getWeekNumberList and opens the confirmation screen with them. A
 * NetworkResponse reaching update refreshes the invite screen on success or shows the server's
 * message, and the lifecycle methods adjust the host activity's header, back button, menu icon and
 * sliding menu.
 */
package integrity.ondemand.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;
import com.savvi.rangedatepicker.CalendarPickerView;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.AssignmentDetailModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

public class DropMultipleShifts extends AbstractFragment implements View.OnClickListener {
    CalendarPickerView calendar;
    private View view;
    TextView txttitle, txtaddress, txttiming, txtrolename;
    long task_id;
    String enddate;
    String startdate;
    /**
     * Index 0 is empty so the codes 1 to 7 from week_day map to Sun through Sat, the same
     * numbering that Calendar.DAY_OF_WEEK uses.
     */
    private String[] dayNames = new String[]{"",
            "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Comma-joined day names appended in onClick from week_day; for example, codes 2,4 append
     * ",Mon,Wed".
     */
    private String weekNames = "";
    /**
     * getWeekNumberList starts this as a new list on each call and then fills it.
     */
    List<Date> dates = new ArrayList<Date>();

    /**
     * Set at the start of each pass in getWeekNumberList and cleared by any match, so it stays
     * true only when the loop must step one day itself.
     */
    boolean flag = false;
    /**
     * Week day codes 1 to 7 parsed from week_day in onClick; getWeekNumberList keeps only the days
     * whose Calendar.DAY_OF_WEEK is in this list.
     */
    ArrayList<Integer> weekday = new ArrayList<>();
    /**
     * Every entry loaded by the model, passed whole to the confirmation screen.
     */
    public ArrayList<ShiftData> projectDataList;
    /**
     * The entry whose timesheet_id equals timesheet_id, chosen in update and read by onClick.
     */
    private ShiftData projectDetailData;
    private AssignmentDetailModel assignmentDetailModel = new AssignmentDetailModel();
    long timesheet_id = 0;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Arguments, views and the data request are set up only on the first creation; a
            // fragment that is returned to reuses the cached view.
            if (view == null) {
                view = inflater.inflate(R.layout.drop_mutiple_shifts, container, false);
                Bundle bundle = getArguments();
                if (bundle != null) {
                    task_id = bundle.getLong("taskid");
                    timesheet_id = bundle.getLong("timesheetid");
                    enddate = bundle.getString("endDate");
                    startdate = bundle.getString("startDate");
                }
                // The calendar's range runs from startDate to one day past endDate.
                Calendar nextYear = Calendar.getInstance();
                Date ED = Util.stringIntoDateFormat(enddate);
                nextYear.setTime(ED);
                nextYear.add(Calendar.DATE, 1);

                Calendar lastYear = Calendar.getInstance();
                Date startDate = Util.stringIntoDateFormat(startdate);
                lastYear.setTime(startDate);

                calendar = (CalendarPickerView) view.findViewById(R.id.calendar_view);
                // In RANGE mode the user picks a start and an end day, and onClick uses only the
                // first and last of the selected dates.
                calendar.init(lastYear.getTime(), nextYear.getTime(), new SimpleDateFormat("MMMM yyyy"))
                        .inMode(CalendarPickerView.SelectionMode.RANGE);
                TextView txtDrop = (TextView) view.findViewById(R.id.txtDrop);
                txttitle = (TextView) view.findViewById(R.id.txttile);
                txtaddress = (TextView) view.findViewById(R.id.txtaddress);
                txttiming = (TextView) view.findViewById(R.id.txttiming);
                txtrolename = (TextView) view.findViewById(R.id.txtrolename);
                txtDrop.setOnClickListener(this);
                // This dialog is dismissed in update when the model reports back.
                Util.showProDialog(Env.currentActivity);
                assignmentDetailModel.getProjectsData(task_id, timesheet_id);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    protected BasicModel getModel() {
        return assignmentDetailModel;
    }

    @Override
    public void update(Observable observable, Object data) {
        Util.dismissProDialog();
        // Null and any result that is neither a list nor a NetworkResponse are ignored.
        if (data != null) {
            if (data instanceof ArrayList) {
                projectDataList = (ArrayList<ShiftData>) data;
                if (projectDataList.size() != 0) {
                    // If several entries share timesheet_id, the last of them is the one kept.
                    for (int j = 0; j < projectDataList.size(); j++) {
                        if (projectDataList.get(j).timesheet_id == timesheet_id)
                            projectDetailData = projectDataList.get(j);

                    }
                    txttitle.setText(projectDetailData.title);
                    txtaddress.setText(projectDetailData.work_location);
                    txtrolename.setText(projectDetailData.task_role_name);
                    // Only the time of day is shown; a start of 09:00:00 and an end of 17:30:00
                    // give "9:00 AM to 5:30 PM" in an English locale.
                    SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat newFormat = new SimpleDateFormat("h:mm a");

                    try {
                        Date date = oldFormat.parse(projectDetailData.task_start_date);
                        Date date2 = oldFormat.parse(projectDetailData.task_end_date);

                        String newTime = newFormat.format(date);
                        String newTime2 = newFormat.format(date2);


                        txttiming.setText(newTime + " to " + newTime2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (data instanceof NetworkResponse) {
                NetworkResponse networkResponse = (NetworkResponse) data;

                // A successful response refreshes the invite UI of LeftAndRightActivity; a failed
                // one shows the server's message instead.
                if (networkResponse.isSuccess()) {
                    if (Env.currentActivity instanceof LeftAndRightActivity)
                        ((LeftAndRightActivity) Env.currentActivity).syncInviteUI();

                } else {
                    Util.showCenteredToast(networkResponse.getMessageFromServer());
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtDrop:
                ArrayList<String> dateString = new ArrayList<>();
                // This local list hides the field of the same name, and only its first and last
                // entries are used, as the bounds of the range.
                List<Date> dates = calendar.getSelectedDates();
                if (dates.size() > 0) {

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(Util.stringIntoDateFormat(projectDetailData.shift_start_date));
                    int startDay = cal.get(Calendar.DAY_OF_MONTH);
                    {
                        // week_day holds comma-separated codes 1 to 7, for example "2,4" for
                        // Monday and Wednesday; each code extends weekNames and is added to
                        // weekday, which getWeekNumberList reads.
                        String[] days = projectDetailData.week_day.split(",");
                        for (int i = 0; i < days.length; i++) {
                            weekNames += "," + dayNames[Integer.parseInt(days[i])];
                            weekday.add(Integer.parseInt(days[i]));

                        }
                        // The selected Dates are turned into text with toString and parsed back;
                        // the English-locale pattern is tried first, and the default-locale
                        // pattern is used if that throws.
                        DateFormat originalFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy");
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
                            Date d;
                            Date d2;

                            try {
                                d = sdf.parse(dates.get(0).toString());
                                d2 = sdf.parse(String.valueOf(dates.get(dates.size() - 1).toString()));
                            } catch (Exception e) {

                                d = originalFormat.parse(dates.get(0).toString());
                                d2 = originalFormat.parse(String.valueOf(dates.get(dates.size() - 1).toString()));
                            }


                            ArrayList<ShiftData> shiftData = new ArrayList<ShiftData>();
                            // Locally stored shifts for the task; the first one's start and the
                            // last one's end bound the allowed selection, and with none stored the
                            // click does nothing.
                            shiftData = DbManager.getInstance().getShiftsData(projectDetailData.task_id, 0, "mdd", "");
                            if (shiftData.size() > 0) {

                                // The range is accepted when the first selected day is on or after
                                // the first shift's start date and the last selected day is on or
                                // before the last shift's end date, both read as yyyy-MM-dd; with
                                // shifts from day 1 to day 30 of a month, a selection from day 5
                                // to day 12 passes.
                                if ((d.equals(new SimpleDateFormat("yyyy-MM-dd").parse(shiftData.get(0).shift_start_date))||(d.after(new SimpleDateFormat("yyyy-MM-dd").parse(shiftData.get(0).shift_start_date)))) &&
                                        ((d2.equals(new SimpleDateFormat("yyyy-MM-dd").parse(shiftData.get(shiftData.size() - 1).shift_end_date)))||(d2.before(new SimpleDateFormat("yyyy-MM-dd").parse(shiftData.get(shiftData.size()-1).shift_end_date))))) {

                                    // Only the days in the range that fall on the shift's week
                                    // days go to the confirmation screen.
                                    List<Date> lstDate = getWeekNumberList(d, d2);

                                    // The bounds are passed as yyyy-MM-dd strings, next to the
                                    // list of matching days.
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    String startDate = df.format(d);
                                    String endDate = df.format(d2);
                                    DropMultipleShiftsConfirmation dropShift = new DropMultipleShiftsConfirmation();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("shiftdata", projectDataList);
                                    bundle.putSerializable("timesheetid", timesheet_id);
                                    // The local shifts are read again here for the confirmation
                                    // screen.
                                    bundle.putSerializable("localshift", DbManager.getInstance().getShiftsData(task_id, 0, "mdd", ""));
                                    bundle.putSerializable("dates", (Serializable) lstDate);
                                    bundle.putString("startdate", startDate);
                                    bundle.putString("enddate", endDate);
                                    dropShift.setArguments(bundle);
                                    Util.addFragment(getFragmentManager(), dropShift, R.id.frameLayout, true);
                                } else {
                                    // Out of range, the toast names the allowed range in dd MMM
                                    // yyyy form.
                                    Util.showCenteredToast("Please select date between range of " +
                                            Util.changeDateFormat(new SimpleDateFormat("yyyy-MM-dd").parse(shiftData.get(0).shift_start_date), "dd MMM yyyy") +
                                            " and " + Util.changeDateFormat(new SimpleDateFormat("yyyy-MM-dd").parse(shiftData.get(shiftData.size() - 1).shift_end_date), "dd MMM yyyy"));
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // An empty selection is refused before any parsing.
                    Util.showCenteredToast("please select date range");
                }
                break;
        }
    }

    /**
     * Returns each day from startDate to endDate, both included, whose Calendar.DAY_OF_WEEK is in
     * weekday, comparing full timestamps. For example, weekday [2,4] over a Monday through the
     * following Sunday yields that Monday and Wednesday: pass one takes Monday and moves to
     * Tuesday, pass two matches nothing and steps to Wednesday, pass three takes Wednesday, and so
     * on.
     */
    public List<Date> getWeekNumberList(Date startDate, Date endDate) {
        dates = new ArrayList<Date>();
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal.setTime(startDate);
        cal2.setTime(endDate);

        // endingDate keeps endDate's time of day, so a day is taken only if its timestamp is not
        // after it.
        Date endingDate = cal2.getTime();


        // Collects every day in the range that falls on one of the shift's week days.
        while (cal.getTime().before(endingDate) || cal.getTime().equals(endingDate)) {
            flag = true;
            // The seven checks run from Sunday to Saturday. After a match cal has moved on a day,
            // so a later check in the same pass can take that next day too, which is why each
            // check repeats the end bound.
            if (weekday.contains(1) && cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && (cal.getTime().before(endingDate) || cal.getTime().equals(endingDate))) {
                Date result = cal.getTime();
                dates.add(result);
                cal.add(Calendar.DATE, 1);
                flag = false;
            }

            if (weekday.contains(2) && cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY && (cal.getTime().before(endingDate) || cal.getTime().equals(endingDate))) {
                Date result = cal.getTime();
                dates.add(result);
                cal.add(Calendar.DATE, 1);
                flag = false;
            }

            if (weekday.contains(3) && cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY && (cal.getTime().before(endingDate) || cal.getTime().equals(endingDate))) {
                Date result = cal.getTime();
                dates.add(result);
                cal.add(Calendar.DATE, 1);
                flag = false;
            }

            if (weekday.contains(4) && cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY && (cal.getTime().before(endingDate) || cal.getTime().equals(endingDate))) {
                Date result = cal.getTime();
                dates.add(result);
                cal.add(Calendar.DATE, 1);
                flag = false;
            }

            if (weekday.contains(5) && cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY && (cal.getTime().before(endingDate) || cal.getTime().equals(endingDate))) {
                Date result = cal.getTime();
                dates.add(result);
                cal.add(Calendar.DATE, 1);
                flag = false;
            }

            if (weekday.contains(6) && cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY && (cal.getTime().before(endingDate) || cal.getTime().equals(endingDate))) {
                Date result = cal.getTime();
                dates.add(result);
                cal.add(Calendar.DATE, 1);
                flag = false;
            }

            if (weekday.contains(7) && cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && (cal.getTime().before(endingDate) || cal.getTime().equals(endingDate))) {
                Date result = cal.getTime();
                dates.add(result);
                cal.add(Calendar.DATE, 1);
                flag = false;
            }

            // No day matched in this pass, so the loop steps forward here; every pass therefore
            // advances at least one day and the loop ends.
            if (flag)
                cal.add(Calendar.DATE, 1);
        }
        return dates;
    }

    @Override
    public void onResume() {
        // Sets the header, shows the back button, hides the menu icon and sets the sliding menu's
        // touch mode to 2, which onDestroy changes to 1.
        super.onResume();
        ((LeftAndRightActivity) Env.currentActivity).setHeader("Drop Multiple Shifts");
        ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
        ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
        ((LeftAndRightActivity) Env.currentActivity).slidingMenu.setTouchModeAbove(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing hides the back button and shows the menu icon again; onResume reverses this when
        // the screen returns.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
        // Besides the icons, the sliding menu's touch mode set to 2 in onResume is changed to 1
        // here.
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).imvbackbutton.setVisibility(View.GONE);
            ((LeftAndRightActivity) Env.currentActivity).imvHumBurger.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity) Env.currentActivity).slidingMenu.setTouchModeAbove(1);
        }

    }

}
