/*
 * Subclasses TRCTBleTimerManager, keeping its behaviour, and reports the module's fixed name.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import com.facebook.react.bridge.ReactApplicationContext;

public class ThingRCTBleTimerManager extends TRCTBleTimerManager {
    public ThingRCTBleTimerManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTBleTimerManager";
    }
}
