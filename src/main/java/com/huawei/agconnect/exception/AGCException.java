/*
 * Base type for checked errors that carry a numeric code and a message text, both fixed at
 * construction. getCode and getErrMsg return these values unchanged, while getMessage joins them
 * into one string. Throwable.toString and stack traces then show that string instead of
 * Throwable's own detail message, which is null. Because the class is abstract, it can only be
 * thrown through subclasses.
 */
package com.huawei.agconnect.exception;

import unnamed.Tracer;

public abstract class AGCException extends Exception {
    /**
     * Private and assigned only in the constructor, as is errMsg, so each exception keeps the code
     * and text it was built with.
     */
    private int code;

    private String errMsg;

    /**
     * Exception's no-argument constructor runs implicitly, so Throwable's own message and cause
     * stay null and all message text lives in errMsg. The argument order is message then code, the
     * reverse of the order getMessage prints them in.
     */
    public AGCException(String errMsg, int code) {
        this.code = code;
        this.errMsg = errMsg;
    }

    /**
     * Returns the stored code as given. No range is enforced, so zero or negative values pass
     * through untouched.
     */
    public int getCode() {
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        return this.code;
    }

    /**
     * Returns errMsg exactly as passed, which may be null, unlike getMessage, which always yields
     * a non-null string.
     */
    public String getErrMsg() {
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        return this.errMsg;
    }

    /**
     * Builds the text by string concatenation, so a null errMsg shows as "null". For code 7 and
     * errMsg "bad" the result is " code: 7 message: bad", with a leading space. toString then
     * prints the class name, a colon and a space, and this text, giving two spaces before "code".
     */
    @Override // java.lang.Throwable
    public String getMessage() {
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.trace();
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.traceAt(0);
        Tracer.trace();
        return " code: " + this.code + " message: " + this.errMsg;
    }
}
