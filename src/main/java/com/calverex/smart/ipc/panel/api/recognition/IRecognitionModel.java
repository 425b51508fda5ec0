/*
 * The cloud queries behind bird recognition: whether a device can identify birds, the state of a
 * recognition service, and the page where cloud storage is bought.
 */
package com.calverex.smart.ipc.panel.api.recognition;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;

public interface IRecognitionModel extends IBaseModel {
    void queryBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener);

    void queryRecognitionService(String serviceCode, Business.ResultListener<String> listener);

    void queryCloudStorageUrl(String devId, Business.ResultListener<String> listener);
}
