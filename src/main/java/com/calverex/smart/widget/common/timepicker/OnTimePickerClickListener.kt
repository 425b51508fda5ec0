/*
 * Hears a time picker's button: the picked time on confirm, null on cancel.
 */
package com.calverex.smart.widget.common.timepicker

import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

fun interface OnTimePickerClickListener {
    fun onClick(timePickerBean: ThingCommonTimePickerBean?)
}
