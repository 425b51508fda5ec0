/*
 * Supplies the do-not-disturb card for the home page from one shared instance that is tied to a
 * lifecycle owner. Setting lifecycleOwner registers this object as a lifecycle observer. onCreate
 * then starts one fetch of the no-disturb list and subscribes to the pull-refresh event and the
 * SDK event bus; onDestroy removes those subscriptions and clears the owner. Every fetch path
 * compares the result with the bean cached on the view model, and only when they differ does it
 * store the result and ask the device list service to refresh. queryContentData reads the cached
 * bean synchronously and never fetches.
 */
package com.calverex.smart.home.adv.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.DisturbCardSubDataBean
import com.calverex.smart.home.adv.api.bean.HomeAdvDisturbBean
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.event.HomeOnlyCardRefreshEvent
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.different
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.stringOf
import com.calverex.smart.sdk.ThingSdk
import java.lang.ref.WeakReference

class MessageDisturbDataSource : BaseCardDataSource() {
    companion object {
        @Volatile
        private var instance: MessageDisturbDataSource? = null

        /**
         * Double-checked locking: the volatile read outside the lock skips synchronization once
         * the instance exists, and the second read inside the lock stops two racing threads from
         * each building an instance.
         */
        fun getInstance(): MessageDisturbDataSource {
            var tempInstance = instance
            if (tempInstance == null) {
                synchronized(this) {
                    tempInstance = instance
                    if (tempInstance == null) {
                        tempInstance = MessageDisturbDataSource()
                        instance = tempInstance
                    }
                }
            }
            return tempInstance as MessageDisturbDataSource
        }
    }


    /**
     * Runs on each "home_diyhome_view_refresh" event subscribed in onCreate. It refetches the
     * list, and the device list is refreshed only when the result differs from the cached bean.
     */
    private val homePullRefreshObserver = Observer<Int> {
        logHome("MessageDisturbDataSource,homePullRefreshObserver")
        viewModel.getNoDisturbList {
            if (different(
                    it,
                    viewModel.noDisturbBean
                )
            ) {
                logHome("MessageDisturbDataSource,homePullRefreshObserver,diff,data:${it}")
                viewModel.noDisturbBean = it
                serviceOf<AbsDeviceListService>()?.refreshDeviceList()
            }
        }
    }
    /**
     * The service lookup waits until its first use in onCreate and is then cached. A null service
     * makes both subscribe and unsubscribe no-ops.
     */
    private val homeCommonLogicServiceDelegate = lazy { loadHomeCommonLogicService() }
    private val homeCommonLogicService: AbsHomeCommonLogicService? by homeCommonLogicServiceDelegate

    private var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
    /**
     * The owner is held weakly so this long-lived singleton does not keep a finished screen alive.
     * The setter detaches from the previous owner before attaching to the new one, so reassigning
     * never leaves this object observing two lifecycles, and assigning null only detaches.
     */
    var lifecycleOwner: LifecycleOwner?
        get() {
            return lifecycleOwnerRef?.get()
        }
        set(value) {
            lifecycleOwnerRef?.get()?.lifecycle?.removeObserver(this@MessageDisturbDataSource)
            lifecycleOwnerRef = value?.let {
                WeakReference(it)
            }
            value?.lifecycle?.addObserver(this@MessageDisturbDataSource)
        }


    private val viewModelDelegate = lazy { createViewModel() }
    private val viewModel: DoNotDisturbViewModel by viewModelDelegate

    /**
     * Lets only the first onCreate start the initial fetch. onDestroy resets it, so the next owner
     * fetches again.
     */
    private var isRequesting = false

    override fun onCreate(owner: LifecycleOwner) {
        logHome("MessageDisturbDataSource:: add observer")
        if (!isRequesting) {
            isRequesting = true
            viewModel.getNoDisturbList {
                if (different(
                        it,
                        viewModel.noDisturbBean
                    )
                ) {
                    logHome("MessageDisturbDataSource init diff")
                    viewModel.noDisturbBean = it
                    serviceOf<AbsDeviceListService>()?.refreshDeviceList()
                }
            }
        }
        // Removed in onDestroy through the same observer instance, which is why the observer is
        // stored in a field rather than created here.
        homeCommonLogicService?.observeEvent("home_diyhome_view_refresh", owner, homePullRefreshObserver)
        ThingSdk.getEventBus().register(this@MessageDisturbDataSource)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        homeCommonLogicService?.removeEventObserver("home_diyhome_view_refresh", homePullRefreshObserver)
        ThingSdk.getEventBus().unregister(this@MessageDisturbDataSource)
        // This goes through the setter, which removes this object from the owner's lifecycle
        // observers.
        lifecycleOwner = null
        super.onDestroy(owner)
        isRequesting = false
    }

    /**
     * Handler for the event-bus registration made in onCreate. It follows the same fetch, compare
     * and refresh steps as the pull-refresh observer.
     */
    fun onEventMainThread(event: HomeOnlyCardRefreshEvent) {
        logHome("MessageDisturbDataSource HomeOnlyCardRefreshEvent")
        viewModel.getNoDisturbList {
            if (different(
                    it,
                    viewModel.noDisturbBean
                )
            ) {
                logHome("MessageDisturbDataSource,HomeOnlyCardRefreshEvent,diff,data:${it}")
                viewModel.noDisturbBean = it
                serviceOf<AbsDeviceListService>()?.refreshDeviceList()
            }
        }
    }

    override fun queryContentData(data: HomeCardData): HomeCardDataDiff {
        return queryDisturbBean(data)
    }


    fun queryDisturbBean(data: HomeCardData): HomeAdvDisturbBean {
        // Style 1 gets a fixed title, empty content and a bundled icon, and ignores the fetched
        // data; any other style returns the cached bean.
        return if (data.cardStyle == 1) {
            HomeAdvDisturbBean().apply {
                name = stringOf(R.string.message_dnd_title)
                content = ""
                iconRes = R.drawable.ic_home_adv_message_disturb
                icon = data.icon
            }
        } else {
            // This sets the icon on the cached bean itself, so the card's icon stays on the view
            // model's bean after this call.
            viewModel.noDisturbBean.icon = data.icon
            viewModel.noDisturbBean
        }
    }

    private fun loadHomeCommonLogicService(): AbsHomeCommonLogicService? {
        return serviceOf<AbsHomeCommonLogicService>()
    }

    private fun createViewModel(): DoNotDisturbViewModel {
        return DoNotDisturbViewModel()
    }
}

/** Turns the bean's UI list into at most three sub-beans, each tagged with its position. */
fun HomeAdvDisturbBean.getDisturbCardSubDataBean(): List<DisturbCardSubDataBean>? {
    val list = ArrayList<DisturbCardSubDataBean>()
    // When noDisturbUIBeans is null the loop is skipped and an empty list is returned, never null.
    // Indexes run 0 to 2.
    noDisturbUIBeans?.take(3)?.forEachIndexed { index, uiBean ->
        list.add(DisturbCardSubDataBean(index, uiBean))
    }

    return list
}
