/*
 * Abstract base joining ServiceHandle with IPlayBackDialogMicroService; subclasses supply the
 * interface methods.
 */
package com.calverex.smart.ipc.panel.api.playback.service;

import unnamed.ServiceHandle;

public abstract class AbsPlayBackDialogMicroService extends ServiceHandle implements IPlayBackDialogMicroService {
}
