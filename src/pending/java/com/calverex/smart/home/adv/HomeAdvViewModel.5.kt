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

    val deviceListViewModel: LiveData<Any>
        get() = this.deviceListViewModelData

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
}
