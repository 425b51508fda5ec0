/*
 * Stand-in for React Native's native module base: a module that scripts call by its name.
 */
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {
    public abstract String getName();
}
