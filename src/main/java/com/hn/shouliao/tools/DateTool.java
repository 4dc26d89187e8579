package com.hn.shouliao.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing in the forms the screens and the server use. Server times are
 * "yyyy-MM-dd HH:mm:ss"; days are "yyyy-MM-dd".
 */
public final class DateTool {

    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateTool() {}

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Parses the leading part of text that matches pattern; null or unparsable text gives today's midnight. */
    private static Date parse(String pattern, String text) {
        if (text != null) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return new Date(getToDayTime());
    }

    /** Today as yyyy-MM-dd. */
    public static String transForDate() {
        return format(DAY, new Date());
    }

    /** The day of a timestamp (ms) as yyyy-MM-dd. */
    public static String transForDate(long time) {
        return format(DAY, new Date(time));
    }

    /** Now as yyyy-MM-dd HH:mm:ss (a weighing's time). */
    public static String transForDate2() {
        return format(DAY_TIME, new Date());
    }

    /** The current year, e.g. "2025". */
    public static String getYear() {
        return format("yyyy", new Date());
    }

    /** Now as month, day and time, e.g. "05-13 08:30:12" (the time shown on a measurement). */
    public static String getMonthSeconds() {
        return format("MM-dd HH:mm:ss", new Date());
    }

    /** A timestamp (ms) as yyyy-MM-dd HH:mm:ss. */
    public static String getYearSeconds(long time) {
        return format(DAY_TIME, new Date(time));
    }

    /** Midnight of today, in ms. */
    public static long getToDayTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The day part of a server time ("yyyy-MM-dd[ ...]") as that day's midnight. */
    public static Date dateToWeek2(String time) {
        return parse(DAY, time);
    }

    /** A full server time "yyyy-MM-dd HH:mm:ss"; a bare day parses as its midnight. */
    public static Date dateToWeek3(String time) {
        if (time != null && time.trim().length() <= DAY.length()) {
            return parse(DAY, time);
        }
        return parse(DAY_TIME, time);
    }

    /** A server time or day as "yyyy.MM.dd". */
    public static String dateToTime3(String time) {
        return format("yyyy.MM.dd", dateToWeek2(time));
    }

    /** A server time or day as "MM月dd日". */
    public static String dateToTime5(String time) {
        return format("MM月dd日", dateToWeek2(time));
    }

    /** The month of a date without leading zero, e.g. "5". */
    public static String getMyMonth(Date date) {
        return format("M", date);
    }

    /** The day of month without leading zero, e.g. "13". */
    public static String getDay(Date date) {
        return format("d", date);
    }

    /** A timestamp (ms) as yyyy-MM-dd. */
    public static String getDay2(long time) {
        return format(DAY, new Date(time));
    }

    /** A timestamp (ms) as "MM.dd". */
    public static String getDay5(long time) {
        return format("MM.dd", new Date(time));
    }

    /** Today's weekday, 1 = Monday ... 7 = Sunday. */
    public static int getWeekForToDay() {
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SUNDAY ? 7 : d - 1;
    }
}
