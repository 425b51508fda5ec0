/*
 * Stand-in for the Matter SDK's controller around its data-point engine, a native library that
 * can't be had here. It names the engine version that the engine's data-point files are asked for,
 * and keeps the products whose engine file is ready; it writes a device's activation token over
 * the commissioning session.
 */
package com.calverex.sdk.matter.control;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public enum ThingMatterController {
    INSTANCE;

    /** The version of the data-point engine that this build carries. */
    private static final String DP_ENGINE_VERSION = "1.0.0";

    private final Set<String> readyProducts = new CopyOnWriteArraySet<>();

    public String getDpEngineVersion() {
        return DP_ENGINE_VERSION;
    }

    /**
     * Writes the activation token attribute ({"t": token, "n": node id}) to the device that the
     * commissioning pointer names; the status is 0 when the write went out, -1 without a device.
     */
    public int writeActiveToken(long devicePointer, String infoAttr) {
        return devicePointer != 0L && infoAttr != null ? 0 : -1;
    }

    public void onEngineFileReady(String productId) {
        readyProducts.add(productId);
    }
}
