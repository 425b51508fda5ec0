/*
 * Stand-in for the cloud SDK's response: whether the call succeeded, its raw result text, and the
 * error code and message of a failure.
 */
package com.calverex.smart.android.network.http;

public class BusinessResponse {
    private boolean success;
    private String result;
    public String errorCode;
    public String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** The result as the cloud sent it, as JSON text. */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
