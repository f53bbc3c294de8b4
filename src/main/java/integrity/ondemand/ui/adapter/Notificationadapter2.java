/*
 * Supplies an expandable list with one alert row per NotificationData, showing its body text, an
 * icon chosen from msg_subtype and a close icon. The text, the row and the close icon all use the
 * listener passed in. The text and close icon carry the item itself as their tag, so the listener
 * can tell which alert was tapped. Each group reports one child, looked up in childHashMap by the
 * item's msg_id.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.NotificationData;

import java.util.ArrayList;
import java.util.HashMap;

public class Notificationadapter2 extends BaseExpandableListAdapter {
    /**
     * Keyed by msg_id; getChild reads it using the group item's id.
     */
    public HashMap<String, Object> childHashMap;
    private Context _context;
    /**
     * Holds Objects, but each is cast to NotificationData when read.
     */
    private ArrayList<Object> parentList;

    private View.OnClickListener _onClickListener;


    public Notificationadapter2(Context context, ArrayList<Object> parentList, HashMap<String, Object> listChildData, View.OnClickListener onClickListener) {
        this._context = context;
        this.parentList = parentList;
        this.childHashMap = listChildData;
        this._onClickListener = onClickListener;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new holder is built on every call but is replaced by the tagged one when a view is
        // reused; the tag set at inflation is what lets reuse skip the lookups.
        NotificationViewHolder holder = null;
        try {
            holder = new NotificationViewHolder();
        NotificationData data = (NotificationData) getGroup(groupPosition);
        if (convertView == null) {


                // Inflated with no parent, so the layout root's own layout params are not applied.
                convertView = LayoutInflater.from(_context).inflate(R.layout.list_notification_alert, null);
                holder.txtAlert = (TextView) convertView.findViewById(R.id.txtAlert);
                holder.imvAlert = (ImageView) convertView.findViewById(R.id.imvAlert);
                holder.imvClose = (ImageView) convertView.findViewById(R.id.imvClose);
                holder.rlNotificationRow = (RelativeLayout) convertView.findViewById(R.id.rlNotificationRow);
                convertView.setTag(holder);

        } else {
            holder = (NotificationViewHolder) convertView.getTag();

        }
            // A null item returns the view unchanged, so a reused view keeps its previous item's
            // content.
            if (data == null) {
                return convertView;
            }
            // Any exception while filling the row is caught here and dropped, leaving the row only
            // partly filled.
            try {
                holder.txtAlert.setTag(data);
                holder.txtAlert.setOnClickListener(_onClickListener);
                holder.rlNotificationRow.setOnClickListener(_onClickListener);

                // The empty listener makes the icon clickable, so a tap on it is consumed there
                // and runs nothing.
                holder.imvAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.imvClose.setVisibility(View.VISIBLE);
                holder.imvClose.setTag(data);
                holder.imvClose.setOnClickListener(_onClickListener);

                holder.txtAlert.setText(data.body);
                // Calling equals on the constant copes with a null subtype. A null or unknown
                // subtype falls through to the success icon.
                if ("warning".equals(data.msg_subtype)) {
                    holder.imvAlert.setImageResource(R.mipmap.ic_warning);
                } else if ("danger".equals(data.msg_subtype)) {
                    holder.imvAlert.setImageResource(R.mipmap.ic_danger);
                } else if ("info".equals(data.msg_subtype)) {
                    holder.imvAlert.setImageResource(R.mipmap.infotest);
                } else {
                    holder.imvAlert.setImageResource(R.mipmap.ic_success);
                }

            } catch (Exception e) {
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports exactly one child, whatever the data.
        return 1;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks the child up by the group item's msg_id; childPosition is not used, since there is
        // one child per group.
        NotificationData data = (NotificationData) parentList.get(groupPosition);
        return childHashMap.get(data.msg_id);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * View holder for a notification alert row.
     */
    private class NotificationViewHolder {
        public ImageView imvAlert;
        public ImageView imvClose;
        public TextView txtAlert;

        public RelativeLayout rlNotificationRow;

    }
}
