/*
 * Validates bank card numbers with the Luhn check and names the issuing bank from a fixed prefix
 * table. checkBankCard checks only form and check digit and does not require a known prefix.
 * getNameOfBank does not check the digit, so callers that want both must call both. The static
 * block fills the table once, before either method can run.
 */
package com.solrebex.toolslibrary.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bank card numbers: the Luhn check and the issuing bank from the number's first digits (BIN).
 */
public class BankCheck {

    /**
     * BIN prefixes of the large mainland banks. Partial: a number whose prefix is not here gets
     * no bank name.
     */
    private static final Map<String, String> BINS = new LinkedHashMap<>();

    static {
        // put overwrites, so a prefix listed again, here or under another bank, takes the later
        // bank name. Prefixes are 5 or 6 digits long, so the longest-match rule in getNameOfBank
        // prefers a 6-digit one.
        put("中国工商银行", "622202", "622208", "622200", "621226", "621225", "620058", "621281", "621288",
                "621227", "621558", "621559", "621722", "621723", "622230", "622235", "622210", "622215",
                "955880");
        put("中国农业银行", "622848", "622845", "622846", "622847", "622849", "622821", "622822", "622823",
                "622824", "622825", "622826", "622827", "622828", "622836", "622837", "621282", "621336",
                "621619", "623052", "95599");
        put("中国银行", "456351", "601382", "621661", "621663", "621665", "621666", "621667", "621668",
                "621669", "622760", "622761", "622762", "622763");
        put("中国建设银行", "621700", "436742", "436745", "622280", "622700", "622166", "622168", "621284",
                "621467", "621598");
        put("交通银行", "622260", "622262", "622258", "622259", "622261", "601428", "405512");
        put("招商银行", "622588", "622575", "622576", "622577", "622578", "622580", "622581", "622582",
                "621483", "621485", "621486", "621286", "410062");
        put("中国邮政储蓄银行", "621799", "621096", "621098", "622150", "622151", "622188", "620062");
        put("中信银行", "622690", "622691", "622692", "622696", "622698", "622998", "622999", "621771");
        put("中国光大银行", "622660", "622661", "622662", "622663", "622664", "622665", "622666", "622667",
                "622668", "622669", "622670", "622671", "622672", "622673", "622674", "620535");
        put("兴业银行", "622908", "622909", "438588", "966666");
        put("上海浦东发展银行", "622516", "622517", "622518", "622521", "622522", "622523", "621791", "621792",
                "621793", "621795", "621796");
        put("中国民生银行", "622600", "622601", "622602", "622615", "622617", "622618", "622622", "415599",
                "421393", "472067", "472068", "621691");
        put("华夏银行", "622630", "622631", "622632", "622633", "999999");
        put("广发银行", "622555", "622556", "622557", "622558", "622559", "622560", "622568");
        put("平安银行", "622155", "622156", "622157", "622298", "621626", "623058", "602907", "998800");
    }

    private BankCheck() {
    }

    private static void put(String bank, String... prefixes) {
        for (String prefix : prefixes) {
            BINS.put(prefix, bank);
        }
    }

    /**
     * True for 16 to 19 digits (nothing else, no spaces) whose last digit is the Luhn check digit
     * of the others.
     */
    public static boolean checkBankCard(String cardId) {
        // The regex rejects non-digits, spaces and other lengths before any arithmetic, so
        // charAt(i) - '0' below always yields 0 to 9.
        if (cardId == null || !cardId.matches("\\d{16,19}")) {
            return false;
        }
        // The check digit is recomputed from all digits but the last and compared as a character.
        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        return cardId.charAt(cardId.length() - 1) == bit;
    }

    /**
     * The Luhn check digit for a number without its check digit: from the right, every other
     * digit starting with the last is doubled (minus 9 when above 9), and the check digit brings
     * the sum to a multiple of 10.
     */
    private static char getBankCardCheckCode(String nonCheckCodeCardId) {
        int sum = 0;
        // j counts positions from the right. The rightmost digit of the number without its check
        // digit is therefore doubled, and that is the digit next to the check digit.
        for (int i = nonCheckCodeCardId.length() - 1, j = 0; i >= 0; i--, j++) {
            int k = nonCheckCodeCardId.charAt(i) - '0';
            if (j % 2 == 0) {
                k *= 2;
                if (k > 9) {
                    k -= 9;
                }
            }
            sum += k;
        }
        // Trace for 7992739871: the digits from the right, after doubling, give
        // 2,7,7,9,6,7,4,9,9,7, summing to 67, so (10 - 7) % 10 = 3. The outer % 10 turns a sum
        // already ending in 0 into check digit 0 instead of 10.
        return (char) ((10 - sum % 10) % 10 + '0');
    }

    /**
     * The bank of the card number by its longest known prefix, e.g. "中国工商银行" for 622202...;
     * "" when the prefix is unknown or the number is empty.
     */
    public static String getNameOfBank(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        String best = "";
        int bestLength = 0;
        // Scans every prefix instead of stopping at the first hit, because a shorter matching
        // prefix could come before a longer one. The strict > keeps the first of equal-length
        // matches.
        for (Map.Entry<String, String> entry : BINS.entrySet()) {
            String prefix = entry.getKey();
            if (prefix.length() > bestLength && cardNo.startsWith(prefix)) {
                best = entry.getValue();
                bestLength = prefix.length();
            }
        }
        return best;
    }
}
