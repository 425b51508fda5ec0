/*
 * The service that screens look up to reach bird recognition: it builds a presenter for a device
 * and hands it out.
 */
package com.calverex.smart.ipc.panel.api.recognition;

import unnamed.ServiceHandle;

public abstract class AbsCameraBirdIdentityService extends ServiceHandle {
    public abstract void initPresenter(String devId, IRecognitionView baseView);

    public abstract IRecognitionPresenter getPresenter();
}
