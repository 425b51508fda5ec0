/*
 * The presenter of bird recognition for one device: its capability, the state of a recognition
 * service by code, and buying the cloud storage that recognition needs.
 */
package com.calverex.smart.ipc.panel.api.recognition;

import android.app.Activity;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;

public interface IRecognitionPresenter extends IBasePresenter<IRecognitionModel, IRecognitionView> {
    void getBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener);

    void getBirdIdentityService(String serviceCode, Business.ResultListener<RecognitionServiceEnum> listener);

    void buyCloudStorage(String devId, Activity activity);
}
