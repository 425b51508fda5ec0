/*
 * Stand-in for the camera SDK's marker of views that listen to a camera session's data; the
 * message player registers each such view with its controller.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface IRegistorIOTCListener {
}
