/*
 * Stand-in for the Matter SDK's controller around its data-point engine, a native library that
 * can't be had here. It names the engine version that the engine's data-point files are asked for,
 * and keeps the products whose engine file is ready.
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

    public void onEngineFileReady(String productId) {
        readyProducts.add(productId);
    }
}
