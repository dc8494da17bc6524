/*
 * Validates input strings with precompiled patterns; the 18-digit ID check adds a weighted
 * checksum on top of its pattern.
 */
package com.fentano.base.utils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class StringUtil {
    //中国大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    //18位身份证：6位地区码，8位出生日期，3位顺序码，1位校验码
    private static final Pattern ID_CARD_18 = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Only null and "" count as empty; " " does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    /**
     * Digits only; "" fails because the pattern needs at least one.
     */
    public static boolean isNumber(String s) {
        return s != null && NUMBER.matcher(s).matches();
    }

    /**
     * 18-digit ID number: form, birth date in range and the ISO 7064 MOD 11-2 check character
     * (x and X alike).
     */
    public static boolean isIDCard18(String s) {
        if (s == null || !ID_CARD_18.matcher(s).matches()) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 indexes
        // ID_CHECK. A sum of 100 gives index 1, so the last character must be '0'.
        return ID_CHECK[sum % 11] == Character.toUpperCase(s.charAt(17));
    }
}
