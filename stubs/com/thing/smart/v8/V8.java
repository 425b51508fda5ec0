/*
 * Stand-in for the V8 binding's runtime (see V8Object): the runtime's global object. It runs no
 * script; the engine isn't rebuilt here.
 */
package com.thing.smart.v8;

public class V8 extends V8Object {
}
