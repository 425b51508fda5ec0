/*
 * Stand-in for the device SDK's data point schema: id, code, type and the raw property text.
 */
package com.calverex.smart.android.device.bean;

public class SchemaBean {
    public String id;
    public String code;
    public String type;
    public String property;
}
