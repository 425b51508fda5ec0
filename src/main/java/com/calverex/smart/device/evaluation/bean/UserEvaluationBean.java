/*
 * An evaluation a user gave a device. Screens hand it on to each other as an intent extra
 * ("lastEvaluation"), so it is Serializable.
 */
package com.calverex.smart.device.evaluation.bean;

import java.io.Serializable;

public class UserEvaluationBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
