/*
 * Handles home-page events: a main-looper handler turns delayed message codes into refreshes or a
 * DIY home config edit, and loaded home data updates the name, clears the refreshing flag and
 * starts mesh status for at most sixteen devices. Card refreshes are debounced: any pending
 * message with the same code is removed before a new delayed one is posted, so only the last
 * request in a burst runs. Region tip settings are moved once from SharedPreferences into MMKV.
 */
package com.calverex.smart.home.adv

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.homepage.bean.HomeDataWrapper
import kotlin.math.min
import unnamed.UserHolder
import unnamed.mvh

class HomeAdvViewModel : BaseHomeViewModel(), IThingHomeStatusListener {
    private lateinit var _deviceListViewModel: mvh<Any>

    // 消息: 1 刷新, 2 刷新并回到上次位置, 3 编辑diyHome配置
    private fun createHandler(model: HomeAdvViewModel): Handler {
        // Every case runs on the UI thread, and returning true marks every message as handled,
        // including unknown codes.
        return Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                2 -> {
                    // Code 2 defaults batch to true when the key is absent, while code 1 defaults
                    // it to false.
                    val batchRequest = msg.data.getBoolean("batch", true)
                    model.startRefreshWithToLastPosition(batchRequest)
                }

                1 -> {
                    val batchRequest = msg.data.getBoolean("batch", false)
                    model.startRefresh(batchRequest)
                }

                3 -> {
                    model.editDiyhomeConfig(true)
                }
            }
            true
        }
    }

    private fun onHomeNameChanged(it: String) {
        HomeModel.changeName(it)
    }

    private fun onHomeDataLoaded(model: HomeAdvViewModel, it: HomeDataWrapper) {
        // Falls back to home id 0 when the family service is absent; this id is used only for
        // logging and the default-config check.
        val homeId = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L
        logHome("HomeViewModel => home data:${if (it.success) "success" else "failure:${it.errMsg}"}" +
                ",isCurrentHomeOwner:${DiyHomeConfig.isCurrentHomeOwner()}" +
                ",isFollowDefaultDiyHomeConfig:${DiyHomeConfig.isFollowDefaultDiyHomeConfig(homeId)}"
        )
        model.refreshing.value = false
        HomeModel.changeName(serviceOf(AbsFamilyService::class)!!.getCurrentHomeName())
        // 家庭拥有者且未使用默认DIY配置时，延时编辑diyHome配置
        if (HomeModel.isLoadCloudCardList && DiyHomeConfig.isCurrentHomeOwner() && !DiyHomeConfig.isFollowDefaultDiyHomeConfig(homeId)) {
            // Removing any pending code 3 first means repeated loads within one second lead to a
            // single config edit, one second after the last load.
            model.handler.removeMessages(3)
            logHome("HomeViewModel =>  to editDiyhomeConfig")
            model.handler.sendEmptyMessageDelayed(3, 1000)
        }

        // 启动diyHomeMeshStatusHandler（最多16个设备）
        model.homeDeviceList?.values?.let { meshs ->
            try {
                if (meshs.isNotEmpty()) {
                    logHome("HomeViewModel => start diyHomeMeshStatusHandler for device size:${meshs.size}")
                    // Takes the first min(16, size) entries, so with 20 devices only indexes 0 to
                    // 15 are passed; any exception from the update is only logged.
                    val subList = meshs.toMutableList().subList(0, min(16, meshs.size))
                    model.diyHomeMeshStatusHandler.updateMeshStatus(subList)
                }
            } catch (e: Exception) {
                logHome("HomeViewModel => diyHomeMeshStatusHandler error:${e.message}")
            }
        }
    }

    // 将SharedPreferences中的区域提示数据迁移到MMKV
    private fun createDiffRegionLogin(model: HomeAdvViewModel): mvh<Boolean> {
        model.fragment?.let {
            val prefs = it.activity?.getSharedPreferences(
                "SwitchLogin",
                Context.MODE_PRIVATE
            );
            // Runs only when the preferences file holds an entry, and clearing it with commit
            // afterwards makes later calls skip the copy; a null user name gives keys prefixed
            // with "null".
            if (prefs?.all?.isNotEmpty() == true) {
                val userName = UserHolder.currentUser()?.user?.username
                val lastRegion: String? = prefs.getString("${userName}_lastRegion", "")
                val needShowTip = prefs.getBoolean("${userName}_needShowTip", false)
                logDHome("regionTip migrate, userName:${userName}, lastRegion:${lastRegion}, needShow:${needShowTip}")
                val mmkv = GlobalMMKVManager.getMMKVManager()
                mmkv.putString("${userName}_lastRegion", lastRegion)
                mmkv.putBoolean("${userName}_needShowTip", needShowTip)
                prefs.edit().clear().commit()
            }
        }
        return mvh(model.isShowDiffRegionLogin_2)
    }

    /**
     * 首页卡片数据刷新
     */
    private fun onHomeAdvRefresh(model: HomeAdvViewModel, data: ArrayList<*>) {
        logHome("HomeViewModel => receive HomeAdvEvents.HOME_ADV_REFRESH")
        // Cancels any pending exposure mark, so a burst of refresh events sets the flag once, 1.5
        // seconds after the last event.
        model.exposureHandler.removeCallbacksAndMessages(null)
        model.exposureHandler.postDelayed(Runnable {
            // 延时1.5秒标记首次曝光加载
            model.exposureFirstLoad.value = true
        },1500)
    }

    private fun onDelayedRefresh(model: HomeAdvViewModel) {
        model.refreshHomeCardListDelayTime(0L)
    }

    /**
     * 期望接收到HomeDataWrapper通知
     */
    private fun onDeviceListData(model: HomeAdvViewModel, data: HomeDataWrapper) {
        model._deviceListViewModel.postValue(data)
    }

    private fun refreshHomeCardList() {
        handler.removeMessages(1)
        // Each call restarts the 1.2 second wait; the empty message carries no batch key, so code
        // 1 refreshes with batch false.
        handler.sendEmptyMessageDelayed(1, 1200)
    }

    private fun createNetworkAvailable(model: HomeAdvViewModel): mvh<Boolean> {
        // Reports no network when no fragment is set.
        return mvh(
            model.fragment?.let { NetworkUtil.networkAvailable(it.requireContext().applicationContext) } ?: false
        )
    }

    private fun onClicked() {
        // 空回调
    }
}
