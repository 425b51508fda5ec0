/*
 * Serves per-device property lookups for a device list through two lazily built maps from a
 * property key to a two-argument getter that takes an item of type T and a Long. The primary map
 * is returned by primaryGetters() and extended by addPropertyGetter() and holds the full key set.
 * The secondary map is returned by secondaryGetters() and holds a subset of keys with its own getter
 * objects. Building either map reads the device list configuration, which is fetched once from
 * AbsDeviceListService. The nested getter classes pass each call to the matching method of the
 * store they are bound to, converting the second argument to Long.
 */
package unnamed

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.BleOnlineStatus
import com.calverex.smart.device.list.api.bean.DeviceCardHint
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.data.IRoomDataProvider2
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.IHomeProperties
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Every getter placed in the maps is bound to this instance, so lookups always read through the
 * store that built the map.
 */
abstract class DeviceListPropertyStore<T> : IHomeProperties<T> {

    /**
     * Computed once under lazy's default synchronized mode. The !! throws a NullPointerException
     * on first access if no AbsDeviceListService is registered, so neither the config nor either
     * getter map can be obtained without that service.
     */
    private val deviceListConfigLazy: Lazy<DeviceListConfig> = lazy {
        val deviceListService = serviceOf(AbsDeviceListService::class)!!
        deviceListService.getDeviceListConfig()
    }

    /**
     * Inside this lambda, this is the store instance, so each getter is bound to it. The map is
     * built at most once per store, and later additions through addPropertyGetter() change this
     * same map instead of rebuilding it.
     */
    private val propertyGetters: Lazy<ConcurrentHashMap<String, Function2<T, Long, Any?>>> = lazy {
        createPrimaryGetters(this)
    }

    /**
     * Built separately from the primary map, so calling secondaryGetters() never forces
     * propertyGetters to be built.
     */
    private val lightPropertyGetters: Lazy<ConcurrentHashMap<String, Function2<T, Long, Any?>>> =
        lazy { createSecondaryGetters(this) }

    // The properties of one item (the second argument is its id or index), supplied by the list.
    abstract fun getId(item: T, index: Long): String?
    abstract fun getName(item: T, index: Long): String?
    abstract fun getIcon(item: T, index: Long): String?
    abstract fun getNodeId(item: T, index: Long): String?
    abstract fun getRoom(item: T, index: Long): RoomUIBean?
    abstract fun isDeviceOnline(item: T, index: Long): Boolean
    abstract fun isFirmwareUpdated(item: T, index: Long): Boolean
    abstract fun getShareName(item: T, index: Long): String?
    abstract fun getAllSortId(item: T, index: Long): Int
    abstract fun getRoomSortId(item: T, index: Long): Int
    abstract fun getBleXDeviceStatus(item: T, index: Long): Int?
    abstract fun getBleOnlineStatus(item: T, index: Long): BleOnlineStatus?
    abstract fun isLocalDevice(item: T, index: Long): Boolean
    abstract fun getHint(item: T, index: Long): DeviceCardHint?
    abstract fun getDpName(item: T, index: Long): MutableMap<String?, String?>?
    abstract fun needQueryDpStatus(item: T, index: Long): Boolean

    private fun getPropertyGetters(): ConcurrentHashMap<String, Function2<T, Long, Any?>> {
        return propertyGetters.value
    }

    private fun getSecondaryPropertyGetters(): ConcurrentHashMap<String, Function2<T, Long, Any?>> {
        return lightPropertyGetters.value
    }

    /**
     * Also called while either getter map is being built, so the first map access triggers the
     * service lookup as well.
     */
    fun getDeviceListConfig(): DeviceListConfig {
        return deviceListConfigLazy.value
    }

    // Bound references to the store's property getters, written out as explicit classes.
    class OnlineGetter(receiver: Any) :
        FunctionReferenceImpl(
            2,
            receiver,
            DeviceListPropertyStore::class.java,
            "isDeviceOnline",
            "isDeviceOnline(Ljava/lang/Object;J)Ljava/lang/Boolean;",
            0
        ), Function2<Any?, Any?, Any?> {
        /**
         * The receiver is cast to a store of Any?, so the store method receives whatever item
         * invoke was given, unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        fun isDeviceOnline(item: Any?, index: Long): Boolean {
            return (this.receiver as DeviceListPropertyStore<Any?>).isDeviceOnline(item, index)
        }

        /**
         * The Long arrives boxed through the generic Function2, so it is cast to Number and
         * converted, for example an Int 7 becomes 7L. A null or non-numeric second argument throws
         * before reaching the store.
         */
        override fun invoke(item: Any?, index: Any?): Any =
            isDeviceOnline(item, (index as Number).toLong())
    }

