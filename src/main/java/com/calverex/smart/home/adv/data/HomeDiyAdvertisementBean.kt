/*
 * Bean for a home card that carries only an ad type, defaulting to NONE. Its diff hooks treat any
 * two instances as one object and compare only adType.
 */
package com.calverex.smart.home.adv.data

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import java.io.Serializable
import unnamed.AdType

class HomeDiyAdvertisementBean(val adType: AdType = AdType.NONE): HomeCardDataDiff,
    Serializable {

    /**
     * Returns true for any argument, even null or another type.
     */
    override fun isSameObject(other: Any?): Boolean {
        return true
    }

    override fun hasSameContent(other: Any?): Boolean {
        if(other !is HomeDiyAdvertisementBean) return false
        if(adType != other.adType) return false
        return true
    }

    override fun diff(other: Any?): Any? {
        if(other !is HomeDiyAdvertisementBean) return null
        // If the ad types differ, this side's type is the payload. Equal types, or another class,
        // give null.
        val adType: AdType? = if(this.adType != other.adType) this.adType else null
        return adType
    }

}
