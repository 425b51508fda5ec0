/*
 * The React Native module that scripts reach as TRCTFaceAliveDetectManager; its subclass registers it a
 * second time under a fixed name.
 */
package com.calverex.smart.rnplugin.trctfacealivedetectmanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TRCTFaceAliveDetectManager extends ReactContextBaseJavaModule {
    public TRCTFaceAliveDetectManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTFaceAliveDetectManager";
    }
}
