/*
 * What the photo screen is opened for: a plain photo, or the calorie mini-app's food photo (which
 * shows the calorie guide panel instead of the guide button). The launch bundle's "mode" extra
 * holds the mode's code.
 */
package com.calverex.smart.take.photo

enum class TakePhotoMode(val code: Int) {
    NORMAL(0),
    CALORIE_MINIAPP(1);

    /** Statistics name of the mode. */
    fun statId(): String = "take_photo_" + name.lowercase()

    companion object {
        @JvmStatic
        fun fromMode(code: Int): TakePhotoMode = entries.firstOrNull { it.code == code } ?: NORMAL
    }
}
