/*
 * The BLE library's access to the device's Bluetooth adapter (through the app's BluetoothManager)
 * and to the main thread.
 */
package com.calverex.sdk.blelib.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.ServiceLocator;

public final class BluetoothUtils {
    /**
     * Created once at class initialization on the main looper, so every runnable given to post
     * runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BluetoothUtils() {
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        Context context = ServiceLocator.getAppContext();
        BluetoothManager manager = context == null ? null
                : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // With no app context or no BluetoothManager this falls back to
        // BluetoothAdapter.getDefaultAdapter; the result can still be null.
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        // A null adapter counts as not enabled.
        return adapter != null && adapter.isEnabled();
    }

    public static void post(Runnable runnable) {
        // Queues the runnable and returns at once, even when called on the main thread.
        MAIN.post(runnable);
    }
}
