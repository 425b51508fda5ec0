/*
 * Hears each plug-in call a mini app makes: the call's name and its parameters.
 */
package com.calverex.android.universal.base;

import java.util.Map;

public interface ITUNIPluginCallListener {
    void onPluginCall(String name, Map<String, Object> params);
}
