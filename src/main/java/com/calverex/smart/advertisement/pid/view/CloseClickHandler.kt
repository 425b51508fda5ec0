/*
 * The close button of a device-pid banner: keeps the user's close for the config (BannerKeyUtil),
 * hides the banner and tells its gone listener.
 */
package com.calverex.smart.advertisement.pid.view

import android.view.View
import com.calverex.smart.advertisement.api.pid.bean.PidAdvertiseConfig
import com.calverex.smart.android.base.utils.PreferencesUtil
import unnamed.BannerKeyUtil

class CloseClickHandler(
    private val config: PidAdvertiseConfig,
    private val bannerView: PidAdvertiseBannerView,
) : (View) -> Unit {
    override fun invoke(view: View) {
        PreferencesUtil.set(BannerKeyUtil.getCloseFlagKey(config), true)
        bannerView.onStop()
        bannerView.visibility = View.GONE
        bannerView.getOnPidAdvertiseBannerGoneListener()?.onPidAdvertiseBannerGone()
    }
}
