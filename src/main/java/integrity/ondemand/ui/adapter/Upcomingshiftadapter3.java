/*
 * Shows upcoming shifts in a RecyclerView, one row per shift, with a date, a time range, leave
 * labels, status icons and a nested child list. Only the first row gets check-in and timeclock
 * icons and click listeners that pass the ShiftData through the view tag. A tap on any row records
 * it in expandedPosition, or clears it if that row was already open, and rebinds both the
 * previously expanded row and the tapped one. Binding an expanded row builds a new
 * Upcomingshiftadapter4 from that row's header and a map holding childHashMap under the shift id.
 * At most one row is expanded at a time.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Upcomingshiftadapter3 extends RecyclerView.Adapter<Upcomingshiftadapter3.MyViewHolder> {
    /**
     * Refilled on each expanded bind with a single entry mapping the row's shift id to the whole
     * childHashMap, then given to the child adapter.
     */
    public HashMap<String, Object> childNewHashMap = new HashMap<>();
    public HashMap<String, Object> childHashMap;
    LinearLayoutManager layoutManager;
    Context context;
    Boolean isExpand = false;
    ArrayList<Boolean> isClicked = new ArrayList<>();
    /**
     * Last position bound as expanded; it starts at 0, so the first tap also rebinds row 0.
     */
    private int previousExpandedPosition;
    /**
     * -1 means no row is expanded.
     */
    private int expandedPosition = -1;
    private ArrayList<Object> listDataHeader;
    private boolean isVisible;
    private Upcomingshiftadapter4 mAdapter;
    //objects
    private View.OnClickListener _onClickListener;
    //arraylist
    private final ArrayList<ShiftData> upcomingShiftDataList;
    //recyclerview
    RecyclerView recyclerView;

    public Upcomingshiftadapter3(Context context, ArrayList<Object> listDataHeader,
                                 HashMap<String, Object> childHashMap, RecyclerView recyclerView,
                                 ArrayList<ShiftData> upcomingShiftDataList, View.OnClickListener onClickListener) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.childHashMap = childHashMap;
        this.recyclerView = recyclerView;
        this.upcomingShiftDataList = upcomingShiftDataList;
        _onClickListener = onClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the group row layout
        View convertedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_projectupcomingshift_group, parent, false);

        return new MyViewHolder(convertedView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        //Get object by index
        final ShiftData shiftData = (ShiftData) listDataHeader.get(position);
        //pushing data to views
        holder.title.setText(Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(shiftData.shift_start_date), "MMMM")
                + Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(shiftData.shift_start_date), " d, yyyy"));
        holder.txttime.setText(Util.convertFormat24HrsTo12Hrs(shiftData.shift_start_time) + " \t" + context.getString(R.string.totext) + "\t "
                + Util.convertFormat24HrsTo12Hrs(shiftData.shift_end_time));

        //Check call-out image will visible or gone
        holder.setIsRecyclable(false);
        // Leave type c shows the call-out label and t the time-off label; any other value leaves
        // these views as inflated. Row 0 repeats this check below.
        if (!TextUtils.isEmpty(shiftData.leave_type)) {
            if (shiftData.leave_type.equals("c")) {
                holder.imvcheckss.setVisibility(View.GONE);
                holder.call_out.setVisibility(View.VISIBLE);
                holder.time_off.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(shiftData.leave_type)) {
            if (shiftData.leave_type.equals("t")) {
                holder.imvcheckss.setVisibility(View.GONE);
                holder.call_out.setVisibility(View.GONE);
                holder.time_off.setVisibility(View.VISIBLE);
            }
        }

        int inStandbyPool = shiftData.in_standby_pool;

        // Only the first row gets check-in icons and click listeners; later rows show just the
        // date, time and leave labels.
        if (position == 0) {
            if (!TextUtils.isEmpty(shiftData.leave_type) && shiftData.leave_type.equals("c")) {
                holder.imvcheckss.setVisibility(View.GONE);
                holder.call_out.setVisibility(View.VISIBLE);
                holder.time_off.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(shiftData.leave_type) && shiftData.leave_type.equals("t")) {
                holder.imvcheckss.setVisibility(View.GONE);
                holder.call_out.setVisibility(View.GONE);
                holder.time_off.setVisibility(View.VISIBLE);
            } else {
                holder.imvcheckss.setVisibility(View.VISIBLE);
                holder.imvcheckss_roundgreen.setVisibility(View.GONE);
                holder.imvcheckss_roundred.setVisibility(View.GONE);
                holder.imvcheckss_roundblue.setVisibility(View.GONE);

                // Check-in status a and p show the same right icon, i shows the check icon, and
                // any other value keeps the plain visible check view set just above.
                if (shiftData.checkin_status.equals("a")) {
                    holder.imvcheckss.setVisibility(View.VISIBLE);
                    holder.imvcheckss.setImageResource(R.drawable.upcomingshiftright);
                    holder.imvcheckss_roundgreen.setVisibility(View.GONE);
                    holder.imvcheckss_roundred.setVisibility(View.GONE);
                    holder.imvcheckss_roundblue.setVisibility(View.GONE);
                }
                if (shiftData.checkin_status.equals("p")) {
                    holder.imvcheckss.setVisibility(View.VISIBLE);
                    holder.imvcheckss.setImageResource(R.drawable.upcomingshiftright);
                    holder.imvcheckss_roundgreen.setVisibility(View.GONE);
                    holder.imvcheckss_roundred.setVisibility(View.GONE);
                    holder.imvcheckss_roundblue.setVisibility(View.GONE);
                }
                if (shiftData.checkin_status.equals("i")) {
                    holder.imvcheckss.setVisibility(View.VISIBLE);
                    holder.imvcheckss.setImageResource(R.mipmap.check_ic);
                    holder.imvcheckss_roundgreen.setVisibility(View.GONE);
                    holder.imvcheckss_roundred.setVisibility(View.GONE);
                    holder.imvcheckss_roundblue.setVisibility(View.GONE);
                }
            }

            // Timeclock state of the latest entry
            try {
                // timeclock is a JSON array string, and the last entry decides the icon: no "out"
                // shows green, an "out" value shows red, and an open lunch (lunch_in set,
                // lunch_out "null") turns it blue. These override the check view even on leave
                // rows, while the leave labels stay visible.
                JSONArray getTimeClockObjFrmJson = new JSONArray(shiftData.timeclock);
                Log.d("CheckJson", "" + getTimeClockObjFrmJson.length());
                if (getTimeClockObjFrmJson.length() > 0) {
                    JSONObject getFirstValue = getTimeClockObjFrmJson.getJSONObject(getTimeClockObjFrmJson.length() - 1);
                    // org.json returns a JSON null as the string "null", so that string marks a
                    // missing time.
                    if (getFirstValue.getString("out").equalsIgnoreCase("null")) {
                        holder.imvcheckss.setVisibility(View.GONE);
                        holder.imvcheckss_roundgreen.setVisibility(View.VISIBLE);
                        holder.imvcheckss_roundred.setVisibility(View.GONE);
                        holder.imvcheckss_roundblue.setVisibility(View.GONE);
                    } else {
                        holder.imvcheckss.setVisibility(View.GONE);
                        holder.imvcheckss_roundgreen.setVisibility(View.GONE);
                        holder.imvcheckss_roundred.setVisibility(View.VISIBLE);
                        holder.imvcheckss_roundblue.setVisibility(View.GONE);
                    }

                    // A lunch started and not yet ended shows the blue on-lunch icon instead.
                    if (!getFirstValue.getString("lunch_in").equalsIgnoreCase("null")
                            && getFirstValue.getString("lunch_out").equalsIgnoreCase("null")) {
                        holder.imvcheckss.setVisibility(View.GONE);
                        holder.imvcheckss_roundgreen.setVisibility(View.GONE);
                        holder.imvcheckss_roundred.setVisibility(View.GONE);
                        holder.imvcheckss_roundblue.setVisibility(View.VISIBLE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // All four icons share one listener and carry the ShiftData as their tag, so whichever
            // icon is visible, the listener receives the same shift through getTag().
            holder.imvcheckss.setTag(shiftData);
            holder.imvcheckss.setOnClickListener(_onClickListener);

            holder.imvcheckss_roundgreen.setTag(shiftData);
            holder.imvcheckss_roundgreen.setOnClickListener(_onClickListener);

            holder.imvcheckss_roundred.setTag(shiftData);
            holder.imvcheckss_roundred.setOnClickListener(_onClickListener);

            holder.imvcheckss_roundblue.setTag(shiftData);
            holder.imvcheckss_roundblue.setOnClickListener(_onClickListener);
        }


        //layout manager and setting it to recyclerview
        layoutManager = new LinearLayoutManager(context);
        holder.child_recyclerview.setLayoutManager(layoutManager);
        holder.child_recyclerview.setVisibility(View.GONE);
        holder.child_recyclerview.getLayoutManager().removeViewAt(position);

        // A row is open only when its position equals expandedPosition; the nested list and the
        // activated state follow that.
        final boolean isExpanded = position == expandedPosition;
        holder.child_recyclerview.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.itemView.setActivated(isExpanded);
        if (isExpanded) {
            previousExpandedPosition = position;
            // Each pass clears the map and puts the same entry again, so it ends with one entry
            // when childHashMap is not empty; with an empty childHashMap the loop never runs and
            // the earlier contents stay.
            for (int key = 0; key < childHashMap.size(); key++) {
                childNewHashMap.clear();
                childNewHashMap.put(shiftData.shift_id, childHashMap);
            }
            // A new child adapter is built on every expanded bind, from this row's header and the
            // one-entry map.
            mAdapter = new Upcomingshiftadapter4(context, listDataHeader.get(position), childNewHashMap, upcomingShiftDataList);
            holder.child_recyclerview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // Rotation 180 marks an open row and 0 a closed one.
            holder.imvExpand.setRotation(180);
        } else {
            holder.imvExpand.setRotation(0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExpanded was captured at bind time, and both affected rows are rebound: with
                // row 2 open, tapping row 4 sets 4 and rebinds rows 2 and 4, and tapping row 4
                // again sets -1.
                expandedPosition = isExpanded ? -1 : position;
                notifyItemChanged(previousExpandedPosition);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listDataHeader.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView txttime;
        ImageView imvExpand;
        ImageView imvcheckss, imvcheckss_roundgreen;
        ImageView imvcheckss_roundred, imvcheckss_roundblue;
        TextView call_out;
        TextView time_off;
        LinearLayout parentview, add_layout;
        RecyclerView child_recyclerview;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with the item view's context each time a holder is
            // created.
            context = itemView.getContext();
            title = (TextView) itemView.findViewById(R.id.txtDate);
            txttime = (TextView) itemView.findViewById(R.id.txttime);
            imvExpand = (ImageView) itemView.findViewById(R.id.imvExpand);
            call_out = (TextView) itemView.findViewById(R.id.call_out);
            time_off = (TextView) itemView.findViewById(R.id.time_off);
            imvcheckss = (ImageView) itemView.findViewById(R.id.imvcheckss);
            imvcheckss_roundblue = (ImageView) itemView.findViewById(R.id.imvcheckss_roundblue);
            imvcheckss_roundgreen = (ImageView) itemView.findViewById(R.id.imvcheckss_roundgreen);
            imvcheckss_roundred = (ImageView) itemView.findViewById(R.id.imvcheckss_roundred);
            child_recyclerview = (RecyclerView) itemView.findViewById(R.id.child_layout);
            parentview = (LinearLayout) itemView.findViewById(R.id.parentview);
            add_layout = (LinearLayout) itemView.findViewById(R.id.add_layout);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (!isExpand) {
                imvExpand.setRotation(180);
                isExpand = true;
            } else {
                imvExpand.setRotation(0);
                isExpand = false;
            }

        }

    }

}
