/*
 * Holds lazily created collaborators for a home view model: device list and data services, a space
 * service, a device group observer, two main-thread handlers, a flag holder and a mesh status
 * handler. Each backing delegate runs its lookup or constructor once, on first read of the
 * matching getter, and reuses the result after that.
 */
package com.calverex.smart.home.adv

import android.os.Handler
import android.os.Looper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.space.api.service.AbsSpaceService
import unnamed.DiyHomeMeshStatusHandler
import unnamed.ValueHolder

class HomeAdvViewModel : BaseHomeViewModel(), IThingHomeStatusListener {

    /**
     * Yields null when no device data service is registered, so every caller of dataApi must
     * handle null.
     */
    private val dataApiDelegate = lazy {
        serviceOf(AbsDeviceDataService::class)?.deviceDataApi()
    }

    /**
     * The !! makes the first read of controller throw if no device list service is registered.
     */
    private val controllerDelegate = lazy {
        serviceOf(AbsDeviceListService::class)!!.deviceListUi().deviceListController
    }

    private val controller: IDeviceListController get() = controllerDelegate.value

    private val dataApi: IDeviceDataApi? get() = dataApiDelegate.value


    private val spaceServiceDelegate = lazy { serviceOf(AbsSpaceService::class)!! }

    private val spaceService: AbsSpaceService get() = spaceServiceDelegate.value

    private val deviceGroupObserver: HomeDeviceGroupObserver get() = deviceGroupObserverDelegate.value

    /**
     * Being lazy, the observer gets this only on first use, normally after construction has
     * finished.
     */
    private val deviceGroupObserverDelegate = lazy {
        HomeDeviceGroupObserver(this)
    }

    private val handler: Handler get() = handlerDelegate.value

    private val handlerDelegate = lazy {
        Handler(Looper.getMainLooper())
    }

    private val exposureHandler: Handler get() = exposureHandlerDelegate.value

    /**
     * A second main-looper handler, so clearing its queued callbacks leaves those posted to
     * handler untouched.
     */
    private val exposureHandlerDelegate = lazy {
        Handler(Looper.getMainLooper())
    }

    private val exposureFirstLoad: ValueHolder<Boolean> get() = exposureFirstLoadDelegate.value

    private val exposureFirstLoadDelegate = lazy {
        ValueHolder(false)
    }

    private val diyHomeMeshStatusHandler: DiyHomeMeshStatusHandler get() = diyHomeMeshStatusHandlerDelegate.value


    private val diyHomeMeshStatusHandlerDelegate = lazy {
        DiyHomeMeshStatusHandler()
    }
}
