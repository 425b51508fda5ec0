/*
 * Stand-in for the V8 binding's JavaScript object handle (com.thing.smart.v8, which no registry
 * serves; its natives don't run on the JVM here). The object's properties are kept in a map in
 * order; each read returns the property typed as V8 reports it (the type codes below), and a
 * property that is absent reads as UNDEFINED. No engine runs here to fill them, so they stay
 * empty. A released handle can't be read; twin gives a second handle to the same object, released
 * on its own.
 */
package com.thing.smart.v8;

import java.io.Closeable;
import java.util.LinkedHashMap;
import java.util.Map;

public class V8Object implements Closeable {
    public static final int NULL = 0;
    public static final int INTEGER = 1;
    public static final int DOUBLE = 2;
    public static final int BOOLEAN = 3;
    public static final int STRING = 4;
    public static final int V8_ARRAY = 5;
    public static final int V8_OBJECT = 6;
    public static final int UNDEFINED = 99;

    private final Map<String, Object> properties;
    private boolean released;

    public V8Object() {
        this(new LinkedHashMap<>());
    }

    V8Object(Map<String, Object> properties) {
        this.properties = properties;
    }

    /** The V8 type code of a value held by an object or array. */
    static int typeOf(Object value) {
        if (value == null) {
            return NULL;
        }
        if (value instanceof Integer) {
            return INTEGER;
        }
        if (value instanceof Number) {
            return DOUBLE;
        }
        if (value instanceof Boolean) {
            return BOOLEAN;
        }
        if (value instanceof String) {
            return STRING;
        }
        if (value instanceof V8Array) {
            return V8_ARRAY;
        }
        return value instanceof V8Object ? V8_OBJECT : UNDEFINED;
    }

    public Object get(String key) {
        checkReleased();
        return properties.get(key);
    }

    public V8Object add(String key, Object value) {
        checkReleased();
        properties.put(key, value);
        return this;
    }

    public V8Object twin() {
        checkReleased();
        return new V8Object(properties);
    }

    void checkReleased() {
        if (released) {
            throw new IllegalStateException("Object released");
        }
    }

    public int getType(String key) {
        checkReleased();
        return properties.containsKey(key) ? typeOf(properties.get(key)) : UNDEFINED;
    }

    public String[] getKeys() {
        checkReleased();
        return properties.keySet().toArray(new String[0]);
    }

    public int getInteger(String key) {
        return ((Number) get(key)).intValue();
    }

    public double getDouble(String key) {
        return ((Number) get(key)).doubleValue();
    }

    public boolean getBoolean(String key) {
        return (Boolean) get(key);
    }

    public String getString(String key) {
        return (String) get(key);
    }

    public V8Array getArray(String key) {
        return (V8Array) get(key);
    }

    public V8Object getObject(String key) {
        Object value = get(key);
        return value instanceof V8Object ? (V8Object) value : null;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }

    @Override
    public void close() {
        release();
    }
}
