/*
 * Shows drop reasons as checkboxes in a dialog and, through clicks, keeps only one box checked at
 * a time, then submits the shift drop for the chosen reason. Selection is kept twice: in each
 * Drop's checked flag and in lastChecked/lastCheckedPos, and every click updates both before
 * calling notifyDataSetChanged. Each bind rewires the dialog's shared cancel and understand
 * buttons, so the handlers from the most recently bound row are the ones that run. Confirming
 * sends the chosen reason's slug to DropShift, dismisses the dialog and lowers the stored week and
 * month counters by one.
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
import integrity.ondemand.ui.dao.Drop;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.ui.model.AssignmentDetailModel;
import integrity.ondemand.utility.Util;

import java.util.List;

import org.json.JSONArray;

public class DropsReasonShiftAdapter extends RecyclerView.Adapter<DropsReasonShiftAdapter.MyViewHolder> {
    /**
     * This field belongs to this adapter instance only. A checked box stays here until it is
     * unchecked or cancel is clicked.
     */
    private CheckBox lastChecked = null;
    /**
     * Index into calloutList of the remembered box. It starts at 0, so confirming with nothing
     * picked tests the first reason's flag.
     */
    private int lastCheckedPos = 0;
    List<Drop> calloutList;
    Context context;
    TextView cancel, understand;
    /**
     * Passed unchanged to DropShift as the dates being dropped.
     */
    JSONArray dropdates;
    AssignmentDetailModel assignmentDetailModel;
    ShiftData projectDetailData;
    Dialog yesNoDialogNew;

    public DropsReasonShiftAdapter(Context context, List<Drop> calloutList, JSONArray dropdates, TextView cancel, TextView understand,
                                   AssignmentDetailModel assignmentDetailModel, ShiftData projectDetailData, Dialog yesNoDialogNew) {
        this.context = context;
        this.calloutList = calloutList;
        this.cancel = cancel;
        this.understand = understand;
        this.dropdates = dropdates;
        this.assignmentDetailModel = assignmentDetailModel;
        this.projectDetailData = projectDetailData;
        this.yesNoDialogNew = yesNoDialogNew;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.confirmshiftdropsitems, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder childViewHolder, final int position) {
        childViewHolder.demotext.setText(calloutList.get(position).getTitle());
        childViewHolder.demotext.setChecked(calloutList.get(position).isIschecked());
        // The position is kept on the view so the click handler can find its Drop without holding
        // the view holder.
        childViewHolder.demotext.setTag(new Integer(position));
        // Binding only records a preselected box at position 0. A box preselected at another
        // position is not remembered until it is clicked.
        if (position == 0 && calloutList.get(0).isIschecked() && childViewHolder.demotext.isChecked()) {
            lastChecked = childViewHolder.demotext;
            lastCheckedPos = 0;
        }
        childViewHolder.demotext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int clickedPos = ((Integer) cb.getTag()).intValue();
                // By the time onClick runs, the click has already toggled the box, so isChecked()
                // is the new state. Example: box 1 checked, user clicks box 3: box 1 is unchecked,
                // flag 1 is cleared, lastCheckedPos becomes 3 and flag 3 is set.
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

        // Rebinding a row replaces this listener. Selection comes only from lastCheckedPos, while
        // childViewHolder is the row bound last.
        understand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calloutList.get(lastCheckedPos).isIschecked()) {

                    String reason_id = calloutList.get(lastCheckedPos).getSlug();
                    if (Util.isDeviceOnline(context)) {
                        Util.showProDialog(context);
                        // The drop request is started and the dialog closed straight away. This
                        // handler does not wait for the request's outcome.
                        assignmentDetailModel.DropShift(projectDetailData.task_id, dropdates, projectDetailData.timesheet_id, reason_id, projectDetailData.setting_id);
                        yesNoDialogNew.dismiss();
                        // Week and month counts are stored as strings. Each is parsed, lowered by
                        // one and written back, so "3" becomes "2". A non-numeric value throws
                        // NumberFormatException here.
                        int weekCount = Integer.valueOf(PrefernceSettings.getWeek()).intValue();
                        weekCount -= 1;
                        int monthCount = Integer.valueOf(PrefernceSettings.getMonth()).intValue();
                        monthCount -= 1;
                        PrefernceSettings.setWeek(String.valueOf(weekCount));
                        PrefernceSettings.setMonth(String.valueOf(monthCount));
                        calloutList.get(lastCheckedPos).setIschecked(false);
                        childViewHolder.demotext.setChecked(false);
                    } else {
                        Toast.makeText(context, context.getString(R.string.msgNoInternet), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Please Select Reason", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Cancel closes the dialog and clears any remembered selection, so the next opening starts
        // with no reason picked.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
        // Keeps this holder out of the RecyclerView pool, so each bound row gets its own holder.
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
