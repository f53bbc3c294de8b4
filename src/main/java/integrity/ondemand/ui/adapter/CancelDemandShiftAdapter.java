/*
 * Shows withdrawal reasons as checkboxes in a dialog and lets the user pick at most one before
 * withdrawing from an assignment. Each bind wires that row's checkbox and also reassigns the
 * dialog's understand and cancel buttons, so the row bound last owns those listeners. The row
 * listener and both button handlers share lastChecked, lastCheckedPos and the Withdraw items'
 * ischecked flags. The chosen index is also copied into the static clickPosition of
 * CancelAssignmentDemandFragment. Confirming passes the selected item's slug, with task_id and
 * timesheet_id, to WidrawFromProject on the model.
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
import integrity.ondemand.ui.dao.Withdraw;
import integrity.ondemand.ui.fragment.CancelAssignmentDemandFragment;
import integrity.ondemand.ui.model.AssignmentCancelModel;
import integrity.ondemand.utility.Util;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CancelDemandShiftAdapter extends RecyclerView.Adapter<CancelDemandShiftAdapter.MyViewHolder> {

    private final AssignmentCancelModel assignmentCancelModel;
    List<Withdraw> resignLists;
    /**
     * The selection belongs to this adapter instance only, so a new dialog starts with none.
     */
    private int lastCheckedPos = 0;
    private CheckBox lastChecked = null;
    Context context;
    RecyclerView recyclerView;
    TextView cancel, understand;
    Dialog yesNoDialogNew;
    private final long task_id;
    private final long timesheet_id;

    public CancelDemandShiftAdapter(Context context, List<Withdraw> resignLists, RecyclerView recyclerView, TextView cancel,
                                    TextView understand, Dialog yesNoDialogNew, AssignmentCancelModel assignmentCancelModel, long timesheet_id, long task_id) {
        this.context = context;
        this.resignLists = resignLists;
        this.recyclerView = recyclerView;
        this.cancel = cancel;
        this.understand = understand;
        this.yesNoDialogNew = yesNoDialogNew;
        this.assignmentCancelModel = assignmentCancelModel;
        this.task_id = task_id;
        this.timesheet_id = timesheet_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.confirmshiftdropitems, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.demotext.setText(resignLists.get(position).getTitle());
        holder.demotext.setChecked(resignLists.get(position).isIschecked());
        holder.demotext.setTag(position);
        // A first item that arrives already flagged and checked becomes the current selection, so
        // a later click on another reason unchecks it, and confirming without any click sends its
        // slug.
        if (position == 0 && (resignLists.get(0).isIschecked() && holder.demotext.isChecked())) {
            lastChecked = holder.demotext;
            lastCheckedPos = 0;
            CancelAssignmentDemandFragment.clickPosition=lastCheckedPos;
        }

        // Single-choice behaviour: checking one reason unchecks the previous one
        holder.demotext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                // The tag is the position written at bind time and is the index used into
                // resignLists.
                int clickedPos = ((Integer) cb.getTag()).intValue();

                // The click has already toggled the box, so true here means the user has just
                // picked this reason.
                if (cb.isChecked()) {
                    if (lastChecked != null) {
                        lastChecked.setChecked(false);
                        // The previous item's flag is cleared too, otherwise the rebind from
                        // notifyDataSetChanged would check it again from the list.
                        resignLists.get(lastCheckedPos).setIschecked(false);
                        notifyDataSetChanged();
                    }

                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                    CancelAssignmentDemandFragment.clickPosition=lastCheckedPos;
                }
                else
                    lastChecked = null;

                resignLists.get(clickedPos).setIschecked(cb.isChecked());
                notifyDataSetChanged();
            }
        });
        understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lastCheckedPos starts at 0, so with no click yet this tests the first item's
                // flag; a false flag means nothing is selected.
                if (resignLists.get(lastCheckedPos).isIschecked()) {
                    String slug=resignLists.get(lastCheckedPos).getSlug();

                    // When offline, the request and the reset are skipped but the dialog still
                    // closes, leaving the selection in place.
                    if (Util.isDeviceOnline(context))
                    {
                        Util.showProDialog(context);
                        // An UnsupportedEncodingException from the model is only printed, and the
                        // selection is still cleared afterwards.
                        try {
                            assignmentCancelModel.WidrawFromProject(context,task_id,timesheet_id,slug,false);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        lastChecked.setChecked(false);
                        resignLists.get(lastCheckedPos).setIschecked(false);
                        notifyDataSetChanged();
                        holder.demotext.setChecked(false);
                    }
                    yesNoDialogNew.dismiss();
                } else {
                    Util.showCenteredToast("Please select cancel assignment reason");
                }

            }
        });
        // Cancel closes the dialog and unchecks the last box view, but it leaves that item's
        // ischecked flag in resignLists unchanged.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesNoDialogNew.dismiss();
                if (lastChecked != null) {
                    lastChecked.setChecked(false);
                    lastChecked = null;
                    notifyDataSetChanged();
                    holder.demotext.setChecked(false);
                }
            }
        });

        // Holders are marked non-recyclable, so RecyclerView does not hand a row's CheckBox to
        // another position while lastChecked may still point at it.
        holder.setIsRecyclable(false);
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
