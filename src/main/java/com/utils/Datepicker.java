package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Splits server dates ("yyyy-MM-dd", optionally followed by a time) into display parts: day of
 * month "05", month name "March", year "2020", weekday "Monday". A date that cannot be read leaves
 * its parts empty, so callers can fall back to the raw text.
 */
public class Datepicker {
    private static final String[] INPUT_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public String eventStartDate = "";
    public String eventEndDate = "";
    public String eventStartMonth = "";
    public String eventEndMonth = "";
    public String eventStartYear = "";
    public String eventEndYear = "";
    public String eventStartDay = "";
    /**
     * Start and end times as "hh:mm a" (English AM/PM), set by the "time" constructor.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * "priorToSession", "sessionStarted" or "sessionEnd": the current time against the start and end
     * date-times, set by the "time" constructor ("" when either cannot be read).
     */
    public String sessionType = "";
    /**
     * Start date as "yyyy-MM-dd".
     */
    private String dateSimple = "";

    /**
     * One day: start and end parts are the same.
     */
    public Datepicker(String date) {
        this(date, date);
    }

    public Datepicker(String startDate, String endDate) {
        Date start = parse(startDate);
        Date end = parse(endDate);
        if (start != null) {
            eventStartDate = format("dd", start);
            eventStartMonth = format("MMMM", start);
            eventStartYear = format("yyyy", start);
            eventStartDay = format("EEEE", start);
            dateSimple = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(start);
        }
        if (end != null) {
            eventEndDate = format("dd", end);
            eventEndMonth = format("MMMM", end);
            eventEndYear = format("yyyy", end);
        }
    }

    /**
     * With mode "time" the start and end date-times also give startTime, endTime and sessionType.
     */
    public Datepicker(String startDate, String endDate, String mode) {
        this(startDate, endDate);
        if ("time".equals(mode)) {
            Date start = parse(startDate);
            Date end = parse(endDate);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            if (start != null) {
                startTime = timeFormat.format(start);
            }
            if (end != null) {
                endTime = timeFormat.format(end);
            }
            if (start != null && end != null) {
                long now = System.currentTimeMillis();
                sessionType = now < start.getTime() ? "priorToSession" : now <= end.getTime() ? "sessionStarted" : "sessionEnd";
            }
        }
    }

    private static Date parse(String text) {
        if (StringChecker.isBlank(text)) {
            return null;
        }
        for (String pattern : INPUT_FORMATS) {
            SimpleDateFormat inputFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
            inputFormat.setLenient(false);
            try {
                return inputFormat.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public String getEventStartMonth() {
        return eventStartMonth;
    }

    public String getEventEndMonth() {
        return eventEndMonth;
    }

    /**
     * The month written after a day range ("05 - 07 March"), i.e. the end month.
     */
    public String getEventMonth() {
        return eventEndMonth;
    }

    public String getEventStartYear() {
        return eventStartYear;
    }

    public String getEventEndYear() {
        return eventEndYear;
    }

    public String getEventStartDay() {
        return eventStartDay;
    }

    public String getDateSimpe() {
        return dateSimple;
    }
}
