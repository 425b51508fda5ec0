/*
 * The IPC layer plug-in's calls: the events of the mini app's native camera view, which the
 * plug-in takes and drops.
 */
package com.calverex.smart.plugin.tunidlipcmanager;

public interface ITUNIDLIPCManagerSpec {
}
