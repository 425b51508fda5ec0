/*
 * Stand-in for the camera SDK's bird identification of one request (the SDK isn't served): the
 * app's controller implements it; the tree calls none of its members.
 */
package com.calverex.smart.camera.ipccamerasdk.bird;

public interface IThingBirdIdentify {
}
