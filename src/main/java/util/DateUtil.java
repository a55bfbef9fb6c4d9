/*
 * Formats a calendar's time with a new SimpleDateFormat per call, Chinese locale and default time
 * zone.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    public static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
