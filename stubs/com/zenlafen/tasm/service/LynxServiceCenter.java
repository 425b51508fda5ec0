/*
 * Stand-in for the mini-app UI framework's service center (a renamed framework that no registry
 * serves): services registered under the class they answer for, and found by it.
 */
package com.zenlafen.tasm.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LynxServiceCenter {
    private static final LynxServiceCenter INSTANCE = new LynxServiceCenter();
    private final Map<Class<?>, IServiceProvider> services = new ConcurrentHashMap<>();

    private LynxServiceCenter() {
    }

    public static LynxServiceCenter inst() {
        return INSTANCE;
    }

    public void registerService(IServiceProvider service) {
        services.put(service.getServiceClass(), service);
    }

    @SuppressWarnings("unchecked")
    public <T extends IServiceProvider> T getService(Class<T> type) {
        return (T) services.get(type);
    }
}
