/*
 * The mini apps that are open in this process, by id and extra id, and the one in front.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GZLMiniAppManager {
    private static final GZLMiniAppManager INSTANCE = new GZLMiniAppManager();

    private final Map<String, MiniApp> miniApps = new ConcurrentHashMap<>();
    private volatile MiniApp currentMiniApp;

    private GZLMiniAppManager() {
    }

    public static GZLMiniAppManager getInstance() {
        return INSTANCE;
    }

    private static String keyOf(String miniAppId, String extraId) {
        return extraId == null ? miniAppId : miniAppId + "#" + extraId;
    }

    /** Keeps an opened app under its id and extra id, replacing an earlier one. */
    public void putMiniApp(String miniAppId, String extraId, MiniApp miniApp) {
        if (miniAppId == null || miniApp == null) {
            return;
        }
        miniApps.put(keyOf(miniAppId, extraId), miniApp);
    }

    public MiniApp getMiniApp(String miniAppId, String extraId) {
        return miniAppId == null ? null : miniApps.get(keyOf(miniAppId, extraId));
    }

    /** Forgets every opened app and the one in front. */
    public void clear() {
        miniApps.clear();
        currentMiniApp = null;
    }

    public MiniApp getCurrentMiniApp() {
        return currentMiniApp;
    }

    public void setCurrentMiniApp(MiniApp miniApp) {
        currentMiniApp = miniApp;
    }
}
