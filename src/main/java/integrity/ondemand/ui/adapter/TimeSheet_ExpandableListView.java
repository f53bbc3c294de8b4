/*
 * Turns a list of timesheet shift headers into an expandable list in which every group has exactly
 * one child row. Group rows show the title, the shift time range, a start date with an ordinal
 * suffix, the poster name and a status icon. Child rows look up pay data in the hash map by the
 * header's shift id and show hours, rates, a computed total and an action button. A click on the
 * action button copies that shift's data, task id and timesheet id into the static fields and then
 * forwards the click to the constructor's listener, so the listener reads those statics. The
 * filter narrows the shown headers by a case-insensitive match on the title, always searching the
 * list given to the constructor.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.TimeSheetDetailChild;
import integrity.ondemand.ui.dao.TimeSheetDetailHeader;
import integrity.ondemand.utility.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimeSheet_ExpandableListView extends BaseExpandableListAdapter implements Filterable {
    /**
     * These statics are shared by every instance. Each group bind overwrites the date, and each
     * actionable child bind or button click overwrites the other three, so they hold the values
     * of the last row bound or clicked.
     */
    public static String dateToShowOnToolbar;
    public static ShiftData shiftdata;
    public static long taskid;
    public static long timesheetid;
    /**
     * Created on the first getFilter call and reused after that, so every filter pass goes through
     * this one instance.
     */
    ValueFilter valueFilter;

    //objects
    private Context _context;
    /**
     * Called only after the click handler has written the static fields, so it can read the
     * clicked shift from them.
     */
    private View.OnClickListener _onClickListener;
    //arraylist
    private List<TimeSheetDetailHeader> parentList;
    /**
     * Starts as the same list object as parentList and is never reassigned, so every filter pass,
     * including an empty one that restores everything, starts from the full constructor list.
     */
    private List<TimeSheetDetailHeader> mStringFilterList;
    //hashmap
    private HashMap<String, TimeSheetDetailChild> childHashMap;

    //constructor
    public TimeSheet_ExpandableListView(Context context, ArrayList<TimeSheetDetailHeader> listparentHeader,
                                        HashMap<String, TimeSheetDetailChild> childHashMap, View.OnClickListener taskOnClickListener) {
        this._context = context;
        this.parentList = listparentHeader;
        this.mStringFilterList = listparentHeader;
        this.childHashMap = childHashMap;
        _onClickListener = taskOnClickListener;//interface callback
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has a single child, the entry stored under
        // the group's shift id.
        return this.childHashMap.get(this.parentList.get(groupPosition).getShiftid());
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since getChildrenCount reports one child per group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean b, View convertview, ViewGroup viewgroup) {
        if (convertview == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = inflater.inflate(R.layout.child_week_days_details, null);
        }
        // A new holder is built on every bind instead of being kept in the tag, so the tag is
        // cleared and views are looked up each time.
        convertview.setTag(null);
        ChildViewHolder childViewHolder = new ChildViewHolder();
        ArrayList<Long> taskIdList = new ArrayList<>();
        childViewHolder.txtBtnAction = (TextView) convertview.findViewById(R.id.txtBtnAction);
        childViewHolder.tvregular_hour = (TextView) convertview.findViewById(R.id.tvregularhour);
        childViewHolder.tvovertime_hour = (TextView) convertview.findViewById(R.id.tvovertimehour);
        childViewHolder.tvpayperhour = (TextView) convertview.findViewById(R.id.tvpayperhours);
        childViewHolder.tvtotalpay = (TextView) convertview.findViewById(R.id.tvtotalpay);
        childViewHolder.tvovertimerate = (TextView) convertview.findViewById(R.id.tvovertimerate);

        String shiftId = parentList.get(groupPosition).getShiftid();
        TimeSheetDetailChild childData = childHashMap.get(shiftId);

        childViewHolder.tvregular_hour.setText((String.valueOf(childData.getData().shift_total_hours) + " "
                + _context.getString(R.string.perhour)));

        childViewHolder.tvovertime_hour.setText((String.valueOf(childData.getData().overtime_hrs) + " "
                + _context.getString(R.string.perhour)));
        // Total pay is regular hours times pay_rate plus overtime hours times the overtime rate,
        // e.g. 8 h × 15.0 = 120 plus 2 h × "22.5" = 45 gives 165.
        double shift_total_hours_pay = childData.getData().shift_total_hours * childData.getData().pay_rate;
        // overtime_pay_rate is a string, so a non-numeric value throws NumberFormatException here
        // and stops the bind.
        double parsedPay_rate = Double.parseDouble(childData.getData().overtime_pay_rate);
        double totalPayFromOver = childData.getData().overtime_hrs * parsedPay_rate;

        double finalTotal = shift_total_hours_pay + totalPayFromOver;
        // The double_round string resource is used as the format pattern for the total, with the
        // dollar-sign resource in front.
        childViewHolder.tvtotalpay.setText(_context.getString(R.string.dollarsing) + String.format("" + _context.getString(R.string.double_round), finalTotal));
        childViewHolder.tvpayperhour.setText(_context.getString(R.string.dollarsing)
                + String.valueOf(childData.getData().pay_rate) + _context.getString(R.string.perhour));
        childViewHolder.tvovertimerate.setText(_context.getString(R.string.dollarsing) + childData.getData().overtime_pay_rate
                + _context.getString(R.string.perhour));
        // An absent check-in shows a red, non-clickable label and attaches no listener, so the
        // status branches below are skipped entirely.
        if (childData.getData().checkin_status.equalsIgnoreCase("a")) {
            childViewHolder.txtBtnAction.setBackgroundColor(_context.getResources().getColor(R.color.red));
            childViewHolder.txtBtnAction.setText(_context.getString(R.string.absent));
            childViewHolder.txtBtnAction.setTextSize(14);
            childViewHolder.txtBtnAction.setClickable(false);


        } else {
            // The five branches below set the button up the same way and differ only in the tag
            // string passed on: "n", "p", "dispute" (d or c without dispute status r), "fd" (d or
            // c with dispute r) and "f". Any other status leaves the button as the inflated or
            // recycled view had it.
            if (childData.getData().timesheet_verify_status.equalsIgnoreCase("n")) {
                childViewHolder.txtBtnAction.setBackgroundColor(_context.getResources().getColor(R.color.blue_new));
                childViewHolder.txtBtnAction.setText(_context.getString(R.string.action));

                childViewHolder.txtBtnAction.setClickable(true);
                final Object obj = getChild(groupPosition, childPosition);
                // These statics are also written during binding, so after a render they hold the
                // last actionable row bound; the click handler writes them again for the row
                // actually clicked.
                shiftdata = childData.getData();
                taskid = childData.getData().task_id;
                timesheetid = childData.getData().timesheet_id;

                setDataToChildView(obj, childViewHolder, "n", taskIdList);

            } else if (childData.getData().timesheet_verify_status.equalsIgnoreCase("p")) {
                childViewHolder.txtBtnAction.setBackgroundColor(_context.getResources().getColor(R.color.blue_new));
                childViewHolder.txtBtnAction.setText(_context.getString(R.string.action));

                childViewHolder.txtBtnAction.setClickable(true);
                final Object obj = getChild(groupPosition, childPosition);
                shiftdata = childData.getData();
                taskid = childData.getData().task_id;
                timesheetid = childData.getData().timesheet_id;

                setDataToChildView(obj, childViewHolder, "p", taskIdList);

            } else if ((childData.getData().timesheet_verify_status.equalsIgnoreCase("d") ||
                    childData.getData().timesheet_verify_status.equalsIgnoreCase("c")) && !childData.getData().dispute_status.equalsIgnoreCase("r")) {
                childViewHolder.txtBtnAction.setBackgroundColor(_context.getResources().getColor(R.color.blue_new));
                childViewHolder.txtBtnAction.setText(_context.getString(R.string.action));

                childViewHolder.txtBtnAction.setClickable(true);
                final Object obj = getChild(groupPosition, childPosition);
                shiftdata = childData.getData();
                taskid = childData.getData().task_id;
                timesheetid = childData.getData().timesheet_id;

                setDataToChildView(obj, childViewHolder, "dispute", taskIdList);

            } else if ((childData.getData().timesheet_verify_status.equalsIgnoreCase("d") ||
                    childData.getData().timesheet_verify_status.equalsIgnoreCase("c")) && childData.getData().dispute_status.equalsIgnoreCase("r")) {
                childViewHolder.txtBtnAction.setBackgroundColor(_context.getResources().getColor(R.color.blue_new));
                childViewHolder.txtBtnAction.setText(_context.getString(R.string.action));

                childViewHolder.txtBtnAction.setClickable(true);
                final Object obj = getChild(groupPosition, childPosition);
                shiftdata = childData.getData();
                taskid = childData.getData().task_id;
                timesheetid = childData.getData().timesheet_id;

                setDataToChildView(obj, childViewHolder, "fd", taskIdList);

            } else if (childData.getData().timesheet_verify_status.equalsIgnoreCase("f")) {
                childViewHolder.txtBtnAction.setBackgroundColor(_context.getResources().getColor(R.color.blue_new));
                childViewHolder.txtBtnAction.setText(_context.getString(R.string.action));

                childViewHolder.txtBtnAction.setClickable(true);
                final Object obj = getChild(groupPosition, childPosition);
                shiftdata = childData.getData();
                taskid = childData.getData().task_id;
                timesheetid = childData.getData().timesheet_id;

                setDataToChildView(obj, childViewHolder, "f", taskIdList);
            }
        }

        return convertview;
    }

    /**
     * Tags the action button and attaches a click handler that refreshes the statics from this
     * child before the shared listener runs.
     */
    private void setDataToChildView(Object obj, ChildViewHolder childViewHolder, String dateType,
                                    ArrayList<Long> taskIdList) {
        childViewHolder.txtBtnAction.setTag(obj);
        // This call replaces the object tag set just above, so the button's getTag() returns the
        // status string.
        childViewHolder.txtBtnAction.setTag(dateType);
        final TimeSheetDetailChild child = (TimeSheetDetailChild) obj;
        childViewHolder.txtBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the captured child rather than at bind time, so the values match the
                // tapped row even if other rows were bound later.
                shiftdata = child.getData();
                taskid = child.getData().task_id;
                timesheetid = child.getData().timesheet_id;
                // With no listener, a click only updates the static fields.
                if (_onClickListener != null) {
                    _onClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getChildrenCount(int i) {
        // Each shift header has exactly one detail row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.parentList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.parentList.size();
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which change when filtering reorders the list; hasStableIds
        // therefore reports false.
        return i;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_week_details_time_sheet, null);
        }
        // The holder is rebuilt and stored in the tag on every bind; the fallback status branch
        // below reads it back.
        ParentViewHolder viewHolder = new ParentViewHolder();
        viewHolder.imvExpand = (ImageView) convertView.findViewById(R.id.imvExpand);
        viewHolder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
        viewHolder.tvtitle = (TextView) convertView.findViewById(R.id.tvtitle);
        viewHolder.tvtime = (TextView) convertView.findViewById(R.id.tvStartTime);
        viewHolder.tvpostername = (TextView) convertView.findViewById(R.id.tvPosterName);
        viewHolder.tvstartdate = (TextView) convertView.findViewById(R.id.tvstartdate);
        convertView.setTag(viewHolder);

        //Get data by index
        TimeSheetDetailHeader parentHeaderData = this.parentList.get(groupPosition);

        /*pushing data to views*/
        viewHolder.tvtitle.setText(parentHeaderData.getShifttile());
        String shiftTime = parentHeaderData.getShiftstarttime();
        String shiftTime2 = parentHeaderData.getShiftendtime();
        String REQUIRED_FORMAT1 = Util.convertFormat24HrsTo12Hrs(shiftTime);
        String REQUIRED_FORMAT2 = Util.convertFormat24HrsTo12Hrs(shiftTime2);

        viewHolder.tvtime.setText(REQUIRED_FORMAT1 + " " + _context.getString(R.string.totext) + " " + REQUIRED_FORMAT2);
        String dateFromParent = parentHeaderData.getShiftstartdate();
        // The start date is expected as yyyy-MM-dd; if parsing fails, tempDate stays null and the
        // format call below throws NullPointerException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tempDate = null;
        try {
            tempDate = format.parse(dateFromParent);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Re-formatting as yyyy-MM-dd makes the string end with the two-digit day, which the
        // suffix checks rely on.
        String dateStr = format.format(tempDate);

        SimpleDateFormat dateFormat1;
        // The last digits pick the ordinal, with 11, 12 and 13 excluded: 2021-03-01 gives "1st Mar
        // 2021", 2021-03-22 gives "22nd", 2021-03-13 gives "13th" and 2021-03-31 gives "31st".
        // Month names follow the default locale.
        if (dateStr.endsWith("1") && !dateStr.endsWith("11")) {
            dateFormat1 = new SimpleDateFormat("d'st' MMM yyyy");
        } else if (dateStr.endsWith("2") && !dateStr.endsWith("12")) {
            dateFormat1 = new SimpleDateFormat("d'nd' MMM yyyy");
        } else if (dateStr.endsWith("3") && !dateStr.endsWith("13")) {
            dateFormat1 = new SimpleDateFormat("d'rd' MMM yyyy");
        } else {
            dateFormat1 = new SimpleDateFormat("d'th' MMM yyyy");
        }

        String date = dateFormat1.format(tempDate);
        // Written on every group bind, so the static ends up holding the date of the last group
        // drawn.
        dateToShowOnToolbar = date;
        SimpleDateFormat showDate = new SimpleDateFormat("dd MMM yyyy");

        viewHolder.tvstartdate.setText(dateToShowOnToolbar);
        viewHolder.tvpostername.setText(parentHeaderData.getPostername());
        // Status c or d shows the dispute icon, n the loading icon, p the gray approved icon and f
        // the approved icon.
        if (parentHeaderData.getShifttimesheetstatus().equalsIgnoreCase("c") ||
                parentHeaderData.getShifttimesheetstatus().equalsIgnoreCase("d")) {
            viewHolder.iv_right.setImageResource(R.mipmap.dispute_action);

        } else if (parentHeaderData.getShifttimesheetstatus().equalsIgnoreCase("n")) {
            viewHolder.iv_right.setImageResource(R.mipmap.loading);

        } else if (parentHeaderData.getShifttimesheetstatus().equalsIgnoreCase("p")) {
            viewHolder.iv_right.setImageResource(R.mipmap.grayapproved);

        } else if (parentHeaderData.getShifttimesheetstatus().equalsIgnoreCase("f")) {
            viewHolder.iv_right.setImageResource(R.mipmap.approve_right);

        } else {
            // This reads back the holder stored just above, so no icon is set and a recycled row
            // keeps its earlier icon.
            viewHolder = (ParentViewHolder) convertView.getTag();
        }
        // Rotation 360 looks the same as 0, so an expanded group and a collapsed one differ by a
        // half turn.
        if (isExpanded) {
            viewHolder.imvExpand.setRotation(360);
        } else {
            viewHolder.imvExpand.setRotation(180);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows cannot be selected; clicks are handled only by the action button's own
        // listener.
        return false;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread, so
     * the displayed list is only swapped on the main thread.
     */
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty constraint returns the full source list unchanged.
            if (constraint != null && constraint.length() > 0) {

                ArrayList<TimeSheetDetailHeader> filterList = new ArrayList<>();

                for (int i = 0; i < mStringFilterList.size(); i++) {

                    // Matches a lowercase substring of the title, e.g. "night" matches "Night
                    // Shift"; a header with a null title throws here.
                    if ((mStringFilterList.get(i).getShifttile().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {

                        filterList.add(mStringFilterList.get(i));

                    }

                }

                results.count = filterList.size();

                results.values = filterList;

            } else {

                results.count = mStringFilterList.size();

                results.values = mStringFilterList;

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,

                                      FilterResults results) {

            // Both result branches hold an ArrayList (the new filter list or the constructor's
            // ArrayList), so this cast holds.
            parentList = (ArrayList<TimeSheetDetailHeader>) results.values;

            notifyDataSetChanged();

        }

    }

    /**
     * Holds the group row's views for one bind only; it is rebuilt each time.
     */
    public class ParentViewHolder {
        public TextView tvtitle, tvtime, tvstartdate, tvpostername;
        public ImageView imvExpand, iv_right;


    }

    /**
     * Holds the child row's views, built fresh on every getChildView call.
     */
    public class ChildViewHolder {


        public TextView txtBtnAction, tvregular_hour, tvovertime_hour, tvpayperhour, tvtotalpay, tvovertimerate;

    }


}
