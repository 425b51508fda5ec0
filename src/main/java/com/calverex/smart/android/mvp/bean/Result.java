/*
 * What a model hands its presenter in a message: the loaded object on success, or the error code
 * and message on failure.
 */
package com.calverex.smart.android.mvp.bean;

public class Result {

    public Object obj;
    public String errorCode;
    public String error;

    public Result(Object obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public Object getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
