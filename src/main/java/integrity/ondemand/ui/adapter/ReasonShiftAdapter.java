/*
 * Shows callout reasons as a single-choice list of checkboxes inside a dialog and sends the chosen
 * reason when the confirm view is tapped. Each Callout's checked flag is the source of truth:
 * binding copies it onto the checkbox, and clicks update it and call notifyDataSetChanged.
 * lastChecked and lastCheckedPos remember the current choice, so picking another row clears the
 * old one. The dialog's confirm and cancel listeners are set again on every bind, so the ones in
 * effect belong to the most recently bound row. Confirming while online shows a progress dialog,
 * passes the reason slug with the timesheet and task ids to the model's callOut, and dismisses the
 * dialog.
 */
package integrity.ondemand.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.Callout;
import integrity.ondemand.ui.model.AssignmentDetailModel;
import integrity.ondemand.utility.Util;

import java.util.List;

public class ReasonShiftAdapter extends RecyclerView.Adapter<ReasonShiftAdapter.MyViewHolder> {

    List<Callout> calloutList;
    Context context;
    /**
     * These belong to this adapter instance only, so a new dialog starts with no selection.
     */
    private int lastCheckedPos = 0;
    private CheckBox lastChecked;
    RecyclerView recyclerView;
    TextView cancel, understand;
    Dialog yesNoDialogNew;
    private final AssignmentDetailModel assignmentDetailModel;
    private final long timesheet_id;
    private final long task_id;

    public ReasonShiftAdapter(Context context, List<Callout> calloutList, RecyclerView recyclerView,
                              TextView cancel, TextView understand, Dialog yesNoDialogNew,
                              AssignmentDetailModel assignmentDetailModel, long timesheet_id, long task_id) {

        this.context = context;
        this.calloutList = calloutList;
        this.recyclerView = recyclerView;
        this.cancel = cancel;
        this.understand = understand;
        this.yesNoDialogNew = yesNoDialogNew;
        this.assignmentDetailModel = assignmentDetailModel;
        this.timesheet_id = timesheet_id;
        this.task_id = task_id;
    }


    @Override
    public ReasonShiftAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.confirmshiftdropitems, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder childViewHolder, final int position) {


        childViewHolder.demotext.setText(calloutList.get(position).getTitle());
        childViewHolder.demotext.setChecked(calloutList.get(position).isIschecked());
        childViewHolder.demotext.setTag(new Integer(position));

        // Only the first row is taken up as an existing choice during binding. A flag already set
        // there is cleared when another row is picked, but a flag preset at any other position is
        // not found here.
        if (position == 0 && calloutList.get(0).isIschecked() && childViewHolder.demotext.isChecked()) {
            lastChecked = childViewHolder.demotext;
            lastCheckedPos = 0;
        }


        // The checkbox has already toggled when onClick runs, so isChecked gives the new state.
        // Example: with row 2 chosen, tapping row 4 clears row 2's checkbox and flag, then records
        // row 4 and sets its flag. Tapping row 4 again unchecks it and clears lastChecked, while
        // lastCheckedPos stays 4.
        childViewHolder.demotext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int clickedPos = (Integer) cb.getTag();

                if (cb.isChecked()) {
                    if (lastChecked != null) {
                        lastChecked.setChecked(false);
                        calloutList.get(lastCheckedPos).setIschecked(false);
                        notifyDataSetChanged();
                    }

                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                } else
                    lastChecked = null;

                calloutList.get(clickedPos).setIschecked(cb.isChecked());
                notifyDataSetChanged();
            }
        });

        understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is read through lastCheckedPos, so after the chosen row is unticked
                // its flag is false and the toast asks for a reason. When offline, nothing is sent
                // and the dialog stays open, but the captured row's checkbox is still unticked.
                if (calloutList.get(lastCheckedPos).isIschecked()) {
                    String no = calloutList.get(lastCheckedPos).getSlug();
                    if (Util.isDeviceOnline(context)) {
                        Util.showProDialog(context);
                        assignmentDetailModel.callOut(timesheet_id, task_id, no);
                        yesNoDialogNew.dismiss();
                        calloutList.get(lastCheckedPos).setIschecked(false);
                    }
                    childViewHolder.demotext.setChecked(false);
                } else {

                    Toast.makeText(context, "Please Select Reason", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancel dismisses the dialog and clears the current choice from both its checkbox and its
        // flag, then redraws all rows from the list.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesNoDialogNew.dismiss();
                if (lastChecked != null) {
                    lastChecked.setChecked(false);
                    lastChecked = null;
                    calloutList.get(lastCheckedPos).setIschecked(false);
                    notifyDataSetChanged();
                }
                childViewHolder.demotext.setChecked(false);
                notifyDataSetChanged();
            }
        });
        // Rows are never recycled, so the CheckBox kept in lastChecked stays bound to the position
        // stored with it.
        childViewHolder.setIsRecyclable(false);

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
