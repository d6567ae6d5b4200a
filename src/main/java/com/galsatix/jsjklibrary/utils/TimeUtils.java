/*
 * Parses, formats and subtracts dates, creating a new SimpleDateFormat under Locale.CHINA per call
 * so no formatter instance is shared between threads.
 */
package com.galsatix.jsjklibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 服务器时间格式，如 20240101123000
     */
    public static final String DEFAULT_DATE_NODOT_FORMAT = "yyyyMMddHHmmss";

    public static final String DATE_FORMAT_DATE = "yyyy-MM-dd";

    public static Date stringFormatToDate(String dateStr, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr);
    }

    /**
     * 两个时间相差的秒数 (date1 - date2)
     */
    public static int subtractDateForSecond(Date date1, Date date2) {
        // Integer division truncates toward zero: 1999 ms gives 1, -1500 ms gives -1; the int cast
        // overflows past about 68 years of difference.
        return (int) ((date1.getTime() - date2.getTime()) / 1000);
    }

    /**
     * 毫秒时间戳按格式输出
     */
    public static String getTime(long timeInMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeInMillis));
    }
}
