/*
 * The map layer plug-in's calls, which the mini app's native map layer answers; the plug-in itself
 * adds none.
 */
package com.calverex.smart.plugin.tunidlmapmanager;

public interface ITUNIDLMapManagerSpec {
}
