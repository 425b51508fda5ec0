/*
 * The hand gestures that a call reacts to, each with its label and the code that the camera's
 * native layer knows it by (-1: nothing to send). classify reads one hand's 21 landmarks (x, y, z
 * each, image-normalised) and names the gesture from which fingers are stretched: a finger is
 * stretched when its tip lies farther from the wrist than its middle joint.
 */
package unnamed

import kotlin.math.hypot

enum class GestureType(val label: String, val cppCode: Int) {
    NONE("none", -1),
    OPEN_PALM("open_palm", 1),
    FIST("fist", 2),
    VICTORY("victory", 3),
    THUMB_UP("thumb_up", 4),
    POINTING("pointing", 5);

    companion object {
        private val TIPS = intArrayOf(4, 8, 12, 16, 20)
        private val JOINTS = intArrayOf(2, 6, 10, 14, 18)

        @JvmStatic
        fun classify(coords: FloatArray?, offset: Int): GestureType {
            if (coords == null || coords.size < offset + 63) return NONE
            fun dist(i: Int) = hypot(coords[offset + i * 3] - coords[offset], coords[offset + i * 3 + 1] - coords[offset + 1])
            val up = BooleanArray(5) { dist(TIPS[it]) > dist(JOINTS[it]) }
            val fingers = up.drop(1)
            return when {
                up.all { it } -> OPEN_PALM
                fingers.none { it } && up[0] && coords[offset + 13] < coords[offset + 1] -> THUMB_UP
                up.none { it } -> FIST
                fingers == listOf(true, true, false, false) -> VICTORY
                fingers == listOf(true, false, false, false) -> POINTING
                else -> NONE
            }
        }
    }
}
