/*
 * Binds upcoming-shift rows in a RecyclerView. Every position shows the one ShiftData passed as
 * the header object, and the row count comes from the size of the child map, not from the shift
 * list. Binding fills the text fields, the leave-status view and the standby-pool views, and wires
 * the click handlers. The detail and more-info taps go through openAssignmentDetailUi, which packs
 * the shift's ids and codes into a Bundle and adds either an acceptance fragment or a
 * project-detail fragment. Every handler first checks that the global current activity is a
 * LeftAndRightActivity, and the shift list is read only as a guard for detail taps.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.arya.lib.init.Env;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.fragment.AssignmentAccept;
import integrity.ondemand.ui.fragment.ProjectDetailFragment;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Upcomingshiftadapter4 extends RecyclerView.Adapter<Upcomingshiftadapter4.MyViewHolder> {

    Context context;
    Boolean isExpand = false;
    /**
     * Holds the single shift shown on every row; onBindViewHolder casts it to ShiftData, so any
     * other type fails at bind time with a ClassCastException.
     */
    private Object listDataHeader;
    RecyclerView recyclerView;
    /**
     * Only its size is read, as the item count; its entries are never used in binding.
     */
    public HashMap<String, Object> childHashMap;
    /**
     * Read only by the detail and more-info click handlers: when it is null or empty those taps do
     * nothing, even though the row still shows the shift.
     */
    private final ArrayList<ShiftData> upcomingShiftDataList;

    public Upcomingshiftadapter4(Context context, Object listDataHeader, HashMap<String, Object> childHashMap, ArrayList<ShiftData> listData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.childHashMap = childHashMap;
        this.upcomingShiftDataList = listData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView adds the row itself.
        View switchView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_childupcomingshifts, parent, false);
        return new MyViewHolder(switchView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The position is ignored, so each row binds the same shift object.
        final ShiftData object = (ShiftData) listDataHeader;

        // Concatenating with an empty string turns a null title into the text null instead of
        // throwing.
        holder.txtProjectName.setText("" + object.title);

        // Wraps the localized label in an underline tag so it renders as underlined text.
        holder.txtmoreinfo.setText(Html.fromHtml("<u>" + context.getString(R.string.more_info) + "</u>"));
        Log.v("8888", "8888");

        // The pay text joins the currency string, the rate formatted by the double_round pattern
        // resource, and the per-hour suffix; that pattern alone decides how many decimals appear.
        holder.txtPay.setText(
                context.getString(R.string.dollarsing) +
                        String.format("" + context.getString(R.string.double_round), object.pay_rate) +
                        " " + context.getString(R.string.perhour));
        holder.txtRole.setText("" + object.task_role_name);
        holder.txtReport.setText("" + object.task_report_manager_name);
        holder.txtCompanyName.setText("" + object.company_name);
        holder.assigment_id.setText("" + object.task_uid);

        // These tags are for code that reads the shift from the view; the handlers below use the
        // captured object instead.
        holder.txtmoreinfo.setTag(object);
        holder.llShiftDetail.setTag(object);

        // All three guards must pass: the list is non-empty, the associate status code is a, and
        // the host is a LeftAndRightActivity; otherwise the tap is ignored.
        holder.llShiftDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (upcomingShiftDataList == null || upcomingShiftDataList.isEmpty()) {
                    return;
                }

                if (!"a".equals(object.associate_status)) {
                    return;
                }

                if (!(Env.currentActivity instanceof LeftAndRightActivity)) {
                    return;
                }

                // Passes an empty notification type, no schedule flag and no location name, so
                // only the ids, the standby status and the leave status reach the bundle.
                openAssignmentDetailUi(object.task_id, object.timesheet_id, "", object.invite_from_standby_status, false, false, object.task_kind, object.leave_status, null);

            }
        });

        // The more-info link uses the same guards and the same call as the row tap, so both open
        // the same screen.
        holder.txtmoreinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (upcomingShiftDataList == null || upcomingShiftDataList.isEmpty()) {
                    return;
                }

                if (!"a".equals(object.associate_status)) {
                    return;
                }

                if (!(Env.currentActivity instanceof LeftAndRightActivity)) {
                    return;
                }

                openAssignmentDetailUi(object.task_id, object.timesheet_id, "", object.invite_from_standby_status, false, false, object.task_kind, object.leave_status, null);

            }
        });


        holder.llMapView.setTag(object);

        // Opening the map needs only the host activity; it checks neither the shift list nor the
        // associate status.
        holder.llMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (object != null) {

                    if (!(Env.currentActivity instanceof LeftAndRightActivity)) {
                        return;
                    }

                    ((LeftAndRightActivity) Env.currentActivity).openMapUi(
                            object.location_latitude,
                            object.location_longitude,
                            object.work_location,
                            false);
                }

            }
        });

        // Leave type t shows a label mapped from the leave status code: b and p both read as
        // pending, and an unknown code leaves the text as the prefix alone.
        if (!TextUtils.isEmpty(object.leave_type) && object.leave_type.equals("t")) {
            holder.txtLeaveStatus.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(object.leave_status)) {
                String status = "";

                switch (object.leave_status) {
                    case "b":
                    case "p":
                        status = context.getString(R.string.pending);
                        break;
                    case "a":
                        status = context.getString(R.string.apporved);
                        break;
                    case "r":
                        status = context.getString(R.string.rejected);
                        break;
                    case "n":
                        status = context.getString(R.string.not_applicable);
                        break;
                }

                holder.txtLeaveStatus.setText("Leave Status :" + status);
            }
        } else if (!TextUtils.isEmpty(object.leave_type) && object.leave_type.equals("c")) {
            holder.txtLeaveStatus.setVisibility(View.VISIBLE);
            holder.txtLeaveStatus.setText(context.getString(R.string.leave_status) + " " + context.getString(R.string.call_out));
        } else if (TextUtils.isEmpty(object.leave_type) && "n".equals(object.leave_status)) {
            holder.txtLeaveStatus.setVisibility(View.GONE);
        }


        // Pool value 0 is a normal assignment: show the address and map row and enable both tap
        // targets. Values other than 0 and 1 change none of these views.
        if (object.in_standby_pool == 0) {
            holder.lllistMapView.setVisibility(View.VISIBLE);
            holder.txtStandBy.setVisibility(View.GONE);
            holder.llShiftDetail.setEnabled(true);
            holder.llMapView.setEnabled(true);

            holder.txtAddress.setText(object.work_location);
        } else if (object.in_standby_pool == 1) {

            // In the standby pool the map is hidden and disabled, and the standby label takes its
            // place.
            holder.llShiftDetail.setEnabled(true);
            holder.llMapView.setEnabled(false);
            holder.lllistMapView.setVisibility(View.GONE);

            holder.txtStandBy.setVisibility(View.VISIBLE);

            // Clears any listener left from an earlier bind before deciding whether this shift
            // needs one.
            holder.txtStandBy.setOnClickListener(null);
            // Without an i or m invite status the shift is only waiting in the pool, so the label
            // is informational, untagged and not clickable.
            if (!"i".equals(object.invite_from_standby_status) && !"m".equals(object.invite_from_standby_status)) {
                holder.txtStandBy.setText(context.getString(R.string.stay_ready));
                holder.txtStandBy.setOnClickListener(null);
                holder.txtStandBy.setTag(null);
            } else {
                // Invited from the standby pool: the tags carry what the accept screen needs
                holder.txtStandBy.setTag(R.string.Task_id, object.task_id);
                holder.txtStandBy.setTag(R.string.Timeclock, object.timesheet_id);
                holder.txtStandBy.setTag(R.string.invite_from_standby_status, object.invite_from_standby_status);
                holder.txtStandBy.setTag(R.string.accept_assignment, object.task_kind);
                holder.txtStandBy.setText(context.getString(R.string.acceptedtext));
                // Disables the row tap, so an invited standby shift opens only through the accept
                // label.
                holder.llShiftDetail.setEnabled(false);

                holder.txtStandBy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the values back from the tags, and the casts assume boxed long
                        // values there. The call goes to the activity's own openAssignmentDetailUi
                        // with the standby_invite type and an empty leave status.
                        if (Env.currentActivity instanceof LeftAndRightActivity) {
                            ((LeftAndRightActivity) Env.currentActivity).openAssignmentDetailUi((long) v.getTag(R.string.Task_id), (long) v.getTag(R.string.Timeclock), "standby_invite", (String) v.getTag(R.string.invite_from_standby_status), false, false, (String) v.getTag(R.string.accept_assignment), "", null);
                        }

                    }
                });
            }
        }


    }

    /**
     * Adds each value to the bundle only when it is set: ids above zero, non-empty strings, and
     * the e marker only for schedule views. Kind g adds AssignmentAccept through
     * addFragmentwithview, and any other kind adds ProjectDetailFragment through addFragment, both
     * into frameLayout, after which the header shows the assignment-details title. The context is
     * cast to AppCompatActivity and the current activity to LeftAndRightActivity; any exception, a
     * failed cast included, is printed and ends the navigation at that step.
     */
    public void openAssignmentDetailUi(long taskId, long timesheetId, String notyType, String invite_from_standby_status, boolean isStandByPoolView, boolean isScheduleView, String notyKind, String leave_status, String locationName) {
        try {

            Bundle bundle = new Bundle();
            // A zero or negative id is left out, so the fragment finds the key absent rather than
            // set to zero.
            if (taskId > 0) {
                bundle.putLong(ShiftData.FLD_TASK_ID, taskId);
            }
            if (timesheetId > 0) {
                bundle.putLong("timesheet_id", timesheetId);
            }

            if (!TextUtils.isEmpty(notyType)) {
                bundle.putString("noty_type", notyType);
            }


            if (!TextUtils.isEmpty(invite_from_standby_status)) {
                bundle.putString("invite_from_standby_status", invite_from_standby_status);
            }

            if (isScheduleView) {
                bundle.putString("e", "e");
            }

            if (!TextUtils.isEmpty(leave_status)) {
                bundle.putString("leave_status", leave_status);
            }


            if (!TextUtils.isEmpty(notyKind) && "g".equals(notyKind)) {

                AssignmentAccept assignGigDetailsFrag = new AssignmentAccept();
                assignGigDetailsFrag.setArguments(bundle);
                Util.addFragmentwithview(((AppCompatActivity) context).getSupportFragmentManager(), assignGigDetailsFrag, R.id.frameLayout, true);
                ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(context.getString(R.string.assignment_details));

            } else {

                ProjectDetailFragment projectDetailFragment = new ProjectDetailFragment();
                projectDetailFragment.setArguments(bundle);
                Util.addFragment(((AppCompatActivity) context).getSupportFragmentManager(), projectDetailFragment, R.id.frameLayout, true);
                ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(context.getString(R.string.assignment_details));

            }

            // Both branches already set this title, so a Details location name only sets it again.
            if (!TextUtils.isEmpty(locationName) && locationName.equals("Details")) {
                ((LeftAndRightActivity) Env.currentActivity).txtheader.setText(context.getString(R.string.assignment_details));


            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts map entries, not shifts; an empty map shows no rows even when a shift was passed.
        return childHashMap.size();
    }

    /**
     * Looks up each row view once, when the holder is created, so later binds reuse the
     * references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llShiftDetail, llMainChildView, llMapView, lllistMapView, llmainHeader;
        TextView txtmoreinfo, txtProjectName, txtCompanyName, assigment_id, txtPay, txtReport, txtRole, txtAddress, txtStandBy;
        TextView txtLeaveStatus;


        public MyViewHolder(View itemView) {
            super(itemView);

            llShiftDetail = itemView.findViewById(R.id.llShiftDetail);
            llmainHeader = itemView.findViewById(R.id.llmainHeader);
            txtRole = itemView.findViewById(R.id.txtRole);
            txtProjectName = itemView.findViewById(R.id.txtProjectName);
            txtLeaveStatus = itemView.findViewById(R.id.txtLeaveStatus);
            txtCompanyName = itemView.findViewById(R.id.txtCompanyName);
            assigment_id = itemView.findViewById(R.id.assigment_id);
            txtPay = itemView.findViewById(R.id.txtPay);
            txtmoreinfo = itemView.findViewById(R.id.txtmoreinfo);
            txtReport = itemView.findViewById(R.id.txtReport);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtStandBy = itemView.findViewById(R.id.txtStandBy);
            llMapView = itemView.findViewById(R.id.llMapView);
            lllistMapView = itemView.findViewById(R.id.lllistMapView);


        }

    }
}
