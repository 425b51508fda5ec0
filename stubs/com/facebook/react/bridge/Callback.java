/*
 * Stand-in for React Native's bridge callback: native code calls it with the values that go back
 * to JavaScript.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
