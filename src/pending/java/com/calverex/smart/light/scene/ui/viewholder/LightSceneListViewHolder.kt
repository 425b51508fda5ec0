/*
 * Binds one list entity to a horizontal RecyclerView of light scene cards and handles taps on
 * those cards. bindEntity sets up the adapter, layout manager and spacing decoration once. It then
 * sizes items from the measured RecyclerView width, posting a retry of itself when no width exists
 * yet. Card taps run the scene through LightSceneRunner and send cloud-sync or distribution errors
 * to helper pages, and the distribution error offers a preview through LightSceneExecutor. Action
 * taps pass a confirmation, then open, sync or execute the scene depending on expiry, preset and
 * sync status, reading currentItem just as the deferred rebind does.
 */
package com.calverex.smart.light.scene.ui.viewholder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.light.android.callback.IThingLightResultCallback
import com.calverex.light.android.scene.bean.ThingLightScenePreviewResultBean
import com.calverex.sdk.scene.ThingLightSceneSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.bean.scene.LightingScenePreviewBean
import com.calverex.smart.light.scene.api.bean.LightSceneDetailBean
import com.calverex.smart.light.scene.core.execute.LightSceneExecutor
import com.calverex.smart.light.scene.plug.api.AbsLightScenePlugService
import com.calverex.smart.light.scene.plug.api.IPlugLightScene
import com.calverex.smart.light.scene.ui.adapter.LightSceneAdapter
import com.calverex.smart.light.scene.ui.entity.ILightSceneListEntity
import com.calverex.smart.sdk.api.IResultCallback
import unnamed.BannerDimens
import unnamed.BaseViewHolder
import unnamed.HomeSession
import unnamed.LightSceneHelper
import unnamed.LightSceneListItemBinding
import unnamed.LightSceneManager
import unnamed.LightSceneRunner
import unnamed.LightSceneTracker
import unnamed.ServiceLocator
import unnamed.ToastHelper
import unnamed.UiStrings

/**
 * ViewHolder that shows a horizontal list of light scenes.
 */
