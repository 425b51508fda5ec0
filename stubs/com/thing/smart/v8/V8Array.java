/*
 * Stand-in for the V8 binding's JavaScript array handle (see V8Object): the elements are kept in
 * a list (push adds one) and read by index, each typed as V8 reports it.
 */
package com.thing.smart.v8;

import java.util.ArrayList;
import java.util.List;

public class V8Array extends V8Object {
    private final List<Object> elements;

    public V8Array() {
        this(new ArrayList<>());
    }

    private V8Array(List<Object> elements) {
        this.elements = elements;
    }

    public V8Array push(Object value) {
        checkReleased();
        elements.add(value);
        return this;
    }

    @Override
    public V8Array twin() {
        checkReleased();
        return new V8Array(elements);
    }

    public Object get(int index) {
        checkReleased();
        return elements.get(index);
    }

    public int length() {
        checkReleased();
        return elements.size();
    }

    public int getType(int index) {
        return index < length() ? typeOf(elements.get(index)) : UNDEFINED;
    }

    public int getInteger(int index) {
        return ((Number) get(index)).intValue();
    }

    public double getDouble(int index) {
        return ((Number) get(index)).doubleValue();
    }

    public boolean getBoolean(int index) {
        return (Boolean) get(index);
    }

    public String getString(int index) {
        return (String) get(index);
    }

    public V8Array getArray(int index) {
        return (V8Array) get(index);
    }

    public V8Object getObject(int index) {
        Object value = get(index);
        return value instanceof V8Object ? (V8Object) value : null;
    }
}
