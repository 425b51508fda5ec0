/*
 * Keeps the home page's card list current by turning room, family, home, scene, connection and
 * data-ready events into refresh requests on a main-thread Handler, where an older pending request
 * is dropped before a new one is queued. A queued request calls startRefresh, which asks HomeModel
 * for the card list. viewModelStateWrapper turns a card list held by homeList into a
 * HomePageUIState of header cards, content delegates and an optional footer.
 */
package com.calverex.smart.home.adv

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.space.api.service.AbsSpaceService
import java.util.LinkedList
import unnamed.mvh

@SuppressLint("HomeKit&ActivatorKit")
class HomeAdvViewModel: BaseHomeViewModel(), IThingHomeStatusListener {
    companion object {

        private const val CARD_REFRESH = 1

        private const val BATCH = "batch"

    }

    /**
     * Resolved lazily, on first access.
     */
    private val spaceService: AbsSpaceService by lazy { serviceOf(AbsSpaceService::class) }

    /**
     * 显示默认Dialog使用
     */
    private val showDefaultDialogTip by lazy { mvh<Boolean>(false) }

    @SuppressLint("HomeMg&ActivatorMg")
    private val roomChangeListener = object : IRoomChangeListener {
        override fun onRoomSortChanged() {
            super.onRoomSortChanged()
            logHome("onRoomSortChanged")
            refreshHomeCardList()
        }

        @SuppressLint("HomeMg&ActivatorMg")
        override fun onRoomSceneChanged(roomId: Long) {
            logHome("onRoomSceneChanged " + roomId)
            refreshHomeCardList()
        }
    }

    @SuppressLint("HomeMg&ActivatorMg")
    private val familyChangeListener = object : IFamilyChangeListener {
        override fun onRoomSortChanged() {
            super.onRoomSortChanged()
            refreshHomeCardList()
        }
    }
    @SuppressLint("HomeMg&ActivatorMg")
    private val homeChangeListener = object : IThingHomeChangeListener {
        override fun onHomeInfoChanged(homeId: Long) {
            logHome("onHomeInfoChanged " + homeId)
            refreshHomeCardList()
        }

        override fun onSharedDeviceList(p0: MutableList<DeviceBean>?) {
            refreshHomeCardList()

        }

        override fun onSharedGroupList(p0: MutableList<GroupBean>?) {
            refreshHomeCardList()
        }
    }
    /**
     * 每次刷新中状态更新，仅加载动画使用
     */
    val refreshing by lazy { mvh<Boolean>(true) }

    /**
     * Runs on the main looper, so queued refreshes execute on the UI thread whatever thread posted
     * them.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                // Messages sent with sendEmptyMessage carry an empty Bundle, so getBoolean returns
                // false and the refresh is non-batch.
                CARD_REFRESH -> startRefresh(msg.data.getBoolean(BATCH))
            }
            return true
        }
    })

    /**
     * Because any pending CARD_REFRESH is removed first, calls spaced closer than time collapse
     * into one refresh, carrying the last call's batch flag; three calls 100 ms apart with time
     * 500 give one refresh about 500 ms after the third.
     */
    private fun refreshHomeCardListDelayTime(time: Long, batch: Boolean = false) {
        logHome("Home refreshHomeCardListDelayTime " + time + " ")
        val message = Message.obtain()
        message.what = CARD_REFRESH
        val bundle = Bundle().apply {
            putBoolean(BATCH, batch)
        }
        message.data = bundle
        handler.removeMessages(CARD_REFRESH)
        handler.sendMessageDelayed(message, time)
    }

    /**
     * Runs as soon as the main looper reaches it, with batch false, and cancels any delayed
     * request still waiting.
     */
    private fun refreshHomeCardList() {
        //移除未触发的刷新
        handler.removeMessages(CARD_REFRESH)
        handler.sendEmptyMessage(CARD_REFRESH)
    }

    @SuppressLint("HomeMg&ActivatorMg")
    internal fun roomSceneAdded(sceneId: String) {
        // Refreshes only when the current list holds at least one card of type 6; otherwise the
        // event is ignored.
        if (homeList.list.any {
                it.cardType == 6
            }) {
            logHome("scene " + sceneId + " changed")
            refreshHomeCardList()
        }
    }

