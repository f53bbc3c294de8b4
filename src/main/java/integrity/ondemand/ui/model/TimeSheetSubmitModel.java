/*
 * Runs timesheet actions for a screen off the UI thread and passes each result to observers
 * through notifyObservers. Submitting a timesheet, marking a shift absent and loading project
 * history each use an AsyncTask held in a field. That field is non-null while its task runs, so a
 * repeat call of the same kind is ignored until onPostExecute clears it. Submit and mark-absent
 * post a command to Constants.API_URL and write the returned statuses to the local database
 * through DbManager. History loading syncs projects, reads them back and, for the "Custom Date"
 * filter, trims them to the range chosen in TimeSheetFragment. The location request goes through
 * Retrofit instead and reports failures in a snackbar on the given view.
 */
package integrity.ondemand.ui.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.arya.lib.cmds.Cmd;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkMgr;
import com.arya.lib.network.NetworkResponse;

import integrity.ondemand.R;
import integrity.ondemand.data.Example;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.apiinterface.ApiClient;
import integrity.ondemand.ui.apiinterface.ApiInterface;
import integrity.ondemand.ui.apiinterface.interfaces.RetrofitCallback;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.WeeklyData;
import integrity.ondemand.ui.dao.locationutility;
import integrity.ondemand.ui.fragment.TimeSheetFragment;
import integrity.ondemand.utility.Constants;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeSheetSubmitModel extends BasicModel{
    /**
     * Non-null only while a submission runs; onPostExecute resets it so the next SubmitTimeSheet
     * can start a new task.
     */
    private SubmitForApprovalAsync submitForApprovalAsync = null;
    private MarkAbsentAsync markAbsentAsync = null;
    private getProjectDataAsync getDataAsync = null;
    /**
     * Set by getProjectHistoryData just before its task starts and read by getWeeklyData on the
     * worker thread.
     */
    String filter;

    /**
     * A call made while a submission is still running is dropped, not queued, and its timesheet id
     * is lost.
     */
    public void SubmitTimeSheet( String timesheetidstr,Context ctx) {
        if (submitForApprovalAsync == null) {
            submitForApprovalAsync = new SubmitForApprovalAsync(ctx);
            submitForApprovalAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, timesheetidstr);
        }
    }
    public static ArrayList<locationutility> locationdata = new ArrayList<>();
    /**
     * Sends a form body with a single field "data" that holds the URL-encoded JSON command, then
     * handles the reply asynchronously. Observers are notified only on an HTTP success whose body
     * has status "ok". A null body, an "error" status, an HTTP failure or a transport failure
     * dismisses the progress dialog and shows a snackbar on v instead.
     */
    public void locationdata(final Context ctx, final View v, String languageCode, String clientToken, String simCountryIso, String timesheetId, String userId, String taskId, String osVersion, String macAddress, String appVersion, String deviceModel,String deviceResolution,String userDeviceId,String clientAppId ) throws UnsupportedEncodingException {

        final ApiInterface apiService =
                ApiClient.getClient(Constants.URL_Server).create(ApiInterface.class);
        Cmd cmd = CmdFactory.timesheetlocation(languageCode,clientToken,simCountryIso,timesheetId,userId,taskId,osVersion,macAddress,appVersion,deviceModel,deviceResolution,userDeviceId,clientAppId);
        // URLEncoder.encode with a charset name can throw UnsupportedEncodingException, which is
        // why the method declares it.
        Call<Example> call = apiService.location(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "data=" + URLEncoder.encode(cmd.toJSONString(), "utf-8")));
        call.enqueue(new RetrofitCallback<Example>(ctx, new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                Example exampledatavalue = response.body();
                if (exampledatavalue != null && exampledatavalue.getStatus().equalsIgnoreCase("ok")) {
                    exampledatavalue.getData().getLocations();
                    Log.d("Jordan","Miller");
                }
                if (response.isSuccessful()) {
                    Log.e("TAG", response.message() + "");
                    if (exampledatavalue != null && exampledatavalue.getStatus().equalsIgnoreCase("ok")) {
                        notifyObservers(exampledatavalue);
                    }
                    // A success code with an empty or unconvertible body ends up here and gets the
                    // generic failure text.
                    if (exampledatavalue == null) {
                        Util.dismissProDialog();
                        Util.warningSnackBar(v, ctx.getString(R.string.api_failure));

                        return;
                    } else {

                        // A rejection from the server shows the server's own message rather than
                        // the generic text.
                        if ("error".equalsIgnoreCase(exampledatavalue.getStatus())) {
                            Util.dismissProDialog();
                            Util.warningSnackBar(v, exampledatavalue.getMsg());
                            return;
                        }
                    }
                } else {
                    Util.dismissProDialog();
                    Util.warningSnackBar(v, ctx.getString(R.string.api_failure));
                    Log.e("TAG", "response failed");
                }

            }

            public void onFailure(Call<Example> call, Throwable t) {
                call.cancel();
                Util.dismissProDialog();
                Log.v("TimeSheetSubmitModel", "3333");
                String message = ctx.getString(R.string.api_failure);
                // A host name that cannot be resolved is reported as no internet; every other
                // failure keeps the generic API failure text.
                if (t instanceof UnknownHostException) {
                    message = ctx.getResources().getString(R.string.no_internet);
                }
                Util.warningSnackBar(v, message);

            }
        }));
    }


    /**
     * Uses the same single-flight rule as SubmitTimeSheet. The ids are boxed into the Long
     * varargs, which the task reads as params[0] and params[1].
     */
    public void MarkAbsent(long task_id, long timesheet_id) {
        if (markAbsentAsync == null) {
            markAbsentAsync = new MarkAbsentAsync();
            markAbsentAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task_id, timesheet_id);
        }
    }

    /**
     * While a load is running, a new search is ignored and the earlier filter stays in force.
     */
    public void getProjectHistoryData(Context ctx, View v,String search) {
        if (getDataAsync == null) {
            getDataAsync = new getProjectDataAsync(ctx, v);
            this.filter=search;
            getDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Filters the list in place and returns the same list. i advances only when an element is
     * kept, because remove(i) shifts the next element into slot i. A shift stays if it overlaps
     * the range at all: with a range from day 10 to day 20, a shift from day 5 to day 12 stays,
     * but one from day 3 to day 8 is removed. Shifts missing either date are removed, and a shift
     * whose dates fail to parse is kept.
     */
    private ArrayList<ShiftData> getWeeklyData(ArrayList<ShiftData> shiftDatalist) {
        // Drops shifts that lie entirely outside the custom date range
        if (filter.equalsIgnoreCase("Custom Date")) {
            Date startDate = (Date) TimeSheetFragment.selectedFromDate;
            Date endDate = (Date) TimeSheetFragment.selectedToDate;
            // The shift dates are parsed as date only, so each one compares as midnight in the
            // default time zone against the full selected Date values.
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            int i = 0;
            while (i < shiftDatalist.size()) {
                try {
                    if (shiftDatalist.get(i).shift_start_date != null && shiftDatalist.get(i).shift_end_date != null) {
                        Date sDate = sdfs.parse(shiftDatalist.get(i).shift_start_date);
                        Date eDate = sdfs.parse(shiftDatalist.get(i).shift_end_date);

                        if (sDate.compareTo(startDate) < 0 && eDate.compareTo(startDate) < 0) {

                            shiftDatalist.remove(i);
                        } else if (sDate.compareTo(endDate) > 0 && eDate.compareTo(endDate) > 0) {
                            shiftDatalist.remove(i);
                        } else {
                            i++;
                        }
                    } else {
                        shiftDatalist.remove(i);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    i++;
                }
            }
        }

        return shiftDatalist;
    }

    /**
     * Returns epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" string in the default zone, or 0 when
     * parsing fails.
     */
    private long convertDateInMill(String sDate) {
        long timeMillis = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = sdf.parse(sDate);
            timeMillis = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    /**
     * Moves to the day after the locale's first weekday within the same week. With Sunday as the
     * first day, that is Monday; the end date is six days later, the following Sunday.
     */
    private WeeklyData getCurrentWeek(long time) {
        WeeklyData weeklyData = new WeeklyData();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 1);
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        weeklyData.setWeekStartDate(formatter.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        weeklyData.setWeekEndDate(formatter.format(calendar.getTime()));

        return weeklyData;
    }

    /**
     * Setting DAY_OF_WEEK to the first weekday minus 7 depends on lenient Calendar resolution,
     * which lands on that weekday a week earlier. The second stored date is then six days before
     * the first.
     */
    private WeeklyData getLastWeek(long time) {
        WeeklyData weeklyData = new WeeklyData();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() - 7);
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        weeklyData.setWeekStartDate(formatter.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_WEEK, -6);
        weeklyData.setWeekEndDate(formatter.format(calendar.getTime()));

        return weeklyData;
    }

    /**
     * Gives the first instant and the last millisecond of the current month in the default zone.
     * getActualMaximum follows the month's length, for example 28 or 29 for February.
     */
    public Pair<Date, Date> getDateRange() {
        Calendar calendarCusrrent = getCalendarForNow();
        calendarCusrrent.set(Calendar.DAY_OF_MONTH, calendarCusrrent.getActualMinimum(Calendar.DAY_OF_MONTH));
        setTimeToBeginningOfDay(calendarCusrrent);
        Date beginningOfTheFirstDay = calendarCusrrent.getTime();
        Calendar calendarLastWeekEnd = getCalendarForNow();
        calendarLastWeekEnd.set(Calendar.DAY_OF_MONTH,
                calendarLastWeekEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        setTimeToEndofDay(calendarLastWeekEnd);
        Date endOfTheLastDay = calendarLastWeekEnd.getTime();
        return new Pair<>(beginningOfTheFirstDay, endOfTheLastDay);
    }

    private static void setTimeToBeginningOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static void setTimeToEndofDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    private static Calendar getCalendarForNow() {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }

    /**
     * Keeps the given Context until the task finishes, because sync, re-login and the dialogs all
     * need it.
     */
    private class SubmitForApprovalAsync extends AsyncTask<String, Void, NetworkResponse> {
        Context context;

        public SubmitForApprovalAsync(Context context) {
            this.context = context;
        }

        @Override
        protected NetworkResponse doInBackground(String... params) {
            NetworkResponse nr = null;
            try {
                Cmd cmd = CmdFactory.submittimesheet(params[0]);
                nr = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                if (nr != null && nr.isSuccess()) {
                    Log.e("CheckResponse", nr + "");
                    // Projects are synced as soon as the post succeeds, before the body is checked
                    // for an error status.
                    SyncData.syncProjects(context);
                    JSONObject jsonObject = nr.getJsonObject();
                    try {
                        // A session taken over by another device starts a re-login when online, or
                        // shows a toast when offline; no database rows are updated in that case.
                        if("error".equalsIgnoreCase(nr.getJsonObject().getString("status")) &&
                                "Logged-In in another device.".equalsIgnoreCase(nr.getJsonObject().getString("msg")) ){
                            Util.dismissProDialog();
                            if (Util.isDeviceOnline(context)) {
                                Util.showProDialog(context);
                                ShowSettingsModel showSettingsModel = new ShowSettingsModel();
                                SignInModel signInModel = new SignInModel();
                                signInModel.reLoginAPI(context);

                            } else {
                                com.arya.lib.utils.Util.showCenteredToast(context, context.getString(R.string.msgNoInternet));
                            }
                        }else {
                            // Each shift row under every project in "data" is written back. A row
                            // without "timesheet_verify_status" reuses the status and ids of the
                            // previous row, or null and 0 if it is the first.
                            if (Util.isKeyExist(jsonObject, "data")) {
                                String timesheet_verify_status = null;
                                long task_id = 0;
                                long timesheet_id = 0;

                                JSONArray jLogsArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jLogsArray.length(); i++) {
                                    JSONObject jLog = jLogsArray.getJSONObject(i);
                                    JSONArray jLogDataArray = jLog.getJSONArray("shift_detail");
                                    JSONObject jobs = jLog.getJSONObject("project_detail");

                                    for (int j = 0; j < jLogDataArray.length(); j++) {
                                        JSONObject jLogData = jLogDataArray.getJSONObject(j);
                                        if (Util.isKeyExist(jLogData, "timesheet_verify_status")) {
                                            timesheet_verify_status = jLogData.getString("timesheet_verify_status");

                                            task_id = jobs.getInt(ShiftData.FLD_TASK_ID);
                                            timesheet_id = jLogData.getInt("timesheet_id");
                                        }

                                        DbManager.getInstance().updateTimeSheet(timesheet_verify_status, task_id, timesheet_id);
                                    }

                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return nr;
        }

        @Override
        protected void onPostExecute(NetworkResponse result) {
            super.onPostExecute(result);
            // The guard is cleared before observers run, so an observer can start another
            // submission straight away.
            Util.dismissProDialog();
            submitForApprovalAsync = null;
            notifyObservers(result);
        }
    }

    private class MarkAbsentAsync extends AsyncTask<Long, Void, NetworkResponse> {
        @Override
        protected NetworkResponse doInBackground(Long... params) {
            NetworkResponse nr = null;
            try {
                Cmd cmd = CmdFactory.timesheetmarkasent(params[0], params[1]);
                nr = NetworkMgr.httpPost(Constants.API_URL, "data", cmd.toJSONString());
                if (nr != null && nr.isSuccess()) {
                    // The local check-in is marked "a" only after the server accepts the request,
                    // using task id and then timesheet id.
                    DbManager.getInstance().updateCheckin("a", params[0], params[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return nr;
        }

        @Override
        protected void onPostExecute(NetworkResponse result) {
            super.onPostExecute(result);
            Util.dismissProDialog();
            markAbsentAsync = null;
            notifyObservers(result);
        }
    }


    class getProjectDataAsync extends AsyncTask<String, Void, ArrayList<ShiftData>> {
        private View v;
        private Context ctx;

        public getProjectDataAsync(Context ctx, View v) {
            this.v = v;
            this.ctx = ctx;
        }

        @Override
        protected ArrayList<ShiftData> doInBackground(String... params) {
            // Syncs first so the local read includes changes from the server, then reads every
            // project row and applies the current filter.
            SyncData.syncProjects(ctx);
            ArrayList<ShiftData>  shiftDatalist = DbManager.getInstance().getProjectsData(false, null, "");
            return getWeeklyData(shiftDatalist);
        }

        @Override
        protected void onPostExecute(ArrayList<ShiftData> timesheetHistoryList) {
            super.onPostExecute(timesheetHistoryList);
            // Cleared before the observers run, so the screen can ask for another load from its
            // callback.
            getDataAsync = null;
            Util.dismissProDialog();
            notifyObservers(timesheetHistoryList);
        }
    }
}
