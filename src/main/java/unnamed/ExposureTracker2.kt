/*
 * One page's exposure counter: how many times each item id has been marked as shown.
 */
package unnamed

import com.calverex.smart.scene.business.interfaces.SceneListViewExposureApi

class ExposureTracker2 : SceneListViewExposureApi {
    private val counts = HashMap<String?, Int>()

    @Synchronized
    override fun getExposedCount(id: String?): Int = counts[id] ?: 0

    @Synchronized
    override fun markExposed(id: String?) {
        counts[id] = getExposedCount(id) + 1
    }
}
