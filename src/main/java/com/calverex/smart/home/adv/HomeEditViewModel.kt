/*
 * Runs the edit screen for the home card list. Cards load through HomeModel on a lifecycle
 * coroutine and are applied on the UI thread, where shown cards go into homeList and hidden
 * server-type cards are kept aside in hideServerList. Deleted cards collect in removed and come
 * back as unselected entries when the add page opens, and cards returned from that page are merged
 * in through the add-card callback. complete() saves the visible and hidden server cards and
 * finishes with result 4, but skips saving when the home follows the default DIY config. The moved
 * and changeStyle flags record that the user changed the list.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.mix.cy.MixHomeAdvFragment
import com.calverex.smart.mix.cy.MixBaseHomeViewModel
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.LiveData
import com.calverex.smart.add.AddEntryActivity
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.key
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.service.ViewController
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.card.HomeEmptyDataSource
import kotlinx.coroutines.Job
import unnamed.ActivityLauncher
import unnamed.AppExtKt
import unnamed.CoroutineLauncher
import unnamed.LifecycleScopes
import unnamed.LoadingHelper
import unnamed.Refresher
import unnamed.TransitionAnims
import unnamed.HomeLiveData

class HomeEditViewModel(fragment: MixHomeAdvFragment) : MixBaseHomeViewModel(fragment) {

    /**
     * Set by onMoved, tempDeleteCardAt, refreshCache and the add-card callback, and read through
     * getMoved.
     */
    private var moved = false

    /**
     * Kept so each refresh() cancels the load still running before it starts another, so an older
     * result cannot overwrite a newer one.
     */
    private var refreshJob: Job? = null

    private var changeStyle = false

    /**
     * Blocks a second editDiyhomeConfig request while one is pending, and both callbacks clear it.
     */
    private var isEditingDiyConfig = false

    /**
     * Posted only after the server accepts the new follow-default value, and exposed read-only
     * through isFollowDefaultChange().
     */
    private val _isFollowDefaultChange = HomeLiveData<Boolean>()
    private val isFollowDefaultChange: LiveData<Boolean> = _isFollowDefaultChange

    private val absWholeHouseService by lazy {
        serviceOf(AbsWholeHouseService::class)
    }

    /**
     * Cards deleted during this edit session, which addCard offers back as unselected entries.
     */
    private val removed by lazy {
        HashSet<HomeCardData>()
    }

    /**
     * Server cards with isShow false. They are not displayed, but complete() still saves them and
     * addCard marks them as selected.
     */
    private val hideServerList = hashSetOf<HomeCardData>()

    fun getMoved(): Boolean {
        return moved
    }

    fun getChangeStyle(): Boolean {
        return changeStyle
    }

    fun setChangeStyle(changeStyle: Boolean) {
        this.changeStyle = changeStyle
    }

    /**
     * If there is no fragment or no lifecycle scope, refreshJob becomes null and nothing loads.
     */
    override fun refresh() {
        logHome("edit page refresh")
        refreshJob?.cancel()
        refreshJob = fragment?.let { LifecycleScopes.scopeOf(it) }?.let { scope ->
            CoroutineLauncher.launch(scope) {
                val currentDataList = arrayListOf<HomeCardData>()
                HomeModel.copyCacheThenSyncInEdit(currentDataList)
                AppExtKt.postToUiThread {
                    homeListDataUpdate(currentDataList)
                }
            }
        }
    }

    /**
     * Keeps the current on-screen order and keeps only cards that still exist, matched by cardId
     * and cardType. Example: the old list [A, B, C] against fresh data [C, A, D] gives [A, C], so
     * B is dropped and D is never added.
     */
    override fun refreshCache() {
        val fragment = this.fragment ?: return
        LifecycleScopes.scopeOf(fragment)?.let { scope ->
            CoroutineLauncher.launch(scope) {
                setMoved(true)
                setChangeStyle(true)
                val currentDataList = arrayListOf<HomeCardData>()
                HomeModel.copyCacheThenSyncInEdit(currentDataList)
                // Copies the list so iteration is not affected when homeList changes on the UI
                // thread.
                val oldList = ArrayList(homeList.list)
                val newList = ArrayList<HomeCardData>()
                oldList.forEach { oldItem ->
                        // 使用 firstOrNull 查找新列表中的匹配项
                        val copyItem = currentDataList.firstOrNull { newItem ->
                            newItem.cardId == oldItem.cardId && newItem.cardType == oldItem.cardType
                        }
                        if (copyItem != null) {
                            newList.add(copyItem)
                        }
                }
                AppExtKt.postToUiThread {
                    homeListDataUpdate(newList)
                }
            }
        }
    }


    /**
     * Only cards with isShow true reach homeList. Hidden server cards go into a set, so reloading
     * equal items does not duplicate them.
     */
    private fun homeListDataUpdate(list: List<HomeCardData>) {
        //更新displayList
        homeList.submitList(list.filter {
            it.isShow
        })
        //缓存隐藏的服务卡片
        hideServerList.addAll(list.filter {
            it.isServerType && !it.isShow
        })
    }

    // 显示中的卡片加上隐藏的服务卡片
    private fun getServerCardList(): ArrayList<HomeCardData> {
        val list = ArrayList<HomeCardData>()
        list.addAll(homeList.list)
        list.addAll(hideServerList)
        return list
    }

    override fun onMoved() {
        moved = true
    }

    /**
     * Shows loading before the save and dismisses it in both callbacks. On success Refresher
     * receives only the visible homeList cards, while the save also includes the hidden server
     * cards.
     */
    fun complete() {
        val fragment = this.fragment ?: return
        if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()) {
            fragment.activity?.let {
                ActivityLauncher.finishWithResult(it, 4)
            }
            return
        }
        val dataList = arrayListOf<HomeCardData>()
        // 只添加服务卡片
        dataList.addAll(getServerCardList().filter {
            it.isServerType
        })

        LoadingHelper.show(fragment.activity)
        HomeModel.saveCardList(
            dataList,
            object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {
                override fun onSuccess(data: ArrayList<HomeCardData>) {
                    Refresher.updateCards(homeList.list)
                    LoadingHelper.dismiss()
                    fragment.activity?.let {
                        ActivityLauncher.finishWithResult(it, 4)
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    LoadingHelper.dismiss()
                    fragment.activity?.let {
                        showErrorTipWhenComplete(it, code, msg)
                    }
                }

            }
        )
    }

    override fun onClicked(data: HomeCardData) {
    }

    override fun onLongPressed(
        view: View,
        viewController: ViewController,
        data: HomeCardData
    ) {
        //长按编辑无反应
    }

    /**
     * Compares by key(), so a null key matches cards whose key() is also null.
     */
    private fun containsKey(list: List<HomeCardData>, key: String?): Boolean {
        return list.any { it.key() == key }
    }

    override fun entryAllDevicePage() {
    }

    override fun entryAllRoomPage() {
    }

    /**
     * Returns only the visible server cards, unlike getServerCardList, which also includes the
     * hidden ones.
     */
    fun currentServerCardList(): List<HomeCardData> {
        return ArrayList(homeList.list).filter {
            it.isServerType
        }
    }

    /**
     * Needs both the fragment and the launcher. Example: visible A, hidden H and removed R produce
     * the "data" extra [A selected, H selected, R unselected].
     */
    override fun addCard() {
        val fragment = this.fragment ?: return
        val launcher = this.addEntryLauncher ?: return
        val intent = Intent(fragment.requireContext(), AddEntryActivity::class.java)
        val selected = getServerCardList().filter {
            it.isServerType
        }.map {
            AddEntryBean(it).apply {
                this.selected = true
            }
        }.toMutableList()
        val dataList = selected.apply {
            addAll(removed.map {
                AddEntryBean(it).apply {
                    this.selected = false
                }
            }.toMutableList())
        }
        intent.putExtra(
            "data",
            ArrayList(dataList)
        )
        val options = ActivityOptionsCompat.makeCustomAnimation(
            fragment.requireContext(),
            TransitionAnims.enterAnim,
            TransitionAnims.exitAnim
        )
        launcher.launch(intent, options)
    }


    /**
     * Works on a copy and then replaces the whole homeList. An index outside 0 until size is only
     * logged.
     */
    override fun tempDeleteCardAt(position: Int) {
        moved = true
        val cacheList = ArrayList(homeList.list)
        if (!(position < 0 || position >= cacheList.size)) {
            val removedCard = cacheList.removeAt(position)
            if (removedCard != null) {
                removed.add(removedCard)
                // Example: deleting S1 from [S1, X], where S1 is the only server card, gives [X,
                // empty], with the placeholder added at the end.
                if (cacheList.filter {
                        it.isServerType
                    }.isEmpty()) {
                    //服务卡片为空，添加空卡片默认占位
                    cacheList.add(HomeEmptyDataSource.empty())
                }
                //更新临时卡片列表
                homeList.submitList(cacheList)
            }
            return
        }
        logHome("tempDeleteCardAt err index: $position")
    }

    /**
     * The caller learns the outcome through isFollowDefaultChange(). Success triggers an immediate
     * Refresher.refreshDelay(0L), and failure shows the network error dialog.
     */
    override fun editDiyhomeConfig(isFollowDefault: Boolean) {
        if (isEditingDiyConfig) {
            return
        }
        val fragment = this.fragment ?: return
        isEditingDiyConfig = true
        LoadingHelper.show(fragment.activity)
        HomeModel.editDiyHomeConfig(isFollowDefault,object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {
            override fun onSuccess(data: ArrayList<HomeCardData>) {
                isEditingDiyConfig = false
                Refresher.refreshDelay(0L)
                LoadingHelper.dismiss()
                _isFollowDefaultChange.postValue(isFollowDefault)
            }

            override fun onFailure(code: String?, msg: String?) {
                isEditingDiyConfig = false
                LoadingHelper.dismiss()
                fragment.activity?.let {
                    val desc = it.getString(
                        R.string.homadv_network_error_dialog_tip
                    )
                    showTipDialog(
                        it,
                        desc,
                        it.getString(R.string.homadv_ok)
                    )
                }
            }

        })
    }

    fun isFollowDefaultChange(): LiveData<Boolean> {
        return isFollowDefaultChange
    }

    /**
     * Return the callback when AddCard
     */
    override fun provideAddCardSuccessCallback(): SimpleCallback<ArrayList<HomeCardData>> {
        // Merges the returned cards by key and appends new ones in data order. Example: visible
        // [A, B] with data [B, C] gives [A, B, C].
        return object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {

            override fun onSuccess(data: ArrayList<HomeCardData>) {
                val fragment = this@HomeEditViewModel.fragment ?: return
                LifecycleScopes.scopeOf(fragment)?.let { scope ->
                    CoroutineLauncher.launch(scope) {
                        val cardAdded = ArrayList(homeList.list)
                        //追加新添加的卡片
                        data.forEach {
                            if (!containsKey(cardAdded, it.key())) {
                                cardAdded.add(it)
                            }
                        }
                        //已添加的卡片不再隐藏
                        hideServerList.removeAll {
                            containsKey(data, it.key())
                        }
                        removed.removeAll {
                            containsKey(data, it.key())
                        }
                        recheckHideCard(cardAdded)
                        setMoved(true)
                        setChangeStyle(true)
                        AppExtKt.postToUiThread {
                            homeList.submitList(cardAdded)
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes from hideServerList every card that AbsHomeAdvCardService.isShowCard reports as
     * showable against dataList. If the service is absent, the result is false and nothing is
     * removed.
     */
    private fun recheckHideCard(dataList: ArrayList<HomeCardData>) {
        //遍历临时隐藏的卡片，重新检查是否需要显示
        hideServerList.removeAll {
            val service = serviceOf(AbsHomeAdvCardService::class)
            val serviceResult = service?.isShowCard(it.cardType, it.cardContentId, dataList)?:false
            serviceResult
        }
    }

    /**
     * Runs only when home management is supported and the whole-house service does not report a
     * mix home. It drops every card with cardType 96 and puts a new head card, built from
     * HomeModel.createHomeHeadBean(), at index 0.
     */
    override fun onNameChanged(name: String) {
        if(!BusinessHelper.isSupportHomeManger()) return
        if (absWholeHouseService?.isSupportMixHome() == true) return
        val newList = homeList.list.filter {
            it.cardType != 96
        }.toMutableList().apply {
            val headData = HomeCardData.head()
            headData.setData(HomeModel.createHomeHeadBean())
            add(0, headData)
        }
        homeList.submitList(newList)
    }

    fun setMoved(moved: Boolean) {
        this.moved = moved
    }

}
