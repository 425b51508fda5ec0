/*
 * Stand-in for the device SDK's schema of a numeric data point: its range, step, scale and unit.
 */
package com.calverex.smart.android.device.bean;

public class ValueSchemaBean {
    public int min;
    public int max;
    public int step;
    public int scale;
    public String unit;
}
