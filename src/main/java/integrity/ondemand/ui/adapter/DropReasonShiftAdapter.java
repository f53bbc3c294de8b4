/*
 * Lists drop reasons as single-choice checkboxes in a confirmation dialog. On confirm, it drops a
 * shift through AssignmentDetailModel.DropShift, passing the chosen reason's slug together with
 * task_id, timesheet_id, setting_id and the drop JSONArray from the constructor. Row clicks keep
 * lastChecked, lastCheckedPos and the Drop items' ischecked flags in step, and the OK and No
 * buttons read that same state. Every bind reassigns both button listeners, so the handlers of the
 * last bound row are the live ones. An online confirm also lowers the week and month counters in
 * PrefernceSettings by one.
 */
package integrity.ondemand.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.Drop;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.ui.model.AssignmentDetailModel;
import integrity.ondemand.utility.Util;

import java.util.List;

import org.json.JSONArray;

public class DropReasonShiftAdapter extends RecyclerView.Adapter<DropReasonShiftAdapter.MyViewHolder> {


    List<Drop> calloutList;
    /**
     * Both fields belong to this adapter instance only, so a new dialog starts with no selection.
     */
    private int lastCheckedPos = 0;
    private CheckBox lastChecked = null;
    Context context;
    TextView txtOk_auth, txtNo_auth;
    Dialog yesNoDialogNew;
    JSONArray drop;
    private final AssignmentDetailModel assignmentDetailModel;
    private final long task_id;
    private final long timesheet_id;
    private final int setting_id;

    public DropReasonShiftAdapter(Context context, List<Drop> calloutList, TextView txtOk_auth,
                                  TextView txtNo_auth, Dialog yesNoDialogNew, JSONArray drop, AssignmentDetailModel assignmentDetailModel, long task_id, long timesheet_id, int setting_id) {
        this.context = context;
        this.calloutList = calloutList;
        this.txtOk_auth = txtOk_auth;
        this.txtNo_auth = txtNo_auth;
        this.yesNoDialogNew = yesNoDialogNew;
        this.drop = drop;
        this.assignmentDetailModel = assignmentDetailModel;
        this.task_id = task_id;
        this.timesheet_id = timesheet_id;
        this.setting_id = setting_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.confirmshiftdropitems, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.demotext.setText(calloutList.get(position).getTitle());
        holder.demotext.setChecked(calloutList.get(position).isIschecked());
        holder.demotext.setTag(position);

        // A first reason that is already flagged and shown checked becomes the current selection
        // without a click; unlike the withdrawal list, no fragment position is updated here.
        if (position == 0 && (calloutList.get(0).isIschecked() && holder.demotext.isChecked())) {
            lastChecked = holder.demotext;
            lastCheckedPos = 0;
        }

        // Single-choice behaviour: checking one reason unchecks the previous one
        holder.demotext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox)v;
                int clickedPos = ((Integer)cb.getTag()).intValue();

                // The click has already toggled the box, so true means this reason was just chosen
                // and the earlier one must be cleared in both the view and the list.
                if (cb.isChecked())
                {
                    if (lastChecked != null) {
                        lastChecked.setChecked(false);
                        calloutList.get(lastCheckedPos).setIschecked(false);
                        notifyDataSetChanged();
                    }

                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                }
                else
                    lastChecked = null;

                // Writing the new state back to the list keeps later rebinds, which read
                // ischecked, in line with what the user sees.
                calloutList.get(clickedPos).setIschecked(cb.isChecked());
                notifyDataSetChanged();

            }
        });

        txtNo_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesNoDialogNew.dismiss();
                // Both the view and the list flag of the last choice are reset, so reopening the
                // dialog with this adapter shows no selection.
                if (lastChecked != null) {
                    lastChecked.setChecked(false);
                    lastChecked = null;
                    holder.demotext.setChecked(false);
                    calloutList.get(lastCheckedPos).setIschecked(false);
                    notifyDataSetChanged();

                }

            }
        });

        txtOk_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // lastCheckedPos defaults to 0, so without any click this checks the first reason;
                // an unchecked reason ends in the toast instead of a request.
                if (calloutList.get(lastCheckedPos).isIschecked()) {

                    String slug=calloutList.get(lastCheckedPos).getSlug();

                    if (Util.isDeviceOnline(context))
                    {
                        Util.showProDialog(context);
                        assignmentDetailModel.DropShift(task_id,drop,timesheet_id,slug,setting_id);

                        // Only the list flag is cleared here; lastChecked still refers to the old
                        // box.
                        calloutList.get(lastCheckedPos).setIschecked(false);

                        // The counters are stored as strings, so each is parsed, lowered by one
                        // and stored back: a week value of "3" becomes "2". A non-numeric value
                        // makes Integer.valueOf throw NumberFormatException.
                        int week = Integer.valueOf(PrefernceSettings.getWeek()) - 1;
                        int month = Integer.valueOf(PrefernceSettings.getMonth()) - 1;

                        PrefernceSettings.setWeek(String.valueOf(week));
                        PrefernceSettings.setMonth(String.valueOf(month));

                        yesNoDialogNew.dismiss();
                    }
                    // When offline, the dialog stays open and only this row's box is unchecked,
                    // while the chosen item's flag stays set.
                    holder.demotext.setChecked(false);
                }
                else
                {
                    Util.showCenteredToast("please put a reason for Drop");
                }

            }
        });
        holder.setIsRecyclable(false);
    }


    @Override
    public int getItemCount() {
        return calloutList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox demotext;


        public MyViewHolder(View view) {
            super(view);
            demotext = (CheckBox) view.findViewById(R.id.demotext);
        }
    }
}
