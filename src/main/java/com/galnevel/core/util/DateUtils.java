/*
 * Turns a Unix timestamp in seconds, passed as a string, into text in the caller's
 * SimpleDateFormat pattern, and returns "-" for placeholder values.
 */
package com.galnevel.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatTimestamp(String unixTimeStampString, String resultFormat) {

        String result = "-";

        // Any other non-numeric text makes parseLong throw NumberFormatException, and a null
        // argument throws NullPointerException here.
        if (unixTimeStampString.equalsIgnoreCase("null")) {
            return result;
        } else if (unixTimeStampString.equalsIgnoreCase("")) {
            return result;
        } else if (unixTimeStampString.equalsIgnoreCase("true")) {
            return result;
        } else if (unixTimeStampString.equalsIgnoreCase("false")) {
            return result;
        } else {
            long unixTimeStamp = Long.parseLong(unixTimeStampString);
            // Seconds become milliseconds; for example "1" is one second after the epoch,
            // formatted in the default time zone.
            Date date = new Date(unixTimeStamp * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat(resultFormat);
            result = sdf.format(date);
            return result;
        }
    }
}
