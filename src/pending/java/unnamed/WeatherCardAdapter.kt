/*
 * Shows at most one weather card from the base adapter's item list. showWeather replaces the list
 * with one bean and clear empties it, each then refreshing the whole list. View holders come from
 * a looked-up weather view service.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common_card_api.weather.WeatherViewControlService
import com.calverex.smart.common_card_api.weather.bean.WeatherDataBean

class WeatherCardAdapter(context: Context): BaseCardAdapter(context) {

    fun clear() {
        setItems(mutableListOf())
        notifyDataSetChanged()
    }

    // At most one weather card is shown
    override fun getItemCount(): Int = if (getItems().isNotEmpty()) 1 else 0

    /**
     * Without a registered weather view service, creation throws instead of returning a holder.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseViewHolder4<WeatherDataBean> =
        serviceOf(WeatherViewControlService::class)?.createWeatherViewHolder(context, parent, viewType)
            ?: throw ClassNotFoundException("WeatherViewControlServiceImpl not found")

    override fun onBindViewHolder(holder: WeatherViewHolder, position: Int) {
        if (getItems().isNotEmpty()) {
            super.onBindViewHolder(holder, position)
        }
    }

    fun showWeather(dataBean: WeatherDataBean) {
        setItems(arrayListOf(dataBean))
        notifyDataSetChanged()
    }
}
