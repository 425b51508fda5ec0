/*
 * Fixed set of API error kinds, each built from an English message from which the constructor
 * derives a numeric code in the 10002–10005 range. Callers read the code and message through
 * getters. They can also attach a free-text description with setExtra, which returns the same
 * constant for chaining. Because enum constants are single shared instances, a description set on
 * one is seen by every later reader of that constant until it is set again.
 */
package com.calverex.android.universal.base;

import androidx.annotation.Keep;

import unnamed.Tracer;

/**
 * Each constant passes only its message; the matching code is picked in the constructor by
 * comparing that message with the private message constants below.
 */
@Keep
public enum TUNIError{
    //必要参数缺失
    REQUIRED_PARAM_MISS("The necessary parameters are missing"),
    //参数格式错误
    PARAM_FORMAT_ERROR("The parameter format is incorrect"),
    //API功能内部处理失败
    INTERNAL_ERROR("API Internal processing failed"),
    //API无权限访问
    API_NO_PERMISSION("API Unauthorized access");


    private static final int CODE_RESULT_SUCCESS      = 0;                                    //正确
    //必要参数缺失
    private static final String ERROR_MSG_REQUIRED_PARAM_MISS = "The necessary parameters are missing";
    /**
     * Codes are paired with the message constants above them by the constructor's switch, e.g. the
     * required-parameter message yields 10002.
     */
    private static final int ERROR_CODE_REQUIRED_PARAM_MISS = 10002;
    //参数格式错误
    private static final String ERROR_MSG_PARAM_FORMAT_ERROR = "The parameter format is incorrect";
    private static final int ERROR_CODE_PARAM_FORMAT_ERROR = 10003;
    //API功能内部处理失败
    private static final String ERROR_MSG_INTERNAL_ERROR = "API Internal processing failed";
    private static final int ERROR_CODE_INTERNAL_ERROR = 10004;
    //API无权限访问
    private static final String ERROR_MSG_API_NO_PERMISSION = "API Unauthorized access";
    private static final int ERROR_CODE_API_NO_PERMISSION = 10005;

    /**
     * Message and code are fixed once the constant is constructed; no method shown changes them.
     */
    private String errorMsg;
    private int errorCode;

    /**
     * Null until setExtra is called; being a field on a shared enum constant, it holds whatever
     * description was set most recently.
     */
    private String desc;

    /**
     * Switches on the message string: PARAM_FORMAT_ERROR passes "The parameter format is
     * incorrect", which matches ERROR_MSG_PARAM_FORMAT_ERROR and sets errorCode to 10003. A
     * message matching no case leaves errorCode at the int default 0.
     */
    TUNIError(String errorMsg){
        this.errorMsg = errorMsg;
        switch (errorMsg){
            case ERROR_MSG_REQUIRED_PARAM_MISS:
                this.errorCode = ERROR_CODE_REQUIRED_PARAM_MISS;
                break;
            case ERROR_MSG_PARAM_FORMAT_ERROR:
                this.errorCode = ERROR_CODE_PARAM_FORMAT_ERROR;
                break;
            case ERROR_MSG_INTERNAL_ERROR:
                this.errorCode = ERROR_CODE_INTERNAL_ERROR;
                break;
            case ERROR_MSG_API_NO_PERMISSION:
                this.errorCode = ERROR_CODE_API_NO_PERMISSION;
                break;
        }
    }

    /**
     * Returns the code chosen in the constructor, one of 10002 to 10005 for the four declared
     * constants.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the message the constant was declared with, the same text its code was derived from.
     */
    public String getErrorMsg() {
        String errorMsg = this.errorMsg;
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        return errorMsg;
    }

    /**
     * Returns the last description passed to setExtra on this constant, or null if none was ever
     * set.
     */
    public String getDesc() {
        String desc = this.desc;
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        return desc;
    }

    /**
     * Overwrites the shared description and returns this same constant, so a caller can write
     * INTERNAL_ERROR.setExtra("detail") inline where the error value is needed.
     */
    public TUNIError setExtra(String desc){
        this.desc = desc;
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        return this;
    }

}
