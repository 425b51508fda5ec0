/*
 * Joins a string and its arguments with commas and substitutes no placeholders.
 */
package com.calverex.sdk.blelib.utils;

public class WtUtil {
    public static String format(String input, Object... args) {

        // A null input or a null args array yields null. For example, format("a", 1, 2) gives
        // "a,1,2", and a null element appends "null".
        if (input == null || args == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(input);
        for (Object arg : args) {
            sb.append(",").append(arg);
        }
        return sb.toString();
    }
}
