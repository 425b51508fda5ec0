/*
 * Spoken descriptions of the photo screen's calorie guide toggle.
 */
package unnamed

import com.calverex.smart.R

object TakePhotoStrings {
    @JvmField val expandedDescription = R.string.take_photo_guide_expanded
    @JvmField val collapsedDescription = R.string.take_photo_guide_collapsed
}
