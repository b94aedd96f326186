package com.ralranix.ieye.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the profile keeps them ("yyyy/MM/dd"). Months are 0-based, as in Calendar.
 */
public class DateUtil {

    /**
     * Parses leniently, so "1990/02/31" gives 3 March 1990; null when the text does not fit.
     */
    public static Date stringToDate(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * As stringToDate, with the fallback text parsed when the text does not fit.
     */
    public static Date stringToDate(String text, String format, String fallback) {
        Date date = stringToDate(text, format);
        return date != null ? date : stringToDate(fallback, format);
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /**
     * 0 for January.
     */
    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH);
    }

    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The number of days in the month (0-based) of that year.
     */
    public static int getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "yyyy/MM/dd" for the day, month 0-based; out-of-range parts roll over, so day 0 is the last
     * day of the month before and month 12 is January of the next year.
     */
    public static String getFormatedDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return formatDateToString(calendar.getTime(), "yyyy/MM/dd");
    }

    /**
     * True only for a real date written wholly in the format: "1990/02/31" is not one.
     */
    public static boolean isValidDate(String text, String format) {
        if (text == null) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        return dateFormat.parse(text, position) != null && position.getIndex() == text.length();
    }

    public static String formatDateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
