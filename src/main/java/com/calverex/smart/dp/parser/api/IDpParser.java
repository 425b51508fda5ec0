/*
 * Parses one data point of a device: getDpId names the data point, getDisplayStatus is its value
 * as the app shows it.
 */
package com.calverex.smart.dp.parser.api;

public interface IDpParser<T> {
    String getDpId();

    String getDisplayStatus();
}
