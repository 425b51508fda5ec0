/*
 * Supplies home-card content and style to the card framework. The synchronous queries build fixed
 * objects from the card each time, and the suspend query yields nothing. No state is kept between
 * calls.
 */
package unnamed

import android.content.Context

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.HomeCardData

class HomeCardDataSource(private val context: Context) : ICardDataSource {
    /**
     * Always returns null, so asynchronous lookups never produce a diff.
     */
    override suspend fun queryContentDataAsync(card: HomeCardData): HomeCardDataDiff? {
        return null
    }

    override fun queryContentData(card: HomeCardData): HomeCardDataDiff? {
        // Empty title and subtitle; only the card's icon is carried over
        val diffData = CardDiffData(
            "",
            "",
            card.icon
        )
        return diffData
    }
    /**
     * Builds a fresh CardStyleData on every call and never reads the card argument.
     */
    override fun queryStyleChangeData(card: HomeCardData): HomeDiyCardStyle? {
        val styleData = HomeDiyCardStyleImpl()
        return styleData
    }
}
