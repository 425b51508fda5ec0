/*
 * Stand-in for React Native's read-only bridge map.
 */
package com.facebook.react.bridge;

public interface ReadableMap {
}
