/*
 * Shows one shift's timesheet detail: title, client, shift span, regular, overtime and total
 * hours, and one row per punch pair. Depending on the "type" argument, the user can dispute the
 * shift, edit single punch times, or submit the timesheet. onCreateViewPost reads the ShiftData
 * and type. init draws the first rows from shiftData.timeclock through setArray and setPunchTimes,
 * then asks the model for the timesheet data. update handles two kinds of reply: a TimeSheetData,
 * which sets the dispute state and may redraw the rows through getCheckInOut, and a
 * NetworkResponse, whose data is parsed by the mode stored in requestsent. Three pieces of state
 * are shared: the picker callbacks edit the two punch lists and the shared flag in place, and
 * array is the punch JSON sent when a new dispute is raised.
 */
package integrity.ondemand.ui.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.network.NetworkResponse;
import com.arya.lib.view.AbstractFragment;
import com.squareup.picasso.Picasso;

import integrity.ondemand.R;
import integrity.ondemand.ui.adapter.TimeSheet_ExpandableListView;
import integrity.ondemand.ui.dao.DoubleStringutility;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.TimeSheetData;
import integrity.ondemand.ui.model.TimeSheetModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.cmds.CmdConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/// ***************************************************************
///                   file - TimeSheet_ClockDetail
/// ***************************************************************
public class TimeSheet_ClockDetail extends AbstractFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Inflated once and kept. Later calls to onCreateViewPost return this same view, so init and
     * its timesheet request run only for the first inflation of this fragment instance.
     */
    private View rootview;
    private TextView TvAssignmentTitle,TvClientName, TvShiftTime, TvRegularHours, TvOvertimeHours, TvTotalHours, Tvcanceldetail, Tvsubmitdetail, Tvsavedetail;
    private LinearLayout llInOutText, lldisputereason, llbuttons, lllunchInOut;
    ImageView Imvlunch, ivcheckintime, ivcheckouttime,iveditintime,iveditouttime,iveditLunchintime,iveditLunchouttime;
    TextView lunchIn, lunchOut,txtusersays,txtdefaultdispute;
    ImageView IvLocation, ivprofileimage,imglunchicon;

    /**
     * Comes from the arguments. init may overwrite its total_hours. Its timeclock, ids and verify
     * status drive all drawing and every request sent from this screen.
     */
    private ShiftData shiftData;
    EditText EtDisputereasonreply;

    /**
     * The only model used here: timesheet load, location, punch edits, submit and disputes all go
     * through it. getModel hands it to the base fragment.
     */
    private TimeSheetModel timeSheetModel = new TimeSheetModel();
    /**
     * Set only when the timesheet data reply reaches update. Until then disputesubmitdata refuses
     * to send and shows a retry toast.
     */
    private TimeSheetData timeSheetData;

    TextView etDisputereson;

    /**
     * type is the "type" argument, compared case-insensitively with "dispute" and "edit"; any
     * other value gives a read-only screen. edittimepunchid holds the JSON text of the last punch
     * edit built by a picker.
     */
    String type, edittimepunchid;
    /**
     * Copies of the shift's task and timesheet ids. update compares the long ids in a reply
     * against these, so a reply shift with task 42 matches only when it equals 42.0 here after
     * promotion.
     */
    double  shifttaskid,shifttimesheetid;
    boolean isdispute;

    /**
     * Result of the last punch-time check, shared by both picker callbacks. It must be true when a
     * check starts. A rejected time is followed by a reset to true, and a passing check leaves it
     * true.
     */
    boolean flag = true;
    /**
     * Names the last request sent: "edit", "submit" or "dispute". update uses it to choose how to
     * read a successful reply's data. It starts empty, so a reply before any send is not parsed.
     */
    String requestsent = "";
    /**
     * Scratch dates for the picker checks. In the in-time check newDatein3 holds the candidate and
     * newDateout3 each neighbour in turn; the out-time check swaps these roles.
     */
    Date newDatein3,newDateout3;

    /**
     * Parallel lists built by setArray. Index i of both holds the in and out halves of the same
     * timeclock entry, with the same punch id and lunch flag. Picker callbacks replace entries in
     * place, so after an accepted edit they hold the edited times.
     */
    ArrayList<DoubleStringutility> intimearray=new ArrayList<>();
    ArrayList<DoubleStringutility> outtimearray=new ArrayList<>();

    /**
     * Punch JSON sent with a newly raised dispute. setArray fills it from shiftData.timeclock, and
     * update replaces it with the timesheet data's own time array once that arrives.
     */
    private JSONArray array;

    /**
     * Arguments must carry "shiftdata" and "type". Both are read before the cached-view check, so
     * they are refreshed on every call, while the views keep what init drew on the first call.
     */
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {          //it uses shift data serializable... from bundle

        Bundle bundle = getArguments();
        shiftData = (ShiftData) bundle.getSerializable("shiftdata");
        type = bundle.getString("type");

        shifttaskid=shiftData.task_id;
        shifttimesheetid=shiftData.timesheet_id;

        if (rootview == null) {
            rootview = inflater.inflate(R.layout.timesheet_weekdata_detail, container, false);
            init();
        }
        return rootview;
    }

    /**
     * Binds the views, then works in this order: profile image, mode layout and punch rows, button
     * listeners, header and shift span with hours, and last the timesheet request. The reply to
     * that request completes the screen in update. setArray runs in every mode because it also
     * draws the rows.
     */
    private void init() {
        Config.init(getActivity());
        TvAssignmentTitle = (TextView) rootview.findViewById(R.id.tvAssignmentTitle );
        TvClientName = (TextView) rootview.findViewById(R.id.tvClientName);
        TvShiftTime = (TextView) rootview.findViewById(R.id.TvShiftTime);
        TvRegularHours = (TextView) rootview.findViewById(R.id.TvRegularHours);
        TvOvertimeHours = (TextView) rootview.findViewById(R.id.TvOvertimeHours);
        TvTotalHours = (TextView) rootview.findViewById(R.id.TvTotalHours);

        Tvcanceldetail = (TextView) rootview.findViewById(R.id.Tvcanceldetail);
        Tvsubmitdetail = (TextView) rootview.findViewById(R.id.Tvsubmitdetail);
        Tvsavedetail = (TextView) rootview.findViewById(R.id.Tvsavedetail);

        llInOutText = (LinearLayout) rootview.findViewById(R.id.llInOutText);
        lldisputereason = (LinearLayout) rootview.findViewById(R.id.lldisputereason);
        llbuttons = (LinearLayout) rootview.findViewById(R.id.llbuttons);
        lllunchInOut = (LinearLayout) rootview.findViewById(R.id.llLunchInOut);

        IvLocation = (ImageView) rootview.findViewById(R.id.IvLocation);
        Imvlunch = (ImageView) rootview.findViewById(R.id.Imvlunch);
        etDisputereson = (TextView) rootview.findViewById(R.id.EtDisputereason);
        lunchIn = (TextView) rootview.findViewById(R.id.txtLunchIn);
        lunchOut = (TextView) rootview.findViewById(R.id.txtlunchout);
        txtusersays = (TextView) rootview.findViewById(R.id.txtusersays);
        txtdefaultdispute = (TextView) rootview.findViewById(R.id.txtdefaultdispute);
        iveditLunchintime = (ImageView) rootview.findViewById(R.id.iveditLunchintime);
        iveditLunchouttime = (ImageView) rootview.findViewById(R.id.iveditLunchouttime);
        ivprofileimage= (ImageView) rootview.findViewById(R.id.ivprofileimage);
        EtDisputereasonreply=(EditText) rootview.findViewById(R.id.EtDisputereasonreply);

        // The image URL comes from SyncData.profilepic. A null or empty value falls back to the
        // launcher icon resource.
        if(SyncData.profilepic!=null&&!SyncData.profilepic.equalsIgnoreCase("")){
            Picasso.get().load(SyncData.profilepic).into(ivprofileimage);
        }
        else{
            ivprofileimage.setImageResource(R.mipmap.ic_launcher_196);
        }

        // Fills a missing total from its parts: shift 8 and overtime 1.5 give 9.5. Because this
        // runs first, the edit branch's read-only layout below is reached only when that sum is
        // also zero or less.
        if(shiftData.total_hours <=0)
            shiftData.total_hours=shiftData.shift_total_hours+ shiftData.overtime_hrs;

        // Dispute mode shows the reason box, the dispute date, cancel and submit, while save stays
        // hidden. The shift's punches are drawn with their dispute marks until the dispute's own
        // times arrive.
        if (type.equalsIgnoreCase("dispute")) {

            lldisputereason.setVisibility(View.VISIBLE);
            txtdefaultdispute.setVisibility(View.VISIBLE);
            llbuttons.setVisibility(View.VISIBLE);
            Tvcanceldetail.setVisibility(View.VISIBLE);
            Tvsavedetail.setVisibility(View.GONE);
            Tvsubmitdetail.setVisibility(View.VISIBLE);
            try {
                array = setArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else if (type.equalsIgnoreCase("edit")) {

            if(shiftData.total_hours <=0){
                lldisputereason.setVisibility(View.GONE);
                llbuttons.setVisibility(View.GONE);
                Tvcanceldetail.setVisibility(View.GONE);
                Tvsavedetail.setVisibility(View.GONE);
                Tvsubmitdetail.setVisibility(View.GONE);
                try {
                     array=setArray();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else{
                if(shiftData.timesheet_verify_status.equalsIgnoreCase("p")){
                    lldisputereason.setVisibility(View.GONE);
                    llbuttons.setVisibility(View.VISIBLE);
                    Tvcanceldetail.setVisibility(View.GONE);
                    Tvsavedetail.setVisibility(View.GONE);
                    Tvsubmitdetail.setVisibility(View.GONE);
                    try {
                        array = setArray();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{ lldisputereason.setVisibility(View.GONE);
                    llbuttons.setVisibility(View.VISIBLE);
                    Tvcanceldetail.setVisibility(View.VISIBLE);
                    Tvsavedetail.setVisibility(View.GONE);
                    Tvsubmitdetail.setVisibility(View.VISIBLE);
                    try {
                        array = setArray();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }}

            }
        }
        else {

            lldisputereason.setVisibility(View.GONE);
            llbuttons.setVisibility(View.GONE);
            Tvcanceldetail.setVisibility(View.GONE);
            Tvsavedetail.setVisibility(View.GONE);
            Tvsubmitdetail.setVisibility(View.GONE);
            try {
                array=setArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Cancel only pops this fragment off the back stack; nothing is sent.
        Tvcanceldetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // Submit routes by mode: "dispute" sends the dispute reply or raises a new dispute, and
        // "edit" submits the whole timesheet. Other types do nothing, and their layout hides this
        // button anyway.
        Tvsubmitdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equalsIgnoreCase("dispute"))
                {
                    disputesubmitdata();

                }
                else if(type.equalsIgnoreCase("edit")){
                    editsubmitdata();

                }

            }
        });



        // Save goes to the same dispute call as submit. Every layout set in this class keeps it
        // hidden.
        Tvsavedetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disputesubmitdata();

            }
        });
        // The location request uses the timesheet and task ids held statically by
        // TimeSheet_ExpandableListView, not this shift's ids. The location screen is opened after
        // the online branch, so it opens even offline, and only the toast shows that no request
        // went out.
        IvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isDeviceOnline(Env.currentActivity)) {
                    Util.showProDialog(Env.currentActivity);
                    timeSheetModel.locationdata(getContext(), rootview ,
                            Config.getLanguageCode(),
                            Config.getClientToken(),
                            Config.deviceInfo.getSimCountryIso(),
                            String.valueOf(TimeSheet_ExpandableListView.timesheetid),
                            Config.getUserId(),
                            String.valueOf(TimeSheet_ExpandableListView.taskid),
                            Config.getOsVersion(),
                            Config.getDeviceMacAddress(),
                            Config.getAndroidAppVersion(),
                            Config.getDeviceModel(),
                            Config.getDeviceResolution(),
                            String.valueOf(Config.getUserDeviceId()),
                            Config.getClientAppId()
                    );
                } else {
                    com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, getResources().getString(R.string.msgNoInternet));
                }
                ((LeftAndRightActivity)Env.currentActivity).openLocationFragmentUi(true);
            }
        });



        // Header text comes straight from the shift: its title and the poster name.
        TvAssignmentTitle.setText(shiftData.title);
        TvClientName.setText(shiftData.poster_name);

        // The start and end times are both parsed with the 24-hour pattern "HH:mm:ss". Both are
        // shown as "h:mma" in lower case, so an end of "17:30:00"
        // reads "5:30pm".
        String stTime=shiftData.task_start_time;

        DateFormat parseFormat = new SimpleDateFormat("HH:mm:ss");
        Date starttime = null;

        try {
            // Without a start time only the toast appears, and the shift span and hours labels are
            // not set here. A missing or unparsable end time shows the start alone, for example
            // "9:00am".
            if(shiftData.task_start_time!=null){
                starttime = parseFormat.parse(stTime);
                DateFormat parseFormat2 = new SimpleDateFormat("h:mma");
                String date1 = parseFormat2.format(starttime).toLowerCase();

                Date endtime = null;
                String endTime=shiftData.task_end_time;
                DateFormat parseFormat3 = new SimpleDateFormat("HH:mm:ss");
                try {
                    if (endTime != null)
                        endtime = parseFormat3.parse(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat parseFormat4 = new SimpleDateFormat("h:mma");
                String date2 = endtime != null ? parseFormat4.format(endtime).toLowerCase() : "";

                TvShiftTime.setText(endtime != null ? date1 + " - " + date2 : date1);
                // Each label uses the double_round string format plus the perhour suffix. The
                // total is shift plus overtime from ShiftData, not total_hours. Replies to edits
                // and submits later overwrite these labels with "%.2f" and "Hr".
                TvRegularHours.setText(String.format(getString(R.string.double_round),shiftData.shift_total_hours)+getString(R.string.perhour));
                TvOvertimeHours.setText(String.format(getString(R.string.double_round),shiftData.overtime_hrs)+getString(R.string.perhour));
                TvTotalHours.setText(String.format(getString(R.string.double_round),shiftData.shift_total_hours + shiftData.overtime_hrs)+getString(R.string.perhour));
            } else{
                Util.showCenteredToast(getString(R.string.task_start_time_null)); }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs last, so its reply can redraw the rows drawn above. update stores the
        // TimeSheetData, sets the dispute state, and may swap in the dispute's own punch times.
        Util.showProDialog(Env.currentActivity);
        timeSheetModel.getTimeSheetData(shiftData.timesheet_id);
    }


    /**
     * Submits the whole timesheet as a one-element JSON array holding task_id and timesheet_id,
     * and only when online. Setting requestsent to "submit" makes update read the reply's data as
     * an array of task entries.
     */
    private void editsubmitdata() {
        if (Util.isDeviceOnline(Env.currentActivity)) {
            Util.showProDialog(Env.currentActivity);
            JSONArray jsonArray = new JSONArray();
            String jsondata = null;
            try {
                JSONObject obj = new JSONObject();
                obj.put("task_id", shiftData.task_id);
                obj.put("timesheet_id", shiftData.timesheet_id);
                jsonArray.put(obj);
                jsondata = jsonArray.toString();
            } catch (JSONException e) {
            }
            timeSheetModel.SubmitTimeSheet(getContext(), rootview, jsondata);
            requestsent = "submit";
        } else {
            com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, getResources().getString(R.string.msgNoInternet));
        }

    }

    /**
     * Requires a reply that is not blank after trimming. The dispute id is read from
     * timeSheetData, so the timesheet data reply must have arrived first. A timesheet with no
     * dispute yet (dispute id 0) gets one raised: its punches shown here are the disputed times and
     * the text is the note.
     */
    private void disputesubmitdata(){
        // The reply is trimmed, so text made only of spaces counts as blank and shows the
        // feedback_blank message.
        String disputereson = EtDisputereasonreply.getText().toString().trim();
        if (!disputereson.isEmpty()) {
            if (timeSheetData == null) {
                Util.showCenteredToast("something went wrong please try again!");
                return;
            }
            if (Util.isDeviceOnline(Env.currentActivity)) {
                Util.showProDialog(Env.currentActivity);
                // A new dispute sends the shift, the punch JSON in array and the note. An existing
                // dispute gets a reply instead, made of the timesheet id, the text and the stored
                // dispute id.
                if (timeSheetData.dispute_id == 0) {
                    timeSheetModel.disputeTimeSheet(shiftData, array, disputereson, Env.currentActivity);
                } else {
                    timeSheetModel.submitTimeSheetDataToserver(shiftData.timesheet_id, disputereson, timeSheetData.dispute_id, Env.currentActivity);
                }
                requestsent = "dispute";
            } else {
                Util.showCenteredToast(getResources().getString(R.string.msgNoInternet));
            }
        } else {
            Util.showCenteredToast(getString(R.string.feedback_blank));
        }
    }

    /**
     * Every request here goes through this one instance, so all of their results come back to
     * update.
     */
    @Override
    protected BasicModel getModel() {
        return timeSheetModel;
    }

    /**
     * Handles both kinds of model output: NetworkResponse for request results and TimeSheetData
     * for the timesheet load. Each handled branch returns. Any other object is ignored, and any
     * exception thrown while handling is only printed.
     */
    @Override
    public void update(Observable o, Object data) {
        try {
            if (data instanceof NetworkResponse) {
                NetworkResponse response = (NetworkResponse) data;
                if (response.isSuccess()) {
                    // A dispute reply or a raised dispute shows the server message and, in the main
                    // activity, moves to the upcoming screen. requestsent is "dispute" then, so
                    // neither branch below parses anything. Edit and submit replies carry no cmd.
                    if ("update_dispute".equals(response.cmd) || CmdConstants.CMD_ASSOCIATE_TIMESHEET_APPROVAL_RESPONSE.equals(response.cmd)) {
                        Util.showCenteredToast(((NetworkResponse) data).getMessageFromServer());
                        if (Env.currentActivity instanceof LeftAndRightActivity) {
                            ((LeftAndRightActivity) Env.currentActivity).openUpComingUi();
                        }


                    }

                    // The reply's "data" is read according to what was last sent. After an edit it
                    // is an object holding "task_detail"; after a submit it is the task array
                    // itself. After "dispute" neither branch applies.
                    JSONObject jsonObject;
                    try {
                        jsonObject = response.getJsonObject();
                        if (Util.isKeyExist(jsonObject, "data")) {

                            if (requestsent.equalsIgnoreCase("edit")) {
                                JSONObject object2 = jsonObject.getJSONObject("data");
                                if (Util.isKeyExist(object2, "task_detail")) {

                                    // Each task entry holds "project_detail" (task_id,
                                    // total_hours) and a "shift_detail" array. task_id and
                                    // timesheet_id are declared outside the shift loop, so a shift
                                    // without a timesheet_id keeps the previous shift's id. Hours
                                    // are reset to 0 for each shift in this branch.
                                    try {
                                        JSONArray task_detailArray = object2.getJSONArray("task_detail");
                                        long timesheet_id=0;
                                        String timesheet_verify_status=null;
                                        long total_hours=0;
                                        long task_id=0;

                                        for (int j = 0; j < task_detailArray.length(); j++) {
                                            JSONObject obj2 = task_detailArray.getJSONObject(j);
                                            JSONObject obj3 = obj2.getJSONObject("project_detail");

                                            if (Util.isKeyExist(obj3, "total_hours")) {
                                                total_hours = obj3.getInt("total_hours");
                                            }

                                            if (Util.isKeyExist(obj3, "task_id")) {
                                                task_id = obj3.getInt("task_id");
                                            }


                                            JSONArray shiftdetail = obj2.getJSONArray("shift_detail");
                                            for (int k = 0; k < shiftdetail.length(); k++) {
                                                JSONObject object3 = shiftdetail.getJSONObject(k);
                                                double shift_total_hrs=0;
                                                double overtime_hrs=0;


                                                if (Util.isKeyExist(object3, "shift_total_hrs")) {
                                                    shift_total_hrs = object3.getDouble("shift_total_hrs");
                                                }

                                                if (Util.isKeyExist(object3, "timesheet_id")) {

                                                    // A timesheet_id sent as an empty string is skipped,
                                                    // leaving the id from the previous shift or 0.
                                                    if (object3.get("timesheet_id").equals("")) {

                                                    } else {
                                                        timesheet_id = object3.getInt("timesheet_id");
                                                    }

                                                }

                                                if (Util.isKeyExist(object3, "overtime_hrs")) {
                                                    overtime_hrs = object3.getDouble("overtime_hrs");
                                                }


                                                if (Util.isKeyExist(object3, "timesheet_verify_status")) {
                                                    timesheet_verify_status = object3.getString("timesheet_verify_status");
                                                }

                                                // Only the shift shown on this screen updates the
                                                // labels. A reply shift with task 42 and timesheet 7
                                                // matches a ShiftData with those same ids. A verify
                                                // status of "p" also adds TimeSheetFragment into
                                                // frameLayout.
                                                if (task_id == shifttaskid && timesheet_id == shifttimesheetid) {
                                                    if (timesheet_verify_status.equalsIgnoreCase("p")) {
                                                        Util.addFragment(getFragmentManager(), new TimeSheetFragment(), R.id.frameLayout, false);
                                                    }
                                                    // The labels switch to two decimals plus "Hr": shift
                                                    // 7.5 and overtime 1 show as "7.50Hr", "1.00Hr" and
                                                    // "8.50Hr".
                                                    TvRegularHours.setText(String.format("%.2f",shift_total_hrs) + "Hr");
                                                    TvOvertimeHours.setText(String.format("%.2f",overtime_hrs) + "Hr");
                                                    TvTotalHours.setText(String.format("%.2f",shift_total_hrs + overtime_hrs) + "Hr");
                                                    Util.showCenteredToast("Punch Time Updated ");
                                                }


                                            }

                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                            } else if (requestsent.equalsIgnoreCase("submit")) {
                                // In a submit reply every value, hours included, is declared
                                // outside both loops. A shift missing a key therefore keeps the
                                // value from the shift before it, even across task entries.
                                try {
                                    JSONArray jArray = jsonObject.getJSONArray("data");
                                    double shift_total_hrs=0;
                                    double overtime_hrs=0;
                                    long timesheet_id=0;
                                    String timesheet_verify_status=null;
                                    long total_hours=0;
                                    long task_id=0;

                                    for (int j = 0; j < jArray.length(); j++) {
                                        JSONObject obj2 = jArray.getJSONObject(j);
                                        JSONObject obj3 = obj2.getJSONObject("project_detail");

                                        if (Util.isKeyExist(obj3, "total_hours")) {
                                            total_hours = obj3.getInt("total_hours");
                                        }

                                        if (Util.isKeyExist(obj3, "task_id")) {
                                            task_id = obj3.getInt("task_id");
                                        }


                                        JSONArray shiftdetail = obj2.getJSONArray("shift_detail");
                                        for (int k = 0; k < shiftdetail.length(); k++) {
                                            JSONObject object3 = shiftdetail.getJSONObject(k);


                                            if (Util.isKeyExist(object3, "shift_total_hrs")) {
                                                shift_total_hrs = object3.getDouble("shift_total_hrs");
                                            }

                                            if (Util.isKeyExist(object3, "timesheet_id")) {

                                                if (object3.get("timesheet_id").equals("")) {

                                                } else {
                                                    timesheet_id = object3.getInt("timesheet_id");
                                                }

                                            }

                                            if (Util.isKeyExist(object3, "overtime_hrs")) {
                                                overtime_hrs = object3.getDouble("overtime_hrs");
                                            }


                                            if (Util.isKeyExist(object3, "timesheet_verify_status")) {
                                                timesheet_verify_status = object3.getString("timesheet_verify_status");
                                            }

                                            // Matching and "p" handling work the same way as in
                                            // the edit reply; only the toast text differs.
                                            if (task_id == shifttaskid && timesheet_id == shifttimesheetid) {
                                                if (timesheet_verify_status.equalsIgnoreCase("p")) {
                                                    Util.addFragment(getFragmentManager(), new TimeSheetFragment(), R.id.frameLayout, false);
                                                }
                                                TvRegularHours.setText(String.format("%.2f",shift_total_hrs) + "Hr");
                                                TvOvertimeHours.setText(String.format("%.2f",overtime_hrs) + "Hr");
                                                TvTotalHours.setText(String.format("%.2f",shift_total_hrs + overtime_hrs) + "Hr");
                                                Util.showCenteredToast("Time Sheet Submitted Successfully");
                                            }


                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }




                } else {
                    // A failed request shows the server's message. requestsent is left as it was,
                    // so the next successful reply is parsed in the same mode.
                    Util.showCenteredToast(response.getMessageFromServer());
                }
                return;
            }
            // This is the reply to the timesheet load that init started.
            if (data instanceof TimeSheetData) {                                                            //gettimesheetdata

                if (data != null) {
                    timeSheetData = (TimeSheetData) data;
                    // Dispute status "w" opens the reply box. Status "r" shows the comment
                    // addressed to the user and hides all three buttons, so nothing more can be
                    // sent. Any other status keeps init's layout.
                    if ("w".equals(timeSheetData.dispute_status)) {
                        EtDisputereasonreply.setVisibility(View.VISIBLE);
                        txtusersays.setVisibility(View.GONE);


                    } else if ("r".equals(timeSheetData.dispute_status)) {
                        EtDisputereasonreply.setVisibility(View.GONE);
                        txtusersays.setVisibility(View.VISIBLE);
                        txtusersays.setText(timeSheetData.dispute_touser_comment);
                        Tvcanceldetail.setVisibility(View.GONE);
                        Tvsavedetail.setVisibility(View.GONE);
                        Tvsubmitdetail.setVisibility(View.GONE);

                    }

                    // time is the JSON text of the dispute's punches. It replaces array before the
                    // length check, so a dispute raised later sends these times even when the list
                    // is empty. The dispute date and message are shown only when the list is
                    // non-empty.
                    if (timeSheetData.time != null && !timeSheetData.time.equalsIgnoreCase("")) {
                        JSONArray time = null;
                        try {
                            time = new JSONArray(timeSheetData.time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                         array = time;

                        if (time.length() > 0) {

                            // Verify status "f" keeps the rows from setArray, with their edit
                            // icons and pickers. Every other status swaps in getCheckInOut rows,
                            // which have neither.
                            if(!shiftData.timesheet_verify_status.equals("f")){
                                getCheckInOut(time);

                             }

                            txtdefaultdispute.setText(timeSheetData.dispute_date);

                            etDisputereson.setText(timeSheetData.msg);

                        }
                    }
                } else if (data == null) {
                    Util.showCenteredToast("something went wrong please try again!");
                }
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses shiftData.timeclock, a JSON array text, into the two parallel lists and draws them.
     * Either lunch key replaces that side's value and marks both halves as lunch, so an entry with
     * "lunch_in" and "out" draws both times in blue. A missing key leaves null, which is shown as
     * NA. Bad timeclock text throws JSONException; init catches it and the rows are left undrawn.
     */
    private JSONArray setArray() throws JSONException {
        array = new JSONArray();
        array = new JSONArray(shiftData.timeclock);

        // Cleared so a rebuild never appends to older entries, which keeps list indexes matching
        // row positions.
        intimearray.clear();
        outtimearray.clear();

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);

            String intime = null;
            String outtime = null;
            String is_lunch = "false";
            String punch_id = null;

            if(Util.isKeyExist(object,"in"))
                intime=object.getString("in");

            if(Util.isKeyExist(object,"out"))
                outtime=object.getString("out");

            if(Util.isKeyExist(object,"lunch_in")) {
                is_lunch = "true";
                intime = object.getString("lunch_in");
            }
            if(Util.isKeyExist(object,"lunch_out")) {
                is_lunch = "true";
                outtime = object.getString("lunch_out");
            }

            if(Util.isKeyExist(object,"punch_id")) {
                punch_id = object.getString("punch_id");
            }
            // Both halves share the entry's punch_id, so an edit to either side sends the same
            // punch id; time_type then says which side changed.
            DoubleStringutility doubleStringutilityintime=new DoubleStringutility("false",intime,punch_id,is_lunch);
            DoubleStringutility doubleStringutilityouttime=new DoubleStringutility("false",outtime,punch_id,is_lunch);
            intimearray.add(doubleStringutilityintime);
            outtimearray.add(doubleStringutilityouttime);
        }

        // Passes the same list objects, so the picker callbacks' intime and outtime are
        // intimearray and outtimearray themselves.
        setPunchTimes(intimearray, outtimearray, shiftData.is_dispute);



        // Returns the parsed array; callers assign it to the same field already set at the top of
        // this method.
        return array;
    }

    /**
     * Reassigned to each row while drawing, so afterwards they point at the last row. The picker
     * callbacks look up their own row's views again before writing to them.
     */
    private TextView TvInTime,TvOutTime;


    /**
     * Draws read-only rows from the timesheet data's time array. Each "in" or "out" is the JSON
     * text of an object with "time" in "hh:mm:ss a", "is_dispute" and an optional "is_lunch";
     * "09:05:00 PM" shows as "09:05 PM". No listeners are attached. One catch wraps the whole
     * loop, so a bad entry stops drawing and keeps the rows already added.
     */
    private void getCheckInOut(JSONArray array) {
        llInOutText.removeAllViews();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                View view = getLayoutInflater().inflate(R.layout.timeclock_row, null, false);
                TvInTime = (TextView) view.findViewById(R.id.TvInTime);
                TvOutTime = (TextView) view.findViewById(R.id.TvOutTime);
                iveditouttime=(ImageView)view.findViewById(R.id.iveditouttime);
                iveditintime=(ImageView)view.findViewById(R.id.iveditintime);
                ivcheckintime = (ImageView) view.findViewById(R.id.ivcheckintime);
                ivcheckouttime = (ImageView) view.findViewById(R.id.ivcheckouttime);
                imglunchicon =(ImageView) view.findViewById(R.id.imglunchicon);

                // Edit icons are hidden whatever the type. The lunch icon appears only when a side
                // reports is_lunch.
                iveditintime.setVisibility(View.GONE);
                iveditouttime.setVisibility(View.GONE);
                imglunchicon.setVisibility(View.INVISIBLE);

               if(Util.isKeyExist(object,"in")) {
                   String obj1=object.getString("in");
                    // An empty "in" string leaves this side with the layout's own text and marks.
                    if(!obj1.equals("")){
                        JSONObject object1 = new JSONObject(obj1);
                        Date parsal = null;
                        SimpleDateFormat dateformat= new SimpleDateFormat("hh:mm:ss a");

                        try {
                            parsal = dateformat.parse(object1.getString("time"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String txtinTime = new SimpleDateFormat("hh:mm a").format(parsal);
                        TvInTime.setText(txtinTime);

                        // The dispute mark follows is_dispute for each side. That key must be
                        // present; without it the read throws and drawing ends.
                        if(object1.getBoolean("is_dispute")){
                            ivcheckintime.setVisibility(View.VISIBLE);
                        }
                        else{
                            ivcheckintime.setVisibility(View.INVISIBLE);
                        }

                        if(Util.isKeyExist(object1,"is_lunch")) {
                            if(object1.getBoolean("is_lunch")){
                                TvInTime.setTextColor(getResources().getColor(R.color.blue_new));
                                imglunchicon.setVisibility(View.VISIBLE);
                            }
                        }

                    }
               }


                // The out side is handled the same way. An empty "out" string again leaves the
                // layout defaults.
                if(Util.isKeyExist(object,"out")) {
                    String obj2=object.getString("out");
                    if(!obj2.equals("")){
                        JSONObject object2 = new JSONObject(obj2);

                        SimpleDateFormat dateformat1= new SimpleDateFormat("hh:mm:ss a");
                        Date parsal1 = null;
                        try {
                            parsal1 = dateformat1.parse(object2.getString("time"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String txtoutTime = new SimpleDateFormat("hh:mm a").format(parsal1);
                        TvOutTime.setText(txtoutTime);
                        if(object2.getBoolean("is_dispute")){
                            ivcheckouttime.setVisibility(View.VISIBLE);
                        }
                        else{
                            ivcheckouttime.setVisibility(View.INVISIBLE);}
                        if(Util.isKeyExist(object2,"is_lunch")) {
                            if(object2.getBoolean("is_lunch")){
                                TvOutTime.setTextColor(getResources().getColor(R.color.blue_new));
                                imglunchicon.setVisibility(View.VISIBLE);

                            }
                        }
                   }
        }

                // The row is added only after both sides are handled, so an entry that throws
                // never appears.
                llInOutText.addView(view);
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
    }



    /**
     * Draws one row per index of the two lists, which must be the same length because outtime is
     * read at every intime index. Stored values use "yyyy-MM-dd hh:mm:ss a" and are shown as
     * "hh:mm a". Icons depend on type: check marks for dispute, pencils for edit, neither
     * otherwise.
     */
    public void setPunchTimes(final ArrayList<DoubleStringutility> intime, final ArrayList<DoubleStringutility> outtime, final int is_dispute) {
        llInOutText.removeAllViews();


        if (intime.size()>0) {
            for (int i = 0; i < intime.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.timeclock_row, null, false);
                TvInTime = (TextView) view.findViewById(R.id.TvInTime);
                TvOutTime = (TextView) view.findViewById(R.id.TvOutTime);
                iveditouttime=(ImageView)view.findViewById(R.id.iveditouttime);
                iveditintime=(ImageView)view.findViewById(R.id.iveditintime);
                ivcheckintime = (ImageView) view.findViewById(R.id.ivcheckintime);
                ivcheckouttime = (ImageView) view.findViewById(R.id.ivcheckouttime);
                imglunchicon =(ImageView) view.findViewById(R.id.imglunchicon);
                if(type.equalsIgnoreCase("dispute")){
                iveditintime.setVisibility(View.GONE);
                iveditouttime.setVisibility(View.GONE);
                    ivcheckintime.setVisibility(View.VISIBLE);
                    ivcheckouttime.setVisibility(View.VISIBLE);
                }else if(type.equalsIgnoreCase("edit")){
                    iveditintime.setVisibility(View.VISIBLE);
                    iveditouttime.setVisibility(View.VISIBLE);
                    ivcheckintime.setVisibility(View.INVISIBLE);
                    ivcheckouttime.setVisibility(View.INVISIBLE);

                }
                else {
                    ivcheckintime.setVisibility(View.INVISIBLE);
                    ivcheckouttime.setVisibility(View.INVISIBLE);
                    iveditintime.setVisibility(View.GONE);
                    iveditouttime.setVisibility(View.GONE);
                }
                String res = "";

                // A null value, or the text "null" that org.json's getString gives for a JSON
                // null, shows NA and leaves this view's id unset.
                if (intime.get(i).getValue() != null && !intime.get(i).getValue().equalsIgnoreCase("null")) {

                    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                    Date newDate = null;
                    try {
                        newDate = spf.parse(intime.get(i).getValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    spf = new SimpleDateFormat("hh:mm a");
                    res = res + spf.format(newDate);
                    // Colour is set on both branches, so lunch halves are blue and others black
                    // whatever the layout default is.
                    if(intime.get(i).getIslunch().equalsIgnoreCase("true")){
                        TvInTime.setTextColor(getResources().getColor(R.color.blue_new));
                        imglunchicon.setVisibility(View.VISIBLE);
                    }else{
                        TvInTime.setTextColor(getResources().getColor(R.color.black));
                        imglunchicon.setVisibility(View.INVISIBLE);
                    }
                    TvInTime.setText(res);
                    // The id 1 lets the picker callback find this row's in-time text with
                    // view.findViewById(1). The search starts from the row view, so the id only
                    // needs to be unique within one row. An NA row never reaches that lookup,
                    // because its stored value cannot be parsed.
                    TvInTime.setId(1);
                }
                else { TvInTime.setText("NA"); }



                /// parse out time

                String res2 = "";
                if (outtime.get(i).getValue() != null && !outtime.get(i).getValue().equalsIgnoreCase("null")) {
                    SimpleDateFormat spf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                    Date newDate2 = null;
                    try {
                        newDate2 = spf2.parse(outtime.get(i).getValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    spf2 = new SimpleDateFormat("hh:mm a");
                    res2 = res2 + spf2.format(newDate2);
                    // The out side sets the lunch icon again after the in side. When both values
                    // exist, the out half's flag decides whether the icon shows.
                    if(outtime.get(i).getIslunch().equalsIgnoreCase("true")){
                        TvOutTime.setTextColor(getResources().getColor(R.color.blue_new));
                        imglunchicon.setVisibility(View.VISIBLE);
                    }else{
                        TvOutTime.setTextColor(getResources().getColor(R.color.black));
                        imglunchicon.setVisibility(View.INVISIBLE);
                    }
                    TvOutTime.setText(res2);
                    // The id 2 is the out-time counterpart of id 1, used by the out picker to find
                    // this text.
                    TvOutTime.setId(2);
                    TvOutTime.setGravity(66);

                }
                else{
                    TvOutTime.setText("NA");}
                // Added before the listeners are set. A click finds its list index from this row's
                // position in llInOutText.
                llInOutText.addView(view);



                iveditintime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's index among llInOutText's children at click time. It matches
                        // the list index because setPunchTimes clears the container and adds
                        // exactly one row per entry, in order.
                        int position = ((ViewGroup) view.getParent()).indexOfChild(view);

                        // The picker opens at the device's current hour and minute and shows a
                        // 12-hour clock.
                        final Calendar cldr = Calendar.getInstance();
                        int hour = cldr.get(Calendar.HOUR_OF_DAY);
                        int minutes = cldr.get(Calendar.MINUTE);
                        // time picker dialog
                        TimePickerDialog picker = new TimePickerDialog(getContext(),
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                                        // Converts the picker's 24-hour value to 12-hour form with
                                        // a marker: 0 becomes 12 AM, 12 stays PM, 14 becomes 2 PM,
                                        // 9 is AM. Picking 14:05 builds "2:5 PM", which "hh:mm a"
                                        // parses and formats back as "02:05 PM".
                                        String sdt ="PM";
                                        if (sHour == 0) {
                                            sHour += 12;
                                            sdt = "AM";
                                        } else if (sHour == 12) {
                                        } else if (sHour > 12) {
                                            sHour -= 12;
                                        } else {
                                            sdt = "AM";
                                        }
                                        SimpleDateFormat spf=new SimpleDateFormat("hh:mm a");
                                        Date  Startdatetime1 = null;
                                        try {
                                            Startdatetime1 = spf.parse(sHour + ":" + sMinute + " " + sdt);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        spf= new SimpleDateFormat("hh:mm a");
                                        String stringdatetime111 = spf.format(Startdatetime1);

                                        // Finds this row's own in-time text again, since the field
                                        // may point at another row.
                                        TvInTime = (TextView) view.findViewById(1);

                                        Date newDatein2 = null;
                                        if (intime.get(position).getValue() != null) {
                                            try {
                                                newDatein2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(intime.get(position).getValue());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Runs only when the stored in value parses, so NA rows
                                        // cannot be edited. The old date is kept and only the time
                                        // changes: an old value of "<date> 08:00:00 AM" with 09:30
                                        // picked becomes "<date> 09:30:00 AM" in newdatein4.
                                        if (newDatein2 != null) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            String newdatein3 = sdf.format(newDatein2);

                                            // New edit time with old date.
                                            newdatein3 = newdatein3 + " ";

                                            // New Logic to check intime and outtime.
                                            // Formating hours minuts.
                                            SimpleDateFormat spfq=new SimpleDateFormat("hh:mm a");
                                            Date yourdate = null;
                                            try {
                                                yourdate=spfq.parse(stringdatetime111);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            spfq= new SimpleDateFormat("hh:mm:ss a");
                                            String stringdatetime1111 = spfq.format(yourdate);


                                            SimpleDateFormat spf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");

                                            String newdatein4 = newdatein3 + stringdatetime1111;

                                            try {
                                                newDatein3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(newdatein4);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }


                                            // checking activity selected intime with current out time.
                                            try {

                                                // The checks run in order, each only while flag is
                                                // still true. The new in must not be before any
                                                // earlier row's in or out, and must not be after any
                                                // later row's in, this row's out or any later out.
                                                // With rows 8:00 AM–12:00 PM and 1:00 PM–5:00 PM, a
                                                // new in of 11:30 AM for the second row fails
                                                // against the first row's out. Equal times pass,
                                                // since before and after are strict.
                                                if (intime.size() > 0) {
                                                    if (flag) {
                                                        for (int q = 0; q < position; q++) {
                                                            newDateout3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(intime.get(q).getValue());
                                                            if (newDateout3 != null) {
                                                                if (newDatein3.before(newDateout3)) {
                                                                    flag = false;
                                                                    break;
                                                                } else {
                                                                    flag = true;
                                                                }
                                                            }
                                                        }

                                                    }
                                                    if (flag) {
                                                        for (int q = 0; q < position; q++) {
                                                            newDateout3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(outtime.get(q).getValue());
                                                            if (newDateout3 != null) {
                                                                if (newDatein3.before(newDateout3)) {
                                                                    flag = false;
                                                                    break;
                                                                } else {
                                                                    flag = true;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    if (flag) {
                                                        for (int q = position + 1; q < intime.size(); q++) {
                                                            newDateout3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(intime.get(q).getValue());
                                                            if (newDateout3 != null) {
                                                                if (newDatein3.after(newDateout3)) {
                                                                    flag = false;
                                                                    break;
                                                                } else {
                                                                    flag = true;
                                                                }
                                                            }
                                                        }

                                                    }


                                                    if (flag) {
                                                        for (int q = position; q < outtime.size(); q++) {
                                                            newDateout3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(outtime.get(q).getValue());
                                                            if (newDateout3 != null) {
                                                                if (newDatein3.after(newDateout3)) {
                                                                    flag = false;
                                                                    break;
                                                                } else {
                                                                    flag = true;
                                                                }
                                                            }
                                                        }


                                                    }


                                                } else {
                                                    newDateout3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(outtime.get(position).getValue());
                                                    if (newDateout3 != null) {
                                                        if (newDatein3.before(newDateout3)) {
                                                            flag = true;
                                                        } else {
                                                            flag = false;
                                                        }
                                                    }

                                                }


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // When the time is accepted, the text and the list
                                            // entry change before the request. Later checks
                                            // therefore use the new time even if the server
                                            // rejects it. The request body is a one-element array
                                            // with punch_id, date_time and time_type "in".
                                            if (flag) {
                                                TvInTime.setText(stringdatetime111);

                                                DoubleStringutility doubleStringutilityintime=new DoubleStringutility("false",newdatein4,intime.get(position).getPunchid(),intime.get(position).getIslunch());
                                                intimearray.set(position,doubleStringutilityintime);
                                                try {
                                                    JSONArray jsonArray = new JSONArray();
                                                    JSONObject object =new JSONObject();
                                                    object.put("punch_id",intimearray.get(position).getPunchid());
                                                    object.put("date_time",intimearray.get(position).getValue());
                                                    object.put("time_type","in");

                                                    jsonArray.put(object);
                                                    Log.e("Test",jsonArray.toString());
                                                    edittimepunchid = jsonArray.toString();

                                                } catch (JSONException e) {
                                                }

                                                if (Util.isDeviceOnline(Env.currentActivity)) {
                                                    Util.showProDialog(Env.currentActivity);

                                                    // Sends the punch edit with this shift's timesheet
                                                    // and task ids. Setting requestsent to "edit" makes
                                                    // update read "task_detail" from the reply and
                                                    // refresh the hours.
                                                    timeSheetModel.Editdata(Config.getLanguageCode()
                                                            , Config.getClientToken()
                                                            , Config.deviceInfo.getSimCountryIso()
                                                            , String.valueOf(shiftData.timesheet_id)
                                                            , Config.getUserId()
                                                            , String.valueOf(shiftData.task_id)
                                                            , Config.getOsVersion()
                                                            , Config.getDeviceMacAddress()
                                                            , Config.getAndroidAppVersion()
                                                            , Config.getDeviceModel()
                                                            , Config.getDeviceResolution()
                                                            , String.valueOf(Config.getUserDeviceId())
                                                            , Config.getClientAppId()
                                                            , edittimepunchid
                                                    );
                                                    requestsent = "edit";
                                                } else {
                                                    com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, getResources().getString(R.string.msgNoInternet));
                                                }

                                            } else {
                                                // When the time is rejected, the text and lists stay
                                                // unchanged, and flag is reset so the next pick is
                                                // checked from a clean state.
                                                Util.showCenteredToast(getString(R.string.clock_in_time));
                                                flag = true;

                                            }
                                        }
                                    }
                                }, hour, minutes/*12 Hour Format*/, false);
                        picker.setTitle(getString(R.string.select_time));
                        picker.show();
                    }

                });

                // The out-time picker works like the in-time one: it finds the row's index the
                // same way and keeps the stored out value's date.
                iveditouttime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = ((ViewGroup) view.getParent()).indexOfChild(view);

                        final Calendar cldr = Calendar.getInstance();
                        int hour = cldr.get(Calendar.HOUR_OF_DAY);
                        int minutes = cldr.get(Calendar.MINUTE);
                        // time picker dialog
                        TimePickerDialog picker = new TimePickerDialog(getContext(),
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                                        String sdt ="PM";
                                        if (sHour == 0) {
                                            sHour += 12;
                                            sdt = "AM";
                                        } else if (sHour == 12) {
                                        } else if (sHour > 12) {
                                            sHour -= 12;
                                        } else {
                                            sdt = "AM";
                                        }
                                        SimpleDateFormat spf=new SimpleDateFormat("hh:mm a");
                                        Date  Startdatetime1 = null;
                                        try {
                                            Startdatetime1 = spf.parse(sHour + ":" + sMinute + " " + sdt);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        spf= new SimpleDateFormat("hh:mm a");
                                        String stringdatetime111 = spf.format(Startdatetime1);

                                        // Finds this row's own out-time text through the id set
                                        // when it was drawn.
                                        TvOutTime = (TextView) view.findViewById(2);


                                        Date newDateout2 = null;
                                        // Fetching OuTtime date.
                                        if (outtime.get(position).getValue() != null) {
                                            try {
                                                newDateout2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(outtime.get(position).getValue());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        // Runs only when the stored out value parses, so an NA out
                                        // time cannot be edited.
                                        if (newDateout2 != null) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                            String newdateout3 = sdf.format(newDateout2);

                                            // New edit time with old date.
                                            newdateout3 = newdateout3 + " ";

                                            // New Logic to check intime and outtime.
                                            // Formating hours minut.
                                            SimpleDateFormat spfq=new SimpleDateFormat("hh:mm a");
                                            Date yourdate = null;
                                            try {
                                                yourdate=spfq.parse(stringdatetime111);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            spfq= new SimpleDateFormat("hh:mm:ss a");
                                            String stringdatetime1111 = spfq.format(yourdate);

                                            String newdateout4 = newdateout3 + stringdatetime1111;

                                            try {
                                                newDateout3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(newdateout4);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            // checking activity selected intime with current out time.
                                            try {

                                                // The new out must not be before any earlier out, or
                                                // any in up to and including this row's own. It must
                                                // not be after any later out or later in. With rows
                                                // 8:00 AM–12:00 PM and 1:00 PM–5:00 PM, a new out of
                                                // 7:30 AM for the first row fails against its own
                                                // in, and 1:30 PM fails against the second row's in.
                                                if (outtime.size() > 0) {
                                                    if (flag) {
                                                        for (int q = 0; q < position; q++) {
                                                            newDatein3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(outtime.get(q).getValue());
                                                            if (newDatein3 != null) {
                                                                if (newDateout3.before(newDatein3)) {
                                                                    flag = false;
                                                                    break;
                                                                } else {
                                                                    flag = true;
                                                                }
                                                            }
                                                        }

                                                    }

                                                    if (flag) {
                                                        for (int q = 0; q <= position; q++) {
                                                            newDatein3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(intime.get(q).getValue());
                                                            if (newDatein3 != null) {
                                                                if (newDateout3.before(newDatein3)) {
                                                                    flag = false;
                                                                    break;
                                                                } else {
                                                                    flag = true;
                                                                }
                                                            }
                                                        }

                                                    }


                                                    if (flag) {
                                                        for (int q = position + 1; q < outtime.size(); q++) {
                                                            newDatein3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(outtime.get(q).getValue());
                                                            if (newDatein3 != null) {
                                                                if (newDateout3.after(newDatein3)) {
                                                                    flag = false;
                                                                    break;
                                                                } else {
                                                                    flag = true;
                                                                }
                                                            }
                                                        }

                                                    }


                                                    if (flag) {
                                                        for (int q = position + 1; q < intime.size(); q++) {
                                                            newDatein3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(intime.get(q).getValue());
                                                            if (newDatein3 != null) {
                                                                if (newDateout3.after(newDatein3)) {
                                                                    flag = false;
                                                                    break;
                                                                } else {
                                                                    flag = true;
                                                                }
                                                            }
                                                        }
                                                    }


                                                } else {
                                                    newDatein3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").parse(intime.get(position).getValue());
                                                    if (newDatein3 != null) {
                                                        if (newDateout3.before(newDatein3)) {
                                                            flag = false;
                                                        } else {
                                                            flag = true;
                                                        }
                                                    }

                                                }


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            // The accepted path matches the in-time edit: the text
                                            // and outtimearray change first, then a one-element
                                            // array with time_type "out" is sent.
                                            if (flag) {
                                                TvOutTime.setText(stringdatetime111);

                                                DoubleStringutility doubleStringutilityouttime = new DoubleStringutility("false", newdateout4, outtime.get(position).getPunchid(),outtime.get(position).getIslunch());
                                                   outtimearray.set(position,doubleStringutilityouttime);

                                                try {
                                                    JSONArray jsonArray = new JSONArray();
                                                    JSONObject object = new JSONObject();
                                                    object.put("punch_id", outtimearray.get(position).getPunchid());
                                                    object.put("date_time", outtimearray.get(position).getValue());
                                                    object.put("time_type", "out");

                                                    jsonArray.put(object);
                                                    Log.e("Test", jsonArray.toString());
                                                    edittimepunchid = jsonArray.toString();

                                                } catch (JSONException e) {
                                                }

                                                if (Util.isDeviceOnline(Env.currentActivity)) {
                                                    Util.showProDialog(Env.currentActivity);
                                                    timeSheetModel.Editdata(Config.getLanguageCode()
                                                            , Config.getClientToken()
                                                            , Config.deviceInfo.getSimCountryIso()
                                                            , String.valueOf(shiftData.timesheet_id)
                                                            , Config.getUserId()
                                                            , String.valueOf(shiftData.task_id)
                                                            , Config.getOsVersion()
                                                            , Config.getDeviceMacAddress()
                                                            , Config.getAndroidAppVersion()
                                                            , Config.getDeviceModel()
                                                            , Config.getDeviceResolution()
                                                            , String.valueOf(Config.getUserDeviceId())
                                                            , Config.getClientAppId()
                                                            , edittimepunchid

                                                    );
                                                    requestsent = "edit";
                                                } else {
                                                    com.arya.lib.utils.Util.showCenteredToast(Env.currentActivity, getResources().getString(R.string.msgNoInternet));
                                                }


                                            } else {
                                                // When the time is rejected, nothing changes except
                                                // the toast, and flag is reset to true for the next
                                                // pick.
                                                Util.showCenteredToast(getString(R.string.clock_in_time_greater));
                                                flag = true;
                                            }
                                        }
                                    }
                                }, hour, minutes/*12 Hour Format*/, false);
                        picker.setTitle(getString(R.string.select_time));
                        picker.show();
                    }
                });

                }
        }
        else {
            // With empty lists, this row is inflated and blanked but never added. The container
            // stays empty after removeAllViews.
            View view = getLayoutInflater().inflate(R.layout.timeclock_row, null, false);
            TvInTime = (TextView) view.findViewById(R.id.TvInTime);
            TvOutTime = (TextView) view.findViewById(R.id.TvOutTime);
            TvInTime.setText("");
            TvOutTime.setText("");

        }



    }

    /**
     * Returns true for every event, so any view this listener is attached to consumes all of its
     * touches. The switch has no cases.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        }
        return true;
    }

    /**
     * Left empty; the buttons, the location icon and the row icons each use their own listeners.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * All three lifecycle hooks put the host header in the same state: text size 16, back button
     * shown and menu button hidden. onResume casts Env.currentActivity to LeftAndRightActivity, so
     * the host must be that activity; onDestroy and onPause skip it when the host is not.
     */
    @Override
    public void onDestroy () {
        super.onDestroy();
        Util.freeMemory();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity)Env.currentActivity).txtheader.setTextSize(16);
            ((LeftAndRightActivity)Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity)Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity)Env.currentActivity).txtheader.setTextSize(16);
            ((LeftAndRightActivity)Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
            ((LeftAndRightActivity)Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        ((LeftAndRightActivity)Env.currentActivity).txtheader.setTextSize(16);
        ((LeftAndRightActivity)Env.currentActivity).imvbackbutton.setVisibility(View.VISIBLE);
        ((LeftAndRightActivity)Env.currentActivity).imvHumBurger.setVisibility(View.GONE);
    }


}
