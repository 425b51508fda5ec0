/*
 * A time picked in 12-hour form: hour 1-12, minute, and 0 for AM or 1 for PM.
 */
package com.calverex.smart.widget.common.timepicker.bean

class ThingCommonTimePickerBean(val selectHour: Int, val selectMinute: Int, val selectAmPm: Int)
