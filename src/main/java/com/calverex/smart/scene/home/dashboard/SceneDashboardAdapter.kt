/*
 * Hosts a scene dashboard in a RecyclerView, with the view built and filled by the
 * ISceneDashboardViewController. The setters keep the recommended and normal scene lists in
 * fields. Each bind sends both lists to SceneExposureTracker first and then to the controller, in
 * that order. The setters do not notify the adapter, so new lists show only when a later
 * submitList or notify call causes a rebind.
 */
package com.calverex.smart.scene.home.dashboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewController
import com.calverex.smart.scene.home.exposure.SceneDashboardLifecycleObserver
import com.calverex.smart.scene.home.exposure.SceneExposureTracker
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import unnamed.SceneDashboardItem
import unnamed.SceneDashboardViewHolder

internal class SceneDashboardAdapter(
    private val mContext: Context,
    private val viewController: ISceneDashboardViewController,
    private val lifecycle: Lifecycle
): ListAdapter<SceneDashboardItem, SceneDashboardViewHolder>(SceneDashboardDiffCallback) {

    /**
     * Null until setRecommendScenes is called, and passed on unchanged when null.
     */
    private var recommendScenes: List<RecommendScene>? = null
    private var normalScenes: List<NormalScene>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneDashboardViewHolder {
        L.i("SceneDashboardProvider", "onCreateViewHolder, parent: $parent")

        val dashboardView = viewController.createDashboardView(mContext, parent)
        //看板视图挂载到窗口时设置看板生命周期观察者，离开窗口时移除
        val observer = SceneDashboardLifecycleObserver(dashboardView)
        dashboardView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                lifecycle.addObserver(observer)
            }

            override fun onViewDetachedFromWindow(v: View) {
                lifecycle.removeObserver(observer)
            }
        })
        return SceneDashboardViewHolder(dashboardView)
    }

    override fun onBindViewHolder(holder: SceneDashboardViewHolder, position: Int) {
        val h = holder.itemView.measuredHeight
        // Logged only; this is null when the item view has no parent or the parent is not a View.
        val ph = (holder.itemView.parent as? View)?.measuredHeight
        L.i("SceneDashboardProvider", "onBindViewHolder, pos: $position, holder:$holder, h: $h, ph: $ph")
        // 绑定看板数据前先同步给曝光统计
        SceneExposureTracker.getInstance().updateExposureScenes(
            recommendScenes,
            normalScenes
        )
        // The position and the item are not read, so every holder is bound to the same full pair
        // of lists.
        this.viewController.bindScenes(
            recommendScenes,
            normalScenes
        )
    }

    /**
     * Only stores the list and triggers no redraw.
     */
    fun setRecommendScenes(scenes: List<RecommendScene>?) {
        recommendScenes = scenes
    }

    fun setNormalScenes(scenes: List<NormalScene>?) {
        normalScenes = scenes
    }

    /**
     * Equality decides both identity and content, so a changed item is treated as removed and
     * inserted, not as updated in place.
     */
    private object SceneDashboardDiffCallback: DiffUtil.ItemCallback<SceneDashboardItem>() {
        override fun areItemsTheSame(
            oldItem: SceneDashboardItem,
            newItem: SceneDashboardItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: SceneDashboardItem,
            newItem: SceneDashboardItem
        ): Boolean {
            return oldItem == newItem
        }

    }
}
