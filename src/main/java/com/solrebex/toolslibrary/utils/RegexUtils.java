/*
 * Validates mainland mobile numbers and licence plates against precompiled patterns. Null input
 * gives false, and matches() requires the whole input to match, so surrounding spaces fail.
 */
package com.solrebex.toolslibrary.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * Mainland mobile numbers: 11 digits on a number segment in use (13x, 145-149, 150-153,
     * 155-159, 162, 165-167, 170-178, 18x, 190-193, 195-199).
     */
    private static final Pattern MOBILE_EXACT =
            Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";

    /**
     * Mainland plates: a province abbreviation and the issuing office's letter, then either five
     * letters/digits (the last may also be 挂, 学, 警, 港 or 澳) or, for new-energy cars, D/F plus
     * a letter/digit plus four digits, or five digits plus D/F. Letters exclude I and O; lower
     * case counts as upper case.
     */
    private static final Pattern PLATE_NO = Pattern.compile(
            "^[" + PROVINCES + "][A-HJ-NP-Z]"
                    + "(?:[A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]"
                    + "|[DF][A-HJ-NP-Z0-9]\\d{4}"
                    + "|\\d{5}[DF])$",
            Pattern.CASE_INSENSITIVE);

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        // For example, 13812345678 matches, while 15412345678 fails because 5[0-35-9] skips 154.
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isPlateNo(CharSequence input) {
        // For example, 京A12345 matches the first branch, 粤BD12345 the second and 京A12345D the
        // third. CASE_INSENSITIVE also accepts 京a12345, since the input is not changed to upper
        // case.
        return input != null && PLATE_NO.matcher(input).matches();
    }
}
