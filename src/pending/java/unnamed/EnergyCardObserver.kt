/*
 * Supplies the energy card's conversion step by building an EnergyInfo directly from each
 * intelligence bean.
 */
package unnamed

import androidx.lifecycle.Observer

import com.calverex.smart.intelligence.api.bean.EnergyInfo
import com.calverex.smart.intelligence.api.bean.IntelligenceBean

class EnergyCardObserver(
    observer: Observer<Any>?,
    cardName: String
) : IntelligenceObserver<EnergyInfo>(cardName, observer) {

    override fun convert(data: IntelligenceBean): EnergyInfo {
        return EnergyInfo(data)
    }
}
