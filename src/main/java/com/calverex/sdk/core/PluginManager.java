/*
 * Finds the SDK's plug-ins (device, BLE, user, home, ... services) by the interface that callers
 * ask for. Each plug-in is registered in ServiceLocator under its interface's name, from
 * SmartApplication; an unregistered one is null.
 */
package com.calverex.sdk.core;

import unnamed.ServiceLocator;

public final class PluginManager {
    private PluginManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        return (T) ServiceLocator.getService(clazz.getName());
    }
}
