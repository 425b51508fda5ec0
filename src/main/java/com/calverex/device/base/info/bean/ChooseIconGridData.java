/*
 * One cell of the device-info icon chooser: the value (icon name) that a tap on it selects.
 */
package com.calverex.device.base.info.bean;

public class ChooseIconGridData {
    private final String value;

    public ChooseIconGridData(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
