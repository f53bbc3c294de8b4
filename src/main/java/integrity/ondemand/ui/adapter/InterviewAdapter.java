/*
 * Binds a list of ProjectDetailData records to interview rows in a RecyclerView, showing title,
 * assignment id, a status label, start date and time, client name and branch manager info. The
 * status text comes from getInterviewStatus, which combines the client and doer action codes.
 * Accept and decline buttons appear only while the doer action is "p" and the client has not
 * selected the candidate. Each clickable view in a row carries its adapter position under
 * R.string.position_tag, and the shared onClick reads that tag to forward the view and position to
 * the ItemClickListener.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arya.lib.init.Env;

import integrity.ondemand.ItemClickListener;
import integrity.ondemand.R;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InterviewAdapter extends RecyclerView.Adapter<InterviewAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * The caller's list is stored as is, so edits to it show after the RecyclerView is notified,
     * and getItemCount follows its current size.
     */
    private ArrayList<ProjectDetailData> projectDetailData;
    private ItemClickListener itemClickListener;

    public InterviewAdapter(Context context, ArrayList<ProjectDetailData> projectDetailData, ItemClickListener itemClickListener) {
        this.context = context;
        this.projectDetailData = projectDetailData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params while leaving the
        // RecyclerView to attach the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.interview_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ProjectDetailData data = projectDetailData.get(position);
        holder.txtProjectTitle.setText(data.title);
        holder.txtassignid.setText(data.task_uid);
        holder.txtStatus.setText(getInterviewStatus(data));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm a");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM dd, yyyy h:mm a");
        try {
            Date date = simpleDateFormat.parse(data.interview_date);
            String formatedDate = simpleDateFormat1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The date is built in two pieces that join as "Month d, yyyy": "MMMM" gives the full
        // month name and " d, yyyy" adds the unpadded day and four-digit year. The text from
        // Util.convertFormat24HrsTo12Hrs on task_start_time follows after a space.
        String result = Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(data.task_start_date), "MMMM")
                + Util.changeDateFormatWithoutDays(Util.stringIntoDateFormat(data.task_start_date), " d, yyyy")
                + " " + Util.convertFormat24HrsTo12Hrs(data.task_start_time);
        holder.txtInterviewDate.setText(result);

        holder.txtClient.setText(data.poster_name);
        // doer_action and client_action must be non-null here and in getInterviewStatus, since
        // equals is called on them directly.
        if (data.doer_action.equals("p") && !data.client_action.equals("s")) {
            holder.txtAcceptProject.setVisibility(View.VISIBLE);
            holder.txtDeclineProject.setVisibility(View.VISIBLE);
        } else {
            holder.txtAcceptProject.setVisibility(View.GONE);
            holder.txtDeclineProject.setVisibility(View.GONE);
        }
        // Config.init with the application context is called on every bind, before the branch
        // manager text is read from Config.
        Config.init(Env.appContext);
        holder.txtBranchManager.setText(Config.getBranchManagerInfo());

        // onClick reads this keyed tag and unboxes it to int, so every view given this listener
        // must carry it, or the cast throws.
        holder.txtDeclineProject.setTag(R.string.position_tag, position);
        holder.txtAcceptProject.setTag(R.string.position_tag, position);
        holder.imbCall.setTag(R.string.position_tag, position);
        holder.imbMessage.setTag(R.string.position_tag, position);
        holder.llInterviewRow.setTag(R.string.position_tag, position);

        // The data object goes into the unkeyed tag, which is separate from the keyed position
        // tag; imbCall and imbMessage get only the position.
        holder.txtAcceptProject.setTag(data);
        holder.txtDeclineProject.setTag(data);
        holder.llInterviewRow.setTag(data);

        holder.txtDeclineProject.setOnClickListener(this);
        holder.txtAcceptProject.setOnClickListener(this);
        holder.imbCall.setOnClickListener(this);
        holder.imbMessage.setOnClickListener(this);
        holder.llInterviewRow.setOnClickListener(this);
    }

    /**
     * Two steps map the codes to a label. client_action "u", "p", "s", "r" or "c" selects a base
     * label; any other code leaves the empty string. When client_action is "p", doer_action then
     * decides: "p" gives invited, "a" scheduled, "r" declined, and any other code keeps the
     * invited label from the first step. Example: client "p" and doer "a" first yield invited,
     * then scheduled.
     */
    private String getInterviewStatus(ProjectDetailData data) {
        String status = "";

        if (data.client_action.equals("u"))
            status = context.getString(R.string.unappeared);
        else if (data.client_action.equals("p"))
            status = context.getString(R.string.invited_for_interview);
        else if (data.client_action.equals("s"))
            status = context.getString(R.string.selected);
        else if (data.client_action.equals("r"))
            status = context.getString(R.string.rejected);
        else if (data.client_action.equals("c"))
            status = context.getString(R.string.cancelled);

        if (data.doer_action.equals("p") && data.client_action.equals("p")) {
            status = context.getString(R.string.invited_for_interview);
        } else if (!data.doer_action.equals("p") && data.client_action.equals("p")) {
            if (data.doer_action.equals("a"))
                status = context.getString(R.string.scheduled);
            else if (data.doer_action.equals("r"))
                status = context.getString(R.string.declined);
        }
        return status;
    }

    @Override
    public int getItemCount() {
        return projectDetailData.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks are dropped.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, (int) view.getTag(R.string.position_tag));
        }
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binds only set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llInterviewRow;
        private TextView txtProjectTitle;
        private TextView txtStatus;
        private TextView txtAcceptProject;
        private TextView txtDeclineProject;
        private TextView txtInterviewDate;
        private TextView txtBranchManager;
        private TextView txtClient;
        private ImageView imbCall;
        private ImageView imbMessage;
        private TextView txtassignid;

        public ViewHolder(View itemView) {
            super(itemView);
            llInterviewRow = (LinearLayout) itemView.findViewById(R.id.llInterviewRow);
            txtProjectTitle = (TextView) itemView.findViewById(R.id.txtProjectTitle);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtAcceptProject = (TextView) itemView.findViewById(R.id.txtAcceptProject);
            txtDeclineProject = (TextView) itemView.findViewById(R.id.txtDeclineProject);
            txtInterviewDate = (TextView) itemView.findViewById(R.id.txtInterviewDate);
            txtBranchManager = (TextView) itemView.findViewById(R.id.txtBranchManager);
            txtClient = (TextView) itemView.findViewById(R.id.txtClient);
            imbCall = (ImageView) itemView.findViewById(R.id.imbCall);
            imbMessage = (ImageView) itemView.findViewById(R.id.imbMessage);
            txtassignid=(TextView)itemView.findViewById(R.id.txtassignid);
        }
    }
}
