/*
 * Supplies the weather card's conversion step: convert hands each intelligence bean to
 * parseWeatherInfo, which builds a WeatherInfo directly from that bean.
 */
package unnamed

import androidx.lifecycle.Observer

import com.calverex.smart.intelligence.api.bean.IntelligenceBean
import com.calverex.smart.intelligence.api.bean.WeatherInfo

class WeatherCardObserver(
    observer: Observer<Any>?,
    cardName: String,
) : IntelligenceObserver<WeatherInfo>(cardName, observer) {
    override fun convert(data: IntelligenceBean): WeatherInfo {
        return parseWeatherInfo(data)
    }

    fun parseWeatherInfo(data: IntelligenceBean): WeatherInfo {
        return WeatherInfo(data)
    }
}
