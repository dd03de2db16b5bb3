// Stand-in for HorizontalPicker's DatePickerListener: told the day picked in a HorizontalPicker.
package com.github.jhonnyx2012.horizontalpicker;

import org.joda.time.DateTime;

public interface DatePickerListener {
    /** dateSelected is the picked day at the start of that day in the default time zone. */
    void onDateSelected(DateTime dateSelected);
}
