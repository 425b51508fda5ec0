/*
 * The outcome of one step of the checks that run before a mini app opens: success or not, a code
 * (the step's key or the download result) and a message; T is the kind of step that made it.
 */
package com.zenlanex.smart.gzlminiapp.core.check;

public class GZLCheckResult<T> {
    private final boolean success;
    private final String code;
    private final String msg;

    public GZLCheckResult(boolean success) {
        this(success, null, null);
    }

    public GZLCheckResult(boolean success, String code) {
        this(success, code, null);
    }

    public GZLCheckResult(boolean success, String code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
