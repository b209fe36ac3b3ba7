/*
 * Checks that a phone number has 11 digits, starts with 1 and has 3–9 as its second digit.
 */
package com.zenbefen.android.util;

import java.util.regex.Pattern;

/**
 * 输入校验。
 */
public class CheckUtil {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkPHONE(String phone) {
        // The input is trimmed first, so surrounding spaces are accepted; 10 or 12 digits, or
        // spaces inside the number, fail.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
