/*
 * Builds a RecyclerView adapter whose items are Boolean flags and whose views all come from the
 * registered network-tip view service. Each created view is wrapped in a WeatherViewHolder, and
 * item diffing is delegated to DiffCallbacks.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common_card_api.networktip.NetworkTipViewControlService

/**
 * desc   : 网络错误提示列表适配器
 **/
class NetworkTipAdapter constructor(private val context: Context) :
    ListAdapter<Boolean, WeatherViewHolder<Boolean>>(DiffCallbacks) {

    override fun onBindViewHolder(holder: WeatherViewHolder<Boolean>, position: Int) {
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): WeatherViewHolder<Boolean> {
        return createNetworkTipHolder(parent, viewType)
    }

    fun createNetworkTipHolder(
        parent: ViewGroup,
        viewType: Int
    ): WeatherViewHolder<Boolean> {
        // The service is looked up on every holder creation. If no implementation is registered,
        // creation fails with ClassNotFoundException instead of returning a holder.
        val viewControlService = serviceOf(NetworkTipViewControlService::class)?.let {
            it
        } ?: throw ClassNotFoundException("NetworkTipViewControlServiceImpl not found")
        return WeatherViewHolder(viewControlService.createTipView(context, parent, viewType))
    }
}
