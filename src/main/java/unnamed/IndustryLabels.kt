/*
 * Maps a numeric industry code to the Int label value held in ServiceCodes, written as an
 * extension on the Industries companion so it is called on Industries itself. The marker calls run
 * first on every invocation and their results are discarded, so the returned value depends only on
 * the when branch.
 */
package unnamed

import com.calverex.security.vas.message.constant.Industries

/**
 * The companion receiver is never read, so only industry decides the result; any Int is accepted
 * and no branch throws.
 */
fun Industries.Companion.toIndustryLabelRes(industry: Int): Int {
    // These statements run in this fixed order before the lookup and none of them takes industry,
    // so they cannot change which label is chosen.
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    CallMarker.mark()
    CallMarker.mark()
    CallMarker.markWith(0)
    CallMarker.markWith(0)
    // Codes 1 to 15 each pick the label with the same number, so 7 returns industryLabel7;
    // anything else, such as 0, a negative value or 16, falls through to industryLabelOther.
    return when (industry) {
        1 -> ServiceCodes.industryLabel1
        2 -> ServiceCodes.industryLabel2
        3 -> ServiceCodes.industryLabel3
        4 -> ServiceCodes.industryLabel4
        5 -> ServiceCodes.industryLabel5
        6 -> ServiceCodes.industryLabel6
        7 -> ServiceCodes.industryLabel7
        8 -> ServiceCodes.industryLabel8
        9 -> ServiceCodes.industryLabel9
        10 -> ServiceCodes.industryLabel10
        11 -> ServiceCodes.industryLabel11
        12 -> ServiceCodes.industryLabel12
        13 -> ServiceCodes.industryLabel13
        14 -> ServiceCodes.industryLabel14
        15 -> ServiceCodes.industryLabel15
        else -> ServiceCodes.industryLabelOther
    }
}
