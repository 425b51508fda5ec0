/*
 * The key under which the cloud playback micro service is registered or made by default.
 */
package com.calverex.smart.ipc.panel.api.cloud.service;

import unnamed.ServiceHandle;

public abstract class AbsCloudPaneMicroService extends ServiceHandle implements ICloudPaneMicroService {
}
