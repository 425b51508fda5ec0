/*
 * Ignores route requests, and on a "ui_mode_change" action passes the event bundle's "ui_mode"
 * integer to AppConfigurationSwitchUtil.
 */
package com.calverex.smart.dynamic.string.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.dynamic.resource.AppConfigurationSwitchUtil;

import unnamed.AppEventRouter;

public class DynamicEventApp extends AppEventRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
    }

    @Override
    public void invokeEvent(String actionName, Bundle data) {
        if (TextUtils.equals(actionName, "ui_mode_change")) {
            // A bundle without "ui_mode" gives -1, which is still passed on.
            int uiMode = data.getInt("ui_mode", -1);
            AppConfigurationSwitchUtil.AppUiModeSwitch(uiMode);
            new StringBuilder().append("====app ui mode switch : ").append(uiMode);
        }
    }
}
