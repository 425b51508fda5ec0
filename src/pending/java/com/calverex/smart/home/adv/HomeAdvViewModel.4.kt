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
import unnamed.HomeLiveData

@SuppressLint("HomeKit&ActivatorKit")
class HomeAdvViewModel: BaseHomeViewModel(), IThingHomeStatusListener {
    companion object {

        private const val CARD_REFRESH = 1

        private const val BATCH = "batch"

    }
    /**
     * 每次刷新中状态更新，仅加载动画使用
     */
    val refreshing by lazy { HomeLiveData<Boolean>(true) }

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
}
