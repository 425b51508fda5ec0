/*
 * Turns the alarm service's messages into the rows of the alarm screen's list, in the same order:
 * one message row each. Null stays null.
 */
package unnamed

import com.calverex.security.alarm.bean.AlarmMessageBean
import com.calverex.security.base.adapter.entity.MultiItemEntity

object AlarmMessageConverter {
    const val TYPE_MESSAGE = 0

    fun convert(messages: List<AlarmMessageBean>?): List<MultiItemEntity>? = messages?.map { Item(it) }

    class Item(val message: AlarmMessageBean) : MultiItemEntity {
        override val itemType: Int get() = TYPE_MESSAGE
    }
}
