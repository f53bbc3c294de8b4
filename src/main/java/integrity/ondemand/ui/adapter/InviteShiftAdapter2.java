/*
 * Adapts ShiftData records to an ExpandableListView. Each group header shows the shift start date,
 * title and task uid, and the header's arrow and bottom divider change with its expanded state. A
 * group's child view shows the role, pay, contact, address and company from the ShiftData stored
 * in childHashMap under that group's shift_id. Header and child views are recycled through holders
 * kept in the convertView tag. The click listener supplied by the caller goes on the child's
 * detail and map views, each tagged with its ShiftData.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Expandable list with one group per ShiftData. Each group has at most one child, looked up in
 * childHashMap by that group's shift_id.
 */
public class InviteShiftAdapter2 extends BaseExpandableListAdapter {

    private Context _context;
    private View.OnClickListener _onClickListener;
    /**
     * Values must be ShiftData, since setDataToChildView casts the child object to that type.
     */
    public HashMap<String, Object> childHashMap;
    private ArrayList<ShiftData> parentList;


    public InviteShiftAdapter2(Context context, ArrayList<ShiftData> parentList,
                               HashMap<String, Object> childHashMap, View.OnClickListener onClickListener) {
        this._context = context;
        this.parentList = parentList;
        this.childHashMap = childHashMap;
        this._onClickListener = onClickListener;
    }

    @Override
    public int getGroupCount() {
        return this.parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has one child, or none when the map has no entry for its shift_id.
        return this.childHashMap.get(this.parentList.get(groupPosition).shift_id) != null ? 1 : 0;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return this.parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // childPosition is not used because a group has at most one child, found by its shift_id.
        return this.childHashMap.get(this.parentList.get(groupPosition).shift_id);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, not tied to data, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParentViewHolder holder = null;
        // A new header is inflated and its holder stored in the tag only when no view is offered
        // for reuse; otherwise the stored holder is taken back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(this._context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_projectinvitegroup, null);
            holder = new ParentViewHolder();
            holder.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
            holder.lblListHeader = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txttime = (TextView) convertView.findViewById(R.id.txttime);
            holder.task_uid = (TextView) convertView.findViewById(R.id.task_uid);

            holder.imvExpand = (ImageView) convertView.findViewById(R.id.imvExpand);
            holder.viewBottom = convertView.findViewById(R.id.viewBottom);
            convertView.setTag(holder);

        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        ShiftData headerData = (ShiftData) getGroup(groupPosition);
        // A "yyyy-MM-dd" start date is parsed and rewritten as "MMMM dd, yyyy", with the full
        // month name and a two-digit day. If parsing fails, the header keeps whatever text it had
        // before, which on a recycled view is the earlier group's date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMMM dd, yyyy");
        try {
            Date date = simpleDateFormat.parse(this.parentList.get(groupPosition).shift_start_date);
            String formatedDate = simpleDateFormat1.format(date);
            holder.lblListHeader.setText(formatedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.txttime.setText(headerData.title);
        holder.task_uid.setText(headerData.task_uid);
        // Expanded headers hide the bottom divider and turn the arrow to 180 degrees; collapsed
        // headers show the divider and turn it to 90.
        if (isExpanded) {
            holder.viewBottom.setVisibility(View.GONE);
            holder.imvExpand.setRotation(180);
        } else {
            holder.viewBottom.setVisibility(View.VISIBLE);
            holder.imvExpand.setRotation(90);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // This holder is filled only for a newly inflated child; a recycled view's stored holder
        // replaces it.
        ChildViewHolder holder = new ChildViewHolder();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(this._context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_childinvite, null);

            holder.llShiftDetail = (LinearLayout) convertView.findViewById(R.id.llShiftDetail);
            holder.llmainHeader = (LinearLayout) convertView.findViewById(R.id.llmainHeader);
            holder.txtRole = (TextView) convertView.findViewById(R.id.txtRole);
            holder.txtProjectName = (TextView) convertView.findViewById(R.id.txtProjectName);
            holder.txtPay = (TextView) convertView.findViewById(R.id.txtPay);
            holder.txtReport = (TextView) convertView.findViewById(R.id.txtReport);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);

            holder.llMapView = (LinearLayout) convertView.findViewById(R.id.llMapView);
            holder.lllistMapView = (LinearLayout) convertView.findViewById(R.id.lllistMapView);
            holder.txtCompany = (TextView) convertView.findViewById(R.id.txtCompany);

            convertView.setTag(holder);


        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        setDataToChildView(getChild(groupPosition, childPosition), holder);
        return convertView;
    }

    private void setDataToChildView(Object shiftData, ChildViewHolder viewHolder) {
        ShiftData item = (ShiftData) shiftData;
        // Concatenating with "" hands setText a String and shows a null field as the text "null".
        viewHolder.txtProjectName.setText(item.title + "");
        // The amount is the dollar-sign resource, then pay_rate formatted with the double_round
        // format string, then " /Hr ".
        viewHolder.txtPay.setText(_context.getString(R.string.dollarsing) +
                String.format(_context.getString(R.string.double_round), item.pay_rate )+ " /Hr ");
        viewHolder.txtRole.setText(item.task_role_name + "");
        //Contact person
        viewHolder.txtReport.setText(item.task_report_manager_name + "");

        viewHolder.txtAddress.setText(item.work_location + "");
        viewHolder.txtCompany.setText(item.company_name + "");

        // Both views share the caller's listener, which can tell them apart by view id and read
        // the ShiftData back from the tag.
        viewHolder.llShiftDetail.setTag(item);
        viewHolder.llShiftDetail.setOnClickListener(_onClickListener);
        viewHolder.llMapView.setTag(item);
        viewHolder.llMapView.setOnClickListener(_onClickListener);
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // With child rows not selectable, clicks are handled by the listeners on the detail and
        // map views inside each child.
        return false;
    }


    /**
     * Holds the header views found on first inflation so recycled headers skip the lookups.
     */
    public class ParentViewHolder {
        public TextView lblListHeader;
        public TextView task_uid;
        public TextView txtProjectName;
        public LinearLayout llParent;
        public ImageView imvExpand;

        public View viewBottom;
        public TextView txttime;

    }

    /**
     * Holds the child row views found on first inflation; the listener-bearing layouts are the
     * ones given a tag and click listener.
     */
    public class ChildViewHolder {
        TextView txtRole;
        TextView txtProjectName;
        TextView txtPay;
        TextView txtReport;
        TextView txtAddress;
        TextView txtCompany;
        public LinearLayout llShiftDetail;
        public LinearLayout llmainHeader;
        public LinearLayout llMapView;
        public LinearLayout lllistMapView;
    }
}
