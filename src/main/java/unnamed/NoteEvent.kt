/*
 * The earphone module's Note events.
 */
package unnamed

import com.calverex.smart.earphone.enhance.common.api.INoteEvent

object NoteEvent : INoteEvent
