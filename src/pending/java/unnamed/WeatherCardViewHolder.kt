/*
 * Hosts a weather card from WeatherViewControlService inside a FrameLayout that this holder
 * creates as its item view. The holder returned by w2 is created once in init and reused on every
 * bind, which only passes it the room's WeatherDataBean. If the service or the holder is
 * unavailable, weatherView stays null and the row stays an empty frame.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common_card_api.weather.WeatherViewControlService
import com.calverex.smart.common_card_api.weather.bean.WeatherDataBean
import com.calverex.smart.homepage.light.room.bean.RoomWeatherBean

class WeatherCardViewHolder(context: Context) :
    RecyclerView.ViewHolder(FrameLayout(context)) {

    private var weatherView: BaseViewHolder4<WeatherDataBean>? = null

    init {
        (itemView as? ViewGroup)?.let { viewGroup ->
            // 1. 获取现成的服务
            val service = ServiceLocator.getService(WeatherViewControlService::class.java.name) as WeatherViewControlService?
            
            // 2. 利用服务直接创建
            if (service != null) {
                val holder = service.w2(context, viewGroup, 0)
                if (holder != null) {
                    viewGroup.addView(holder.getContainerView())
                    // post runs the margin reset later from the view's message queue, after the
                    // current pass has finished, rather than in the middle of init.
                    holder.getContainerView().post { resetMargins(holder) }
                    this.weatherView = holder
                }
            }
        }
    }

    // 清除天气组件自带的左右 Margin
    private fun resetMargins(holder: BaseViewHolder4<*>) {
        val container = holder.getContainerView()
        // A container without params gets MATCH_PARENT width and WRAP_CONTENT height.
        // FrameLayout.LayoutParams is a MarginLayoutParams, so the margin check below always
        // passes for it.
        val params = container.layoutParams ?: FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (params is ViewGroup.MarginLayoutParams) {
            params.leftMargin = 0
            params.rightMargin = 0
        }
        container.layoutParams = params
    }

    fun bind(position: Int, item: RoomWeatherBean) {
        // 防御性修改边距
        weatherView?.let { holder ->
            holder.getContainerView()?.post {
                val container = holder.getContainerView()
                val params = container?.layoutParams ?: FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                if (params is ViewGroup.MarginLayoutParams) {
                    params.leftMargin = 0
                    params.rightMargin = 0
                }
                container?.layoutParams = params
            }
        }

        val weatherData = item.weatherDataBean

        weatherView?.bindData(position, weatherData)
    }
}
