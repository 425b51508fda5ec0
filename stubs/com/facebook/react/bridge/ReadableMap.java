/*
 * Stand-in for React Native's read-only bridge map: its entries as a HashMap.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    HashMap<String, Object> toHashMap();
}
