/*
 * Holds an error's code, message and extra detail map, and renders them as one readable line for
 * logs. The fields are public and filled directly by callers or by a deserializer, and toString
 * reads them as they are.
 */
package com.calverex.smart.dsl.base;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import unnamed.Tracer;

@Keep
public class ErrorInfo {
    /**
     * Printed without quotes in toString, so a null code shows as the text null.
     */
    @Keep
    public String code;
    /**
     * Printed between single quotes in toString, so an empty message shows as ''.
     */
    @Keep
    public String message;
    /**
     * Extra key/value detail about the error; toString prints it under the label detail, not
     * userInfo.
     */
    @Keep
    public Map<String, Object> userInfo;

    @Override
    public String toString() {
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        // The detail map is run through fastjson's JSON.toJSON before concatenation, so it prints
        // as JSON text. For example, code E1, message fail and userInfo {a=1} give
        // ErrorInfo{code=E1, message='fail', detail={"a":1}}.
        String msg = "ErrorInfo{code=" + this.code + ", message='" + this.message + "', detail=" +
                JSON.toJSON(this.userInfo) + "}";

        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        return msg;
    }
}
