/*
 * The playback panel micro service of a camera panel, as AbsPlayBackPanelMicroService declares it;
 * nothing in the tree calls a member of it.
 */
package com.calverex.smart.ipc.panel.api.playback.service;

public interface IPlayBackPanelMicroService {
}
