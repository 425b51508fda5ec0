/*
 * What a media file's name says about it: the lens it came from (left or right, or none, which
 * hides the lens icon) and the angle to turn it by, when the name gives one.
 */
package unnamed

class MediaTypeInfo(
    private val side: Char?,
    val angle: Float,
    private val angleGiven: Boolean,
) {
    fun isIconHidden(): Boolean = side == null

    fun isLeft(): Boolean = side == 'L'

    fun hasAngle(): Boolean = angleGiven
}
