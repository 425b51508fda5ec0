/*
 * Stand-in for the remote-config service, whose config server can't be had: it holds the groups
 * in memory (put sets a value), and a key that no one set reads as the caller's default.
 */
package com.calverex.smart.thingtangramapi;

import com.calverex.smart.android.tangram.api.ConfigValueGetter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TangramApiServiceStandIn extends TangramApiService {
    private final Map<String, Map<String, Object>> groups = new ConcurrentHashMap<>();

    public void put(String path, String key, Object value) {
        groups.computeIfAbsent(path, p -> new ConcurrentHashMap<>()).put(key, value);
    }

    @Override
    public ConfigValueGetter path(String path) {
        return new ConfigValueGetter() {
            private Object get(String key) {
                Map<String, Object> group = groups.get(path);
                return group == null ? null : group.get(key);
            }

            @Override
            public boolean valueBoolean(String key, boolean defaultValue) {
                Object value = get(key);
                return value == null ? defaultValue : Boolean.parseBoolean(String.valueOf(value));
            }

            @Override
            public String valueString(String key, String defaultValue) {
                Object value = get(key);
                return value == null ? defaultValue : String.valueOf(value);
            }
        };
    }
}
