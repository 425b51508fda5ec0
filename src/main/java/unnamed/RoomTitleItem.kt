/*
 * A title row of a room list: its text, colour, typeface style and whether it is centred.
 */
package unnamed

import android.graphics.Color
import android.graphics.Typeface

data class RoomTitleItem(
    val title: String?,
    val textColor: Int = Color.BLACK,
    val textStyle: Int = Typeface.NORMAL,
    val isCentered: Boolean = false
)
