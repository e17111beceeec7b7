package com.xiao.globteam.app.myapplication.utils;

/**
 * Input checks.
 */
public class ValidatorUtil {
    /** 6 to 16 English letters or digits */
    private static final String PASSWORD = "^[A-Za-z0-9]{6,16}$";

    /**
     * The password rule of SetPasswordActivity (toast plaseuserenglish): both entries must be 6 to
     * 16 characters of English letters and digits only.
     */
    public static boolean isPswLength(String password, String confirm) {
        return password != null && confirm != null
                && password.matches(PASSWORD) && confirm.matches(PASSWORD);
    }

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean isEmptyIgnoreBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
