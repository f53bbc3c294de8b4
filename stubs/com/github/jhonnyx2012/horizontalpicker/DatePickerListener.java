/*
 * Stand-in for the DatePickerListener interface of the horizontalpicker library (not served by
 * any registry): told the day a person taps on a HorizontalPicker, at the start of that day.
 */
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

public interface DatePickerListener {

    void onDateSelected(DateTime dateSelected);
}
