/*
 * Formats a millisecond timestamp as a minute-precision date and time string in the device's
 * default time zone.
 */
package com.pelmenix.exam.enterprise.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示
 */
public class DateUtil {

    /**
     * Milliseconds since 1970 as "yyyy-MM-dd HH:mm".
     */
    public static String timestamp2String(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
