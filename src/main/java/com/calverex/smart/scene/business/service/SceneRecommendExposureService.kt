/*
 * The scene module's service that reports which recommended scenes a list has shown: one
 * exposure counter per page (getExposureApi) and the report of one item or of the visible ones of
 * a list. The scene module registers its implementation (SceneRecommendExposureServiceImpl).
 */
package com.calverex.smart.scene.business.service

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.homepage.exposure.api.ItemViewReporterApi
import com.calverex.smart.scene.business.interfaces.SceneListViewExposureApi
import unnamed.ServiceHandle

abstract class SceneRecommendExposureService : ServiceHandle() {
    abstract fun getExposureApi(lifecycleOwner: LifecycleOwner): SceneListViewExposureApi

    abstract fun exposeItem(
        exposePosition: Int,
        exposeView: RecyclerView.ViewHolder?,
        itemViewReporterApi: ItemViewReporterApi?,
        source: String?
    )

    abstract fun exposeItems(
        rv: RecyclerView,
        exposePosition: List<Int>,
        exposeView: List<View>,
        itemViewReporterApi: ItemViewReporterApi?,
        source: String?
    )
}
