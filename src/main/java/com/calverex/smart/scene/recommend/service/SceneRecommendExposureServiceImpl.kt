/*
 * Reports exposures of recommended scene items shown in a RecyclerView and keeps one exposure
 * tracker per LifecycleOwner, dropping it when that owner is destroyed. Single and batch exposure
 * calls both go through reportItemExposure. That method finds the item through the view holder's
 * adapter list, skips items the reporter already counts as exposed, sends the report and then
 * marks the item as exposed through the reporter.
 */
package com.calverex.smart.scene.recommend.service

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.homepage.exposure.api.ItemViewReporterApi
import com.calverex.smart.scene.business.interfaces.SceneListViewExposureApi
import com.calverex.smart.scene.business.service.SceneRecommendExposureService
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.ExposureTracker2
import unnamed.RecommendExposureReporter
import unnamed.RecommendListAdapter
import unnamed.RecommendListViewHolder

private const val TAG = "SceneRecommendExposure"

@ThingService
class SceneRecommendExposureServiceImpl : SceneRecommendExposureService() {

    //This map acts as a cache, avoiding the creation of additional, repeated SceneRecommendExposureApi instances.
    private val exposureApis = mutableMapOf<LifecycleOwner, SceneListViewExposureApi>()
    /**
     * Returns the cached tracker for a known owner; otherwise it registers a destroy observer,
     * then creates, stores and returns a new ExposureTracker2.
     */
    override fun getExposureApi(lifecycleOwner: LifecycleOwner): SceneListViewExposureApi {
        if (exposureApis.containsKey(lifecycleOwner)) {
            L.i(TAG, "$lifecycleOwner already has related sceneRecommendExposureApi.")
            return exposureApis[lifecycleOwner]!!
        }

        // On destroy the observer removes itself and the owner's map entry, so the map stops
        // holding destroyed owners and their trackers.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                owner.lifecycle.removeObserver(this)
                val sceneRecommendExposureApi = exposureApis.remove(owner)
                L.i(
                    TAG,
                    "sceneRecommendExposureApiMap remove key onDestroy: {$owner} suc? ${sceneRecommendExposureApi != null}"
                )

            }


        })
        // The instance is stored before it is returned, so a second call with the same owner takes
        // the cache branch above.
        val localSceneRecommendExposureApi = ExposureTracker2()
        exposureApis[lifecycleOwner] = localSceneRecommendExposureApi
        return localSceneRecommendExposureApi
    }

    override fun exposeItem(
        exposePosition: Int,
        exposeView: RecyclerView.ViewHolder?,
        itemViewReporterApi: ItemViewReporterApi?,
        source: String?
    ) {
        reportItemExposure(itemViewReporterApi, exposePosition, exposeView, source)
    }

    override fun exposeItems(
        rv: RecyclerView,
        exposePosition: List<Int>,
        exposeView: List<View>,
        itemViewReporterApi: ItemViewReporterApi?,
        source: String?
    ) {
        // Positions and views are paired by index, so exposeView must have at least as many
        // entries as exposePosition or the lookup throws.
        exposePosition.forEachIndexed { index, position ->
            val v = exposeView[index]
            // Passing completelyVisible = true means only fully visible views are reported. A null
            // layoutManager counts as not visible.
            if (rv.layoutManager?.isViewPartiallyVisible(v, true, false) == true) {
                reportItemExposure(
                    itemViewReporterApi,
                    position,
                    rv.getChildViewHolder(v),
                    source
                )
            } else {
                L.e(TAG, "position: $position view is not visible.")
            }
        }
    }

    private fun reportItemExposure(
        itemViewReporterApi: ItemViewReporterApi?,
        position: Int,
        viewHolder: RecyclerView.ViewHolder?,
        source: String?
    ) {
        // Holders of any other type, or null, are ignored without a log. The position argument is
        // used only in log text.
        if (viewHolder is RecommendListViewHolder) {
            val bindingAdapterPosition = viewHolder.bindingAdapterPosition
            val absoluteAdapterPosition = viewHolder.absoluteAdapterPosition

            // The adapter is null when the holder's bindingAdapter is not a RecommendListAdapter.
            // Its list is then null and the range check below fails.
            val adapter =
                if (viewHolder.bindingAdapter is RecommendListAdapter) viewHolder.bindingAdapter as RecommendListAdapter else {
                    L.e(TAG, "position: $position viewHolder was recycled.")
                    null
                }
            // With a null list the size falls back to 0, giving the empty range 0 until 0. A list
            // of 5 accepts indices 0 to 4, and NO_POSITION (-1) is always rejected.
            val currentList = adapter?.currentList
            //Only positions inside the adapter's current list are handled
            if (bindingAdapterPosition in (0 until (currentList?.size ?: 0))) {
                val recommendScene = adapter!!.currentList[bindingAdapterPosition]
                //if the scene has already been exposed, ignore it
                val reportedCount =
                    itemViewReporterApi?.getExposedCount(recommendScene.recommendId)
                // A null reporter also returns here, under the "already exposed" log, so nothing
                // is reported without one. A count of 1 or more skips the item.
                if (itemViewReporterApi == null || (reportedCount != null && reportedCount >= 1)) {
                    L.i(
                        TAG,
                        "recommendScene{Id: ${recommendScene.recommendId}}.name: ${recommendScene.name} already exposed more than once."
                    )
                    return
                }
                //report the valid exposure
                RecommendExposureReporter.reportExposure(
                    recommendScene!!, bindingAdapterPosition, source
                )
                // The item is marked only after the report is sent. Once the reporter counts it,
                // later calls with the same recommendId stop at the check above.
                itemViewReporterApi.markExposed(recommendScene.recommendId)
            } else {
                // This branch covers both a missing adapter and an out-of-range position.
                L.e(
                    TAG,
                    "recommendList.size: ${currentList?.size}, now adapterPos: $bindingAdapterPosition illegal!"
                )
            }
        }
    }

}
