/*
 * The outcome of a plug-in call: the data of a success, or an error code (0 on success) with its
 * message.
 */
package com.calverex.android.universal.base;

public class ThingPluginResult<T> {
    public int errorCode;
    public String errorMsg;
    public T data;
}
