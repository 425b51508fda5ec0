/*
 * Reads the values of one remote-config group by key, with the value to use when the key is
 * absent.
 */
package com.calverex.smart.android.tangram.api;

public interface ConfigValueGetter {
    boolean valueBoolean(String key, boolean defaultValue);

    String valueString(String key, String defaultValue);
}
