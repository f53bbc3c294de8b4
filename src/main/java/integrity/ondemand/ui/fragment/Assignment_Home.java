/*
 * Shows the user's available assignments in a grid and lets them narrow the list with a filter
 * popup, a search box and pull-to-refresh. On first creation the list is read from a local SQLite
 * table. If that table is empty, showSavedAssignments parses the saved API reply and
 * getDataNewModel writes each entry to the table; the list is then sorted by date, reversed and
 * given to a new AssignmentHomeAdapter. Most filter rows and their dialogs route through onClick,
 * which re-queries the table with a filter key and swaps the grid's adapter. The field checked
 * records the last filter so a newly built popup can show its tick again. The manager call path
 * asks for CALL_PHONE before it opens the dialer.
 */
package integrity.ondemand.ui.fragment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;
import com.arya.lib.view.AbstractFragment;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.textfield.TextInputLayout;

import integrity.ondemand.R;
import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.di.ItemDetails;
import integrity.ondemand.ui.adapter.AssignmentHomeAdapter;
import integrity.ondemand.ui.adapter.RoleShiftAdapter;
import integrity.ondemand.ui.dao.Role;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.model.AssignmentHomeModel;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.RecyclerTouchListener;
import integrity.ondemand.utility.SwipyRefreshLayout;
import integrity.ondemand.utility.SwipyRefreshLayoutDirection;
import integrity.ondemand.utility.SyncData;
import integrity.ondemand.utility.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.CALL_PHONE;

/**
 * The fragment is itself the click listener, search TextWatcher, date listener and refresh
 * listener. Most views wired in init and in the filter popup therefore call back into the methods
 * below, and onClick tells them apart by view id.
 */
