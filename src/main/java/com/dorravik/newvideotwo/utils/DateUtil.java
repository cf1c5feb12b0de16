package com.dorravik.newvideotwo.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /** "yyyy-MM-dd", the format of Record.time (Utils.getSystemTime), so the two compare as text. */
    public static String ConverToString(Date date) {
        // A new formatter per call because SimpleDateFormat is not thread-safe. It uses the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** The date {@code days} days before {@code date}. */
    public static Date getDateBefore(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries across month and year ends. A negative days value moves forward.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }
}
