/*
 * Parses strings to int or double. Null, whitespace-only text and the literal "null" count as
 * zero, and the OrDefault variants return the default on NumberFormatException.
 */
package com.nordarex.ips.mobile.assistant.resource;

public class NumberUtils {

    public static double parseDoubleOrDefault(String value, double defaultVal) {
        try {
            return parseDoubleOrZero(value);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    public static int parseIntOrZero(String value) {
        // Integer.valueOf does not trim, so " 12" throws and parseIntOrDefault returns its
        // default.
        return isBlank(value) ? 0 : Integer.valueOf(value);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return parseIntOrZero(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDoubleOrZero(String value) {

        return isBlank(value) ? 0d : Double.valueOf(value);
    }

    private static boolean isBlank(String str) {
        return null == str || str.trim().length() == 0 || "null".equals(str);
    }
}
