/*
 * Finds the views of a device card by their ids in the card's root view.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.home.adv.R
import com.calverex.smart.widget.ThingTextView

/**
 * Each accessor calls findViewById on root anew and caches nothing, so an id missing from the
 * card's layout gives null, which is why callers go through ?. (as CardFeatureBinder does).
 * Subclasses such as CardViewDescriberImp add lookups through the protected root.
 */
open class CardViewRegistry(protected val root: View) {
    fun iconView(): ImageView? = root.findViewById(R.id.card_icon)
    fun nameView(): TextView? = root.findViewById(R.id.card_name)
    fun roomView(): TextView? = root.findViewById(R.id.card_room)
    fun suffixView(): TextView? = root.findViewById(R.id.card_suffix)
    fun statusView(): TextView? = root.findViewById(R.id.card_status)
    fun divideView(): View? = root.findViewById(R.id.card_divide)
    fun toggleView(): View? = root.findViewById(R.id.card_toggle)
    /**
     * The view under card_switch is returned as a ThingTextView, so the layout must put that type
     * there.
     */
    fun switchView(): ThingTextView? = root.findViewById(R.id.card_switch)
    fun volumeSeekBarContainer(): ViewGroup? = root.findViewById(R.id.card_volume_container)
}
