/*
 * Stand-in for the camera engine's network listener (only its type is used).
 */
package com.calverex.smart.camera.api;

public interface ThingNetworkTypeInterface {
}
