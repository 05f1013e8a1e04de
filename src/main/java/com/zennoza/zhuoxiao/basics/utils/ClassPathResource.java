/*
 * String checks used by the register screens: emptiness after trimming and a mainland
 * mobile-number pattern.
 */
package com.zennoza.zhuoxiao.basics.utils;

import java.util.regex.Pattern;

public class ClassPathResource {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isStringEmpty(String s) {
        // A string of only spaces counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileNO(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }
}
