/*
 * Wraps BigDecimal add, subtract and multiply for doubles and decimal strings. The double methods
 * convert back with doubleValue, so the exact decimal result becomes the nearest double.
 */
package com.solrebex.toolslibrary.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices: the doubles are taken by their decimal text
 * (Double.toString), so e.g. add(0.1, 0.2) is 0.3 and sub(1.1, 0.33) is 0.77. Results are not
 * rounded.
 */
public class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    public static double add(double v1, double v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return decimal(v1).subtract(decimal(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    /**
     * v1 - v2 for decimal strings (e.g. a price and a deposit): "1000.50" - "300" is 700.50. A
     * null or empty string counts as 0.
     */
    public static BigDecimal sub(String v1, String v2) {
        return decimal(v1).subtract(decimal(v2));
    }

    /**
     * Going through Double.toString instead of new BigDecimal(double) keeps the short decimal
     * form, so 0.1 stays 0.1 rather than its long binary expansion. For example, mul(1.1, 3) is
     * 3.3, where plain doubles give 3.3000000000000003.
     */
    private static BigDecimal decimal(double v) {
        return new BigDecimal(Double.toString(v));
    }

    private static BigDecimal decimal(String v) {
        // Text that is not a number, such as "1,000", makes new BigDecimal throw
        // NumberFormatException.
        return v == null || v.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
    }
}
