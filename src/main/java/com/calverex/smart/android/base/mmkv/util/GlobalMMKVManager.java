/*
 * The app-wide key-value store, opened once on the Application.
 */
package com.calverex.smart.android.base.mmkv.util;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;

public final class GlobalMMKVManager {
    private static final String GLOBAL_ID = "thing_global_mmkv";
    /**
     * volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * manager.
     */
    private static volatile MMKVManager manager;

    private GlobalMMKVManager() {
    }

    public static MMKVManager getMMKVManager() {
        if (manager == null) {
            synchronized (GlobalMMKVManager.class) {
                if (manager == null) {
                    // Multi-process mode makes each access reopen the "thing_global_mmkv"
                    // preferences, so values written by other processes of the app are seen.
                    manager = new MMKVManager(ThingSmartSdk.getApplication(), GLOBAL_ID, true);
                }
            }
        }
        return manager;
    }
}
