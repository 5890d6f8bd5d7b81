/*
 * Static helpers that turn small int codes into bytes or fixed strings, log a built message, and
 * fill a map or builder with four values each call. None of the methods keeps state or depends on
 * another.
 */
package app.calendar;

import android.util.Log;

import java.util.HashMap;

/**
 * Small helpers for value mapping, logging and collection filling.
 */

public final class ConstantNames {
    /**
     * Codes 1 to 5 give bytes 0 to 4 and code 6 gives 6; any other code throws
     * NullPointerException through throw null.
     */
    public static byte mapToByte(int i) {
        byte result;
        if (i == 1) {
            result = 0;
        } else if (i == 2) {
            result = 1;
        } else if (i == 3) {
            result = 2;
        } else if (i == 4) {
            result = 3;
        } else if (i == 5) {
            result = 4;
        } else if (i == 6) {
            result = 6;
        } else throw null;
        return result;
    }

    /**
     * capacity only presizes the StringBuilder; the logged text is message followed by value, e.g.
     * "count=" and 3 give "count=3".
     */
    public static void logWarning(int capacity, String message, int value, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(message).append(value).toString());
    }

    /**
     * The int values are autoboxed to Integer; if two keys are equal, the later put wins, so key4
     * overrides an equal key1.
     */
    public static void putAllEntries(int value1, HashMap map, String key1, int value2, String key2, int value3, String key3, int value4, String key4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    /**
     * Codes 1 to 10 map to fixed names; any other code throws NullPointerException.
     */
    public static String getStationName(int i) {
        if (i == 1) return "none";
        else if (i == 2) return "katolikus";
        else if (i == 3) return "maria";
        else if (i == 4) return "szentistvan";
        else if (i == 5) return "vatikan";
        else if (i == 6) return "mariaszerbia";
        else if (i == 7) return "mariaerdely";
        else if (i == 8) return "ezazanap";
        else if (i == 9) return "mariaszlovakia";
        else if (i == 10) return "solaradio";
        else throw null;
    }

    /**
     * Codes 1 to 8 map to names; any other code returns the four-letter string "null", not a null
     * reference.
     */
    public static String getDimensionName(int i) {
        if (i == 1) return "UNKNOWN";
        else if (i == 2) return "HORIZONTAL_DIMENSION";
        else if (i == 3) return "VERTICAL_DIMENSION";
        else if (i == 4) return "LEFT";
        else if (i == 5) return "RIGHT";
        else if (i == 6) return "TOP";
        else if (i == 7) return "BOTTOM";
        else if (i == 8) return "BASELINE";
        return "null";
    }

    /**
     * Only 1 and 2 have names; any other value returns the string "null".
     */
    public static String getLoadModeName(int value) {
        if (value == 1) {
            return "FULL";
        } else if (value == 2) {
            return "MEM_ONLY";
        }
        return "null";
    }
}
