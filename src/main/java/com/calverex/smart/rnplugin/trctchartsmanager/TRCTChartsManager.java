/*
 * The React Native view manager of the chart view, which scripts name TRCTChartsManager.
 */
package com.calverex.smart.rnplugin.trctchartsmanager;

import com.facebook.react.uimanager.ViewManager;

public class TRCTChartsManager extends ViewManager {
    @Override
    public String getName() {
        return "TRCTChartsManager";
    }
}
