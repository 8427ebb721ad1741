/*
 * Both helpers split on the first space only and parse no dates, so malformed text passes through
 * unchanged.
 */
package com.obrotix.mobilecontrol.utils;

/**
 * Parts of the server's "yyyy-MM-dd HH:mm[:ss]" times.
 */
public class TimeUtil {

    /** "2024-05-01 19:30:00" gives "19:30". */
    public static String extractTime(String dateTime) {
        // With no space, indexOf gives -1 and the whole string is kept, e.g. "19:30:00" gives
        // "19:30".
        String time = dateTime.substring(dateTime.indexOf(' ') + 1);
        return time.length() > 5 ? time.substring(0, 5) : time;
    }

    /** "2024-05-01 19:30:00" gives "2024-05-01". */
    public static String extractDate(String dateTime) {
        int space = dateTime.indexOf(' ');
        return space < 0 ? dateTime : dateTime.substring(0, space);
    }
}
