/*
 * The view model of the room space pages. It lists the current home's rooms and selects the
 * default one, loads a room's space panel from the cloud (PanelFetchListener applies the reply:
 * the panel is cached and its abilities become the room's rows; a failed request shows the cached
 * or stored panel), and tells its pages to show their rows again through the layout refresher.
 * After a load that asks for it, the selected room's layout is applied: the page scrolls once to
 * its first scene or first standard row when the home page asked for that. A switch command that
 * changed a stored panel reaches it through the space store's update listener (consumeUpdate),
 * which it follows until its owner is destroyed.
 */
package com.calverex.smart.space.container.room

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.home.adv.api.interf.SpaceRoomSelectCallback
import com.calverex.smart.space.api.bean.SpacePanelBean
import com.calverex.smart.space.api.model.ISpaceLayoutUIModel
import com.calverex.smart.space.container.mix.ISpaceViewModel
import kotlinx.coroutines.launch
import unnamed.PanelCache
import unnamed.SpaceModel
import unnamed.SpaceRoomRepository
import unnamed.HomeLiveData

class SpacePageViewModel(
    private val context: Context,
    private val owner: LifecycleOwner,
    defaultSelect: Long,
    private val repository: SpaceRoomRepository,
    private val onRoomSelectCallback: SpaceRoomSelectCallback
) : ViewModel(), ISpaceViewModel {
    /** True while a pull-to-refresh load runs. */
    val refreshing: HomeLiveData<Boolean> by lazy(LoadingStateProvider)

    /** The rooms of the current home. */
    val roomList by lazy(RoomListProvider)

    /** The row to scroll the selected room's page to, once. */
    val scrollPosition = HomeLiveData<Int>()

    private val cache by lazy(PanelCacheProvider)
    private val spaceRepository by lazy(SpaceRepositoryProvider)
    private val familyService by lazy(FamilyServiceProvider)
    private val spaceModel by lazy(SpaceModelFactory)
    private val layoutRefresher = HomeLiveData(0)
    private val layouts = HashMap<Long, List<ISpaceLayoutUIModel<*>>>()
    private val onUpdate = ConsumeUpdateFunction(this)

    var selectedRoomId: Long = defaultSelect
        private set

    private var scrollToScene = false
    private var scrollToStandard = false

    init {
        spaceRepository.addUpdateListener(onUpdate)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = onCleared()
        })
        loadRooms()
    }

    private fun loadRooms() {
        val rooms = familyService?.roomBeans.orEmpty().map { room ->
            RoomUIBean().apply {
                id = room.roomId
                name = room.name
            }
        }
        roomList.value = rooms
        val selected = rooms.firstOrNull { it.id == selectedRoomId } ?: rooms.firstOrNull()
        if (selected != null) {
            select(selected.id)
        }
    }

    fun select(roomId: Long) {
        selectedRoomId = roomId
        onRoomSelectCallback.onRoomSelect(roomId)
    }

    fun updateScrollToScene(scroll: Boolean) {
        scrollToScene = scroll
    }

    fun updateScrollToStandard(scroll: Boolean) {
        scrollToStandard = scroll
    }

    /** Shows the room's cached panel at once when useCache, then asks the cloud for its panel. */
    fun loadRoom(roomId: Long, useCache: Boolean, pull: Boolean) {
        if (useCache) {
            val cached = synchronized(cache) { cache[roomId] } ?: loadPanel(roomId)
            if (cached != null) {
                updatePanelState(roomId, cached)
                layoutRefresher.value = (layoutRefresher.value ?: 0) + 1
            }
        }
        if (pull) {
            refreshing.value = true
        }
        repository.fetchPanels(familyService?.currentHomeId ?: 0L, roomId, PanelFetchListener(roomId, this, roomId == selectedRoomId))
    }

    override fun refresh(force: Boolean) {
        loadRoom(selectedRoomId, !force, false)
    }

    fun panelOf(roomId: Long): SpacePanelBean? = synchronized(cache) { cache[roomId] }

    fun layoutOf(roomId: Long): List<ISpaceLayoutUIModel<*>> = layouts[roomId].orEmpty()

    fun getLayoutRefresher(): HomeLiveData<Int> = layoutRefresher

    fun getPanelCache(): PanelCache<SpacePanelBean> = cache

    fun storePanel(roomId: Long, panel: SpacePanelBean) {
        synchronized(cache) { cache[roomId] = panel }
        spaceRepository.save(roomId, panel)
    }

    /** The room's stored panel, from the space store. */
    fun loadPanel(roomId: Long): SpacePanelBean? = spaceRepository.load(roomId)

    fun updatePanelState(roomId: Long, panel: SpacePanelBean?) {
        layouts[roomId] = spaceModel.toLayout(panel)
    }

    fun refreshLoading() {
        refreshing.value = false
    }

    /** Applies the selected room's layout in the page owner's scope. */
    fun refreshLayout() {
        val layout = SpaceLayoutCoroutine(this, layoutOf(selectedRoomId))
        owner.lifecycleScope.launch { layout(this) }
    }

    internal suspend fun applyLayout(list: List<ISpaceLayoutUIModel<*>>) {
        val position = when {
            scrollToScene -> FirstScenePositionFunction(this)(list)
            scrollToStandard -> FirstStandardPositionFunction(this)(list)
            else -> -1
        }
        scrollToScene = false
        scrollToStandard = false
        if (position >= 0) {
            scrollPosition.value = position
        }
    }

    fun getFirstScenePosition(list: List<ISpaceLayoutUIModel<*>>): Int =
        list.indexOfFirst { (it.data() as? unnamed.Ability)?.type == SpaceModel.TYPE_SCENE }

    fun getFirstStandardPosition(list: List<ISpaceLayoutUIModel<*>>): Int =
        list.indexOfFirst { (it.data() as? unnamed.Ability)?.type != SpaceModel.TYPE_SCENE }

    /**
     * The space store's update: the stored panels' values changed (layoutChanged: show the rows
     * again), or the selected room must load again (reload, from the cloud when force).
     */
    fun consumeUpdate(layoutChanged: Boolean, reload: Boolean, force: Boolean) {
        if (layoutChanged) {
            val rooms = synchronized(cache) { layouts.keys.toList() }
            rooms.forEach { roomId -> updatePanelState(roomId, cache[roomId] ?: loadPanel(roomId)) }
            layoutRefresher.value = (layoutRefresher.value ?: 0) + 1
        }
        if (reload) {
            refresh(force)
        }
    }

    override fun onCleared() {
        spaceRepository.removeUpdateListener(onUpdate)
        repository.onDestroy()
    }
}
