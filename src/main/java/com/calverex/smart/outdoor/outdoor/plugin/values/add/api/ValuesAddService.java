/*
 * Declares a ServiceHandle subclass whose one abstract method takes an Activity, a
 * String-to-Boolean map and a ValuesAddCallback.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

import android.app.Activity;

import java.util.Map;

import unnamed.ServiceHandle;

public abstract class ValuesAddService extends ServiceHandle {

    public abstract void addValues(Activity activity, Map<String, Boolean> selectedItems, ValuesAddCallback callback);

}
