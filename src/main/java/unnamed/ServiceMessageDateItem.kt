/*
 * List item that carries only a Long date, which defaults to 0.
 */
package unnamed

import com.calverex.security.vas.message.ui.ServiceMessageListItem

data class ServiceMessageDateItem(
    val date: Long = 0

) : ServiceMessageListItem
