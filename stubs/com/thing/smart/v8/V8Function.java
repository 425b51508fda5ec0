/*
 * Stand-in for the V8 binding's function handle (see V8Object): a function whose body is native
 * code (the binding's JavaCallback), called with a receiver and its arguments as a V8Array. No
 * script function can be made here: the engine isn't rebuilt.
 */
package com.thing.smart.v8;

public class V8Function extends V8Object {

    public interface JavaCallback {
        Object invoke(V8Object receiver, V8Array parameters);
    }

    private final JavaCallback body;

    public V8Function(V8 runtime, JavaCallback body) {
        this.body = body;
    }

    public Object call(V8Object receiver, V8Array parameters) {
        checkReleased();
        return body.invoke(receiver, parameters);
    }

    @Override
    public V8Function twin() {
        checkReleased();
        return new V8Function(null, body);
    }
}
