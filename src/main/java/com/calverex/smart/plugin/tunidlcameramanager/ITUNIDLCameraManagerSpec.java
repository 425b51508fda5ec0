/*
 * The camera layer plug-in's calls, which the mini app's native camera layer answers; the plug-in
 * itself adds none.
 */
package com.calverex.smart.plugin.tunidlcameramanager;

public interface ITUNIDLCameraManagerSpec {
}
