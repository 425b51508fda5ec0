/*
 * One AI model as the model service lists it.
 */
package com.calverex.smart.model.manager.api.bean;

public class ModelItemBean {
}
