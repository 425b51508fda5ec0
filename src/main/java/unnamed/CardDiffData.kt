/*
 * What a home card shows (title, subtitle, icon). Two values show the same when all three match.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff

data class CardDiffData(val title: String, val subTitle: String, val icon: String?) : HomeCardDataDiff {
    override fun isSameObject(other: Any?): Boolean = other is CardDiffData

    override fun hasSameContent(other: Any?): Boolean = this == other

    override fun diff(other: Any?): Any? = if (hasSameContent(other)) null else other
}
