// Stand-in for HorizontalPicker: a scrollable row of day cells; picking one reports the day as a joda DateTime.
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * An optional "Today" button above a horizontal row of days. init() fills the row with the given
 * number of days starting offset days before today. Tapping a day, the Today button or
 * setDate(date) selects that day and calls the listener's onDateSelected with it. A date outside
 * the row restarts the row at that date. Views are built in code.
 */
public class HorizontalPicker extends LinearLayout {

    private static final DateTimeFormatter DAY_FORMAT = DateTimeFormat.forPattern("EEE\nd\nMMM");
    private static final int SELECTED_COLOR = 0xFF3F51B5;

    private final TextView todayButton;
    private final HorizontalScrollView scrollView;
    private final LinearLayout dayRow;
    private DatePickerListener listener;
    private int days = 120;
    private int offset = 0;
    private boolean showTodayButton = true;
    private DateTime firstDay;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        todayButton = new TextView(context);
        todayButton.setText("Today");
        todayButton.setPadding(dp(8), dp(4), dp(8), dp(4));
        todayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(new DateTime());
            }
        });
        addView(todayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        dayRow = new LinearLayout(context);
        dayRow.setOrientation(HORIZONTAL);
        scrollView.addView(dayRow, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Number of days in the row. */
    public HorizontalPicker setDays(int days) {
        this.days = days;
        return this;
    }

    /** How many days before today the row starts. */
    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        this.showTodayButton = show;
        return this;
    }

    /** Builds the row of days from the settings above. */
    public void init() {
        todayButton.setVisibility(showTodayButton ? VISIBLE : GONE);
        fillDays(new DateTime().withTimeAtStartOfDay().minusDays(offset));
    }

    /** Selects the day of date and reports it to the listener. */
    public void setDate(DateTime date) {
        DateTime day = date.withTimeAtStartOfDay();
        if (firstDay == null || day.isBefore(firstDay) || !day.isBefore(firstDay.plusDays(days))) {
            fillDays(day);
        }
        int index = 0;
        for (int i = 0; i < dayRow.getChildCount(); i++) {
            View cell = dayRow.getChildAt(i);
            boolean selected = day.equals(cell.getTag());
            cell.setSelected(selected);
            ((TextView) cell).setTextColor(selected ? Color.WHITE : Color.BLACK);
            cell.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            if (selected) {
                index = i;
            }
        }
        final View selectedCell = dayRow.getChildAt(index);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(Math.max(0, selectedCell.getLeft() - (scrollView.getWidth() - selectedCell.getWidth()) / 2), 0);
            }
        });
        if (listener != null) {
            listener.onDateSelected(day);
        }
    }

    private void fillDays(DateTime first) {
        firstDay = first;
        dayRow.removeAllViews();
        int count = Math.max(1, days);
        for (int i = 0; i < count; i++) {
            final DateTime day = first.plusDays(i);
            TextView cell = new TextView(getContext());
            cell.setTag(day);
            cell.setText(DAY_FORMAT.print(day));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setPadding(dp(10), dp(6), dp(10), dp(6));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDate(day);
                }
            });
            dayRow.addView(cell, new LayoutParams(dp(56), LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
