/*
 * Abstract base joining ServiceHandle with IPlayBackPanelMicroService; subclasses supply the
 * interface methods.
 */
package com.calverex.smart.ipc.panel.api.playback.service;

import unnamed.ServiceHandle;

public abstract class AbsPlayBackPanelMicroService extends ServiceHandle implements IPlayBackPanelMicroService {
}
