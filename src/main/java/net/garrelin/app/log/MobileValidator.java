/*
 * Checks strings against a mobile-number pattern and an e-mail pattern; a null string always
 * fails.
 */
package net.garrelin.app.log;

import java.util.regex.Pattern;

/**
 * 手机号与邮箱格式校验
 */
public class MobileValidator {

    /** 11 digits starting with 1 and a second digit of 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The part after @ needs at least one dot, so a domain with no dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
