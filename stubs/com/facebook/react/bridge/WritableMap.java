/*
 * Stand-in for React Native's bridge map that native code fills for JavaScript.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap extends ReadableMap {
    void putInt(String key, int value);

    void putString(String key, String value);
}
