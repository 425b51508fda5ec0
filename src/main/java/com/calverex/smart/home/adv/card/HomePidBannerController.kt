/*
 * Shows a pid advertisement card: the pid service's banner view with the card's pages; it plays
 * while the card is on screen.
 */
package com.calverex.smart.home.adv.card

import android.view.View
import android.view.ViewGroup
import com.calverex.smart.advertisement.api.pid.service.AbsPidAdvertiseService
import com.calverex.smart.advertisement.pid.view.PidAdvertiseBannerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.ICardActionController

class HomePidBannerController(controller: ICardActionController, editMode: Boolean) :
    BaseViewController(92, R.layout.home_adv_card_pid_banner, controller, editMode) {
    /**
     * Stays null when the service is absent or returns a view of another type. Every later call
     * then does nothing.
     */
    private var bannerView: PidAdvertiseBannerView? = null

    override fun onViewCreated(view: View) {
        // A failed cast returns before anything is added, so the container stays empty.
        val banner = serviceOf(AbsPidAdvertiseService::class)?.createBannerView(view.context) as? PidAdvertiseBannerView ?: return
        view.findViewById<ViewGroup>(R.id.pid_banner_container).addView(banner)
        bannerView = banner
    }

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        // Data of another type leaves the banner's earlier pages in place.
        val card = data as? PidBannerCardBean ?: return
        bannerView?.onPidAdvertiseData(card.banners, card.config)
        // Resumes playback after new pages are set, so freshly bound data starts playing right
        // away.
        bannerView?.onResume()
    }

    override fun onItemViewVisible(visible: Boolean) {
        // Stops the banner while the card is off screen and resumes it when the card returns.
        if (visible) bannerView?.onResume() else bannerView?.onStop()
    }

    override fun canDelete(): Boolean = false
}
