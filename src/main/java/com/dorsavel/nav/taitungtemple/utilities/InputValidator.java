/*
 * Precompiled patterns for signed digit strings, mobile numbers, email addresses and national IDs,
 * plus a check for digit strings.
 */
package com.dorsavel.nav.taitungtemple.utilities;

import java.util.regex.Pattern;

public class InputValidator {

    public static final Pattern digits10To12Pattern = Pattern.compile("[+-]?\\d{10,12}");
    public static final Pattern digits9To12Pattern = Pattern.compile("[+-]?\\d{9,12}");
    public static final Pattern mobilePhonePattern = Pattern.compile("[09]{2}[0-9]{8}");
    public static final Pattern emailPattern = Pattern.compile("^\\w+\\.*\\w+@(\\w+\\.){1,5}[a-zA-Z]{2,3}$");
    public static final Pattern nationalIdPattern = Pattern.compile("[ABCDEFGHJKLMNPQRSTUVXYWZIO][12]\\d{8}");
    /**
     * matches() needs the whole string to fit: an optional sign then 9 to 12 digits, so
     * "123456789" passes while "12345678" fails.
     */
    public static boolean isValidDigits(String value) {
        return digits9To12Pattern.matcher(value).matches();
    }
}
