/*
 * Binds weekly availability rows, each showing a weekday name, an on/off switch and a time range
 * bar, to a RecyclerView. The availableType mode decides how a row shows its
 * WorkerTimeScheduleData. In "haveshift" mode the status chooses between a stored range, a full
 * day or unavailable. In "available" mode every row reads "Always Available" with a locked switch.
 * The touch and seek-bar listeners are supplied by the caller and shared by every row; each row
 * tags its switch and bar with its position so those listeners can find it. changeAvailableType
 * swaps the mode and the list and redraws all rows.
 */
package integrity.ondemand.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.R;
import integrity.ondemand.ui.dao.WorkerTimeScheduleData;
import integrity.ondemand.utility.Util;
import integrity.ondemand.utility.custom.RangeSeekBar;

import java.util.ArrayList;

public class AvailableTimeAdapter extends RecyclerView.Adapter<AvailableTimeAdapter.AvailableTimeViewHolder> {

    /**
     * Held by reference and never copied, so changes the caller makes show up at the next bind.
     */
    private ArrayList<WorkerTimeScheduleData> timeList;
    /**
     * Bind mode: "haveshift", "available" or any other value, in which case only the day, tags and
     * listeners are set.
     */
    private String availableType;
    private View.OnTouchListener onTouchListener;
    private RangeSeekBar.OnRangeSeekBarChangeListener seekBarChangeListener;

    public AvailableTimeAdapter(ArrayList<WorkerTimeScheduleData> timeList,
            String availableType,
            View.OnTouchListener onTouchListener,
            RangeSeekBar.OnRangeSeekBarChangeListener seekBarChangeListener) {
        this.timeList = timeList;
        this.availableType = availableType;
        this.onTouchListener = onTouchListener;
        this.seekBarChangeListener = seekBarChangeListener;
    }

    @Override
    public AvailableTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_row_availablity,
                parent, false);
        return new AvailableTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AvailableTimeViewHolder vh, int position) {

        // Any exception is printed and the row is left partly bound.
        try {
            final WorkerTimeScheduleData timeSchedule = timeList.get(position);
            // The position tag is how the shared onTouchListener tells which day's switch was
            // touched; the range bar is tagged the same way below.
            vh.toggleWeekDayOnOff.setTag(position);
            vh.toggleWeekDayOnOff.setOnTouchListener(onTouchListener);
            // shift_day is cast to int and turned into a weekday name by Util.getWeekDayByNumber.
            vh.txtWeekDay.setText(Util.getWeekDayByNumber((int) timeSchedule.shift_day));
            vh.rangeSeekBar.setTag(position);
            vh.rangeSeekBar.setOnRangeSeekBarChangeListener(seekBarChangeListener);

            if ("haveshift".equals(availableType)) {
                vh.toggleWeekDayOnOff.setEnabled(true);
                // Only status "a" or "y" counts as on; any other status, null included, takes the
                // unavailable branch.
                if ("a".equals(timeSchedule.status) || "y".equals(timeSchedule.status)) {
                    vh.toggleWeekDayOnOff.setChecked(true);
                    vh.rangeSeekBar.setVisibility(View.VISIBLE);
                    vh.txtUnavailable.setVisibility(View.GONE);
                    // status is known to be non-null here because one of the two equality checks
                    // above succeeded.
                    if (timeSchedule.status.equals("a")) {
                        vh.rangeSeekBar.setSelectedMinValue(Util.convertTimeIntoSecound(timeSchedule.shift_start_time, "HH:mm"));
                        vh.rangeSeekBar.setSelectedMaxValue(Util.convertTimeIntoSecound(timeSchedule.shift_end_time, "HH:mm"));
                    } else if (timeSchedule.status.equals("y")) {
                        // Status "y" spans the whole day, from 00:00 to 23:59, instead of the
                        // stored shift times.
                        vh.rangeSeekBar.setSelectedMinValue(Util.convertTimeIntoSecound("00:00", "HH:mm"));
                        vh.rangeSeekBar.setSelectedMaxValue(Util.convertTimeIntoSecound("23:59", "HH:mm"));
                    }
                } else {
                    vh.toggleWeekDayOnOff.setChecked(false);
                    vh.rangeSeekBar.setVisibility(View.GONE);
                    vh.txtUnavailable.setVisibility(View.VISIBLE);
                    // The unavailable label is shown but set to empty text in this mode.
                    vh.txtUnavailable.setText("");
                }
            } else if ("available".equals(availableType)) {
                vh.rangeSeekBar.setVisibility(View.GONE);
                // In this mode the seek bar is hidden and the switch is disabled, so the user
                // cannot change any day.
                vh.txtUnavailable.setText("Always Available");
                vh.txtUnavailable.setVisibility(View.VISIBLE);
                vh.toggleWeekDayOnOff.setChecked(true);
                vh.toggleWeekDayOnOff.setEnabled(false);

                // Status "i" shows the switch off even though the row still reads "Always
                // Available".
                if ("i".equals(timeSchedule.status)) {
                    vh.toggleWeekDayOnOff.setChecked(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    /**
     * Replaces both the mode and the list reference, then rebinds every row.
     */
    public void changeAvailableType(String type, ArrayList<WorkerTimeScheduleData> timeList) {
        availableType = type;
        this.timeList = timeList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once, when the holder is created; the switch uses the
     * R.id.toggleLocation id.
     */
    public class AvailableTimeViewHolder extends RecyclerView.ViewHolder {
        TextView txtWeekDay, txtUnavailable;
        RangeSeekBar rangeSeekBar;
        SwitchCompat toggleWeekDayOnOff;

        public AvailableTimeViewHolder(View itemView) {
            super(itemView);
            txtWeekDay = (TextView) itemView.findViewById(R.id.txtWeekDay);
            toggleWeekDayOnOff = (SwitchCompat) itemView.findViewById(R.id.toggleLocation);
            rangeSeekBar = (RangeSeekBar) itemView.findViewById(R.id.rangeSeekBar);
            txtUnavailable = (TextView) itemView.findViewById(R.id.txtUnavailable);
        }
    }
}
