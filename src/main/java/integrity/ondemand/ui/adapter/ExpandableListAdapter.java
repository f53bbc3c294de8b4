/*
 * Builds a two-level list of shifts. Each group row is one ShiftData from parentList and shows the
 * date, title and a header colour. Each group has exactly one child, looked up in childHashMap by
 * the group's shift_id, which shows that shift's details. Child rendering fills in hours,
 * earnings, rate and a coloured status label chosen from associate_status and
 * timesheet_verify_status. It also attaches the shared click listener to the manager call icon,
 * the main child layout and, for some statuses, the dispute area. Views are reused through holder
 * objects stored in each row's tag.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter class create list from array to show it in view
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private ArrayList<Object> parentList;
    /**
     * Keyed by shift_id. Values are cast to ShiftData when a child is drawn, so every value must
     * be a ShiftData.
     */
    public HashMap<String, Object> childHashMap;
    private View.OnClickListener _onClickListener;
    /**
     * Uses fixed US symbols so the formatted text always has '.' as its decimal separator. This
     * lets Double.parseDouble in calculateHours read it back; with a comma separator, "1,50" would
     * not parse.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Holds the child object from the most recent getChildView call. It is shared by all rows.
     */
    private Object obj;

    public class ChildViewHolder {
        public LinearLayout llMainChildView;
        TextView txtProjectName, txtTimeIn, txtTimeOut, txtRole,
                txtHours, txtRate, txtEarned, txtCompany, txtManagerName,
                txtProjectStatus;
        ImageView imvDispute, callmanager, imvDisputeCreate;
        public LinearLayout lltimesheetiddispute;
    }

    public class ParentViewHolder {

        public LinearLayout lheaderblue;
        public TextView lblListHeader;
        public TextView txtProjectName;
        public ImageView imvExpand;
        public LinearLayout llParent;
        public View viewBottom;
    }

    public ExpandableListAdapter(Context context, ArrayList<Object> parentList,
                                 HashMap<String, Object> childHashMap, View.OnClickListener clickListener) {
        this._context = context;
        this.parentList = parentList;
        this.childHashMap = childHashMap;
        _onClickListener = clickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // childPosition is ignored because each group has one child. If the map has no entry for
        // the shift_id, this returns null, and setDataToChildView throws NullPointerException when
        // it reads company_name.
        return this.childHashMap.get(((ShiftData) parentList.get(groupPosition)).shift_id);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the detail view of its own shift.
        return 1;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_child_item, null);
            childViewHolder = new ChildViewHolder();

            childViewHolder.llMainChildView = (LinearLayout) convertView.findViewById(R.id.llMainChildView);
            childViewHolder.txtProjectName = (TextView) convertView.findViewById(R.id.txtProjectName);
            childViewHolder.txtTimeIn = (TextView) convertView.findViewById(R.id.txtTimeIn);
            childViewHolder.txtTimeOut = (TextView) convertView.findViewById(R.id.txtTimeOut);
            childViewHolder.txtRole = (TextView) convertView.findViewById(R.id.txtRole);
            childViewHolder.txtHours = (TextView) convertView.findViewById(R.id.txtHours);
            childViewHolder.txtRate = (TextView) convertView.findViewById(R.id.txtRate);
            childViewHolder.txtEarned = (TextView) convertView.findViewById(R.id.txtEarned);
            childViewHolder.txtCompany = (TextView) convertView.findViewById(R.id.txtCompany);
            childViewHolder.txtManagerName = (TextView) convertView.findViewById(R.id.txtManagerName);
            childViewHolder.txtProjectStatus = (TextView) convertView.findViewById(R.id.txtProjectStatus);
            childViewHolder.imvDispute = (ImageView) convertView.findViewById(R.id.imvDispute);
            childViewHolder.callmanager = (ImageView) convertView.findViewById(R.id.callmanager);
            childViewHolder.lltimesheetiddispute = (LinearLayout) convertView.findViewById(R.id.lltimesheetiddispute);
            // The listener is attached only when the view is first inflated. Reused views keep it,
            // so it is not set again on rebind.
            childViewHolder.callmanager.setOnClickListener(_onClickListener);

            childViewHolder.imvDisputeCreate = (ImageView) convertView.findViewById(R.id.imvDisputeCreate);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        obj = getChild(groupPosition, childPosition);
        // Tags the dispute area with the child object for the shared listener. Some status
        // branches below set the same tag again.
        childViewHolder.lltimesheetiddispute.setTag(obj);
        setDataToChildView(obj, childViewHolder);
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ParentViewHolder parentViewHolder;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_project_group, null);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.lheaderblue = (LinearLayout) convertView.findViewById(R.id.lheaderblue);
            parentViewHolder.lblListHeader = (TextView) convertView
                    .findViewById(R.id.txtDate);
            parentViewHolder.txtProjectName = (TextView) convertView.findViewById(R.id.txtProjectName);
            parentViewHolder.imvExpand = (ImageView) convertView.findViewById(R.id.imvExpand);
            parentViewHolder.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
            parentViewHolder.viewBottom = (View) convertView.findViewById(R.id.viewBottom);
            convertView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
        }

        ShiftData shiftData = (ShiftData) getGroup(groupPosition);

        // An expanded group hides the bottom divider and rotates the arrow to 360 (same as 0). A
        // collapsed group shows the divider and rotates the arrow 180.
        if (isExpanded) {
            parentViewHolder.viewBottom.setVisibility(View.GONE);
            parentViewHolder.imvExpand.setRotation(360);
        } else {
            parentViewHolder.viewBottom.setVisibility(View.VISIBLE);
            parentViewHolder.imvExpand.setRotation(180);
        }

        if (shiftData.shift_start_date != null) {
            // Builds the label from the first three letters of the full month name, so "March"
            // becomes "Mar", followed by the "d, yyyy" part. When shift_start_date is null the
            // label is not set, and a reused view keeps its earlier text.
            String startday = Util.changeDateFormatWithoutDays(Util
                    .stringIntoDateFormat(shiftData.shift_start_date), "MMMM");
            startday = startday.substring(0, 3) + " " + Util.changeDateFormatWithoutDays(Util
                    .stringIntoDateFormat(shiftData.shift_start_date), "d, yyyy");
            parentViewHolder.lblListHeader.setText(startday);
        }
        parentViewHolder.txtProjectName.setText(shiftData.title);

        // Only status "d" gives the red header; every other value gives blue. A null status throws
        // NullPointerException here.
        if (shiftData.timesheet_verify_status.
                equals("d")) {
            parentViewHolder.lheaderblue.setBackgroundColor(Color.parseColor("#b31e26"));
        } else {
            parentViewHolder.lheaderblue.setBackgroundColor(Color.parseColor("#005696"));
        }

        return convertView;
    }

    /**
     * Sets the project details into view
     *
     * @param convertObject object
     * @param viewHolder    view holder
     */
    private void setDataToChildView(Object convertObject, ChildViewHolder viewHolder) {

        ShiftData projectDetailData = (ShiftData) convertObject;
        // Hours and earnings are both parsed from strings. Any failure jumps to the catch, and the
        // hours and earned text are cleared.
        try {
            // A timeclock string that is not a JSON array throws here and goes to the catch.
            // Displayed hours come from shift_total_hours, and earnings are pay_rate ×
            // shift_total_hours: "12.5" and "8" give 100.0, formatted by the double_round string
            // resource.
            JSONArray hoursWorked = new JSONArray(projectDetailData.timeclock);
            calculateHours(hoursWorked, projectDetailData.shift_end_time);
            double totalAmount = Double.valueOf(projectDetailData.pay_rate) * Double
                    .valueOf(projectDetailData.shift_total_hours);
            viewHolder.txtHours.setText(projectDetailData.shift_total_hours + "");
            viewHolder.txtEarned.setText(_context.getString(R.string.dollarsing) + String
                    .format(_context.getString(R.string.double_round), totalAmount));
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.txtHours.setText("");
            viewHolder.txtEarned.setText("");
        }

        // The whole shift is stored on the main layout so the shared click listener can tell which
        // shift was tapped.
        viewHolder.llMainChildView.setTag(projectDetailData);
        viewHolder.llMainChildView.setOnClickListener(_onClickListener);
        viewHolder.txtCompany.setText("" + projectDetailData.company_name);
        viewHolder.txtRole.setText("" + projectDetailData.task_role_name);
        viewHolder.txtRate.setText(_context.getString(R.string.dollarsing) + projectDetailData.pay_rate);
        // Associate status "p" shows pending and "r" shows disputed, both in red. Any other value
        // leaves the status text as it was, which on a reused view may come from another row,
        // unless the "a" branch below sets it.
        if (projectDetailData.associate_status.equals("p")) {
            String value = "<font color="
                    + "#bc1c2b" + ">"
                    + _context.getString(R.string.pending) + "</font>";
            viewHolder.txtProjectStatus.setText(Html.fromHtml(value));
        } else if (projectDetailData.associate_status.equals("r")) {
            String value = "<font color="
                    + "#bc1c2b" + ">"
                    + _context.getString(R.string.disputed) + "</font>";
            viewHolder.txtProjectStatus.setText(Html.fromHtml(value));

        }
        viewHolder.txtManagerName.setText("" + projectDetailData.task_report_manager_name);

        // For accepted associates, the timesheet status picks the label, the icon and whether the
        // dispute area responds to clicks. "d" disputed, "f" approved, "n" and "p" pending, "c"
        // cancelled. Any other value changes none of these views.
        if (projectDetailData.associate_status.equals
                ("a")) {

            if (projectDetailData.timesheet_verify_status.equals("d")) {
                String value = "<font color="
                        + "#bc1c2b" + ">"
                        + _context.getString(R.string.disputed) + "</font>";


                viewHolder.txtProjectStatus.setText(Html.fromHtml(value));
                viewHolder.imvDispute.setTag(projectDetailData);
                viewHolder.lltimesheetiddispute.setTag(projectDetailData);
                viewHolder.imvDispute.setImageResource(R.mipmap.dispute_ic);
                viewHolder.imvDispute.setVisibility(View.VISIBLE);
                viewHolder.lltimesheetiddispute.setOnClickListener(_onClickListener);
                // The create-dispute icon is hidden in the "d" and "f" branches and is never made
                // visible in this method.
                viewHolder.imvDisputeCreate.setVisibility(View.GONE);
                viewHolder.lltimesheetiddispute.setTag(projectDetailData);
            } else if (projectDetailData.timesheet_verify_status.equals("f")) {
                String value = "<font color="
                        + "#18D031" + ">"
                        + _context.getString(R.string.apporved) + "</font>";

                viewHolder.txtProjectStatus.setText(Html.fromHtml(value));
                viewHolder.imvDispute.setImageResource(R.mipmap.approve);
                viewHolder.imvDispute.setVisibility(View.VISIBLE);
                viewHolder.imvDisputeCreate.setVisibility(View.GONE);
                viewHolder.lltimesheetiddispute.setTag(projectDetailData);
                // Approved timesheets drop all three listeners, so taps on the status, dispute
                // area or icon do nothing for this row.
                viewHolder.txtProjectStatus.setOnClickListener(null);
                viewHolder.lltimesheetiddispute.setOnClickListener(null);
                viewHolder.imvDispute.setOnClickListener(null);
            } else if (projectDetailData.timesheet_verify_status.equals("n")) {
                String value = "<font color="
                        + "#bc1c2b" + ">"
                        + _context.getString(R.string.pending) + "</font>";

                viewHolder.txtProjectStatus.setText(Html.fromHtml(value));
                viewHolder.imvDispute.setVisibility(View.GONE);
                viewHolder.imvDispute.setOnClickListener(null);
                viewHolder.lltimesheetiddispute.setOnClickListener(_onClickListener);
            } else if (projectDetailData.timesheet_verify_status.equals("p")) {
                String value = "<font color="
                        + "#bc1c2b" + ">"
                        + _context.getString(R.string.pending) + "</font>";

                viewHolder.txtProjectStatus.setText(Html.fromHtml(value));
                viewHolder.imvDispute.setVisibility(View.GONE);
                viewHolder.imvDispute.setOnClickListener(null);
                viewHolder.lltimesheetiddispute.setOnClickListener(_onClickListener);
            } else if (projectDetailData.timesheet_verify_status.equals("c")) {
                String value = "<font color="
                        + "#bc1c2b" + ">"
                        + _context.getString(R.string.cancelled) + "</font>";

                viewHolder.txtProjectStatus.setText(Html.fromHtml(value));
                viewHolder.imvDispute.setVisibility(View.GONE);
                viewHolder.lltimesheetiddispute.setOnClickListener(_onClickListener);

            }
        }

        // Start and end times are converted from 24-hour to 12-hour format by Util before display.
        viewHolder.txtProjectName.setText(_context.getString(R.string.assigment_names) + projectDetailData.title);
        viewHolder.txtTimeIn.setText("" + Util.convertFormat24HrsTo12Hrs(projectDetailData.shift_start_time));
        viewHolder.txtTimeOut.setText("" + Util.convertFormat24HrsTo12Hrs(projectDetailData.shift_end_time));
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay stable when the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected as list items; taps are handled only by the listeners on
        // their inner views.
        return false;
    }


    /**
     * Calculates the total hours.
     *
     * @param hoursWorked  time clock entries with "in" and "out" times
     * @param shiftEndTime used in place of a missing "out" time
     * @return total hours
     */
    private double calculateHours(JSONArray hoursWorked, String shiftEndTime) {
        // Each entry's "in" and "out" times are read with the "yyyy-MM-dd hh:mm:ss a" pattern,
        // reduced to "HH:mm" and then to a count that the /3600 below treats as seconds. A missing
        // or empty "out" uses shiftEndTime instead. The summed differences are turned into hours
        // rounded to two decimals.
        double totalHours = 0;
        try {

            for (int i = 0; i < hoursWorked.length(); i++) {
                JSONObject hours = hoursWorked.getJSONObject(i);
                long timeIn = 0, timeOut = 0;
                if (Util.isKeyExist(hours, "in") && !hours.getString("in")
                        .equals("")) {
                    timeIn = Util.convertTimeIntoSecound(
                            Util.convertFormat12HrsTo24Hrs(
                                    hours.getString("in"), "yyyy-MM-dd hh:mm:ss a", "HH:mm"), "HH:mm");
                }


                if (Util.isKeyExist(hours, "out") && !hours.getString("out")
                        .equals("")) {
                    timeOut = Util.convertTimeIntoSecound(
                            Util.convertFormat12HrsTo24Hrs(
                                    hours.getString("out"), "yyyy-MM-dd hh:mm:ss a", "HH:mm"), "HH:mm");
                } else {
                    timeOut = Util.convertTimeIntoSecound(
                            Util.convertFormat12HrsTo24Hrs(
                                    shiftEndTime, "yyyy-MM-dd hh:mm:ss a", "HH:mm"), "HH:mm");
                }

                // A zero time counts as missing, so an entry with no "in" adds nothing. An "out"
                // earlier than "in" adds a negative amount. Example: 32400 in and 63000 out add
                // 30600.
                if (timeOut != 0 && timeIn != 0)
                    totalHours += (timeOut - timeIn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Seconds to hours: 30600 / 3600 = 8.5.
        totalHours = totalHours / 3600;

        // Rounds to two decimals through text, so 8.3333 becomes "8.33" and then 8.33.
        totalHours = Double.parseDouble(decimalFormat.format(totalHours));
        return totalHours;
    }
}
