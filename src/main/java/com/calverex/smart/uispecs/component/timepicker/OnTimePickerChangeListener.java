/*
 * Hears a start-end time picker's change: both times as "HH:mm".
 */
package com.calverex.smart.uispecs.component.timepicker;

public interface OnTimePickerChangeListener {
    void onChange(String startTime, String endTime);
}
