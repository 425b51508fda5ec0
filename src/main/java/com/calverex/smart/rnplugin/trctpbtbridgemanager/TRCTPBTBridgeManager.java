/*
 * The React Native module that scripts reach as TRCTPBTBridgeManager; its subclass registers it a
 * second time under a fixed name.
 */
package com.calverex.smart.rnplugin.trctpbtbridgemanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TRCTPBTBridgeManager extends ReactContextBaseJavaModule {
    public TRCTPBTBridgeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TRCTPBTBridgeManager";
    }
}