    /**
     * Follows the same pattern as OnlineGetter. The name and descriptor given to
     * FunctionReferenceImpl describe the target method, here isFirmwareUpdated returning a boxed
     * Boolean.
     */
    class UpgradeGetter(receiver: Any) :
        FunctionReferenceImpl(
            2,
            receiver,
            DeviceListPropertyStore::class.java,
            "isFirmwareUpdated",
            "isFirmwareUpdated(Ljava/lang/Object;J)Ljava/lang/Boolean;",
            0
        ), Function2<Any?, Any?, Any?> {
        @Suppress("UNCHECKED_CAST")
        fun isFirmwareUpdated(item: Any?, index: Long): Boolean {
            return (this.receiver as DeviceListPropertyStore<Any?>).isFirmwareUpdated(item, index)
        }

        override fun invoke(item: Any?, index: Any?): Any =
            isFirmwareUpdated(item, (index as Number).toLong())
    }

    /**
     * Unlike the Boolean and Int getters, this one has a nullable result, which invoke returns
     * unchanged.
     */
    class ShareGetter(receiver: Any) : FunctionReferenceImpl(
        2,
        receiver,
        DeviceListPropertyStore::class.java,
        "getShareName",
        "getShareName(Ljava/lang/Object;J)Ljava/lang/String;",
        0
    ), Function2<Any?, Any?, Any?> {
        @Suppress("UNCHECKED_CAST")
        fun getShareName(item: Any?, index: Long): String? {
            return (this.receiver as DeviceListPropertyStore<Any?>).getShareName(item, index)
        }

        override fun invoke(item: Any?, index: Any?): Any? =
            getShareName(item, (index as Number).toLong())
    }

    /**
     * The store returns a primitive Int, which is boxed when it leaves invoke; RoomSortIdGetter
     * below does the same for getRoomSortId.
     */
    class AllSortIdGetter(receiver: Any) :
        FunctionReferenceImpl(
            2,
            receiver,
            DeviceListPropertyStore::class.java,
            "getAllSortId",
            "getAllSortId(Ljava/lang/Object;J)I",
            0
        ), Function2<Any?, Any?, Any?> {
        @Suppress("UNCHECKED_CAST")
        fun getAllSortId(item: Any?, index: Long): Int {
            return (this.receiver as DeviceListPropertyStore<Any?>).getAllSortId(item, index)
        }

        override fun invoke(item: Any?, index: Any?): Any =
            getAllSortId(item, (index as Number).toLong())
    }

    class RoomSortIdGetter(receiver: Any) :
        FunctionReferenceImpl(
            2,
            receiver,
            DeviceListPropertyStore::class.java,
            "getRoomSortId",
            "getRoomSortId(Ljava/lang/Object;J)I",
            0
        ), Function2<Any?, Any?, Any?> {
        @Suppress("UNCHECKED_CAST")
        fun getRoomSortId(item: Any?, index: Long): Int {
            return (this.receiver as DeviceListPropertyStore<Any?>).getRoomSortId(item, index)
        }

        override fun invoke(item: Any?, index: Any?): Any =
            getRoomSortId(item, (index as Number).toLong())
    }

    /**
     * Has a nullable Integer result, so a null from the store comes out of invoke as null.
     */
    class BleXDeviceStatusGetter(receiver: Any) : FunctionReferenceImpl(
        2,
        receiver,
        DeviceListPropertyStore::class.java,
        "getBleXDeviceStatus",
        "getBleXDeviceStatus(Ljava/lang/Object;J)Ljava/lang/Integer;",
        0
    ), Function2<Any?, Any?, Any?> {
        @Suppress("UNCHECKED_CAST")
        fun getBleXDeviceStatus(item: Any?, index: Long): Int? {
            return (this.receiver as DeviceListPropertyStore<Any?>).getBleXDeviceStatus(item, index)
        }

        override fun invoke(item: Any?, index: Any?): Any? =
            getBleXDeviceStatus(item, (index as Number).toLong())
    }

    class BleOnlineStatusGetter(receiver: Any) : FunctionReferenceImpl(
        2,
        receiver,
        DeviceListPropertyStore::class.java,
        "getBleOnlineStatus",
        "getBleOnlineStatus(Ljava/lang/Object;J)Lcom/calverex/smart/device/list/api/bean/BleOnlineStatus;",
        0
    ), Function2<Any?, Any?, Any?> {
        @Suppress("UNCHECKED_CAST")
        fun getBleOnlineStatus(item: Any?, index: Long): BleOnlineStatus? {
            return (this.receiver as DeviceListPropertyStore<Any?>).getBleOnlineStatus(item, index)
        }

        override fun invoke(item: Any?, index: Any?): Any? =
            getBleOnlineStatus(item, (index as Number).toLong())
    }

