package com.pelmenix.exam.enterprise.util;

import java.text.SimpleDateFormat;

/**
 * 日期格式转换
 */
public class DateUtils {

    /**
     * Rewrites a date from one pattern to another; a date that does not parse comes back as it is.
     */
    public static String changeDate(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
