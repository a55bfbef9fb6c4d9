/*
 * Wraps one shared Gson instance for converting objects to and from JSON. It also has small text
 * helpers for emptiness checks and server date strings.
 */
package util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Accepts an object or a one-element array of it (the stored user is kept as "[{...}]"); an
     * empty array gives null.
     */
    public static <T> T fromJson(String json, Class<T> cls) throws JsonSyntaxException {
        // Malformed text throws JsonSyntaxException to the caller.
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            if (array.size() == 0) {
                return null;
            }
            // Only the first element is used; any further elements are ignored.
            element = array.get(0);
        }
        return GSON.fromJson(element, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] parseArray(String json, Class<T> cls) throws JsonSyntaxException {
        // A Class for T[] cannot be written generically, so an empty array is built by reflection
        // to get it; "[{..},{..}]" of User yields a User[] of two.
        Class<?> arrayClass = Array.newInstance(cls, 0).getClass();
        return (T[]) GSON.fromJson(json, arrayClass);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Parses text written with the same pattern; unparsable text gives the current time.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // The Chinese locale matches DateUtil.format, so text written there parses back with
            // the same pattern.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            // Unparsable text gives the current time rather than an error, so callers cannot tell
            // a bad date from now.
            return new Date();
        }
    }

    /**
     * Server dates look like "2020-05-01 09:30:00" or "2020-05-01T09:30:00"; this keeps the
     * date, "2020-05-01".
     */
    public static String formatDate(String text) {
        return cut(text, 10);
    }

    /**
     * Keeps date, hours and minutes: "2020-05-01 09:30".
     */
    public static String formatDateTime(String text) {
        return cut(text, 16);
    }

    private static String cut(String text, int length) {
        if (text == null) {
            return "";
        }
        // Every 'T' is replaced, not only the date-time separator, before cutting.
        // "2020-05-01T09:30:00" cut at 16 gives "2020-05-01 09:30"; text at or under the length is
        // kept whole.
        text = text.replace('T', ' ');
        return text.length() > length ? text.substring(0, length) : text;
    }
}
