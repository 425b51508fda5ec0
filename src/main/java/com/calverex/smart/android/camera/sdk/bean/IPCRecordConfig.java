/*
 * Holds a single recording option, the saveToAlbum flag, which starts true, is changed only
 * through setSaveToAlbum and is read through isSaveToAlbum. The class keeps no other state and
 * checks nothing, so every boolean is accepted and returned unchanged. Both accessors run a long
 * series of Tracer calls around their one field access. Where that access sits within the series
 * decides which value a caller sees and when a new value takes effect.
 */
package com.calverex.smart.android.camera.sdk.bean;

import unnamed.Tracer;

/**
 * A plain mutable bean with only the implicit no-argument constructor. No field is volatile and no
 * method is synchronized, so a value written on one thread is not guaranteed to be seen on another
 * without outside synchronization.
 */
public class IPCRecordConfig {

    /**
     * True by default, so a config that is created and never changed asks for the album save; only
     * an explicit setSaveToAlbum(false) turns it off.
     */
    private boolean saveToAlbum = true;

    /**
     * The field is copied into a local before any Tracer call runs, so the result is the value
     * held when the method was entered, not one read after the calls finish.
     */
    public boolean isSaveToAlbum() {
        boolean saveToAlbum = this.saveToAlbum;
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        // Returns the value captured on entry; with no earlier setter call this is true.
        return saveToAlbum;
    }

    /**
     * Accepts either boolean without a check. The new value is stored only after the first block
     * of Tracer calls has returned, so until then readers still see the old flag.
     */
    public void setSaveToAlbum(boolean saveToAlbum) {
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        // The only write of the field. If any Tracer call above throws, the old value stays in
        // place. Once this line has run, the trailing Tracer calls cannot undo the change.
        this.saveToAlbum = saveToAlbum;
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
    }
}
