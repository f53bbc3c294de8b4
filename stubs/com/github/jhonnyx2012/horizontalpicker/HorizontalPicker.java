/*
 * Stand-in for the HorizontalPicker view of the horizontalpicker library (not served by any
 * registry): the month and year of the selected day above a horizontally scrolling row of days.
 * The row starts offset days before today and holds the given number of days; init() builds it
 * with today selected, and a tapped day becomes the selection and goes to the listener as the
 * DateTime of its start.
 */
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HorizontalPicker extends LinearLayout {

    private DatePickerListener listener;
    private int days;
    private int offset;
    private int dateSelectedColor = Color.BLUE;
    private int dateSelectedTextColor = Color.WHITE;
    private int monthAndYearTextColor = Color.BLACK;
    private int dayOfWeekTextColor = Color.BLACK;
    private int unselectedDayTextColor = Color.BLACK;
    private boolean showTodayButton = true;

    private final TextView monthAndYear;
    private final TextView todayButton;
    private final HorizontalScrollView scroller;
    private final LinearLayout dayRow;
    private final List<LocalDate> dates = new ArrayList<>();
    private int selected = -1;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(8);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        top.setPadding(pad, pad, pad, 0);
        monthAndYear = new TextView(context);
        monthAndYear.setTypeface(Typeface.DEFAULT_BOLD);
        top.addView(monthAndYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        todayButton = new TextView(context);
        todayButton.setText("TODAY");
        todayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int today = dates.indexOf(LocalDate.now());
                if (today >= 0) {
                    selectDay(today, true);
                }
            }
        });
        top.addView(todayButton);
        addView(top);

        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        dayRow = new LinearLayout(context);
        dayRow.setOrientation(HORIZONTAL);
        scroller.addView(dayRow);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    /** How many days the row holds. */
    public HorizontalPicker setDays(int days) {
        this.days = days;
        return this;
    }

    /** How many of those days lie before today. */
    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HorizontalPicker setDateSelectedColor(int color) {
        this.dateSelectedColor = color;
        return this;
    }

    public HorizontalPicker setDateSelectedTextColor(int color) {
        this.dateSelectedTextColor = color;
        return this;
    }

    public HorizontalPicker setMonthAndYearTextColor(int color) {
        this.monthAndYearTextColor = color;
        return this;
    }

    public HorizontalPicker setDayOfWeekTextColor(int color) {
        this.dayOfWeekTextColor = color;
        return this;
    }

    public HorizontalPicker setUnselectedDayTextColor(int color) {
        this.unselectedDayTextColor = color;
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        this.showTodayButton = show;
        return this;
    }

    /** Builds the row with the settings made so far; today is selected without telling the listener. */
    public void init() {
        monthAndYear.setTextColor(monthAndYearTextColor);
        todayButton.setTextColor(monthAndYearTextColor);
        todayButton.setVisibility(showTodayButton ? VISIBLE : GONE);
        dayRow.removeAllViews();
        dates.clear();
        LocalDate first = LocalDate.now().minusDays(offset);
        SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEE");
        for (int i = 0; i < days; i++) {
            LocalDate date = first.plusDays(i);
            dates.add(date);
            final int index = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(dp(12), dp(6), dp(12), dp(6));
            TextView weekDay = new TextView(getContext());
            weekDay.setText(dayOfWeek.format(date.toDate()).toUpperCase());
            weekDay.setGravity(Gravity.CENTER);
            TextView dayNumber = new TextView(getContext());
            dayNumber.setText(String.valueOf(date.getDayOfMonth()));
            dayNumber.setGravity(Gravity.CENTER);
            dayNumber.setTextSize(18);
            cell.addView(weekDay);
            cell.addView(dayNumber);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(index, true);
                }
            });
            dayRow.addView(cell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        selected = -1;
        int today = dates.indexOf(LocalDate.now());
        selectDay(today >= 0 ? today : 0, false);
    }

    private void selectDay(int index, boolean notify) {
        if (index < 0 || index >= dates.size()) {
            monthAndYear.setText("");
            return;
        }
        selected = index;
        for (int i = 0; i < dayRow.getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) dayRow.getChildAt(i);
            boolean isSelected = i == selected;
            cell.setBackgroundColor(isSelected ? dateSelectedColor : Color.TRANSPARENT);
            ((TextView) cell.getChildAt(0)).setTextColor(isSelected ? dateSelectedTextColor : dayOfWeekTextColor);
            ((TextView) cell.getChildAt(1)).setTextColor(isSelected ? dateSelectedTextColor : unselectedDayTextColor);
        }
        LocalDate date = dates.get(selected);
        monthAndYear.setText(new SimpleDateFormat("MMMM yyyy").format(date.toDate()));
        final View cell = dayRow.getChildAt(selected);
        scroller.post(new Runnable() {
            @Override
            public void run() {
                scroller.smoothScrollTo(Math.max(0, cell.getLeft() - (scroller.getWidth() - cell.getWidth()) / 2), 0);
            }
        });
        if (notify && listener != null) {
            DateTime start = date.toDateTimeAtStartOfDay();
            listener.onDateSelected(start);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
