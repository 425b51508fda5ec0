/*
 * Supplies a recognition presenter for one device. Each initPresenter call destroys the presenter
 * it already holds, builds a new CameraBirdIdentityPresenter for the device id, and attaches that
 * presenter's own model and the given view. getPresenter returns whatever was built last, or null
 * before the first call.
 */
package com.calverex.smart.camera.panelimpl.recognition;

import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionModel;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionPresenter;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.Objects;

import unnamed.CameraBirdIdentityPresenter;

@ThingService
public class CameraBirdIdentityService extends AbsCameraBirdIdentityService {

    IRecognitionPresenter presenter;

    @Override
    public void initPresenter(String devId, IRecognitionView baseView) {
        IBasePresenter basePresenter = this.presenter;
        // Destroying the old presenter first means at most one presenter per service instance is
        // ever left live.
        if (Objects.nonNull(basePresenter)) {
            basePresenter.onDestroy();
            presenter = null;
        }

        CameraBirdIdentityPresenter cameraBirdIdentityPresenter = new CameraBirdIdentityPresenter(devId);
        presenter = cameraBirdIdentityPresenter;
        // The model comes from the new presenter itself; the cast throws ClassCastException if
        // getModel returns something that is not an IRecognitionModel.
        cameraBirdIdentityPresenter.attachMV((IRecognitionModel) cameraBirdIdentityPresenter.getModel(), baseView);

    }

    @Override
    public IRecognitionPresenter getPresenter() {
        return presenter;
    }

}
