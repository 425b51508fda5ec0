/*
 * Decides whether the health center menu entry is shown, and opens its panel. queryEntrance runs
 * checkEntrance, which reuses the stored flag and pid only when this instance already knows the
 * view is ready. Otherwise it asks the repository, and on a positive answer it persists the flag
 * and then fetches the pid from the server. Once an entry is confirmed, the pid is kept on the
 * instance and the product is loaded, and ProductCallback stores it through setProduct. openPanel
 * depends on that product, so it shows a failure toast until queryEntrance has filled it in.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.os.Bundle
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.findActivity
import com.calverex.smart.homepage.menu.api.IMenuDataSource
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.sdk.bean.ProductBean
import unnamed.StringRes7
import unnamed.ToastUtils

/**
 * 健康中心
 * @constructor 创建 [HealthCenterMenuItem]
 */
class HealthCenterMenuItem : IMenuDataSource, IHealthDataSource {

    private var pid: String? = null
    private var product: ProductBean? = null
    /**
     * Set only in memory after the repository confirms the entrance, so each new instance asks the
     * repository once even when the stored flag is already true.
     */
    private var healthViewReady = false

    /**
     * Both lazies defer creation to the companion factories until first use; the panel service may
     * resolve to null.
     */
    private val dataSourceLazy = lazy { createDataSource() }
    private val panelCallerLazy = lazy { createPanelCallerService() }
    // "has_show_health_center_view"
    private val hasShownKey = "has_show_health_center_view"

    // health_center_view_pid
    private val healthCenterPidKey = "health_center_view_pid"

    private val dataSource: HealthCenterRepository by dataSourceLazy

    /**
     * 检查入口
     *
     */
    private fun checkEntrance(checkCallback: HealthResultListener) {
        val isOpen = PreferencesUtil.getBoolean(hasShownKey)
        // The cached path needs both the persisted flag and this instance's ready state; either
        // one alone falls through to the repository check.
        if (isOpen && healthViewReady) {
            val pid = PreferencesUtil.getString(healthCenterPidKey)
            // A missing or empty stored pid still leads to a server fetch.
            if (!pid.isNullOrEmpty()) {
                checkCallback.onResult(true, pid)
            } else {
                fetchPidFromServer(checkCallback)
            }
        } else {
            dataSource.checkEntrance(object : HealthResultListener {
                override fun onResult(entrance: Boolean, pid: String) {
                    if (entrance) {
                        healthViewReady = true
                        // The flag outlives this instance, but healthViewReady does not.
                        PreferencesUtil.set(hasShownKey, true)
                        fetchPidFromServer(checkCallback)
                    } else {
                        // A negative answer is reported with an empty pid.
                        checkCallback.onResult(false, "")
                    }
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    checkCallback.onError(errorCode, errorMessage)
                }
            })
        }
    }

    private fun fetchPidFromServer(checkCallback: HealthResultListener) {
        // Server results and errors reach the caller unchanged through ListenerForwarder.
        dataSource.getPidFromServer(ListenerForwarder(checkCallback))
    }

    private val panelCallerService by panelCallerLazy

    override fun openPanel(context: Context) {
        // A missing product or no network shows the failure toast; a missing activity, panel
        // service or i18nTime instead returns without any message.
        if (product != null && NetworkUtil.networkAvailable(context)) {
            val activity = context.findActivity()
            val panelCallerService = panelCallerService

            val i18nTime = product?.i18nTime
            if (activity != null && panelCallerService != null && i18nTime != null) {
                panelCallerService.goUniversalPanel(
                    activity, product?.uiInfo, pid, i18nTime.toLong(), null, null
                )
            }
        } else {
            ToastUtils.showToast(context, context.getString(StringRes7.openPanelFailed))
        }

    }

    override fun queryEntrance(
        homeid: Long, bundle: Bundle?, visibilityListener: MenuVisibilityListener?
    ) {
        checkEntrance(object : HealthResultListener {
            override fun onResult(entrance: Boolean, pid: String) {
                if (entrance) {
                    // The pid is stored before the product request, so openPanel later uses the
                    // same pid as the loaded product.
                    this@HealthCenterMenuItem.pid = pid
                    dataSource.getProductInfo(pid, ProductCallback(this@HealthCenterMenuItem))
                }
                // Visibility is reported at once, before the product request finishes, so the
                // entry can appear while product is still null.
                visibilityListener?.onVisibilityChanged(entrance)
            }
        })
    }

    /**
     * Refresh does nothing and never calls the listener.
     */
    override fun refresh(homeid: Long, bundle: Bundle?, listener: MenuVisibilityListener?) = Unit


    companion object {
        /**
         * 创建数据源
         *
         * @return [HealthCenterRepository]
         */
        private fun createDataSource(): HealthCenterRepository {
            return HealthCenterRepository()
        }

        /**
         * 创建面板调用服务
         *
         * @return [AbsPanelCallerService?]
         */
        private fun createPanelCallerService(): AbsPanelCallerService? {
            return serviceOf(AbsPanelCallerService::class)
        }

        /**
         * 产品
         *
         * @param instance [HealthCenterMenuItem]
         * @param value [ProductBean?]
         */
        @JvmStatic
        fun setProduct(instance: HealthCenterMenuItem, value: ProductBean?) {
            // ProductCallback calls this so that it can set the private product field from outside
            // the class.
            instance.product = value
        }
    }

}
