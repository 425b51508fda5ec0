/*
 * Tells the registered screens that a device's image-quality enhancement data (feature config,
 * purchase or trial time) changed in the store, on the thread that changed it.
 */
package com.calverex.smart.camera.uiview.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SmartImageQualityTTTCacheNotifier {

    public interface Listener {
        void onSmartImageQualityTTTCacheChanged(@NonNull String deviceId);
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private SmartImageQualityTTTCacheNotifier() {
    }

    public static void register(@NonNull Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void unregister(@NonNull Listener listener) {
        listeners.remove(listener);
    }

    public static void notifyChanged(@NonNull String deviceId) {
        for (Listener listener : listeners) {
            listener.onSmartImageQualityTTTCacheChanged(deviceId);
        }
    }
}