class LightSceneListViewHolder(
    private val binding: LightSceneListItemBinding,
    private val listener: Listener?,
) : BaseViewHolder<ILightSceneListEntity>(binding.root),
    LightSceneAdapter.OnSceneItemClickListener {

    /**
     * Most recent entity passed to bindEntity; the posted retry and onSceneActionClick read it, so
     * a later bind replaces what they act on.
     */
    private var currentItem: ILightSceneListEntity? = null
    /**
     * Room mode the installed decoration was built for; it starts null, so the first bind always
     * installs a decoration.
     */
    private var lastRoomTab: Boolean? = null
    /**
     * True while a retry is queued, so repeated binds before layout queue only one post.
     */
    private var layoutPending = false

    interface Listener

    fun bindEntity(item: ILightSceneListEntity) {
        currentItem = item
        val ctx = itemView.context
        // Room layout needs both the entity flag and the helper switch; roomTab true with the
        // switch off gives false.
        val isRoomScene = item.roomTab && LightSceneHelper.isRoomTabEnabled()
        var adapter = binding.sceneRv.adapter as? LightSceneAdapter
        // The adapter is built once per holder with the first entity's roomTab and reused on every
        // later bind.
        if (adapter == null) {
            adapter = LightSceneAdapter(ctx, item.roomTab)
            binding.sceneRv.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
            // With no item animator, data updates redraw cards without change animations.
            binding.sceneRv.itemAnimator = null
            binding.sceneRv.adapter = adapter
            adapter.setOnSceneItemClickListener(this)
        }
        // Decorations are swapped only when room mode changes, and all existing ones are removed
        // first so spacing is never added twice.
        if (lastRoomTab != isRoomScene) {
            while (binding.sceneRv.itemDecorationCount > 0) {
                binding.sceneRv.removeItemDecorationAt(0)
            }
            binding.sceneRv.addItemDecoration(RoomTabItemDecoration(isRoomScene))
            lastRoomTab = isRoomScene
        }

        val list = item.list.orEmpty()
        if (list.isNotEmpty() && !item.isHide) {
            // Item count above which the row becomes scrollable.
            val maxCount = LightSceneHelper.visibleLimit()
            val width = binding.sceneRv.width
            if (width <= 0) {
                // Not measured yet: bind again once the view has been laid out.
                binding.sceneRv.visibility = View.INVISIBLE
                // The flag keeps each unmeasured bind from posting another retry.
                if (!layoutPending) {
                    layoutPending = true
                    binding.sceneRv.post { applyPendingItem() }
                }
                return
            }
            binding.sceneRv.visibility = View.VISIBLE
            // In room mode both sides get circleSpace padding and items get what remains; width
            // 1080 with padding 48 gives items 984.
            val padding = if (isRoomScene) ctx.resources.getDimensionPixelSize(BannerDimens.circleSpace) else 0
            binding.sceneRv.setPadding(padding, binding.sceneRv.paddingTop, padding, binding.sceneRv.paddingBottom)
            adapter.setItemWidth(width - 2 * padding)
            adapter.updateData(list)
            // With a limit of 3, four scenes make the row scrollable and three do not.
            binding.sceneRv.setIsScrollable(list.size > maxCount)
        } else {
            // Hidden or empty rows collapse, clear the retry flag and empty the adapter, so a
            // recycled holder shows no stale cards.
            binding.sceneRv.visibility = View.GONE
            layoutPending = false
            adapter.setItemWidth(0)
            adapter.updateData(emptyList())
        }
    }

    /**
     * Clears the flag first so the rebind can post again if the width is still zero, and binds the
     * latest entity rather than the one seen when posting.
     */
    private fun applyPendingItem() {
        layoutPending = false
        val pending = currentItem ?: return
        bindEntity(pending)
    }

    override fun setMoveEnabled(isViewMoveEnable: Boolean) {}

    /**
     * A null bean is ignored; a sync status of 30 resets the card and opens the cloud sync page
     * instead of executing.
     */
    override fun onSceneItemClick(view: View, lightSceneDetailBean: LightSceneDetailBean?, position: Int) {
        if (lightSceneDetailBean == null) return
        if (lightSceneDetailBean.edgeCloudDataSyncStatus == 30) {
            L.e("LightSceneList", "local cloud not sync, sceneCode: ${lightSceneDetailBean.code}, parentRegionId: ${lightSceneDetailBean.parentRegionId}")
            (binding.sceneRv.adapter as? LightSceneAdapter)?.resetItemState(position)
            LightSceneHelper.openCloudSyncPage(view.context, lightSceneDetailBean.parentRegionId.orEmpty())
            return
        }

        // The execution is tracked before the scene runs by its code.
        LightSceneTracker.trackExecute("thing_x7qgfqZI3921luw1CPn1pdJqbuLnmQoE", lightSceneDetailBean.sceneType)
        LightSceneRunner.execute(
            view.context,
            lightSceneDetailBean.code,
            object : IResultCallback {
                // On success the adapter marks the card at the tapped position.
                override fun onSuccess() {
                    (binding.sceneRv.adapter as? LightSceneAdapter)?.markItemSucceeded(position)
                }

                // Every failure resets the card; -1001 opens the cloud sync page, -1002 shows the
                // distribution error helper, and any other code is only logged.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    L.e("LightSceneList", "executeLightScene failed, sceneCode: ${lightSceneDetailBean.code}, errorCode: $errorCode, error: $errorMessage")
                    (binding.sceneRv.adapter as? LightSceneAdapter)?.resetItemState(position)
                    if (errorCode == "-1001") {
                        L.e("LightSceneList", "local cloud not sync, sceneCode: ${lightSceneDetailBean.code}, parentRegionId: ${lightSceneDetailBean.parentRegionId}", )
                        LightSceneHelper.openCloudSyncPage(view.context, lightSceneDetailBean.parentRegionId.orEmpty())
                    } else if (errorCode == "-1002") {
                        // The error message carries the abnormal code as text; a null message
                        // gives -1.
                        val abnormalCode = errorMessage?.toInt() ?: -1
                        L.e("LightSceneList", "distributed abnormal, sceneCode: ${lightSceneDetailBean.code}, abnormalCode: $abnormalCode")
                        LightSceneHelper.showDistributionError(
                            view.context,
                            abnormalCode,
                            lightSceneDetailBean.parentRegionId.orEmpty(),
                            lightSceneDetailBean.code.orEmpty(),
                            lightSceneDetailBean.sceneType,
                        ) {
                            // Runs when the helper calls back, previewing the scene.
                            previewScene(lightSceneDetailBean)
                        }
                    }
                }
            },
        )
    }

    /**
     * Nothing happens when no entity is bound or the bean is null; otherwise the action runs only
     * after the helper's confirmation.
     */
    override fun onSceneActionClick(view: View, lightSceneDetailBean: LightSceneDetailBean?) {
        val listEntity = currentItem ?: return
        lightSceneDetailBean ?: return
        val ctx = view.context
        LightSceneHelper.runWithConfirm(ctx) {
            onSceneClick(listEntity, ctx, lightSceneDetailBean, view)
        }
    }

    private fun onSceneClick(
        listEntity: ILightSceneListEntity,
        ctx: Context,
        lightSceneDetailBean: LightSceneDetailBean,
        view: View,
    ) {
        // The checks run in this order: an expired list opens the scene by code, a preset opens
        // the preset page, sync status 30 opens cloud sync, and only otherwise is the scene
        // executed.
        if (listEntity.isExpired) {
            openSceneByCode(ctx, lightSceneDetailBean)
        } else if (lightSceneDetailBean.isPresetOrNot) {
            LightSceneHelper.openPresetScene(view.context, lightSceneDetailBean)
        } else if (lightSceneDetailBean.edgeCloudDataSyncStatus == 30) {
            LightSceneHelper.openCloudSyncPage(view.context, lightSceneDetailBean.parentRegionId)
        } else {
            // Execution needs the plug service to be registered; when it is missing nothing
            // happens, and when found the manager state is reset before executing.
            val service: IPlugLightScene? = ServiceLocator.find(AbsLightScenePlugService::class.java.name) as AbsLightScenePlugService?
            service?.apply {
                LightSceneManager.instance().resetState()
                executeScene(ctx, lightSceneDetailBean, -1)
            }
        }
    }

    /**
     * Sends the old and new brightness for the scene's code under the current home; success is
     * ignored and failures are only logged.
     */
    override fun onSceneBrightChanged(position: Int, lightSceneDetailBean: LightSceneDetailBean?, progressOrigin: Int, progressCurrent: Int) {
        ThingLightSceneSdk.newLightSceneInstance(lightSceneDetailBean?.code)
            .updateLightSceneBright(
                HomeSession.currentHomeId(),
                progressOrigin,
                progressCurrent,
                object : IThingLightResultCallback<Boolean> {
                    override fun onSuccess(result: Boolean) {}

                    override fun onFailure(errorCode: String, errorDetail: String) {
                        L.e("LightSceneList", "updateLightSceneBright failed, sceneCode: ${lightSceneDetailBean?.code}, errorCode: $errorCode, errorDetail: $errorDetail")
                    }
                },
            )
    }

    private fun previewScene(lightSceneDetailBean: LightSceneDetailBean) {
        val ctx = itemView.context
        // Builds the preview from the scene's actions and region with a mapped type.
        val scenePreviewBean = LightingScenePreviewBean().apply {
            actions = lightSceneDetailBean.actions
            parentRegionId = lightSceneDetailBean.parentRegionId
            // Map the scene type to the preview type.
            type = when (lightSceneDetailBean.sceneType) {
                // sceneType 6 becomes preview type 7, 7 becomes 8, and any other value, such as 3,
                // becomes 2.
                6 -> 7
                7 -> 8
                else -> 2
            }
        }

        // The success toast uses the context captured before this asynchronous call.
        LightSceneExecutor.executePreview(
            scenePreviewBean,
            false,
            object : LightSceneExecutor.PreviewListener {
                override fun onPreviewSuccess(result: ThingLightScenePreviewResultBean) {
                    L.i("LightSceneList", "preview success")
                    ToastHelper.showToast(ctx, UiStrings.PREVIEW_SUCCESS)
                }

                override fun onFailure(errorCode: String, errorMessage: String?) {
                    L.e("LightSceneList", "preview failed: $errorCode, $errorMessage")
                }
            },
            lightSceneDetailBean.code,
        )
    }

    /**
     * Expired lists open the scene through the helper using only its code.
     */
    private fun openSceneByCode(ctx: Context, lightSceneDetailBean: LightSceneDetailBean) {
        LightSceneHelper.openSceneWithCode(ctx, lightSceneDetailBean.code)
    }

    /**
     * Horizontal spacing between scene items, with edge spacing at both ends outside the room tab.
     */
    private class RoomTabItemDecoration(
        private val isRoomScene: Boolean,
    ) : RecyclerView.ItemDecoration() {

        /**
         * Left gap: the first item gets none in room mode and circleSpace otherwise, and later
         * items get spaceV4. Right gap: only the last item outside room mode gets circleSpace,
         * since in room mode the RecyclerView padding supplies the edges.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val resources = view.context.resources
            val circleSpace = resources.getDimensionPixelSize(BannerDimens.circleSpace)
            val spaceV4 = resources.getDimensionPixelSize(BannerDimens.spaceV4)
            val adapterPosition = parent.getChildAdapterPosition(view)
            if (isRoomScene) {
                outRect.left = if (adapterPosition == 0) 0 else spaceV4
            } else {
                outRect.left = if (adapterPosition == 0) circleSpace else spaceV4
            }
            // When the RecyclerView has no adapter, the right offset stays as the base call left
            // it.
            parent.adapter?.let { adapter ->
                if (isRoomScene || adapterPosition != adapter.itemCount - 1) {
                    outRect.right = 0
                } else {
                    outRect.right = circleSpace
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun create(parent: ViewGroup, listener: Listener?): LightSceneListViewHolder {
            // Inflated without attaching, because the RecyclerView attaches holder views itself.
            val binding = LightSceneListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LightSceneListViewHolder(binding, listener)
        }
    }
}
