/*
 * Applies a card's grid features to its views, and the single-line style of its label text.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.calverex.smart.home.adv.widget.SmallCard
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean

object CardFeatureBinder {
    fun bindGridFeature(card: SmallCard, feature: HomeDeviceGridCardFeatureBean) {
        card.cardDescriber.nameView()?.maxLines = feature.nameMaxLines
        card.cardDescriber.roomView()?.visibility = if (feature.isRoomVisible) View.VISIBLE else View.GONE
    }

    fun styleTextView(view: TextView?) {
        view?.setSingleLine(true)
        view?.ellipsize = TextUtils.TruncateAt.END
    }
}
