/*
 * Formats doubles to one decimal place with a new DecimalFormat per call, using its default
 * half-even rounding.
 */
package com.galsatix.jsjklibrary.utils;

import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class DecimalFormatUtils {

    /**
     * 保留一位小数，如 1.25 → "1.2"，3 → "3.0"
     */
    public static String changeOneDecimalPoint(double number) {
        return new DecimalFormat("0.0").format(number);
    }
}
