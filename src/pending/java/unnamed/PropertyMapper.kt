/*
 * Maps a list of device-like items of type T onto cached HomeItemUIBean entries and keeps those
 * entries current as data, online state, upgrade state and device queries change. Every property
 * value comes from a getter table in propertyGetter: a() gives the full table, keyed by property
 * name, and p() gives the table used for quick fills. updateCache and updateSimpleInfo rebuild the
 * beans for the whole list, and the other update methods refresh one bean found by its "_id_"
 * property. Beans live in dataContainer.map, which all these methods share. Before any bean is
 * touched, e() has to accept the data.
 */
package unnamed

import android.os.SystemClock

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService
import com.calverex.smart.device.list.api.OnDataMapperListener
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceMapper
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepository
import com.calverex.smart.device.list.api.data.minor.ISingleMinorDataRepository
import com.calverex.smart.device.list.api.data.property.IPropertyContainer
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.device.list.data.business.IDeviceDataBusiness
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 模板数据转换器
 */
abstract class PropertyMapper<T>(
    businessProxy: IDeviceDataBusiness,
    dataContainer: IDeviceUIDataContainer,
    cacheUpdater: ICacheUpdater,
    config: DeviceListConfig,
    propertyGetter: IPropertyContainer<T>
) : IDeviceMapper<T> {

    /**
     * Supplied by the subclass, and started at the beginning of every fillProperties pass.
     */
    abstract val refresher: AbstractDpUiCache<T>
    /**
     * Replaced with the list from f() on each updateSimpleInfo or updateCache call, before that
     * list is validated.
     */
    private var dataList: List<T> = ArrayList()
    /**
     * updateSimpleInfo does nothing to the cache while this is null.
     */
    private var listener: OnDataMapperListener<T>? = null

    private val business: IDeviceDataBusiness = businessProxy
    /**
     * These services are resolved lazily on first access.
     */
    private val homeCommonLogicService by lazy { serviceOf(AbsHomeCommonLogicService::class) }
    private val dataContainer: IDeviceUIDataContainer = dataContainer
    private val cacheUpdater: ICacheUpdater = cacheUpdater
    private val config: DeviceListConfig = config
    private val propertyGetter: IPropertyContainer<T> = propertyGetter

    private val iconFontService by lazy { serviceOf(AbsIconFontService::class) }
    private val deviceService by lazy { serviceOf(AbsDeviceService::class) }

    /**
     * Returns null when no bean has been cached for the id, and callers then skip the update.
     */
    private fun getUiBean(id: String): HomeItemUIBean? {
        return dataContainer.map[id]
    }

    /**
     * Runs every getter from a(). All getters in one pass receive the same nanosecond timestamp as
     * their tag, so values computed together share a tag.
     */
    private fun fillProperties(
        data: T,
        uiBean: HomeItemUIBean,
    ) {
        refresher.start()
        val time = SystemClock.elapsedRealtimeNanos()
        propertyGetter.a().forEach { (name, getter) ->
            val value = getter(data, time)
            uiBean.updateProperty(name, value)
        }
    }

    /**
     * 更新信息
     */
    fun updateInformation(id: Any?) {
        // Stops quietly at each stage: when the id is null, when c() finds no data, when e()
        // rejects the data, or when no bean is cached for its id.
        if (id == null) {
            return
        }
        val syncData = c(id)
        if (syncData == null) {
            return
        }
        if (!e(syncData)) {
            L.e("BaseDataMapper", "updateInformation data is illegal, stop update.")
            return
        }
        val uiBean: HomeItemUIBean? = getUiBean(getId(syncData))
        if (uiBean != null) {
            fillProperties(syncData, uiBean)
            // Errors from the provider or from the repositories are caught and logged, so the
            // properties already filled are kept.
            try {
                val minorDataRepositories: Iterable<IMinorDataRepository>? =
                    config.minorDataRepositoryProvider.e()
                if (minorDataRepositories != null) {
                    for (minor in minorDataRepositories) {
                        // Only repositories of this single-item kind receive the bean, and the
                        // others are skipped.
                        if (minor is ISingleMinorDataRepository) {
                            val iSingleMinorDataRepository: ISingleMinorDataRepository = minor
                            iSingleMinorDataRepository.x(uiBean)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                L.e("BaseDataMapper", "updateInformation data fusion ${e.message}")
            }
        }
    }

    /**
     * Goes through getProperty, so the name must exist in the a() table.
     */
    fun HomeItemUIBean.updatePropertyValue(data: T, name: String, tag: Long) {
        val value = getProperty(data, name, tag)
        updateProperty(name, value)
    }

    fun updateSimpleInfo(
        dataSource: IDeviceListDataSource,
        fromRequest: Boolean
    ) {
        // The quick fill uses only the p() getters, each called with tag 0L.
        val activePropertyList: List<T> = f(dataSource)
        logDeviceList("${this::class.java.simpleName} updateSimpleInfoData start update cache, from request:${fromRequest}, size:${activePropertyList.size}")
        dataList = activePropertyList
        activePropertyList.forEach {
            // One rejected item aborts the whole update before the listener is notified or any
            // bean is touched.
            if (!e(it)) {
                L.e("BaseDataMapper", "has illegal data, stop update.")
                return
            }
        }
        val optionListener = listener ?: return
        // The listener sees j() once before the loop, c() for each item after its bean is stored,
        // and g() once after the loop.
        optionListener.j()

        val cacheMap = dataContainer.map
        activePropertyList.forEach {
            val id = getId(it)
            // Reuses the cached bean, or creates one carrying the id so that later single-item
            // updates can find it.
            val uiBean = cacheMap[id] ?: HomeItemUIBean().also { bean -> bean.setId(id) }

            propertyGetter.p().forEach { (name, getter) ->
                val value = getter(it, 0L)
                uiBean.updateProperty(name, value)
            }

            cacheMap[id] = uiBean
            optionListener.c(this, it)
        }
        optionListener.g()
        logDeviceList("${this::class.java.simpleName}updateSimpleInfoData finish update cache")
    }

    fun updateUpgradeStatus(
        data: T,
        status: IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum,
    ) {
        if (!e(data)) {
            return
        }
        val uiBean = getUiBean(getId(data))
        // UPDATING sets true, and any other status sets false.
        uiBean?.updateProperty("_upgrade_", status == IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum.UPDATING)
    }

    fun updateDevice(devId: String) {
        logDeviceList("device $this update succeed")
        // When the query succeeds, DeviceQueryCallback calls cacheUpdater.refreshCache().
        config.deviceCoreProxy.queryDev(devId, DeviceQueryCallback(devId, this))
    }

    /**
     * Holds the mapper so that it can reach the mapper's private cacheUpdater.
     */
    private class DeviceQueryCallback(private val devId: String, private val mapper: PropertyMapper<*>) : PublicThingCallback<DeviceBean>() {
        override fun onSuccess(result: DeviceBean) {
            logDeviceList("device ${devId} query succeed, update cache")
            mapper.cacheUpdater.refreshCache()
        }
    }


    fun getConfig(): DeviceListConfig {
        return config
    }

    fun getDataList(): List<T> {
        return dataList
    }

    fun getId(data: T): String {
        // The "_id_" getter must return a String, or this cast throws.
        return getProperty(data, "_id_") as String
    }

    /**
     * The default tag is in milliseconds from elapsedRealtime. The !! throws a
     * NullPointerException when the name is not in a().
     */
    fun getProperty(data: T, name: String, tag: Long = SystemClock.elapsedRealtime()): Any? {
        return propertyGetter.a()[name]!!.invoke(data, tag)
    }

    fun updateOnlineStatus(data: T, isOnline: Boolean) {
        if (!e(data)) {
            return
        }
        val id = getId(data)
        // The three properties below share this one timestamp. The upgrade flag is recomputed from
        // the data here rather than taken from an upgrade status.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val uiBean = getUiBean(id)
        uiBean?.updatePropertyValue(data, "_online_", elapsedRealtime)
        uiBean?.updatePropertyValue(data, "_ble_online_", elapsedRealtime)
        uiBean?.updatePropertyValue(data, "_upgrade_", elapsedRealtime)
    }

    fun updateCache(
        dataSource: IDeviceListDataSource,
        fromRequest: Boolean,
    ): Boolean {
        val activePropertyList: List<T> = f(dataSource)
        logDeviceList("${this::class.java.simpleName} start update cache, from request:${fromRequest}, size:${activePropertyList.size}")
        dataList = activePropertyList
        activePropertyList.forEach {
            if (!e(it)) {
                L.e("BaseDataMapper", "has illegal data, stop update.")
                return false
            }
        }
        var hasOnlineMainDevice = false
        val cacheMap = dataContainer.map
        activePropertyList.forEach {
            val id = getId(it)
            // The bean is stored before it is filled, so it stays in the cache even if the fill
            // fails.
            val uiBean = cacheMap[id] ?: HomeItemUIBean().also { bean -> bean.setId(id) }

            cacheMap[id] = uiBean

            // 调试模式下不捕获异常
            if (PlatformUtil.isDebug()) {
                // In debug builds a failing getter throws out of updateCache, which leaves the
                // rest of the list unprocessed.
                fillProperties(it, uiBean)
            } else {
                // In other builds a failure is printed and the loop moves on to the next item.
                try {
                    fillProperties(it, uiBean)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // For example, items whose j() values are 0, 0 and 5 make the method return true, and
            // all zeros make it return false.
            if (j(it) != 0L) {
                hasOnlineMainDevice = true
            }
        }
        return hasOnlineMainDevice
    }

    /**
     * Passing null turns updateSimpleInfo into a no-op after validation.
     */
    fun setListener(listener: OnDataMapperListener<T>?) {
        this.listener = listener
    }

    companion object
}
