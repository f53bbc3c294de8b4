/*
 * Shows one row per WeeklyData: the week's date range with ordinal day suffixes, the overtime and
 * regular-time totals, and an icon that sums up the verify status of the week's shifts. Tapping a
 * row hands the week and its displayed range text to the host LeftAndRightActivity. The status
 * flags are instance fields that are reset and recomputed on every bind, so they hold only the
 * state of the row bound last.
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

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.WeeklyData;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeeklyTimeSheetAdapter extends RecyclerView.Adapter<WeeklyTimeSheetAdapter.ViewHolder> {
    private Context _context;
    private ArrayList<WeeklyData> shiftData;
    private View.OnClickListener _onClickListener;
    /**
     * When true the range reads start to end, otherwise end to start.
     */
    Boolean flag;
    /**
     * String flags, 0 or 1, one for each verify status, combined by precedence in
     * onBindViewHolder.
     */
    String savedstateapproved, savedstatependingapproved, savedstatedispute, savedstatepending;

    public WeeklyTimeSheetAdapter(Context context, ArrayList<WeeklyData> shiftData, Boolean fromTimeSlots, View.OnClickListener onClickListener) {
        this._context = context;
        this.shiftData = shiftData;
        this.flag = fromTimeSlots;
        this._onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(_context).inflate(R.layout.time_sheet_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final WeeklyData weeklyData = shiftData.get(position);


        String startDate = weeklyData.getWeekStartDate();
        String endDate = weeklyData.getWeekEndDate();


        // Week dates arrive as day, short month name and year; parsing uses the default locale, so
        // month names must match it. On a parse error the trace is printed and the date stays
        // null.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        Date startDAte = null;
        Date endDate1 = null;
        try {
            startDAte = formatter.parse(startDate);
            endDate1 = formatter.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Pick the ordinal suffix (st/nd/rd/th) from the last digits of the day
        String s = new SimpleDateFormat("yyyy-MM-dd").format(startDAte);
        // The ISO form ends with the two day digits, so day 21 ends in 1 but not 11 and gets st,
        // while days 11, 12 and 13 fall through to th.
        SimpleDateFormat sdf;
        if (s.endsWith("1") && !s.endsWith("11"))
            sdf = new SimpleDateFormat("d'st' MMM yyyy");
        else if (s.endsWith("2") && !s.endsWith("12"))
            sdf = new SimpleDateFormat("d'nd' MMM yyyy");
        else if (s.endsWith("3") && !s.endsWith("13"))
            sdf = new SimpleDateFormat("d'rd' MMM yyyy");
        else
            sdf = new SimpleDateFormat("d'th' MMM yyyy");
        String strDate = sdf.format(startDAte);


        // The end date chooses its suffix on its own, so day 2 reads 2nd and day 22 reads 22nd.
        String s1 = new SimpleDateFormat("yyyy-MM-dd").format(endDate1);
        SimpleDateFormat sdf1;
        if (s1.endsWith("1") && !s1.endsWith("11"))
            sdf1 = new SimpleDateFormat("d'st' MMM yyyy");
        else if (s1.endsWith("2") && !s1.endsWith("12"))
            sdf1 = new SimpleDateFormat("d'nd' MMM yyyy");
        else if (s1.endsWith("3") && !s1.endsWith("13"))
            sdf1 = new SimpleDateFormat("d'rd' MMM yyyy");
        else
            sdf1 = new SimpleDateFormat("d'th' MMM yyyy");
        String strDate1 = sdf1.format(endDate1);

        if (flag)
            holder.txtWeekDates.setText(strDate + " - " + strDate1);
        else
            holder.txtWeekDates.setText(strDate1 + " - " + strDate);


        // Both totals use the double_round pattern resource; overtime takes the per_hour string as
        // its unit, while regular time uses a literal Hr.
        holder.txtOvertime.setText(String.format("" + _context.getString(R.string.double_round), weeklyData.getTotalOvertime()) + " " + _context.getString(R.string.per_hour));
        holder.txtRegularTime.setText(String.format("" + _context.getString(R.string.double_round), weeklyData.getTotalRegularTime()) + " Hr");
        // The tap passes the range text exactly as displayed, so its order follows the flag.
        holder.llTimeSheetRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(Env.currentActivity instanceof LeftAndRightActivity)) {
                    return;
                }
                ((LeftAndRightActivity) Env.currentActivity).timesheetdetailui(weeklyData, holder.txtWeekDates.getText().toString());

            }
        });
        savedstateapproved = "0";
        savedstatedispute = "0";
        savedstatependingapproved = "0";
        savedstatepending = "0";
        // Only shifts with status e count. The verify codes d or c, n, p and f each raise one
        // flag, compared without case, and other codes are ignored; calling equalsIgnoreCase on
        // the fields means a null status throws.
        for (int i = 0; i < weeklyData.getShiftData().size(); i++) {
            if (weeklyData.getShiftData().get(i).shift_status.equalsIgnoreCase("e")) {
                if (weeklyData.getShiftData().get(i).timesheet_verify_status.equalsIgnoreCase("d")
                        || weeklyData.getShiftData().get(i).timesheet_verify_status.equalsIgnoreCase("c")) {
                    savedstatedispute = "1";
                } else if (weeklyData.getShiftData().get(i).timesheet_verify_status.equalsIgnoreCase("n")) {
                    savedstatepending = "1";
                } else if (weeklyData.getShiftData().get(i).timesheet_verify_status.equalsIgnoreCase("p")) {
                    savedstatependingapproved = "1";
                } else if (weeklyData.getShiftData().get(i).timesheet_verify_status.equalsIgnoreCase("f")) {
                    savedstateapproved = "1";
                }
            }
        }

        // Precedence runs dispute, then pending, then pending approval, then approved. If none is
        // set, the icon is cleared.
        if (savedstatedispute.equalsIgnoreCase("1")) {
            // A week with one shift at p and another at f sets only the pending-approval and
            // approved flags, so the gray approved icon is shown.
            holder.IvInterviewAction.setImageResource(R.mipmap.dispute_action);
        } else {
            if (savedstatepending.equalsIgnoreCase("1")) {
                holder.IvInterviewAction.setImageResource(R.mipmap.loading);
            } else {
                if (savedstatependingapproved.equalsIgnoreCase("1")) {
                    holder.IvInterviewAction.setImageResource(R.mipmap.grayapproved);
                } else {
                    if (savedstateapproved.equalsIgnoreCase("1")) {
                        holder.IvInterviewAction.setImageResource(R.mipmap.aproved);
                    } else {
                        // Clearing matters because holders are reused; without it a recycled row
                        // would keep the previous week's icon.
                        holder.IvInterviewAction.setImageDrawable(null);
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per week; the list is read directly, so changes to it need a notify call before
        // they show.
        return shiftData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtWeekDates, txtRegularTime, txtOvertime;
        LinearLayout llTimeSheetRow;
        ImageView IvInterviewAction;

        public ViewHolder(View itemView) {
            super(itemView);
            txtWeekDates = itemView.findViewById(R.id.txtWeekDates);
            txtRegularTime = itemView.findViewById(R.id.txtRegularTime);
            txtOvertime = itemView.findViewById(R.id.txtOvertime);
            llTimeSheetRow = itemView.findViewById(R.id.llTimeSheetRow);
            IvInterviewAction = itemView.findViewById(R.id.IvInterviewAction);
        }
    }

}
