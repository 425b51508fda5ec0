/*
 * Keeps the callbacks that were handed to the camera SDK alive (the SDK holds them weakly) until
 * each one reports its end and is removed.
 */
package com.calverex.smart.camera.middleware.weakref;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class WeakRefHolder {
    private final Set<Object> refs = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public void addRef(Object ref) {
        refs.add(ref);
    }

    public void removeRef(Object ref) {
        refs.remove(ref);
    }
}
