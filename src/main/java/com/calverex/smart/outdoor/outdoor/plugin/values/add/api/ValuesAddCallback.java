/*
 * Told the outcome of adding values.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api;

public interface ValuesAddCallback {
}
