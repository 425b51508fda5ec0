/*
 * Holds one share outcome as a mutable bean: a boxed member id plus nick name and user name
 * strings, filled through setters and read through getters. There is no constructor, so every
 * field starts null until its setter runs. No setter checks or copies its argument. Most accessors
 * surround their single field read or write with Tracer calls, and toString joins all three fields
 * into one line of text.
 */
package com.calverex.smart.device.sharedevice.sdk.bean;

import unnamed.Tracer;

public class ShareResult {

    /**
     * Boxed Long rather than long, so it stays null until setMemberId runs, and callers that unbox
     * it must check for null first or they get a NullPointerException.
     */
    private Long memberId;
    /**
     * Stored exactly as setNickName received it, so null or an empty string passes through to
     * getNickName and toString unchanged.
     */
    private String nickName;
    /**
     * Like the other two fields, written only by its setter and never validated, so any string or
     * null ends up here.
     */
    private String userName;

    /**
     * Returns the stored Long itself rather than a primitive, so the result is null when
     * setMemberId was never called or was last called with null.
     */
    public Long getMemberId() {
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
        Tracer.traceValue(0);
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
        Tracer.traceValue(0);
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
        // The field is copied into a local before the trailing Tracer calls, and that copy is what
        // the method returns.
        Long memberId = this.memberId;
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        return memberId;
    }

    /**
     * Returns the nick name last stored by setNickName, or null if that setter has not run on this
     * instance.
     */
    public String getNickName() {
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
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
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
        // Read once into a local here, and the return at the end hands back this read rather than
        // reading the field again.
        String nickName = this.nickName;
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        return nickName;
    }

    /**
     * Plain field read with no Tracer calls around it; it yields null until setUserName has been
     * called with a non-null value.
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * Accepts null, which puts the id back into the unset state that getMemberId then reports as
     * null.
     */
    public void setMemberId(Long memberId) {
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
        Tracer.traceValue(0);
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        // The store is the last statement, so if any Tracer call above throws, the previous id
        // stays in place.
        this.memberId = memberId;
    }

    /**
     * Unlike the other two setters, this one stores the value before any Tracer call, so the new
     * nick name is already in place even if a later call throws.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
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
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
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
        Tracer.traceValue(0);
    }

    /**
     * The field is written only after the run of Tracer calls, so an exception from any of them
     * leaves the old user name untouched.
     */
    public void setUserName(String userName) {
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
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        Tracer.traceValue(0);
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
        this.userName = userName;
    }

    /**
     * Builds the text from the field values as they are on entry; the string is complete before
     * any of the Tracer calls that follow.
     */
    @Override
    public String toString() {
        // String concatenation prints null fields as the text null, and only the two names are
        // wrapped in single quotes. For example, memberId 42, nickName kit and userName null give
        // ShareResult{memberId=42, nickName='kit', userName='null'}.
        String s = "ShareResult{memberId=" + this.memberId + ", nickName='" + this.nickName + "', userName='" + this.userName + "'}";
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
        Tracer.traceValue(0);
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
        Tracer.traceValue(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceValue(0);
        Tracer.traceValue(0);
        return s;
    }
}
