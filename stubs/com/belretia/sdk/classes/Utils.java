/*
 * Stand-in for com.belretia.sdk.classes.Utils of the bundled payment SDK (not served by any
 * registry): only the OTP reader that OtpSmsReceiver calls.
 */
package com.belretia.sdk.classes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private Utils() {
    }

    /** The first run of exactly otpLength digits in the SMS text, or "" when there is none. */
    public static String getCitrusOTP(String message, int otpLength) {
        if (message == null || otpLength <= 0) {
            return "";
        }
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{" + otpLength + "}(?!\\d)").matcher(message);
        return matcher.find() ? matcher.group() : "";
    }
}
