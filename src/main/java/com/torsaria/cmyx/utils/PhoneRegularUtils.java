package com.torsaria.cmyx.utils;

/**
 * Checks of mainland China phone numbers.
 */
public class PhoneRegularUtils {

    /** 11 digits: 1, then 3 to 9, then nine digits. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