    companion object {
        /**
         * ConcurrentHashMap keeps no order, so the order of these puts only matters if two of them
         * share a key, in which case the later one wins.
         */
        private fun <T> createPrimaryGetters(store: DeviceListPropertyStore<T>): ConcurrentHashMap<String, Function2<T, Long, Any?>> {
            val map = ConcurrentHashMap<String, Function2<T, Long, Any?>>()
            map["_id_"] = IdRef(store)
            map["_name_"] = NameRef(store)
            map["_icon_"] = IconRef(store)
            map["_node_"] = NodeRef(store)
            // The room-belong property is only exposed when the mock room provider enables it.
            val roomDataProvider = store.getDeviceListConfig().mockRoomProvider
            // The room entry needs all three conditions: a non-null mockRoomProvider, a provider
            // implementing IRoomDataProvider2, and showsDeviceRoom() returning true. The check runs only when
            // the map is built, so a later change in the provider neither adds nor removes the
            // key.
            roomDataProvider?.let {
                if (it is IRoomDataProvider2 && it.showsDeviceRoom()) {
                    map["_room_belong_"] = RoomRef(store)
                }
            }
            // From here through _ble_online_, the entries are the nested forwarding classes
            // declared above, each bound to store.
            map["_online_"] = OnlineGetter(store)
            map["_upgrade_"] = UpgradeGetter(store)
            map["_share_"] = ShareGetter(store)
            map["_all_sort_id_"] = AllSortIdGetter(store)
            map["_room_sort_id_"] = RoomSortIdGetter(store)
            map["_blex_"] = BleXDeviceStatusGetter(store)
            map["_ble_online_"] = BleOnlineStatusGetter(store)
            map["_local_dev_"] = IsLocalDeviceRef(store)
            map["_hint_"] = HintRef(store)
            map["_DP_NAME_"] = DpNameRef(store)
            map["_need_query_dp_status_"] = QueryDpStatusRef(store)

            return map
        }

        /**
         * Uses the same id, name, icon, node, room, share, sort-id and local-device keys as the
         * primary map. It has no _online_, _upgrade_, _blex_, _ble_online_, _hint_, _DP_NAME_ or
         * _need_query_dp_status_ entries, so looking up those keys in secondaryGetters() returns null.
         */
        private fun <T> createSecondaryGetters(store: DeviceListPropertyStore<T>): ConcurrentHashMap<String, Function2<T, Long, Any?>> {
            val map = ConcurrentHashMap<String, Function2<T, Long, Any?>>()
            map["_id_"] = SecondaryIdGetter(store)
            map["_name_"] = SecondaryNameGetter(store)
            map["_icon_"] = SecondaryIconGetter(store)
            map["_node_"] = SecondaryNodeGetter(store)
            // The room check runs again on its own, so the two maps agree on _room_belong_ only if
            // the provider gives the same answer at both build times.
            val roomDataProvider = store.getDeviceListConfig().mockRoomProvider
            roomDataProvider?.let {
                if (it is IRoomDataProvider2 && it.showsDeviceRoom()) {
                    map["_room_belong_"] = SecondaryRoomBelongGetter(store)
                }
            }
            map["_share_"] = SecondaryShareGetter(store)
            map["_all_sort_id_"] = SecondaryAllSortIdGetter(store)
            map["_room_sort_id_"] = SecondaryRoomSortIdGetter(store)
            map["_local_dev_"] = SecondaryLocalDevGetter(store)
            return map
        }
    }

    /**
     * Returns the live shared map rather than a copy, so callers see entries added later through
     * addPropertyGetter(). The first call builds the map.
     */
    override fun primaryGetters(): ConcurrentHashMap<String, Function2<T, Long, Any?>> {
       return getPropertyGetters()
    }

    /**
     * No method adds to this map the way addPropertyGetter() does for the primary one; only callers
     * writing to the returned map can change it.
     */
    override fun secondaryGetters(): ConcurrentHashMap<String, Function2<T, Long, Any?>> {
        return getSecondaryPropertyGetters()
    }

    /**
     * Forces the primary map to be built first. As a result, a name equal to a built-in key such
     * as _id_ replaces that built-in getter instead of being overwritten by it. The secondary map
     * is left unchanged.
     */
    override fun addPropertyGetter(name: String, getter: Function2<T, Long, Any?>) {
        logDeviceList("addPropertyGetter => $name")
        getPropertyGetters()[name] = getter
    }

}
