/*
 * Stand-in for the camera SDK's callback of a command that runs to an end: events on the way, the
 * response to each request, and the end with its error code.
 */
package com.calverex.smart.camera.callback;

public interface ThingFinishableCallback {
    void onEvent(int eventId, int from, int to, String data);

    void onFinished(String cmdType, int errorCode);

    void onResponse(String rsp, int userData);
}
