/*
 * Stand-in for React Native's read-only bridge array: its elements as an ArrayList.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
