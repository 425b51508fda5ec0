/*
 * Decides whether the home page shows an activation tip card and which device ids it carries. It
 * registers itself as an observer of the fragment's lifecycle. On create it asks a lazily built
 * activation view model for the current page's data, and on destroy it releases that model. The
 * model's callback stores the latest result and updates a show flag. A change of that flag, or the
 * model reporting activation unavailable, asks the device list service to refresh, and
 * queryContentData reads the stored state.
 */
package com.calverex.smart.home.adv.data

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.runOnUiThread
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common_card_api.activation.ActivationViewModelService
import com.calverex.smart.common_card_api.activation.IActivationTipCallback
import com.calverex.smart.common_card_api.activation.IActivationViewCallback
import com.calverex.smart.common_card_api.activation.IActivationViewModel
import com.calverex.smart.common_card_api.activation.bean.ActivationDataBean
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.logDHome
import com.calverex.smart.home.adv.logHome
import unnamed.ActivationPage
import unnamed.ToastUtil2

class HomeActivationDataSource(lifecycleOwner: Fragment) : BaseCardDataSource(),
    IActivationViewCallback {

    private var activationDataBean: ActivationDataBean? = null

    private var isClosed = false

    private var isShowTip = false

    /**
     * The model is built on first access of activationModel, which happens in onCreate. It stays
     * null if no ActivationViewModelService is found, which is why every use of it is null-safe.
     */
    private val activationModelDelegate = lazy {
        serviceOf<ActivationViewModelService>()
            ?.createActivationViewModel(object : IActivationTipCallback {
                override fun onResult(data: ActivationDataBean, isShow: Boolean) {
                    // The tip is wanted only when the model says to show it and the result has at
                    // least one item; for example, isShow true with an empty list gives false.
                    val temp = data.data.isNotEmpty() && isShow
                    logDHome("HomeActivationCard :queryContentData temp:$temp,isShowTip:$isShowTip ,$isClosed")
                    activationDataBean = data
                    if (temp != isShowTip) {
                        isShowTip = temp
                        // Let the device list re-query its cards
                        serviceOf<AbsDeviceListService>()
                            ?.refreshDeviceList()
                    }
                    logDHome("HomeActivationCard :queryContentData ${data.data.isEmpty()},data.from:${data.from}")
                    // An empty result answering a CONFIG_PAGE request shows the success toast,
                    // posted through runOnUiThread.
                    if (data.data.isEmpty() && data.from == ActivationPage.CONFIG_PAGE) {
                        runOnUiThread {
                            ToastUtil2.showToast(
                                lifecycleOwner.context,
                                com.calverex.smart.home.adv.R.string.thing_home_activator_success
                            )
                        }
                    }
                }
            }, lifecycleOwner)
    }

    val activationModel: IActivationViewModel?
        get() = activationModelDelegate.value

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onActivationUnavailable() {
        logHome("HomeActivationCard :onActivationUnavailable ")
        // Nothing here resets isClosed, so once set, queryContentData returns null for the rest of
        // this instance's life.
        isClosed = true
        serviceOf<AbsDeviceListService>()
            ?.refreshDeviceList()
    }

    override fun onConfigPageResponse() {
        logHome("HomeActivationCard :onConfigPageResponse ")
        // Requests with CONFIG_PAGE so that the callback can tell this result apart from the
        // CURRENT_PAGE one sent in onCreate.
        activationModel?.requestData(ActivationPage.CONFIG_PAGE)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        activationModel?.requestData(ActivationPage.CURRENT_PAGE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        logHome("HomeActivationCard :onDestroy ")
        activationModel?.onDestroy()
    }

    override fun queryContentData(data: HomeCardData): HomeCardDataDiff? {
        logHome("HomeActivationCard :queryContentData isClosed:$isClosed,isShowTip:$isShowTip,isNotEmpty ${activationDataBean?.data?.isNotEmpty() ?: false}")
        // All three conditions must hold to return a tip bean holding the stored devIds; any other
        // case returns null.
        if (!isClosed && isShowTip && !activationDataBean?.data.isNullOrEmpty()) {
            return HomeActivationTipBean(activationDataBean?.data?.map { it.devId })
        }
        return null
    }
}
