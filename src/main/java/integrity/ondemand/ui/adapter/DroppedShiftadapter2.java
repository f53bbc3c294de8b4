/*
 * Builds an expandable list of shifts in which every group is a ShiftData from parentList with
 * exactly one child: the ShiftData stored in childHashMap under the group's shift_id. Group rows
 * show the start date, the title and an arrow turned by expansion state. Child rows show times,
 * pay, role, company, a leave status line, and either the work location or a standby message. Both
 * row types reuse convertView through a holder kept in the view's tag. Children are not
 * selectable, so all taps go through the single click listener passed in, which gets the ShiftData
 * or id values from view tags.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.HashMap;

public class DroppedShiftadapter2 extends BaseExpandableListAdapter
{

    private Context _context;
private ArrayList<Object> parentList;
    public HashMap<String, Object> childHashMap;
    private View.OnClickListener _onClickListener;

    public DroppedShiftadapter2(Context context, ArrayList<Object> parentList,HashMap<String, Object> childHashMap,
                                View.OnClickListener _onClickListener)
    {
        this._context = context;
        this.parentList =  parentList;
        this.childHashMap = childHashMap;
        this._onClickListener = _onClickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        // childPosition is ignored because each group has one child; the child view casts and
        // dereferences this value, so every group's shift_id needs an entry in childHashMap.
        return this.childHashMap.get(((ShiftData)parentList.get(groupPosition)).shift_id);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With a single child per group, this is always 0.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup){
      ChildViewHolder holder;
        Object childObject = getChild(groupPosition, childPosition);

        // A new view is inflated and its subviews are looked up once into a holder kept as the
        // tag; a reused view gets its holder back, and setDataToChildView overwrites what it
        // shows.
        if(view == null)
        {
            LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_childupcomingshiftssecond, null);

            holder = new ChildViewHolder();


            holder.llShiftDetail = view.findViewById(R.id.llShiftDetail);
            holder.llmainHeader = view.findViewById(R.id.llmainHeader);
            holder.txtRole = view.findViewById(R.id.txtRole);
            holder.txtLeaveStatus = view.findViewById(R.id.txtLeaveStatus);
            holder.txtCompanyName = view.findViewById(R.id.txtCompanyName);
            holder.txtPay = view.findViewById(R.id.txtPay);
            holder.txtmoreinfo = view.findViewById(R.id.txtmoreinfo);
            holder.txtReport = view.findViewById(R.id.txtReport);
            holder.startedTime = view.findViewById(R.id.startedTime);
            holder.endTime = view.findViewById(R.id.endTime);
            holder.txtAddress = view.findViewById(R.id.txtAddress);
            holder.txtStandBy = view.findViewById(R.id.txtStandBy);
            holder.llMapView = view.findViewById(R.id.llMapView);
            holder.lllistMapView = view.findViewById(R.id.lllistMapView);

            view.setTag(holder);
        }
        else {
            holder = (ChildViewHolder) view.getTag();
        }

        setDataToChildView(childObject, holder);

        return view;

    }

    private void setDataToChildView(Object childObject, ChildViewHolder holder)
    {
        ShiftData shiftData = (ShiftData) childObject;

        // The label is wrapped in <u> tags and parsed by Html.fromHtml, so the more-info text
        // shows underlined.
        holder.txtmoreinfo.setText(Html.fromHtml("<u>" + _context.getString(R.string.more_info) + "</u>"));
        holder.startedTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time));
        holder.endTime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));
        // Pay is the dollar-sign string, then pay_rate formatted by the double_round pattern, then
        // the per-hour suffix.
        holder.txtPay.setText(_context.getString(R.string.dollarsing) +
                String.format(_context.getString(R.string.double_round), Double.valueOf(shiftData.pay_rate)) +
                _context.getString(R.string.perhour));
        String status = "";
        holder.txtRole.setText("" +shiftData.task_role_name);
        holder.txtCompanyName.setText("" + shiftData.company_name);
        // The ShiftData travels as the view tag so the shared listener can tell which shift a
        // more-info or map tap belongs to.
        holder.txtmoreinfo.setTag(shiftData);
        holder.txtmoreinfo.setOnClickListener(_onClickListener);
        holder.llMapView.setTag(shiftData);
        holder.llMapView.setOnClickListener(_onClickListener);

        // leave_type "t" maps a leave_status code to a label. "p" and "b" both show pending. An
        // unknown code or an empty status leaves the label prefix with nothing after it.
        if (!TextUtils.isEmpty(shiftData.leave_type) && shiftData.leave_type.equals("t"))
        {
            holder.txtLeaveStatus.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(shiftData.leave_status))
            {
                switch(shiftData.leave_status)
                {
                    case "a":
                        status = _context.getString(R.string.apporved);
                        break;
                    case "p":
                    case "b":
                        status = _context.getString(R.string.pending);
                        break;
                    case "r":
                        status = _context.getString(R.string.rejected);
                        break;
                    case "n":
                        status = _context.getString(R.string.not_applicable);
                        break;
                    default:
                        break;
                }
            }
            holder.txtLeaveStatus.setText(_context.getString(R.string.leave_status) + status);
        }
        else if(!TextUtils.isEmpty(shiftData.leave_type) && shiftData.leave_type.equals("c"))
        {
            holder.txtLeaveStatus.setVisibility(View.VISIBLE);
            // A "c" leave type always shows the call-out label, whatever leave_status holds.
            holder.txtLeaveStatus.setText(_context.getString(R.string.leave_status) + _context.getString(R.string.call_out));
        }
        else
        {
            // Hiding the line for a null, empty or other leave type matters because a reused view
            // may still show the label of an earlier shift.
            holder.txtLeaveStatus.setVisibility(View.GONE);
        }

        /**
         * Binding data and setting visibility according standby entry
         * */
        if(shiftData.in_standby_pool==0)
        {
            // When the shift is not in the standby pool, the map row with the work location is
            // shown and both the detail and map areas take taps. Pool values other than 0 and 1
            // skip both branches, leaving a reused view's earlier state.
            holder.lllistMapView.setVisibility(View.VISIBLE);
            holder.txtStandBy.setVisibility(View.GONE);
            holder.llShiftDetail.setEnabled(true);
            holder.llMapView.setEnabled(true);
            holder.txtAddress.setText(shiftData.work_location);
        }
        else if(shiftData.in_standby_pool==1)
        {
            // In the standby pool, the map row is hidden and disabled, and the standby message
            // takes its place.
            holder.llShiftDetail.setEnabled(true);
            holder.llMapView.setEnabled(false);
            holder.lllistMapView.setVisibility(View.GONE);
            holder.txtStandBy.setVisibility(View.VISIBLE);
            // The listener is dropped first so that a reused view does not keep the handler of an
            // earlier invited shift.
            holder.txtStandBy.setOnClickListener(null);
            if("i".equals(shiftData.invite_from_standby_status) || "m".equals(shiftData.invite_from_standby_status))
            {
                // Keyed tags carry the task id, timesheet id, invite status and task kind for the
                // shared listener, which handles the accept-drop tap; the detail area is disabled
                // so that only this tap acts.
                holder.txtStandBy.setTag(R.string.Task_id,shiftData.task_id);
                holder.txtStandBy.setTag(R.string.Timeclock,shiftData.timesheet_id);
                holder.txtStandBy.setTag(R.string.invite_from_standby_status,shiftData.invite_from_standby_status);
                holder.txtStandBy.setTag(R.string.accept_assignment,shiftData.task_kind);
                holder.txtStandBy.setText(_context.getString(R.string.acceptdrop));
                holder.llShiftDetail.setEnabled(false);
                holder.txtStandBy.setOnClickListener(_onClickListener);
            }
            else
            {
                holder.txtStandBy.setText(_context.getString(R.string.stay_ready));
                holder.txtStandBy.setOnClickListener(null);
                // setTag(null) clears only the plain tag; keyed values written for an invited
                // shift stay on a reused view.
                holder.txtStandBy.setTag(null);
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Every group has exactly one child, the detail block for that shift.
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
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds returns false, so ids are not kept across changes to
        // parentList.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ParentViewHolder holder;
        if(view == null)
        {
            LayoutInflater inflater = (LayoutInflater) this._context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_projectupcomingshift_group, null);

            holder = new ParentViewHolder();
            holder.lblListHeader = (TextView) view.findViewById(R.id.txtDate);
            holder.txttime = (TextView) view.findViewById(R.id.txttime);
            holder.imvcheckss = (ImageView)view.findViewById(R.id.imvcheckss);
            holder.imvExpand = (ImageView)view.findViewById(R.id.imvExpand);
            holder.viewBottom = view.findViewById(R.id.viewBottom);

            view.setTag(holder);
        }
        else
        {
            holder = (ParentViewHolder)view.getTag();
        }
        Object headerTitle = getGroup(groupPosition);
        ShiftData shiftData  = (ShiftData) headerTitle;

        // The header joins two formats of the parsed start date: the full month name, then a
        // day-and-year part that begins with a space.
        holder.lblListHeader.setText(Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(shiftData.shift_start_date), "MMMM") +Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(shiftData.shift_start_date),  " d, yyyy"));
        holder.txttime.setText(shiftData.title );

        int in_standby_pool = shiftData.in_standby_pool;

        // The arrow turns 180 degrees when the group is open and back to 0 when closed; both cases
        // are set because the view may be reused from another group.
        if (isExpanded)
        {
            holder.imvExpand.setRotation(180f );
        }
        else
        {
            holder.imvExpand.setRotation(0f);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Returning false means the list does not treat child taps as selections; clicks reach the
        // shared listener only through the tagged views.
        return false;
    }

    public class ParentViewHolder {
        public TextView lblListHeader;
        public LinearLayout llParent;
        public ImageView imvExpand;
        public ImageView imvcheckss;
        public TextView txttime;
        public View viewBottom;
    }

    public class ChildViewHolder
    {
        TextView txtmoreinfo;
        TextView txtRole,txtCompanyName,txtPay,txtReport,startedTime,endTime,txtLeaveStatus, txtAddress,txtStandBy;
        public LinearLayout llMapView,llmainHeader,llShiftDetail,lllistMapView;
    }
}
