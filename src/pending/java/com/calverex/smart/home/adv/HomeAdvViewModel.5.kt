/*
 * Provides the home screen's card editing, home editing and navigation actions, plus lazily built
 * Boolean state flags, for a view model that also listens to home status changes. Card editing
 * sends the follow-default choice to HomeModel and, on success, raises the default-dialog-tip flag
 * on the UI thread. Home editing and navigation need an attached fragment and return silently
 * without one. Each flag's create function runs at most once, on the first call to its getter.
 */
package com.calverex.smart.home.adv

import android.content.Intent
import androidx.lifecycle.LiveData
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import unnamed.ActivityLauncher
import unnamed.FeatureSwitch
import unnamed.Router2
import unnamed.StateLiveData
import unnamed.ThreadUtils
import unnamed.ToastUtils

// This excerpt is part 5 of 8 of the HomeAdvViewModel class. It covers the home
// editing and navigation actions, the device list lookup and the state flags.
// Members used here and declared in other parts of the class:
//   private fun createExposureFirstLoad(): StateLiveData<Boolean>
//   private fun createRefreshing(): StateLiveData<Boolean>
//   private fun createShowDefaultDialogTip(): StateLiveData<Boolean>
//   private fun getDataApi(): IDeviceDataApi?
class HomeAdvViewModel : BaseHomeViewModel(), IThingHomeStatusListener {

    private val refreshingDelegate: Lazy<StateLiveData<Boolean>> = lazy { createRefreshing() }

    private val showDefaultDialogTipDelegate: Lazy<StateLiveData<Boolean>> = lazy { createShowDefaultDialogTip() }

    private val exposureFirstLoadDelegate: Lazy<StateLiveData<Boolean>> = lazy { createExposureFirstLoad() }

    // Assigned in the constructor, which lives in another part of the class.
    private val networkAvailableDelegate: Lazy<StateLiveData<Boolean>>

    private val deviceListViewModelData: LiveData<Any>

    private val isShowDiffRegionLoginDelegate: Lazy<StateLiveData<Boolean>>

    override fun editDiyhomeConfig(isFollowDefault: Boolean) {
        logHome("home  editDiyhomeConfig")
        HomeModel.editDiyHomeConfig(
            isFollowDefault,
            object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {

                // The returned card list is not used; success only triggers the tip flag.
                override fun onSuccess(data: ArrayList<HomeCardData>) {
                    // Posting to the UI thread means observers get the update there, whatever
                    // thread onSuccess runs on.
                    ThreadUtils.postToUiThread {
                        getShowDefaultDialogTip().value = true
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    // Failures are ignored.
                }
            })
    }

    /**
     * 编辑家庭
     */
    override fun editHome(index: Int, distance: Int) {
        val fragment = getFragment() ?: return
        // The editor opens only when the network is reachable; otherwise a disconnect toast is
        // shown and nothing starts.
        if (NetworkUtil.networkAvailable(fragment.requireContext())) {
            val intent = Intent(fragment.requireContext(), HomeAdvEditActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("distance", distance)
            fragment.startActivity(intent)
            // The transition is applied after startActivity so that it affects the screen change
            // just started.
            ActivityLauncher.applyTransition(fragment.requireActivity(), 3)

        } else {
            ToastUtils.showToast(
                fragment.requireContext(),
                fragment.getString(R.string.network_disconnect_tip)
            )
        }
    }

    override fun entryAllDevicePage() {
        val fragment = getFragment() ?: return
        // Both list pages are opened by route name through Router2 rather than by an explicit
        // Intent.
        Router2.navigate(
            Router2.buildRoute(
                fragment.context,
                "wholehouse_devicelist"
            )
        )
    }

    override fun entryAllRoomPage() {
        val fragment = getFragment() ?: return
        Router2.navigate(
            Router2.buildRoute(
                fragment.context,
                "wholehouse_roomlist"
            )
        )
    }

    val deviceListViewModel: LiveData<Any>
        get() = this.deviceListViewModelData

    /**
     * Returns null when there is no data API or no data container; otherwise it returns the
     * container's map of string keys to item beans.
     */
    fun getHomeDeviceList(): Map<String, HomeItemUIBean>? {
        return getDataApi()?.getDataContainer()?.map
    }

    fun getRefreshing(): StateLiveData<Boolean> {
        return refreshingDelegate.value
    }

    fun getShowDefaultDialogTip(): StateLiveData<Boolean> {
        return showDefaultDialogTipDelegate.value
    }

    fun getExposureFirstLoad(): StateLiveData<Boolean> {
        return exposureFirstLoadDelegate.value
    }

    fun getNetworkAvailable(): StateLiveData<Boolean> {
        return networkAvailableDelegate.value
    }

    fun isShowDiffRegionLogin(): StateLiveData<Boolean> {
        return isShowDiffRegionLoginDelegate.value
    }

    /**
     * True unless the switch reads exactly "1"; an unset switch falls back to "0", so the tourist
     * tip is shown by default.
     */
    fun isShowTouristTip(): Boolean {
        return (FeatureSwitch.getValue(
            "support_anonymous_v2",
            "0"
        ) == "1").not()
    }


}
