/*
 * The React Native module that scripts reach as TRCTBleTimerManager; its subclass registers it a
 * second time under a fixed name.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TRCTBleTimerManager extends ReactContextBaseJavaModule {
    public TRCTBleTimerManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTBleTimerManager";
    }
}
