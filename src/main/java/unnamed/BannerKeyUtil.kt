/*
 * Preference keys of the device-pid banners: a user's close is kept per banner code and per
 * operator change, so a config the operator changes again shows again.
 */
package unnamed

import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig

object BannerKeyUtil {
    @JvmStatic
    fun getCloseFlagKey(config: PidAdvertiseConfig): String =
        "pid_banner_closed_${config.bannerCode}_${config.operatorTime ?: 0}"
}
