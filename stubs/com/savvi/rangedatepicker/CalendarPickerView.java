/*
 * Stand-in for the CalendarPickerView of the rangedatepicker library (not served by any
 * registry): a scrolling list of month grids from the month of the first selectable date to the
 * month of the last one. The days from minDate (inclusive) to maxDate (exclusive) can be tapped;
 * in RANGE mode a first tap picks a start day and a second, later tap selects every day from the
 * start to it. getSelectedDates returns the selected days, each at midnight, in calendar order.
 */
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        /** One day at a time. */
        SINGLE,
        /** A start day and an end day with every day between them. */
        RANGE
    }

    private static final int SELECTED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);

    private final MonthAdapter adapter = new MonthAdapter();
    private final List<Calendar> months = new ArrayList<>();
    private final List<Calendar> selectedDays = new ArrayList<>();
    private Calendar minDay;
    private Calendar maxDay;
    private DateFormat monthNameFormat;
    private SelectionMode selectionMode = SelectionMode.SINGLE;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    /** Shows the months from minDate to maxDate; maxDate itself can't be selected. */
    public FluentInitializer init(Date minDate, Date maxDate, DateFormat monthNameFormat) {
        // The library's CalendarPickerView rejects a null minDate or maxDate, and a minDate after
        // maxDate, with IllegalArgumentException. This stub checks neither: a null date fails with
        // a NullPointerException inside Calendar.setTime, and a minDate after maxDate is accepted
        // without error.
        this.monthNameFormat = monthNameFormat;
        minDay = startOfDay(minDate);
        maxDay = startOfDay(maxDate);
        selectedDays.clear();
        selectionMode = SelectionMode.SINGLE;
        months.clear();
        Calendar lastDay = (Calendar) maxDay.clone();
        lastDay.add(Calendar.DATE, -1);
        Calendar month = (Calendar) minDay.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.after(lastDay)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            selectedDays.clear();
            adapter.notifyDataSetChanged();
            return this;
        }
    }

    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        for (Calendar day : selectedDays) {
            dates.add(day.getTime());
        }
        return dates;
    }

    private static Calendar startOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private boolean isSelectable(Calendar day) {
        return minDay != null && !day.before(minDay) && day.before(maxDay);
    }

    private boolean isSelected(Calendar day) {
        for (Calendar selected : selectedDays) {
            if (selected.equals(day)) {
                return true;
            }
        }
        return false;
    }

    private void onDayTapped(Calendar day) {
        if (selectionMode == SelectionMode.RANGE && selectedDays.size() == 1) {
            Calendar start = selectedDays.get(0);
            if (day.equals(start)) {
                selectedDays.clear();
            } else if (day.before(start)) {
                selectedDays.clear();
                selectedDays.add(day);
            } else {
                Calendar next = (Calendar) start.clone();
                next.add(Calendar.DATE, 1);
                while (!next.after(day)) {
                    selectedDays.add((Calendar) next.clone());
                    next.add(Calendar.DATE, 1);
                }
            }
        } else {
            selectedDays.clear();
            selectedDays.add(day);
        }
        adapter.notifyDataSetChanged();
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // The days inside a month take the taps, not the month row.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            int cellHeight = (int) (40 * density);
            Calendar month = months.get(position);

            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (8 * density);
            monthView.setPadding(pad, pad, pad, pad);

            TextView title = new TextView(context);
            title.setText(monthNameFormat.format(month.getTime()));
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(16);
            title.setPadding(0, pad, 0, pad);
            monthView.addView(title);

            int firstDayOfWeek = month.getFirstDayOfWeek();
            String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
            LinearLayout header = newWeekRow(context);
            for (int i = 0; i < 7; i++) {
                int dayOfWeek = (firstDayOfWeek - 1 + i) % 7 + 1;
                header.addView(newCell(context, weekdays[dayOfWeek], cellHeight, Color.GRAY), cellParams(cellHeight));
            }
            monthView.addView(header);

            // The grid starts on the first day of the week that holds the 1st of the month.
            Calendar day = (Calendar) month.clone();
            int lead = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
            day.add(Calendar.DATE, -lead);
            int monthIndex = month.get(Calendar.MONTH);
            while (day.get(Calendar.MONTH) == monthIndex || lead > 0) {
                LinearLayout week = newWeekRow(context);
                for (int i = 0; i < 7; i++) {
                    final Calendar cellDay = (Calendar) day.clone();
                    TextView cell;
                    if (cellDay.get(Calendar.MONTH) != monthIndex) {
                        cell = newCell(context, "", cellHeight, Color.TRANSPARENT);
                    } else if (isSelectable(cellDay)) {
                        boolean selected = isSelected(cellDay);
                        cell = newCell(context, String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)), cellHeight,
                                selected ? Color.WHITE : Color.BLACK);
                        if (selected) {
                            cell.setBackgroundColor(SELECTED_COLOR);
                        }
                        cell.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDayTapped(cellDay);
                            }
                        });
                    } else {
                        cell = newCell(context, String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)), cellHeight,
                                Color.LTGRAY);
                    }
                    week.addView(cell, cellParams(cellHeight));
                    day.add(Calendar.DATE, 1);
                }
                lead = 0;
                monthView.addView(week);
            }
            return monthView;
        }

        private LinearLayout newWeekRow(Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            return row;
        }

        private LinearLayout.LayoutParams cellParams(int height) {
            return new LinearLayout.LayoutParams(0, height, 1f);
        }

        private TextView newCell(Context context, String text, int height, int textColor) {
            TextView cell = new TextView(context);
            cell.setText(text);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(textColor);
            cell.setMinHeight(height);
            return cell;
        }
    }
}
