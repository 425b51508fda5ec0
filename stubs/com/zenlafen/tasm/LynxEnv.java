/*
 * Stand-in for the mini-app UI framework's environment (a renamed framework that no registry
 * serves): it is set up once with the application and holds the element behaviours that the app
 * adds, by page tag, where the pages look them up. It has no native page engine, so loading the
 * script bridge reports false.
 */
package com.zenlafen.tasm;

import android.app.Application;

import com.zenlafen.tasm.behavior.Behavior;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LynxEnv {
    private static final LynxEnv INSTANCE = new LynxEnv();

    private final Map<String, Behavior> behaviors = new LinkedHashMap<>();
    private Application application;

    private LynxEnv() {
    }

    public static LynxEnv inst() {
        return INSTANCE;
    }

    public synchronized void init(Application app, Object libraryLoader, Object templateProvider, Object behaviorBundle) {
        application = app;
    }

    public Application getAppContext() {
        return application;
    }

    /** The native script bridge can't be had here. */
    public boolean tryToLoadGzlBridge(boolean tryLoad) {
        return false;
    }

    public synchronized void addBehaviors(List<Behavior> list) {
        for (Behavior behavior : list) {
            behaviors.put(behavior.getName(), behavior);
        }
    }

    public synchronized Behavior getBehavior(String tag) {
        return behaviors.get(tag);
    }

    public synchronized Collection<Behavior> getBehaviors() {
        return behaviors.values();
    }

    public String getLynxVersion() {
        return "0.0.1";
    }
}
