/*
 * Carries the options for one snapshot request as a plain mutable bean: two int modes, a
 * dictionary string, two boolean flags, an output file name and an IPCSnapshotParams reference.
 * Each value goes in through its setter and comes back out through its getter. No method checks,
 * converts or combines values, so any meaning of the modes or the dictionary lies with the code
 * that consumes the bean. The only derived value is the default file name, built once when the
 * object is constructed. No field is volatile and no method is synchronized.
 */
package com.calverex.smart.android.camera.sdk.bean;

import androidx.annotation.Keep;

import unnamed.Tracer;

@Keep
public class IPCSnapshotConfig {

    /**
     * Holds the int default 0 until setMode is called; the setter stores any int, negative values
     * included, without a range check.
     */
    private int mode;
    /**
     * Follows the same rules as mode: it defaults to 0 and accepts any int, with no check that the
     * value is one the consumer understands.
     */
    private int rotateMode;
    /**
     * Null until setDictionary runs. Both accessors pass the reference through untouched, so a
     * null or empty string reaches the consumer as it is.
     */
    private String dictionary;
    /**
     * Defaults to false, the boolean default, unlike saveToAlbum, which starts true.
     */
    private boolean invokeJsonMethod;
    /**
     * Starts true, so a config whose setter is never called asks for the album save; only
     * setSaveToAlbum(false) turns it off.
     */
    private boolean saveToAlbum = true;
    /**
     * Computed once, when the instance is created: the current time in milliseconds as a decimal
     * string, then a random whole number from 0 to 99 (Math.random is below 1, so the cast
     * truncates at most to 99), then the suffix. For example, a time of 123456 with a random 0.427
     * gives 42, so the name is "12345642.jpg". There is no separator, so the random part adds one
     * or two digits.
     */
    private String fileName = String.valueOf(System.currentTimeMillis()) + (int) (Math.random() * 100) + ".jpg";
    /**
     * Null until setSnapshotParams is called. The getter and setter pass the same reference in
     * both directions, so the caller and this config share one object rather than holding separate
     * copies.
     */
    private IPCSnapshotParams snapshotParams;

    /**
     * Returns the stored reference directly, which is null if setDictionary was never called.
     */
    public String getDictionary() {
        return dictionary;
    }

    /**
     * Returns the name fixed at construction, or the last value given to setFileName. Repeated
     * calls give the same string, because the timestamp and random part are not recomputed here.
     */
    public String getFileName() {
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
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        return this.fileName;
    }

    /**
     * Returns 0 if setMode was never called.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Copies the field into a local before the Tracer calls, so the value returned is the one held
     * on entry.
     */
    public int getRotateMode() {
        int rotateMode = this.rotateMode;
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
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        return rotateMode;
    }

    /**
     * Reads the field only after all the Tracer calls, and returns that reference itself, which is
     * null when no params were set.
     */
    public IPCSnapshotParams getSnapshotParams() {
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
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
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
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
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        return this.snapshotParams;
    }

    /**
     * Captures the flag before the Tracer calls; the result is false unless
     * setInvokeJsonMethod(true) has run.
     */
    public boolean isInvokeJsonMethod() {
        boolean invokeJsonMethod = this.invokeJsonMethod;
        Tracer.trace();
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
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
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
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
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        return invokeJsonMethod;
    }

    /**
     * Unlike the other getters here that capture first, this one reads the field after its first
     * block of Tracer calls, so it returns whatever the field holds at that point rather than on
     * entry.
     */
    public boolean isSaveToAlbum() {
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
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        // The single read of the flag; the remaining Tracer calls run after it and cannot change
        // the value returned.
        boolean saveToAlbum = this.saveToAlbum;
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
        return saveToAlbum;
    }

    /**
     * Stores the reference before any Tracer call, so the new dictionary is already in place even
     * if one of the following calls throws. Null is accepted and simply clears the old value.
     */
    public void setDictionary(String dictionary) {
        this.dictionary = dictionary;
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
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
        Tracer.trace();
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
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
    }

    /**
     * Replaces the generated default entirely. The value is stored as given, with no ".jpg" added,
     * so the caller must supply any extension. Null or empty names are not rejected here.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Accepts either boolean; the assignment waits until the first group of Tracer calls has
     * returned.
     */
    public void setInvokeJsonMethod(boolean invokeJsonMethod) {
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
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
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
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
        Tracer.traceValue(0);
        Tracer.trace();
        // If a Tracer call above throws, the old flag is kept; the calls after this line run with
        // the new value already stored.
        this.invokeJsonMethod = invokeJsonMethod;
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
        Tracer.trace();
    }

    /**
     * Stores any int without validation. The field keeps its old value until every preceding
     * Tracer call returns, since the assignment is the last step.
     */
    public void setMode(int mode) {
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        this.mode = mode;
    }

    /**
     * Same pattern as setMode: any int is accepted, and the field changes only at the end, after
     * all the Tracer calls.
     */
    public void setRotateMode(int rotateMode) {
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
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        this.rotateMode = rotateMode;
    }

    /**
     * A plain assignment with no Tracer calls; passing false is the only way to clear the default
     * true.
     */
    public void setSaveToAlbum(boolean saveToAlbum) {
        this.saveToAlbum = saveToAlbum;
    }

    /**
     * Keeps the caller's reference instead of copying it, then runs the Tracer calls. Passing null
     * clears any earlier params, and getSnapshotParams will return null.
     */
    public void setSnapshotParams(IPCSnapshotParams snapshotParams) {
        this.snapshotParams = snapshotParams;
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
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
        Tracer.traceValue(0);
        Tracer.traceValue(0);
    }
}
