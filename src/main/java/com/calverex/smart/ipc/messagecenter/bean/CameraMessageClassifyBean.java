/*
 * Holds one message category as three mutable properties: a description text, an array of message
 * codes and a selection flag, each read and written through a plain getter and setter pair. Every
 * accessor also makes a fixed run of Tracer.trace and Tracer.traceValue(0) calls whose arguments
 * never depend on the field or its new value, so stored state changes only through the single
 * assignment in each setter. No method touches another method's field, so the setters may be
 * called in any order and any number of times. Each getter reports what the last matching setter
 * stored, or the Java default if none ran. The androidx Keep annotation tells code shrinking to
 * retain the class and its members under their declared names.
 */
package com.calverex.smart.ipc.messagecenter.bean;

import androidx.annotation.Keep;

import unnamed.Tracer;

/**
 * 消息分类
 */
@Keep
public class CameraMessageClassifyBean {
    /**
     * Description text. It stays null until setDescribe runs, because no constructor or
     * initializer gives it a value. Null and empty strings are stored without any check.
     */
    private String describe;
    /**
     * Message codes held by reference: setMsgCode stores the caller's array and getMsgCode hands
     * back that same array, so changing an element through either reference changes what the other
     * side sees. Null and empty arrays pass through unchanged.
     */
    private String[] msgCode;
    /**
     * Selection flag, false by default. Nothing in this class flips it, so it stays false until
     * setSelected(true) is called.
     */
    private boolean selected;

    /**
     * Returns the last string given to setDescribe, or null on a new instance.
     */
    public String getDescribe() {
        // The field is copied into a local before any tracer call, and that local is what gets
        // returned, so a reassignment of the field during the calls below does not change this
        // call's result.
        String describe = this.describe;
        // These calls pass only the constant 0 and never the field, so their number and order have
        // no effect on the value this getter returns.
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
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
        Tracer.trace();
        // Returns the value captured on entry, which may be null.
        return describe;
    }

    /**
     * Returns the array reference last passed to setMsgCode, or null if that setter was never
     * called.
     */
    public String[] getMsgCode() {
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        // The read happens after the first five tracer calls. The array reference, not a copy,
        // goes to the local and then to the caller.
        String[] msgCode = this.msgCode;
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
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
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
        // A caller that needs to change the codes without affecting this object must copy the
        // returned array itself.
        return msgCode;
    }

    /**
     * Returns the stored flag, or false for a new instance. The flag is captured partway through
     * the tracer calls, and that captured value is the one returned.
     */
    public boolean isSelected() {
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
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
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        // Because the flag is read into a local here, later statements cannot change the result.
        // For example, if false is read at this point and the field is set to true afterwards,
        // this call still returns false.
        boolean selected = this.selected;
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        return selected;
    }

    /**
     * Stores the description first and traces afterwards, whereas the other two setters trace
     * first and assign last.
     */
    public void setDescribe(String describe) {
        // The assignment comes before every tracer call, so the new description is already in
        // place if a later call throws. In setMsgCode and setSelected, a throw from a tracer call
        // would leave the old value.
        this.describe = describe;
        Tracer.traceValue(0);
        Tracer.traceValue(0);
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
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
    }

    /**
     * Replaces the whole array reference, with no merging with earlier codes, no copying and no
     * null check. For example, setMsgCode(null) makes getMsgCode return null.
     */
    public void setMsgCode(String[] msgCode) {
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
        // Single assignment, made at the very end. The caller keeps ownership of the array, and
        // any later edits to it show through getMsgCode.
        this.msgCode = msgCode;
    }

    /**
     * Overwrites the flag unconditionally, so calling it twice with the same value is harmless and
     * the last call wins.
     */
    public void setSelected(boolean selected) {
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
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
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
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        // The only write to this field in the class. For example, setSelected(true) followed by
        // isSelected() gives true, while a new instance gives false.
        this.selected = selected;
    }
}
