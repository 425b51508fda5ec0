/*
 * What a camera panel micro service hands back: the object asked for (a presenter or a model).
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

public class MicroServiceResult<T> {
    private final T result;

    public MicroServiceResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
