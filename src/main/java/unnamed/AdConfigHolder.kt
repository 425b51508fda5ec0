/*
 * The advertisement config a banner shows and the page it shows last.
 */
package unnamed

import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig

class AdConfigHolder {
    @Volatile
    private var config: PidAdvertiseConfig? = null
    @Volatile
    private var currentPosition = 0

    fun getConfig(): PidAdvertiseConfig? = config

    fun setConfig(config: PidAdvertiseConfig?) {
        this.config = config
    }

    fun getCurrentPosition(): Int = currentPosition

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun clear() {
        config = null
        currentPosition = 0
    }
}
