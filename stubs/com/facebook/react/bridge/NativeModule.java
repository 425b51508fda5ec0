/*
 * Stand-in for React Native's native module contract: a module that scripts call by its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