public class Assignment_Home extends AbstractFragment implements View.OnClickListener, TextWatcher, DatePickerDialog.OnDateSetListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Request code passed to requestPermissions in askForCallPermission and matched in
     * onRequestPermissionsResult. Both sides read this constant, and a result with any other code
     * is ignored.
     */
    private static final int PERMISSION_REQUEST_CALL = 11;
    /**
     * Inflated once and kept, so onCreateViewPost returns the same view on later calls and init
     * runs a single time per fragment instance.
     */
    private View rootview;
    /**
     * Tick marks of the filter popup. They are looked up again each time the imbFilter case builds
     * the popup, so they stay null until the popup has been opened once. The filter cases that
     * change their visibility depend on that having happened.
     */
    private ImageView imbFilter, imvClearSearch, imvcheck, imvcheck2, imvcheck3, imvcheck4, imvcheck5, imvcheck6, imvcheck7, imvcheck8, imvcheck9, imvcheck10;
    private EditText svSearch;
    /**
     * Rows of the filter popup, bound in the imbFilter case. The yesterday, lastweek and lastmonth
     * rows are hidden there.
     */
    private TextView txtAssignmentsTitle, today, yesterday, lastweek, lastmonth, customdate, role, payrate, distance, accessibility, reset;
    private Button apply;
    private LinearLayout assigmenttext_layout;
    Spannable.Factory spannableFactory;
    /**
     * Assignment Home Adapter
     */
    AssignmentHomeAdapter listAdapter;

    /**
     * Assignment row item currently parsed
     */

    ItemDetails currentItem;

    /**
     * Assignment items list
     */
    List<ItemDetails> itemList = new ArrayList<ItemDetails>();
    /**
     * Filter results that reach the grid are shown by giving it a new AssignmentHomeAdapter, not
     * by changing the data of the current adapter.
     */
    GridView assignmentGrid;
    /**
     * Assignment Home Model
     */
    private AssignmentHomeModel assignmentHomeModel = new AssignmentHomeModel();
    /**
     * Built anew in the imbFilter case. The filter cases call dismiss on it, so they expect the
     * popup to have been opened before they run.
     */
    private PopupWindow popupMenu;
    private DatePickerDialog fromdate, todate;
    /**
     * Writes the chosen dates into the custom-date fields with US month names. The apply case
     * parses those fields with Locale.US as well, so both sides agree whatever the device language
     * is.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
    private TextView datepickerfrom, datepickerto, textfrom, textto;
    /**
     * Captured when the fragment is created. Both date pickers open on that day, even when the
     * fragment stays alive past midnight.
     */
    Calendar newCalendar = Calendar.getInstance();
    /**
     * datefromstring and datetostring hold the picked dates as shown in the fields. outdate holds
     * the picked start date, and datetostring2 and outdate2 hold the day after the picked end
     * date.
     */
    String outdate = "", datefromstring, datetostring, datetostring2, outdate2 = "";
    private SwipyRefreshLayout swipyrefreshlayout;
    private TextInputLayout textInputLayout1, textInputLayout2;
    /**
     * Code of the last chosen filter: 1 today, 2 yesterday, 3 last week, 4 last month, 5 custom
     * date, 6 reset, 7 pay rate, 8 distance, 9 accessibility, 10 role. The imbFilter case reads it
     * to show the matching tick; 0 shows none.
     */
    int checked = 0;

    private RecyclerView role_recyclerview;
    private ImageView close;
    /**
     * This builder, and the dialog it creates in dialogalert2, are shared by the custom date,
     * role, pay rate and distance dialogs. The apply and close handlers dismiss whichever dialog
     * was created last.
     */
    private AlertDialog.Builder dialogalert;
    private CrystalRangeSeekbar seekbar;
    private List<Role> roleArraylist = new ArrayList<>();
    /**
     * Category name of the role last tapped in the role dialog; empty means none was picked. It is
     * not reset when the dialog closes, so a later apply without a new tap reuses the previous
     * choice.
     */
    private String edreasonfordrop = "";
    private AlertDialog dialogalert2;

    static ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
    String mindistance = null,maxdistance= null;


    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and wires listeners; a recreated view hierarchy
        // reuses the cached root.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.assignment_home, container, false);
            init();
        }
        return rootview;

    }

    private void init() {

        // The preferences store must be open before the exclude list, trno, page number and saved
        // reply are read below.
        PrefernceSettings.openDataBase(getActivity());
        // Config is loaded before its user time zone and role list are read during parsing and
        // filtering.
        Config.init(getActivity());
        spannableFactory = Spannable.Factory.getInstance();
        txtAssignmentsTitle = rootview.findViewById(R.id.dsdds);
        assignmentGrid = rootview.findViewById(R.id.gridView2);
        svSearch = rootview.findViewById(R.id.svSearch);
        assigmenttext_layout = rootview.findViewById(R.id.assigmenttext_layout);
        swipyrefreshlayout = rootview.findViewById(R.id.swipyrefreshlayout);
        imbFilter = rootview.findViewById(R.id.imbFilter);
        imvClearSearch = rootview.findViewById(R.id.imvClearSearch);

        imvClearSearch.setOnClickListener(this);
        imbFilter.setOnClickListener(this);
        svSearch.addTextChangedListener(this);
        /**
         * Get The List From SQLITE Database For Home Assignment
         */
        itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
        // When the table is empty, the stored trno and page number are set to zero before the API
        // call. The saved reply is then parsed, stored and shown.
        if (itemList.size() == 0) {
            PrefernceSettings.setTrno("0");
            PrefernceSettings.setPageno(0);
            SyncData.AssignmentHomeAPI(getActivity());
            PrefernceSettings.openDataBase(getActivity());
            showSavedAssignments(PrefernceSettings.getAssignmentReply(), "");
        } else {
            // The exclude list is a comma-separated string of ids. For "12,40", deletRow runs for
            // "12" and then for "40", and the table is read again so the grid shows neither.
            if (!PrefernceSettings.getExcludeList().equals("")) {
                List<String> items = Arrays.asList(PrefernceSettings.getExcludeList().split(","));
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        DbManager.getInstance().deletRow(items.get(i));
                    }
                    itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                }
            }
            // The sort is ascending, so the reverse puts the latest created_at date first.
            List<ItemDetails> itemLists = setDataNotificationListViews(itemList);
            Collections.reverse(itemLists);
            // Both branches make the title row visible; only the title text and the adapter
            // differ.
            if (itemLists.size() == 0) {
                assigmenttext_layout.setVisibility(View.VISIBLE);
                txtAssignmentsTitle.setText("No Assignment Found");
            } else {
                assigmenttext_layout.setVisibility(View.VISIBLE);
               txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                listAdapter = new AssignmentHomeAdapter(getContext(), itemLists);
                assignmentGrid.setAdapter(listAdapter);

            }

        }

        // Registered after the first list is on screen, so a pull gesture always has the views set
        // up above.
        swipyrefreshlayout.setOnRefreshListener(this);

    }

    /**
     * Parses the saved assignment API response
     */
    private void showSavedAssignments(String data, String filterType) {
        // itemList is emptied in place and refilled entry by entry; getDataNewModel later receives
        // this same list.
        itemList.clear();
        try {
            List<String> items = new ArrayList<>();
            int i = 0;
            JSONObject obj3;

            // The reply must be a JSON array of task objects. getString throws for a missing key,
            // and the catch at the end swallows the exception. The loop then stops with the
            // entries parsed so far in itemList, and getDataNewModel is not reached, so nothing is
            // stored or shown.
            JSONArray arr = new JSONArray(data);
            for (i = 0; i < arr.length(); i++) {
                obj3 = arr.getJSONObject(i);
                currentItem = new ItemDetails();
                // task_id is kept in the city field; getDataNewModel writes getCity() back as the
                // task_id column.
                currentItem.setCity(obj3.getString("task_id"));
                String taskuid=obj3.getString("task_uid");
                String address =obj3.getString("address");
                String client_branch_id =obj3.getString("client_branch_id");
                String client_id =obj3.getString("client_id");
                String client_uid =obj3.getString("client_uid");
                String created_at =obj3.getString("created_at");
                String client_enc_id =obj3.getString("client_enc_id");
                String creator_user_id =obj3.getString("creator_user_id");
                String dess_code =obj3.getString("dess_code");
                String is_appied =obj3.getString("is_appied");
                String is_interview =obj3.getString("is_interview");
                String lunch_time_end =obj3.getString("lunch_time_end");
                String lunch_time_start =obj3.getString("lunch_time_start");
                String overtime_allowed =obj3.getString("overtime_allowed");
                String price_currency =obj3.getString("price_currency");
                String shift_swap_allowed =obj3.getString("shift_swap_allowed");
                String state =obj3.getString("state");
                String task_role_id =obj3.getString("task_role_id");
                String work_location_name =obj3.getString("work_location_name");
                String timesheet_manager_id =obj3.getString("timesheet_manager_id");
                currentItem.setTitle(obj3.getString("title"));
                currentItem.setTaskUid(taskuid);
                currentItem.setAddress(address);
                currentItem.setClient_branch_id(client_branch_id);
                currentItem.setClient_id(client_id);
                currentItem.setClient_uid(client_uid);
                currentItem.setClient_enc_id(client_enc_id);
                currentItem.setCreated_at(created_at);
                currentItem.setCreator_user_id(creator_user_id);
                currentItem.setDess_code(dess_code);
                currentItem.setIs_appied(is_appied);
                currentItem.setIs_interview(is_interview);
                currentItem.setLunch_time_start(lunch_time_start);
                currentItem.setLunch_time_end(lunch_time_end);
                currentItem.setOvertime_allowed(overtime_allowed);
                currentItem.setPrice_currency(price_currency);
                currentItem.setShift_swap_allowed(shift_swap_allowed);
                currentItem.setState(state);
                currentItem.setTask_role_id(task_role_id);
                 currentItem.setWork_location_name(work_location_name);
                currentItem.setTimesheet_manager_id(timesheet_manager_id);
                // setAddress is called a second time here, so the item keeps category_name.
                // getDataNewModel writes that value to both the category_name and the address
                // columns.
                currentItem.setAddress(obj3.getString("category_name"));
                // client_name goes into chemistoffer, timesheet_manager_id also goes into
                // haschild, and pay_rate goes into price. getMaxPayRate and the pay filter read
                // price.
                currentItem.setChemistoffer(obj3.getString("client_name"));
                currentItem.setHaschild(obj3.getString("timesheet_manager_id"));
                currentItem.setPrice(obj3.getString("pay_rate"));
                // task_start_date is in Unix seconds, so it is multiplied by 1000 for Date. The
                // day is formatted in the user's time zone with the default locale's month names,
                // and this text replaces the created_at value set above.
                SimpleDateFormat date3 = new SimpleDateFormat("MMMM dd, yyyy");
                date3.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                Long timestamp = Long.parseLong(obj3.getString("task_start_date"));
                String formatted = date3.format(new Date(timestamp * 1000l));
                // cunique keeps the raw start seconds and day keeps the raw end seconds. Both are
                // parsed with Long.parseLong further down, so a non-numeric value throws into the
                // catch.
                currentItem.setCunique(obj3.getString("task_start_date"));
                currentItem.setCreated_at(formatted);
                currentItem.setDay(obj3.getString("task_end_date"));
                currentItem.setTrno(obj3.getString("trno"));
                currentItem.setTask_kind(obj3.getString("task_kind"));
                currentItem.setWeek_day(obj3.getString("week_day"));
                // optString returns "" for a missing distance or accessibility instead of
                // throwing. getMaxDistance skips that empty distance.
                currentItem.setDistance(obj3.optString("distance"));
                currentItem.setAccessibility(obj3.optString("accessibility"));
                // Empty text or the text "null" becomes "N/A". org.json's getString also turns a
                // JSON null into the text "null", so a JSON null ends up in this branch as well.
                if (!obj3.getString("special_instructions").equals("") && obj3.getString("special_instructions")!=null && !obj3.getString("special_instructions").equals("null"))
                    currentItem.setGoogle(obj3.getString("special_instructions"));
                else
                    currentItem.setGoogle("N/A");

                // For job_desc only an empty string becomes "N/A"; the text "null" is kept as it
                // is.
                if (!obj3.getString("job_desc").equals("") && obj3.getString("job_desc") != null)
                    currentItem.setTime(obj3.getString("job_desc"));
                else
                    currentItem.setTime("N/A");

                currentItem.setTask_status(obj3.getString("task_status"));
                currentItem.setTrno(obj3.getString("trno"));
                // Json branch manager details parsing and set to shift details
                JSONObject obj = obj3.getJSONObject("branch_manager");
                currentItem.setBranch_manager_id(obj.getString("user_id"));
                currentItem.setBranch_manager_name(obj.getString("name"));
                currentItem.setBranch_manager_phone(obj.getString("phone"));
                currentItem.setBranch_manager_email(obj.getString("email"));
                currentItem.setUser_uid(obj.getString("user_uid"));
                currentItem.setProfile_img(obj.getString("profile_img"));

                // Start and end times are formatted as "hh:mm a" in Etc/UTC, not in the user's
                // time zone used for the date. For example, a start value of 3600 seconds becomes
                // "01:00 AM".
                long times = Long.parseLong(currentItem.getCunique());
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                Date dates = new java.util.Date(times * 1000);
                DateFormat dateFormat1 = new SimpleDateFormat("hh:mm a");
                Log.d("CheckTimeZone", (Config.getUserTimeZone()));
                dateFormat1.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                currentItem.setDoctortype(dateFormat1.format(dates));

                long timess = Long.parseLong(currentItem.getDay());
                Date datess = new java.util.Date(timess * 1000);
                DateFormat dateFormats = new SimpleDateFormat("hh:mm a");
                dateFormats.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                currentItem.setmax(dateFormats.format(datess));
                // The exclude list is split again for each entry and gives the same result each
                // time; the last split is handed to getDataNewModel.
                items = Arrays.asList(PrefernceSettings.getExcludeList().split(","));
                System.out.println("CheckOUTECXD" + items);
                itemList.add(currentItem);
            }
            // An empty array leaves itemList empty. Nothing is then stored, and the grid keeps
            // whatever it showed before.
            if(itemList.size()>0) {
                getDataNewModel(itemList, items, filterType);
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Inserts the assignment details into the database and shows the list
     */
    private void getDataNewModel(List<ItemDetails> getData, List<String> items, String searchText) {
        // Takes each parsed item in order: first it may move the item's display date, then it
        // writes the item as a row of the assignment table, then it removes excluded ids and shows
        // the sorted list. ds is today's date in the user's time zone, formatted with the same
        // pattern as created_at, so equal strings mean the same day.
        Calendar calL = Calendar.getInstance();
        Date today = calL.getTime();
        SimpleDateFormat form = new SimpleDateFormat("MMMM dd, yyyy");
        form.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
        String ds = form.format(today);

        // Setting a time zone does not change getTimeInMillis. CUnique is therefore the current
        // Unix time in seconds and can be compared directly with task_start_date.
        Calendar c2 = Calendar.getInstance();
        c2.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
        long CUnique = c2.getTimeInMillis() / 1000;

        for (int i = 0; i < getData.size(); i++) {
            ItemDetails object = getData.get(i);
            long timestamp = Long.parseLong(object.getCunique());
            // This applies to kind "g" with status "o" when the start time has passed. week_day is
            // read as comma-separated day numbers, Sunday as 0, matching Date.getDay. A match with
            // today sets today's date and stops; an earlier day sets its next occurrence and goes
            // on; a later day sets its next occurrence and stops. Example: on a Wednesday (3) with
            // week_day "1,5", next Monday is set first, then Friday, two days ahead, replaces it
            // and ends the loop.
            if (object.getTask_kind().equals("g") && object.getTask_status().equals("o")) {
                if (timestamp < CUnique) {
                    List<String> RepeatingDay = Arrays.asList(object.getWeek_day().split(","));
                    for (int week = 0; week < RepeatingDay.size(); week++) {
                        int Day = Integer.parseInt(RepeatingDay.get(week));
                        if (Day == today.getDay() && !RepeatingDay.get(week).equals("null")) {
                            object.setCreated_at(ds);
                            break;
                        } else if (Day < today.getDay() && !RepeatingDay.get(week).equals("null")) {
                            Date nearestdate = setDay(today, Day);
                            form.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                            String DispatchDate = form.format(nearestdate);
                            object.setCreated_at(DispatchDate);
                        } else if (Day > today.getDay() && !RepeatingDay.get(week).equals("null")) {
                            Date nearestdate = setDay(today, Day);
                            form.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                            String DispatchDate = form.format(nearestdate);
                            object.setCreated_at(DispatchDate);
                            break;
                        }
                    }
                }
                if (timestamp > CUnique) {
                    object.setCreated_at(object.getCreated_at());
                }
                if (timestamp == CUnique) {
                    object.setCreated_at(object.getCreated_at());
                }

            } else if (object.getTask_kind() == "p") {
                if (object.getCreated_at().compareTo(ds) >= 0) {
                    object.setCreated_at(object.getCreated_at());
                }
            }

            // One row per parsed entry, keyed by the table's column names. client_name receives
            // the branch manager's name, and client_namechild receives the manager's user id.
            ContentValues shiftValues = new ContentValues();
            shiftValues.put("trno", object.getTrno());
            shiftValues.put("task_id", object.getCity());
            shiftValues.put("task_end_date", object.getDay());
            shiftValues.put("job_desc", object.getTime());
            shiftValues.put("title", object.getTitle());
            shiftValues.put("category_name", object.getAddress());
            shiftValues.put("client_name", object.getBranch_manager_name());
            shiftValues.put("client_namechild", object.getBranch_manager_id());
            shiftValues.put("pay_rate", object.getPrice());
            // task_created_date and created_at both receive the display date worked out above.
            shiftValues.put("task_created_date", object.getCreated_at());
            shiftValues.put("client_id", object.getClient_id());
            shiftValues.put("task_start_date", object.getCunique());
            shiftValues.put("task_kind", object.getTask_kind());
            shiftValues.put("week_day", object.getWeek_day());
            shiftValues.put("special_instructions", object.getGoogle());
            shiftValues.put("task_status", object.getTask_status());
            shiftValues.put("distance", object.getDistance());
            shiftValues.put("accessibility", object.getAccessibility());
            shiftValues.put("address", object.getAddress());
            shiftValues.put("client_branch_id", object.getClient_branch_id());
            shiftValues.put("client_enc_id", object.getClient_enc_id());
            shiftValues.put("client_uid", object.getClient_uid());
            shiftValues.put("created_at", object.getCreated_at());
            shiftValues.put("creator_user_id", object.getCreator_user_id());
            shiftValues.put("dess_code", object.getDess_code());
            shiftValues.put("is_appied", object.getIs_appied());
            shiftValues.put("is_interview", object.getIs_interview());
            shiftValues.put("overtime_allowed", object.getOvertime_allowed());
            shiftValues.put("price_currency", object.getPrice_currency());
            shiftValues.put("shift_swap_allowed", object.getShift_swap_allowed());
            shiftValues.put("state", object.getState());
            shiftValues.put("task_role_id", object.getTask_role_id());
            shiftValues.put("task_uid", object.getTaskUid());
            shiftValues.put("timesheet_manager_id", object.getTimesheet_manager_id());
            shiftValues.put("work_location_name", object.getWork_location_name());
            shiftValues.put("email", object.getBranch_manager_email());
            shiftValues.put("name", object.getBranch_manager_name());
            shiftValues.put("phone", object.getBranch_manager_phone());
            shiftValues.put("user_uid", object.getUser_uid());
            shiftValues.put("profile_img", object.getProfile_img());
            shiftValues.put("user_id", object.getBranch_manager_id());
            // For both lunch times, empty text or the text "null" is stored as "N/A".
            if(!object.getLunch_time_end().equals("") && !object.getLunch_time_end().equals("null") && object.getLunch_time_end()!=null) {
                shiftValues.put("lunch_time_end", object.getLunch_time_end());
            }else
            {
                shiftValues.put("lunch_time_end", "N/A");
            }
            if(!object.getLunch_time_start().equals("") && !object.getLunch_time_start().equals("null") && object.getLunch_time_start()!=null) {
                shiftValues.put("lunch_time_start", object.getLunch_time_start());
            }
            else
            {
                shiftValues.put("lunch_time_start", "N/A");

            }
            DbManager.getInstance().insertAssigmentTable(shiftValues);
        }

        // Once every parsed entry is stored, the excluded ids are removed and the list is read
        // back from the table.
        if (!PrefernceSettings.getExcludeList().equals("")) {
            if (items.size() > 0) {
                for (int i1 = 0; i1 < items.size(); i1++) {
                    DbManager.getInstance().deletRow(items.get(i1));
                }
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
            }
        }

        // Without an exclude list, itemList here is still the parsed list rather than a fresh read
        // of the table, so the grid shows the dates worked out above. Sorting and then reversing
        // puts the latest date first.
        List<ItemDetails> itemLists = setDataNotificationListViews(itemList);
        Collections.reverse(itemLists);
        if(itemLists.size() == 0) {
            assigmenttext_layout.setVisibility(View.VISIBLE);
            txtAssignmentsTitle.setText("No Assignment Found");
        }else{
            assigmenttext_layout.setVisibility(View.VISIBLE);
            txtAssignmentsTitle.setText(getString(R.string.available_assignments));
            listAdapter = new AssignmentHomeAdapter(getContext(), itemLists);
            assignmentGrid.setAdapter(listAdapter);
        }


    }

    /**
     * Rounds each pay_rate to the nearest int and keeps the largest. The first price has its
     * commas removed and is parsed before the try, so an empty list or an unreadable first price
     * throws to the caller. Inside the loop prices are parsed as they are, and the first one that
     * fails ends the scan with the maximum so far. Example: "12.4", "18.6", "15" gives 19.
     */
    private int getMaxPayRate(List<ItemDetails> payratedata) {
        int max = (int) Math.round(Double.parseDouble(payratedata.get(0).getPrice().replaceAll(",", "")));
        try {

            for (int item = 0; item < payratedata.size(); item++) {
                if ((int) Math.round(Double.parseDouble(payratedata.get(item).getPrice())) > max) {
                    max = (int) Math.round(Double.parseDouble(payratedata.get(item).getPrice()));
                }
            }
        } catch (Exception ex) {

        }
        return max;
    }
    /**
     * Example: distances "", "3.6" and "2" give 4. A list whose distances are all empty gives 0,
     * which then becomes the distance seekbar's maximum.
     */
    private int getMaxDistance(List<ItemDetails> distancedata) {
        // A missing (empty) distance is skipped. Other bad values stop the scan and keep the
        // maximum found so far.
        int maxdis = 0;
        try {

            for (int item = 0; item < distancedata.size(); item++) {
                if (distancedata.get(item).getDistance().isEmpty()) continue;
                if ((int) Math.round(Double.parseDouble(distancedata.get(item).getDistance())) > maxdis) {
                    maxdis = (int) Math.round(Double.parseDouble(distancedata.get(item).getDistance()));
                }
            }
        } catch (Exception ex) {

        }
        return maxdis;
    }

    /**
     * Method to find the next date on a given week day
     *
     * @param today        todays date
     * @param DispatchDay0 target week day
     * @return the nearest date falling on that week day
     */
    private Date setDay(Date today, int DispatchDay0) {
        Date nearestdate = new Date(today.getTime());
        // The offset (target + 7 − current) % 7 is between 0 and 6 days ahead, so the same week
        // day yields today. With today a Wednesday (3), target 1 gives (1+7−3)%7 = 5 days and
        // target 5 gives 2. Date.setDate is lenient, so going past the end of the month rolls into
        // the next month. The week day is read in the device's default time zone.
        nearestdate.setDate(nearestdate.getDate() + (DispatchDay0 + 7 - nearestdate.getDay()) % 7);
        SimpleDateFormat form = new SimpleDateFormat("MMMM dd, yyyy");
        form.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
        String nearestFormattedDate = form.format(nearestdate);
        return nearestdate;
    }


    /**
     * Sorts the list by created date
     *
     * @param currentList list to sort
     * @return sorted list
     */
    private List<ItemDetails> setDataNotificationListViews(List<ItemDetails> currentList) {
        // Bubble sort on the created_at dates, read in the default locale that wrote them; text
        // that locale cannot read (stored before a language change) compares as text. It is
        // stable and O(n²), and it returns a new list, leaving the input unchanged. A null
        // created_at throws.
        SimpleDateFormat form = new SimpleDateFormat("MMMM dd, yyyy");
        ItemDetails[] sortedList;
        sortedList = currentList.toArray(new ItemDetails[currentList.size()]);
        // n passes of n−1 adjacent comparisons: a list of 4 items costs 12 comparisons, and each
        // comparison parses two dates.
        for (int i = 0; i < sortedList.length; i++) {
            for (int j = 0; j < sortedList.length - 1; j++) {
                Date first = form.parse(sortedList[j].getCreated_at(), new ParsePosition(0));
                Date second = form.parse(sortedList[j + 1].getCreated_at(), new ParsePosition(0));
                if (first != null && second != null ? first.compareTo(second) > 0 : sortedList[j].getCreated_at().compareTo(sortedList[j + 1].getCreated_at()) > 0) {
                    ItemDetails temp = sortedList[j];
                    sortedList[j] = sortedList[j + 1];
                    sortedList[j + 1] = temp;
                }
            }
        }
        return new ArrayList<>(Arrays.asList(sortedList));
    }

    /**
     * This is the model whose observers the yesterday, last week, last month, clear-search and
     * search paths notify.
     */
    @Override
    protected BasicModel getModel() {
        return assignmentHomeModel;
    }


    /**
     * Dispatches on the id of the clicked view. The popup rows except accessibility, the search
     * clear icon, the filter button, the custom-date fields and the custom-date apply button all
     * land here. The role, pay rate and distance apply buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // A view tagged with a ShiftData opens that task's detail screen, but only when the
            // current activity is a LeftAndRightActivity.
            case R.id.llMainChildView:
                ShiftData objShiftData = (ShiftData) v.getTag();
                if (Env.currentActivity instanceof LeftAndRightActivity) {
                    ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi(objShiftData.task_id, objShiftData.timesheet_id, null, null, false, true, objShiftData.task_kind, "", null);
                }

                break;

            // Clearing the text fires afterTextChanged, which already reloads the list from the
            // saved reply. The lines after the clear reload it once more and then notify the
            // model's observers.
            case R.id.imvClearSearch:
                svSearch.getText().clear();
                SyncData.AssignmentHomeAPI(getActivity());
                PrefernceSettings.openDataBase(getActivity());
                showSavedAssignments(PrefernceSettings.getAssignmentReply(), "");
                assignmentHomeModel.notifyObservers();
                break;

            // First shows the whole table, then keeps the entries whose created_at equals today's
            // date string. The match is exact text, so a stored date must use the same pattern,
            // locale and time zone to count. The result keeps table order and is not sorted.
            case R.id.today:
                checked = 1;
                itemList.clear();
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                if (itemList.size() > 0) {

                    listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                    assignmentGrid.setAdapter(listAdapter);
                }

                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                Calendar calL = Calendar.getInstance();
                Date time = calL.getTime();
                SimpleDateFormat form = new SimpleDateFormat("MMMM dd, yyyy");
                form.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
                String ds = form.format(time);
                ArrayList<ItemDetails> filteredItems = new ArrayList<>();
                if (itemList != null) {
                    for (int j = 0; j < itemList.size(); j++) {
                        if (ds.compareTo(itemList.get(j).getCreated_at()) == 0) {
                            filteredItems.add(itemList.get(j));

                        } else {
                            // Entries are only ever added to filteredItems after it is created, so
                            // removing a non-matching entry leaves the list unchanged.
                            filteredItems.remove(itemList.get(j));
                        }
                    }

                }
                if (filteredItems.size() > 0) {
                    assignmentGrid.setVisibility(View.VISIBLE);
                    assigmenttext_layout.setVisibility(View.VISIBLE);
                    txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                    listAdapter = new AssignmentHomeAdapter(getContext(), filteredItems);
                    assignmentGrid.setAdapter(listAdapter);
                } else {
                    assignmentGrid.setVisibility(View.GONE);
                    assigmenttext_layout.setVisibility(View.VISIBLE);
                    txtAssignmentsTitle.setText("No Any Records ");
                    assignmentGrid.setVisibility(View.GONE);
                }
                popupMenu.dismiss();
                break;

            // The popup hides this row, as it hides last week and last month. These cases query by
            // a "yyyy-MM-dd" date and pass the ShiftData result to the model's observers instead
            // of to the grid.
            case R.id.yesterday:
                checked = 2;
                SimpleDateFormat formes = new SimpleDateFormat("yyyy-MM-dd");
                String yesterdaydate = formes.format(yesterday());
                ArrayList<ShiftData> listyes = DbManager.getInstance().getshiftdatatoday(false, yesterdaydate);
                assignmentHomeModel.notifyObservers(listyes);
                imvcheck2.setVisibility(View.VISIBLE);
                popupMenu.dismiss();

                break;
            case R.id.callmanager:
                askForCallPermission();

                break;
            case R.id.lastweek:
                checked = 3;
                SimpleDateFormat formswk = new SimpleDateFormat("yyyy-MM-dd");
                String wkdate = formswk.format(lastweek());
                ArrayList<ShiftData> listwk = DbManager.getInstance().getLastweekdata(false, wkdate);
                assignmentHomeModel.notifyObservers(listwk);
                imvcheck3.setVisibility(View.VISIBLE);
                popupMenu.dismiss();
                break;


            // The query receives yesterday and the day 30 days back, both formatted as
            // "yyyy-MM-dd" in the device's time zone.
            case R.id.lastmonth:
                checked = 4;
                SimpleDateFormat formsmn = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                Calendar cmonth = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -1);
                cmonth.add(Calendar.DAY_OF_MONTH, -30);

                String tmrdate = formsmn.format(c.getTime());
                String monthdate = formsmn.format(cmonth.getTime());


                Calendar cal1 = Calendar.getInstance();
                ArrayList<ShiftData> listmonth = DbManager.getInstance().getLastmonthdata(false, tmrdate, monthdate);
                assignmentHomeModel.notifyObservers(listmonth);
                imvcheck4.setVisibility(View.VISIBLE);
                popupMenu.dismiss();
                break;
            // Shows the whole table first, then opens a dialog with from and to fields. Their
            // clicks and the dialog's apply button come back into onClick under the
            // datepickerfrom, datepickerto and apply cases.
            case R.id.customdate:
                checked = 5;
                itemList.clear();
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                if (itemList.size() > 0) {
                    assignmentGrid.setVisibility(View.VISIBLE);
                    assigmenttext_layout.setVisibility(View.VISIBLE);
                    txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                    listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                    assignmentGrid.setAdapter(listAdapter);
                }
                dialogalert = new AlertDialog.Builder(getContext());
                LayoutInflater layoutinf = getLayoutInflater();
                View dialogLayout = layoutinf.inflate(R.layout.customdatehistory, null);
                dialogalert.setView(dialogLayout);
                close = dialogLayout.findViewById(R.id.close);
                textfrom = dialogLayout.findViewById(R.id.textfrom);
                textInputLayout1 = dialogLayout.findViewById(R.id.datepickerfromlayout);
                textInputLayout2 = dialogLayout.findViewById(R.id.datepickertolayout);
                textto = dialogLayout.findViewById(R.id.textto);

                datepickerfrom = dialogLayout.findViewById(R.id.datepickerfrom);
                datepickerto = dialogLayout.findViewById(R.id.datepickerto);
                apply = dialogLayout.findViewById(R.id.apply);
                datepickerfrom.setOnClickListener(this);
                datepickerto.setOnClickListener(this);
                apply.setOnClickListener(this);

                dialogalert2 = dialogalert.create();
                dialogalert2.show();
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogalert2.dismiss();
                    }
                });
                imvcheck5.setVisibility(View.VISIBLE);
                popupMenu.dismiss();
                break;

            case R.id.role:

                itemList.clear();
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                if (itemList.size() > 0) {
                    assignmentGrid.setVisibility(View.VISIBLE);
                    assigmenttext_layout.setVisibility(View.VISIBLE);
                    txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                    listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                    assignmentGrid.setAdapter(listAdapter);
                }
                // Config is reloaded so the role list reflects the latest stored data before the
                // dialog is built.
                Config.init(getActivity());
                if (Config.getRoleList() != null) {
                    roleArraylist = Config.getRoleList();
                    // With no roles, no dialog opens, the popup stays open, and checked keeps its
                    // previous value.
                    if (roleArraylist.size() > 0) {
                        checked = 10;
                        dialogalert = new AlertDialog.Builder(getContext());
                        LayoutInflater layoutinf1 = getLayoutInflater();
                        View dialogLayout1 = layoutinf1.inflate(R.layout.role, null);
                        dialogalert.setView(dialogLayout1);
                        close = dialogLayout1.findViewById(R.id.close);
                        role_recyclerview = dialogLayout1.findViewById(R.id.role_recyclerview);
                        apply = dialogLayout1.findViewById(R.id.apply);
                        final LinearLayoutManager linearlayoutmanage = new LinearLayoutManager(getActivity());
                        ((SimpleItemAnimator) role_recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);

                        // Placeholder entry, removed again in the loop below
                        Role roles = new Role();
                        roles.setIschecked(false);
                        roles.setCategoryName("demoreson");
                        roles.setLanguageCode("reasonslug");
                        roles.setCategoryId(0);
                        roleArraylist.add(roles);


                        // The placeholder is the last element. The loop sets the role adapter once
                        // for each real role and removes the placeholder when it reaches the final
                        // index.
                        for (int position = 0; position < roleArraylist.size(); position++) {
                            if (roleArraylist.get(position).getCategoryName().equalsIgnoreCase("demoreson") && roleArraylist.get(position).getLanguageCode().equalsIgnoreCase("reasonslug") && roleArraylist.get(position).getCategoryId() == 0) {
                                roleArraylist.remove(roles);
                            } else {
                                RoleShiftAdapter listAdapter = new RoleShiftAdapter(getContext(), roleArraylist);
                                role_recyclerview.setLayoutManager(linearlayoutmanage);
                                role_recyclerview.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                        // A tap stores the tapped role's category name; the dialog shows nothing
                        // more, and the filter runs only when apply is pressed.
                        role_recyclerview.addOnItemTouchListener(new RecyclerTouchListener(Env.currentActivity, role_recyclerview, new RecyclerTouchListener.ClickListener() {
                            @Override
                            public void onClick(View view, final int position) {

                                String reasonfordrop = roleArraylist.get(position).getCategoryName();
                                edreasonfordrop = reasonfordrop;
                            }

                            @Override
                            public void onLongClick(View view, int position) {

                            }
                        }));
                        apply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Without a stored role a toast asks for one, and the dialog is
                                // dismissed anyway at the end of this handler. With a role, the
                                // table is queried with the "RoleFilter" key and the category
                                // name.
                                if (edreasonfordrop.equalsIgnoreCase("")) {
                                    Toast.makeText(getActivity(), "Please Select Role", Toast.LENGTH_LONG).show();
                                } else {

                                    itemList = DbManager.getInstance().getHomeAssigmentListData("RoleFilter", edreasonfordrop, "");

                                    if (itemList.size() > 0) {

                                        assigmenttext_layout.setVisibility(View.VISIBLE);
                                        txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                                        assignmentGrid.setVisibility(View.VISIBLE);
                                        listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                                        assignmentGrid.setAdapter(listAdapter);

                                    } else {
                                        assignmentGrid.setVisibility(View.GONE);
                                        assigmenttext_layout.setVisibility(View.VISIBLE);
                                        txtAssignmentsTitle.setText("No Any Records ");
                                        assignmentGrid.setVisibility(View.GONE);
                                    }

                                }
                                dialogalert2.dismiss();

                            }
                        });

                        dialogalert2 = dialogalert.create();
                        dialogalert2.show();
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                dialogalert2.dismiss();
                            }
                        });
                        imvcheck10.setVisibility(View.VISIBLE);
                        popupMenu.dismiss();

                    }
                }


                break;


            // Shows the whole table, then opens a range seekbar from 0 to the largest rounded pay
            // rate. Its listener copies the current ends into the two text views that apply reads.
            case R.id.payrate:
                checked = 7;
                itemList.clear();
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                if (itemList.size() > 0) {
                    assignmentGrid.setVisibility(View.VISIBLE);
                    assigmenttext_layout.setVisibility(View.VISIBLE);
                    txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                    listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                    assignmentGrid.setAdapter(listAdapter);
                }
                dialogalert = new AlertDialog.Builder(getContext());
                layoutinf = getLayoutInflater();
                View dialogLayout5 = layoutinf.inflate(R.layout.payrate, null);
                dialogalert.setView(dialogLayout5);
                close = dialogLayout5.findViewById(R.id.close);
                seekbar = dialogLayout5.findViewById(R.id.seekbar);
                final TextView minText = dialogLayout5.findViewById(R.id.text);
                final TextView maxText = dialogLayout5.findViewById(R.id.text1);
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                // With an empty table the seekbar is left unconfigured and both texts stay as laid
                // out; apply then shows the toast if they are empty.
                if (itemList.size() > 0) {
                    final int maxpayrate = getMaxPayRate(itemList);
                    seekbar.setMinValue(0);
                    seekbar.setMaxValue(maxpayrate);
                    seekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                        @Override
                        public void valueChanged(Number minValue, Number maxValue) {

                            minText.setText(String.valueOf(minValue));
                            maxText.setText(String.valueOf(maxValue));

                        }
                    });
                }
                apply = dialogLayout5.findViewById(R.id.apply);
                apply.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        String startTextf = minText.getText().toString().trim();
                        String startTextt = maxText.getText().toString().trim();
                        if (startTextf.equalsIgnoreCase("") && startTextt.equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Select Value", Toast.LENGTH_LONG).show();
                        } else {

                            itemList.clear();
                            //filter pay rate from sqlite
                            itemList = DbManager.getInstance().getHomeAssigmentListData("Payfilter", startTextt, startTextf);
                            if (itemList.size() > 0) {
                                assignmentGrid.setVisibility(View.VISIBLE);
                                assigmenttext_layout.setVisibility(View.VISIBLE);
                                txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                                listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                                assignmentGrid.setAdapter(listAdapter);


                            } else {
                                assigmenttext_layout.setVisibility(View.VISIBLE);
                                txtAssignmentsTitle.setText("No Any Records ");
                                assignmentGrid.setVisibility(View.GONE);
                            }
                        }
                        // The popup and the dialog are dismissed whether the filter ran or the
                        // toast was shown.
                        popupMenu.dismiss();
                        dialogalert2.dismiss();
                    }
                });

                dialogalert2 = dialogalert.create();
                dialogalert2.show();
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogalert2.dismiss();
                    }
                });
                imvcheck7.setVisibility(View.VISIBLE);
                popupMenu.dismiss();
                break;

            // Works like the pay rate case, with getMaxDistance as the upper bound and the
            // "distance" key. The upper end is again passed before the lower end.
            case R.id.distance:
                checked = 8;
                itemList.clear();
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                if (itemList.size() > 0) {
                    assignmentGrid.setVisibility(View.VISIBLE);
                    assigmenttext_layout.setVisibility(View.VISIBLE);
                    txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                    listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                    assignmentGrid.setAdapter(listAdapter);

                }
                dialogalert = new AlertDialog.Builder(getContext());
                layoutinf = getLayoutInflater();
                final View dialogLayout6 = layoutinf.inflate(R.layout.distance, null);
                dialogalert.setView(dialogLayout6);
                dialogalert.setView(dialogLayout6);

                final TextView minText1 = dialogLayout6.findViewById(R.id.text);
                final TextView maxText1 = dialogLayout6.findViewById(R.id.text1);
                Config.init(getActivity());
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                close = dialogLayout6.findViewById(R.id.close);
                apply = dialogLayout6.findViewById(R.id.apply);

                if (itemList.size() > 0) {
                    final int maxdistance = getMaxDistance(itemList);

                    Log.d("Distance"," "+maxdistance);

                    // A local seekbar from the distance layout; the field seekbar still refers to
                    // the pay rate dialog's bar.
                    CrystalRangeSeekbar seekbar = dialogLayout6.findViewById(R.id.seekbar);
                    seekbar.setMinStartValue(0);
                    seekbar.setMinValue(0);
                    seekbar.setMaxValue(maxdistance);
                    seekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                        @Override
                        public void valueChanged(Number minValue, Number maxValue) {
                            minText1.setText(String.valueOf(minValue));
                            maxText1.setText(String.valueOf(maxValue));

                        }
                    });

                }
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String startTextf = minText1.getText().toString().trim();
                        String startTextt = maxText1.getText().toString().trim();
                        if (startTextf.equalsIgnoreCase("") && startTextt.equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Select Value", Toast.LENGTH_LONG).show();
                        } else {

                            itemList.clear();
                            itemList = DbManager.getInstance().getHomeAssigmentListData("distance", startTextt, startTextf);

                            if (itemList.size() > 0) {
                                assigmenttext_layout.setVisibility(View.VISIBLE);
                                txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                                assignmentGrid.setVisibility(View.VISIBLE);
                                listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                                assignmentGrid.setAdapter(listAdapter);
                            } else {
                                assigmenttext_layout.setVisibility(View.VISIBLE);
                                txtAssignmentsTitle.setText("No Any Records ");
                                assignmentGrid.setVisibility(View.GONE);
                            }
                        }
                        dialogalert2.dismiss();
                        popupMenu.dismiss();
                    }
                });

                dialogalert2 = dialogalert.create();
                dialogalert2.show();
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogalert2.dismiss();
                    }
                });
                imvcheck8.setVisibility(View.VISIBLE);
                popupMenu.dismiss();

                break;
            // Shows the whole table in stored order. checked becomes 6, and the popup keeps
            // imvcheck6 hidden for that code.
            case R.id.reset:
                checked = 6;
                txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                itemList.clear();
                itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                assignmentGrid.setVisibility(View.VISIBLE);
                assigmenttext_layout.setVisibility(View.VISIBLE);

                if (itemList.size() > 0) {
                    listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                    assignmentGrid.setAdapter(listAdapter);
                } else {
                    assigmenttext_layout.setVisibility(View.VISIBLE);
                    txtAssignmentsTitle.setText("No Any Records ");
                    assignmentGrid.setVisibility(View.GONE);
                }
                imvcheck6.setVisibility(View.GONE);
                popupMenu.dismiss();

                break;
            // The picker opens on newCalendar's day. The picked day is written with dateFormatter
            // into the from field and textfrom, and the field's error is cleared.
            case R.id.datepickerfrom:
                fromdate = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDateFrom = Calendar.getInstance();
                        newDateFrom.add(Calendar.DATE, 0);
                        newDateFrom.set(year, monthOfYear, dayOfMonth);
                        datepickerfrom.setText(dateFormatter.format(newDateFrom.getTime()));
                        datefromstring = dateFormatter.format(newDateFrom.getTime());
                        Date d2 = null;
                        textfrom.setText(datefromstring);
                        textInputLayout1.setError(null);
                        SimpleDateFormat dateformat = new SimpleDateFormat("MMMM dd, yyyy");
                        SimpleDateFormat dateformat2 = new SimpleDateFormat("MMMM dd, yyyy");

                        try {
                            d2 = dateformat.parse(datefromstring);
                            outdate = dateformat2.format(d2);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                fromdate.show();
                break;


            // The picked end day is written into the to field and textto. A second calendar set to
            // the next day gives datetostring2; because Calendar is lenient, picking day 31 of a
            // 31-day month yields the first of the following month.
            case R.id.datepickerto:
                todate = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        final Calendar tomorrow = Calendar.getInstance();
                        tomorrow.add(Calendar.DATE, -1);

                        newDate.set(year, monthOfYear, dayOfMonth);
                        datepickerto.setText(dateFormatter.format(newDate.getTime()));
                        datetostring = dateFormatter.format(newDate.getTime());
                        textto.setText(" " + getString(R.string.To) + " " + datetostring);
                        tomorrow.set(year, monthOfYear, dayOfMonth + 1);
                        datetostring2 = dateFormatter.format(tomorrow.getTime());
                        SimpleDateFormat dateformat = new SimpleDateFormat("MMMM dd, yyyy");
                        SimpleDateFormat dateformat2 = new SimpleDateFormat("MMMM dd, yyyy");
                        Date d2 = newDate.getTime();
                        int date = d2.getDate();
                        textInputLayout2.setError(null);
                        Date d3 = null;
                        try {
                            d3 = dateformat.parse(datetostring2);
                            outdate2 = dateformat2.format(d3);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                todate.show();

                break;

            case R.id.apply:
                String minValue = datepickerfrom.getText().toString();
                String maxValue = datepickerto.getText().toString();
                Log.d("Custom", minValue + " " + maxValue);
                // Both fields are required. The from field is checked first, so when both are
                // empty only it shows the error.
                if (minValue.equalsIgnoreCase("") || maxValue.equalsIgnoreCase("")) {

                    if (minValue.equalsIgnoreCase("")) {
                        textInputLayout1.setError(getString(R.string.SelectDate));
                    } else {
                        textInputLayout2.setError(getString(R.string.SelectDate));
                    }
                } else {
                    Date fromdate = null, todate = null;
                    SimpleDateFormat dateformat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
                    try {
                        fromdate = dateformat.parse(minValue);
                        todate = dateformat.parse(maxValue);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // An end day earlier than the start day shows an error on the to field and
                    // leaves the dialog open.
                    if (todate.before(fromdate)) {
                        textInputLayout2.setError("'" + getActivity().getString(R.string.dateequal) + "'");

                    } else {

                        itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                        ArrayList<ItemDetails> rangeItems = new ArrayList<>();
                        if (itemList != null) {
                            for (int j = 0; j < itemList.size(); j++) {
                                // The range test compares the start dates, parsed in the default locale
                                // that wrote them; a date it cannot read is left out.
                                Date start = new SimpleDateFormat("MMMM dd, yyyy").parse(itemList.get(j).getCreated_at(), new ParsePosition(0));
                                // Both ends are included. The parsed dates are midnights, so with
                                // a range from day 3 to day 5, items dated 3, 4 and 5 are kept.
                                if (start != null && !start.before(fromdate) && !start.after(todate)) {
                                    rangeItems.add(itemList.get(j));

                                } else {
                                    rangeItems.remove(itemList.get(j));
                                }

                            }

                        }
                        if (rangeItems.size() > 0) {
                            assignmentGrid.setVisibility(View.VISIBLE);
                            txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                            listAdapter = new AssignmentHomeAdapter(getContext(), rangeItems);
                            assignmentGrid.setAdapter(listAdapter);
                        } else {

                            assigmenttext_layout.setVisibility(View.VISIBLE);
                            txtAssignmentsTitle.setText("No Any Records ");
                            assignmentGrid.setVisibility(View.GONE);
                        }
                        // The popup and the dialog close only when the range was valid and
                        // applied; on an error both stay open for correction.
                        popupMenu.dismiss();
                        dialogalert2.dismiss();

                    }

                }
                break;
            // Builds the filter popup from scratch on each tap and rebinds its rows and ticks to
            // the fields. Once the popup is shown, the row cases above can use it.
            case R.id.imbFilter:

                LayoutInflater inflater = getLayoutInflater();
                View alertLayout = inflater.inflate(R.layout.assignment_filterset, null);
                today = (TextView) alertLayout.findViewById(R.id.today);
                imvcheck = (ImageView) alertLayout.findViewById(R.id.imvcheck);
                imvcheck2 = (ImageView) alertLayout.findViewById(R.id.imvcheck2);
                imvcheck3 = (ImageView) alertLayout.findViewById(R.id.imvcheck3);
                imvcheck4 = (ImageView) alertLayout.findViewById(R.id.imvcheck4);
                imvcheck5 = (ImageView) alertLayout.findViewById(R.id.imvcheck5);
                imvcheck6 = (ImageView) alertLayout.findViewById(R.id.imvcheck6);
                imvcheck7 = (ImageView) alertLayout.findViewById(R.id.imvcheck7);
                imvcheck8 = (ImageView) alertLayout.findViewById(R.id.imvcheck8);
                imvcheck9 = (ImageView) alertLayout.findViewById(R.id.imvcheck9);
                imvcheck10 = (ImageView) alertLayout.findViewById(R.id.imvcheck10);
                yesterday = (TextView) alertLayout.findViewById(R.id.yesterday);
                lastweek = (TextView) alertLayout.findViewById(R.id.lastweek);
                lastmonth = (TextView) alertLayout.findViewById(R.id.lastmonth);
                View view_yes = alertLayout.findViewById(R.id.view_yester);
                View view_last = alertLayout.findViewById(R.id.view_last);
                View view_month = alertLayout.findViewById(R.id.view_last_month);

                // The three time-based rows and their dividers are hidden, so the popup offers
                // today, custom date, role, pay rate, distance, accessibility and reset.
                lastmonth.setVisibility(View.GONE);
                lastweek.setVisibility(View.GONE);
                yesterday.setVisibility(View.GONE);
                view_yes.setVisibility(View.GONE);
                view_last.setVisibility(View.GONE);
                view_month.setVisibility(View.GONE);


                customdate = (TextView) alertLayout.findViewById(R.id.customdate);
                role = (TextView) alertLayout.findViewById(R.id.role);
                payrate = (TextView) alertLayout.findViewById(R.id.payrate);
                distance = (TextView) alertLayout.findViewById(R.id.distance);
                accessibility = (TextView) alertLayout.findViewById(R.id.accessibility);
                reset = (TextView) alertLayout.findViewById(R.id.reset);
                today.setOnClickListener(this);
                yesterday.setOnClickListener(this);
                lastweek.setOnClickListener(this);
                lastmonth.setOnClickListener(this);
                customdate.setOnClickListener(this);
                role.setOnClickListener(this);
                payrate.setOnClickListener(this);
                distance.setOnClickListener(this);
                // Accessibility has its own listener. It shows the table, then queries with the
                // "access" key and shows that result or the no-records text.
                accessibility.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checked = 9;
                        itemList.clear();
                        itemList = DbManager.getInstance().getHomeAssigmentListData("GetAll", "", "");
                        assignmentGrid.setVisibility(View.GONE);
                        assigmenttext_layout.setVisibility(View.GONE);
                        if (itemList.size() > 0) {
                            listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                            assignmentGrid.setAdapter(listAdapter);
                        }

                        itemList.clear();
                        itemList = DbManager.getInstance().getHomeAssigmentListData("access", "", "");
                        if (itemList.size() > 0) {
                            assigmenttext_layout.setVisibility(View.VISIBLE);
                            assignmentGrid.setVisibility(View.VISIBLE);
                            txtAssignmentsTitle.setText(getString(R.string.available_assignments));
                            listAdapter = new AssignmentHomeAdapter(getContext(), itemList);
                            assignmentGrid.setAdapter(listAdapter);
                        }
                        else
                        {
                            assignmentGrid.setVisibility(View.GONE);
                            assigmenttext_layout.setVisibility(View.VISIBLE);
                            txtAssignmentsTitle.setText("No Any Records ");
                        }
                        popupMenu.dismiss();
                        imvcheck9.setVisibility(View.VISIBLE);
                    }
                });
                reset.setOnClickListener(this);
                // At most one tick is shown, the one matching the last filter; code 6 hides its
                // own tick.
                if (checked == 1) {
                    imvcheck.setVisibility(View.VISIBLE);
                }
                if (checked == 2) {
                    imvcheck2.setVisibility(View.VISIBLE);
                }
                if (checked == 3) {
                    imvcheck3.setVisibility(View.VISIBLE);
                }
                if (checked == 4) {
                    imvcheck4.setVisibility(View.VISIBLE);
                }
                if (checked == 5) {

                    imvcheck5.setVisibility(View.VISIBLE);
                }
                if (checked == 6) {
                    imvcheck6.setVisibility(View.GONE);
                }
                if (checked == 7) {
                    imvcheck7.setVisibility(View.VISIBLE);
                }
                if (checked == 8) {
                    imvcheck8.setVisibility(View.VISIBLE);
                }
                if (checked == 9) {
                    imvcheck9.setVisibility(View.VISIBLE);
                }

                if (checked == 10) {
                    imvcheck10.setVisibility(View.VISIBLE);
                }
                popupMenu = new PopupWindow(getContext());
                popupMenu.setContentView(alertLayout);
                popupMenu.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
                // The popup width comes from the padding_200dp dimension, converted to pixels for
                // this screen.
                int pixelsdp = getActivity().getResources().getDimensionPixelSize(R.dimen.padding_200dp);
                popupMenu.setWidth(pixelsdp);
                // Outside touches and focus let the popup close when the user taps elsewhere; the
                // transparent background leaves the drawing to the layout itself.
                popupMenu.setOutsideTouchable(true);
                popupMenu.setFocusable(true);
                popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Placed at the top end of the screen, 5 px in from the edge and 10 px below the
                // button. With the button's top at 200 px and a height of 48 px, the popup's top
                // is at 258 px.
                popupMenu.showAtLocation(v, Gravity.END | Gravity.TOP, 5, location[1] + v.getHeight() + 10);
                break;
        }
    }


    /**
     * Current moment minus 7 days in the device's time zone, keeping the time of day.
     */
    private Date lastweek() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        return c.getTime();
    }

    /**
     * Current moment minus one day in the device's time zone, keeping the time of day.
     */
    private Date yesterday() {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return c.getTime();
    }

    /**
     * Each time the fragment resumes, the host's header is set to the welcome text and the user's
     * first name, but only when the host is a LeftAndRightActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Env.currentActivity instanceof LeftAndRightActivity) {
            ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(getString(R.string.welcome) + ", " + Config.getUserFirstName());
        }

    }


    /**
     * implements the search details functionality
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The lowercased query is passed to the current adapter's filter. An empty query is skipped.
     * listAdapter is null until a list has been shown, and the catch absorbs the failure in that
     * case.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = svSearch.getText().toString().toLowerCase(Locale.getDefault());

        try {
            if (!text.equals("") && text.length() > 0)
                listAdapter.filter(text);
        } catch (Exception s1) {
        }

    }

    /**
     * Runs after onTextChanged. An empty box reloads the list from the saved reply and hides the
     * clear icon; a non-empty box shows the clear icon.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (svSearch.getText().toString().isEmpty()) {
            txtAssignmentsTitle.setText(getString(R.string.available_assignments));
            SyncData.AssignmentHomeAPI(getActivity());
            PrefernceSettings.openDataBase(getActivity());
            showSavedAssignments(PrefernceSettings.getAssignmentReply(), "");
            assignmentGrid.setVisibility(View.VISIBLE);
            assigmenttext_layout.setVisibility(View.VISIBLE);
            imvClearSearch.setVisibility(View.GONE);
        } else {
            assignmentGrid.setVisibility(View.VISIBLE);
            txtAssignmentsTitle.setText(getString(R.string.available_assignments));
            assigmenttext_layout.setVisibility(View.VISIBLE);
            imvClearSearch.setVisibility(View.VISIBLE);
        }
        // In both cases the trimmed text is also searched in the shift data, and the result goes
        // to the model's observers.
        String startText = svSearch.getText().toString().trim();
        ArrayList<ShiftData> list = DbManager.getInstance().getSearchshiftdata(false, startText);
        assignmentHomeModel.notifyObservers(list);

    }

    /**
     * The two DatePickerDialogs in onClick pass their own anonymous listeners, so their picks do
     * not reach this method.
     */
    @Override
    public void onDateSet(DatePicker datePickerDialog, int year, int month, int day) {
        setDate(new GregorianCalendar(year, month, day));

    }

    private void setDate(final Calendar calendar) {
        DateFormat.getDateInstance(DateFormat.MEDIUM);
    }


    @Override
    public void update(Observable observable, Object data) {

    }

    /**
     * Reads primary_phone from the stored branch manager JSON and opens the dialer with that
     * number filled in. A missing key or unreadable JSON prints the exception and opens nothing.
     */
    private void makeCall() {

        try {
            JSONObject jsonObject = new JSONObject(Config.getbranchmanager());

            if (jsonObject.length() > 0) {
                for (int index = 0; index < jsonObject.length(); index++) {

                    String number = jsonObject.getString("primary_phone");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void askForCallPermission() {

        int sdkVersion = Build.VERSION.SDK_INT;

        // Below API 23, permissions are granted at install, so the call goes straight ahead.
        // Otherwise, dismissing the notice requests CALL_PHONE with code 11; this app's settings
        // screen opens only if the permission is denied.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.call_access_requried));
                // The OK button has no action of its own, and the dialog cannot be cancelled.
                // Closing it through OK fires the dismiss listener, which makes the permission
                // request.
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setCancelable(false);
                builder.setMessage(R.string.please_call_access_requried);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        requestPermissions(new String[]{CALL_PHONE}, PERMISSION_REQUEST_CALL);
                    }
                });
                builder.show();
            } else {
                makeCall();
            }
        } else {
            makeCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to the superclass call above.
        if (requestCode != PERMISSION_REQUEST_CALL) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a denial. A
        // detached fragment (no activity) opens no settings screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            makeCall();
        } else if (getActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Reloads the assignments on pull to refresh
     */

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d("Assignment_Home", "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // The spinner is hidden at once. A top pull resets the stored page number to 0, and a
        // bottom pull adds one, so page 2 becomes 3. Both store trno, call the API and re-parse
        // the saved reply with the "SwapFilter" tag.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            swipyrefreshlayout.setRefreshing(false);
            itemList.clear();
            Integer number = PrefernceSettings.getPageno();
            String trno = "";
            for (int i = 0; i < (itemList.size()); i++) {
                trno = Collections.max(Collections.singleton(itemList.get(i).getTrno()));
            }
            number = 0;
            PrefernceSettings.setTrno(trno);
            PrefernceSettings.setPageno(number);
            SyncData.AssignmentHomeAPI(getActivity());
            PrefernceSettings.openDataBase(getActivity());
            showSavedAssignments(PrefernceSettings.getAssignmentReply(), "SwapFilter");
        }
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            itemList.clear();
            swipyrefreshlayout.setRefreshing(false);
            Integer number = PrefernceSettings.getPageno();
            String trno = "";
            for (int i = 0; i < (itemList.size()); i++) {
                trno = Collections.max(Collections.singleton(itemList.get(i).getTrno()));
            }
            number = number + 1;
            PrefernceSettings.setTrno(trno);
            PrefernceSettings.setPageno(number);
            SyncData.AssignmentHomeAPI(getActivity());
            PrefernceSettings.openDataBase(getActivity());
            showSavedAssignments(PrefernceSettings.getAssignmentReply(), "SwapFilter");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.freeMemory();
    }


}
