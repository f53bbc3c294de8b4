/*
 * Lists cancellation reasons as single-choice checkboxes in a dialog and, on confirm, asks the
 * cancel model to withdraw from the task with the chosen reason's slug. Each Resign's checked flag
 * drives what its checkbox shows. A click rewrites the flag and calls notifyDataSetChanged, so
 * every row is rebound from the list. lastChecked and lastCheckedPos hold the current choice and
 * let a new pick clear the previous one. The confirm and cancel views belong to the dialog, and
 * their listeners are replaced on each bind, so they act through the last bound row's holder.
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
import integrity.ondemand.ui.dao.Resign;
import integrity.ondemand.ui.model.AssignmentCancelModel;
import integrity.ondemand.utility.Util;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ResignShiftAdapter extends RecyclerView.Adapter<ResignShiftAdapter.MyViewHolder> {

    List<Resign> resignLists;
    Context context;
    /**
     * These belong to this adapter instance only, so a new dialog starts with no selection.
     */
    private int lastCheckedPos = 0;
    private CheckBox lastChecked;
    RecyclerView recyclerView;
    TextView cancel, understand;
    Dialog yesNoDialogNew;
    private final AssignmentCancelModel assignmentCancelModel;
    private final long timesheet_id;
    private final long task_id;

    public ResignShiftAdapter(Context context, List<Resign> resignLists, RecyclerView recyclerView,
                              TextView cancel, TextView understand, Dialog yesNoDialogNew,
                              AssignmentCancelModel assignmentCancelModel, long timesheet_id, long task_id) {

        this.context = context;
        this.resignLists = resignLists;
        this.recyclerView = recyclerView;
        this.cancel = cancel;
        this.understand = understand;
        this.yesNoDialogNew = yesNoDialogNew;
        this.assignmentCancelModel = assignmentCancelModel;
        this.timesheet_id = timesheet_id;
        this.task_id = task_id;
    }


    @Override
    public ResignShiftAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.confirmshiftdropitems, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder childViewHolder, final int position) {
        childViewHolder.demotext.setText(resignLists.get(position).getTitle());
        childViewHolder.demotext.setChecked(resignLists.get(position).isIschecked());
        childViewHolder.demotext.setTag(new Integer(position));

        // Only position 0 is recognised as a choice already in place when binding, so a later pick
        // elsewhere can clear it.
        if (position == 0 && resignLists.get(0).isIschecked() && childViewHolder.demotext.isChecked()) {
            lastChecked = childViewHolder.demotext;
            lastCheckedPos = 0;
        }


        // The checkbox has toggled by the time onClick runs. Example: with row 1 chosen, tapping
        // row 3 unchecks row 1 and clears its flag, then sets lastCheckedPos to 3 and flags row 3.
        // Tapping row 3 again unchecks it and nulls lastChecked, leaving lastCheckedPos at 3.
        childViewHolder.demotext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int clickedPos = (Integer) cb.getTag();

                if (cb.isChecked()) {
                    if (lastChecked != null) {
                        lastChecked.setChecked(false);
                        resignLists.get(lastCheckedPos).setIschecked(false);
                        notifyDataSetChanged();
                    }

                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                } else
                    lastChecked = null;

                resignLists.get(clickedPos).setIschecked(cb.isChecked());
                notifyDataSetChanged();
            }
        });

        understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm checks the flag at lastCheckedPos, so it shows a centered toast when
                // nothing is chosen or the last choice was unticked. When online, it shows
                // progress and calls WidrawFromProject with the context, task id, timesheet id,
                // slug and false. It then clears the flag and dismisses the dialog; an
                // UnsupportedEncodingException from that call is only printed. When offline,
                // nothing is sent and the dialog stays open.
                if (resignLists.get(lastCheckedPos).isIschecked()) {
                    String no = resignLists.get(lastCheckedPos).getSlug();
                    if (Util.isDeviceOnline(context)) {
                        Util.showProDialog(context);
                        try {
                            assignmentCancelModel.WidrawFromProject(context, task_id, timesheet_id, no, false);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        resignLists.get(lastCheckedPos).setIschecked(false);
                        yesNoDialogNew.dismiss();
                    }
                    childViewHolder.demotext.setChecked(false);
                } else {
                    Util.showCenteredToast("Please select cancel assignment reason");
                }
            }
        });
        // Cancel always dismisses the dialog. The choice, its flag and the captured row's checkbox
        // are reset only when lastChecked is set.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesNoDialogNew.dismiss();
                if (lastChecked != null) {
                    lastChecked.setChecked(false);
                    lastChecked = null;
                    childViewHolder.demotext.setChecked(false);
                    resignLists.get(lastCheckedPos).setIschecked(false);
                    notifyDataSetChanged();
                }
            }
        });
        // Holders are kept out of recycling, so a stored CheckBox never moves to another position.
        childViewHolder.setIsRecyclable(false);

    }

    @Override
    public int getItemCount() {
        return resignLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox demotext;

        public MyViewHolder(View view) {
            super(view);
            demotext = (CheckBox) view.findViewById(R.id.demotext);

        }
    }


}
