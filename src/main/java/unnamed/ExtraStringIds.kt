/*
 * String ids of the timer editor, the personal center's entries and the device list's notices.
 */
package unnamed

import com.calverex.smart.R

object ExtraStringIds {
    @JvmField val repeat_workdays = R.string.extra_repeat_workdays
    @JvmField val repeat_weekend = R.string.extra_repeat_weekend
    @JvmField val repeat_everyday = R.string.extra_repeat_everyday
    @JvmField val repeat_once = R.string.extra_repeat_once
    @JvmField val timer_zone_remind = R.string.extra_timer_zone_remind
    @JvmField val am = R.string.extra_am
    @JvmField val pm = R.string.extra_pm
    @JvmField val title_add_timer = R.string.extra_title_add_timer
    @JvmField val title_edit_timer = R.string.extra_title_edit_timer
    @JvmField val delay_finish_tip = R.string.extra_delay_finish_tip
    @JvmField val remark_dialog_title = R.string.extra_remark_dialog_title
    @JvmField val family = R.string.extra_family
    @JvmField val message = R.string.extra_message
    /**
     * This field's name differs from its resource, extra_device_list_changed, so a search by the
     * resource name finds this field and not a matching field name.
     */
    @JvmField val throttledToastText = R.string.extra_device_list_changed
}
