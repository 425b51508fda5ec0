/*
 * Stand-in for React Native's view manager: a native view type that scripts name.
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