    @SuppressLint("HomeMg&ActivatorMg")
    internal fun roomSceneSortChanged(roomId: Long) {
        if (homeList.list.any {
                // The room id is compared as a string against cardContentId, so room 42 matches
                // only a type-6 card whose content id is "42".
                it.cardType == 6 && it.cardContentId == roomId.toString()
            }) {
            logHome("roomSceneSortChanged " + roomId + " changed")
            refreshHomeCardList()
        }
    }

    @SuppressLint("HomeMg&ActivatorMg")
    internal fun sceneChanged(sceneId: String) {
        // Either a card whose content id equals the scene id, or any type-6 card, is enough to
        // refresh.
        if (homeList.list.any {
                it.cardContentId == sceneId
            } || homeList.list.any {
                it.cardType == 6
            }) {
            logHome("scene " + sceneId + " changed")
            refreshHomeCardList()
        }
    }

    private val viewModelStateWrapper =
        object : ViewModelStateWrapper<HomePageUIState, HomePageVM, ArrayList<HomeCardData>?>(
            homeList
        ) {
            override fun value(data: ArrayList<HomeCardData>?): HomePageUIState {
                logHome("HomeViewModel 刷新的数据")
                // A null or empty list gives the EMPTY page state with no header or content.
                if (data == null || data.isEmpty()) {
                    return HomePageUIState(mH = NullHM(), content = null, mPageState = PageState.EMPTY)
                }

                val contentData = ArrayList<HomeBaseCardDelegate>()
                val headerData = LinkedList<HomeCardData>()
                var footerData: HomeCardData? = null
                for (homeCardData in data) {
                    // Cards with isShow other than 1 are skipped before any type check.
                    if (homeCardData.isShow != 1) {
                        continue
                    }
                    // Header cards keep their list order; for tail cards the last one seen
                    // replaces earlier ones.
                    if (homeCardData.cardType == BusinessCardType.BUSINESS_CARD_HEADER.type) {
                        headerData.add(homeCardData)
                    } else if (homeCardData.cardType == BusinessCardType.BUSINESS_CARD_TAIL.type) {
                        footerData = homeCardData
                    } else {

                        // Card types the factory does not support, and delegates it returns as
                        // null, are left out.
                        if (cardFactory.isSupport(homeCardData.cardType)) {
                            val delegate = cardFactory.createCardDelegate(homeCardData)

                            delegate?.let {
                                // A room delegate whose list is empty or holds only nulls is
                                // dropped here.
                                if (it is HomeRoomDelegate && !it.getMData().list.any{t->t!= null}) {
                                    //过滤空房间
                                }else{
                                    contentData.add(it)
                                }
                            }
                        }
                    }
                }

                // Room delegates stay only when their list is non-empty; all other delegates pass.
                val filteredContent = contentData.filter { item ->
                    if (item is HomeRoomDelegate) {

                       item.getMData().list.isNotEmpty()
                    } else {

                        true
                    }
                }

                return HomePageUIState(
                    mH = HomeUIHeader(headerData),
                    content = filteredContent,
                    mF = HomeUIFooter(footerData),
                )
            }
        }
    /**
     * Any connection change, up or down, triggers a refresh.
     */
    override fun connectStateChanged(connectStatus: Boolean) {
        refreshHomeCardList()
    }

    override fun homeStateChanged(isDataInit: Boolean) {
        // Refreshes only once home data reports it is initialised.
        if (isDataInit) {
            refreshHomeCardList()
        }
    }

    internal fun startRefresh(batch: Boolean) {
        // On failure the request is logged and refreshing is set to false so the loading animation
        // stops.
        HomeModel.getCardList(batch,UICallbackWrapper2(object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {
            override fun onFailure(code: String?, msg: String?) {
                logHome("HomeViewModel => get card list:$code,$msg")
                refreshing.value = false
            }

        }))
    }

    private fun startRefreshWithToLastPosition(batch: Boolean) {

        HomeModel.getCardList(batch, UICallbackWrapper2(object : SimpleCallbackImpl<ArrayList<HomeCardData>>() {
            override fun onSuccess(data: ArrayList<HomeCardData>) {
                logHome("startRefreshWithToLastPosition =>onSuccess : ")
                // A successful load is sent to homeList with viewModelStateWrapper, which builds
                // the UI state from the new list.
                homeList.dispatch(RefreshOnSuccessAction(wrapper = viewModelStateWrapper, data))

            }

            override fun onFailure(code: String?, msg: String?) {
                logHome("startRefreshWithToLastPosition => onFailure:$code,$msg")
                refreshing.value = false
            }

        }))
    }
}
