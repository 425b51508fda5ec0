/*
 * The playback dialog micro service of a camera panel, as AbsPlayBackDialogMicroService declares
 * it; nothing in the tree calls a member of it.
 */
package com.calverex.smart.ipc.panel.api.playback.service;

public interface IPlayBackDialogMicroService {
}
