/*
 * Finds the camera panel's micro services: the one registered under a key class in the service
 * locator, else one default implementation per key, made once and kept until removed.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

import java.util.HashMap;
import java.util.Map;

import unnamed.ServiceHandle;
import unnamed.ServiceLocator;

public final class MicroServiceHelper {
    private static final Map<Class<?>, Object> DEFAULTS = new HashMap<>();

    private final Class<?> key;
    private Class<?> defaultImpl;

    private MicroServiceHelper(Class<?> key) {
        this.key = key;
    }

    public static MicroServiceHelper create(Class<?> key) {
        return new MicroServiceHelper(key);
    }

    public MicroServiceHelper setDefaultServiceImpl(Class<?> impl) {
        this.defaultImpl = impl;
        return this;
    }

    public <T> T getService(Class<T> type) {
        Object service = ServiceLocator.getService(key.getName());
        if (service == null) {
            synchronized (DEFAULTS) {
                service = DEFAULTS.get(key);
                if (service == null && defaultImpl != null) {
                    try {
                        service = defaultImpl.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + defaultImpl, e);
                    }
                    DEFAULTS.put(key, service);
                }
            }
        }
        return type.isInstance(service) ? type.cast(service) : null;
    }

    /** Drops the default implementation made for the key, so the next screen gets a new one. */
    public static void remove(Class<?> key) {
        Object service;
        synchronized (DEFAULTS) {
            service = DEFAULTS.remove(key);
        }
        if (service instanceof ServiceHandle) {
            ((ServiceHandle) service).onDestroy();
        }
    }
}
