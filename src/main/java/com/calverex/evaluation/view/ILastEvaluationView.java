/*
 * The last-evaluation screen as its presenter sees it: showDeviceAndEvaluation shows the device and
 * the evaluation the user gave it before (either may be null).
 */
package com.calverex.evaluation.view;

import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.sdk.bean.DeviceBean;

public interface ILastEvaluationView {
    void showDeviceAndEvaluation(DeviceBean deviceBean, UserEvaluationBean lastEvaluation);
}
