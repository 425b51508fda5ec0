/*
 * Turns a device's data points into ready-to-display UI beans and keeps exactly one built result,
 * keyed by entity id and a caller-supplied tag. Each public getter goes through getCachedState,
 * which reuses the stored DpUiState when both keys match and otherwise asks a subclass for a
 * parser and builds a fresh state in buildState. Subclasses supply the parser through createParser
 * and findParser, plus a one-time onStarted hook that start() runs on its first call. Shared
 * services are resolved lazily on first use.
 */
package unnamed

import android.os.SystemClock

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService
import com.calverex.smart.device.list.api.bean.ClientDpUiBean
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.SensorUIBean
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.dp.parser.api.IDeviceDpParser

/**
 * 设备 DP UI 状态缓存基类。
 *
 * 该类负责把设备数据里的 DP 转换为可直接展示的 UI 状态，
 * 并在同一次数据快照下缓存操作类 DP、展示类 DP、开关信息等派生结果。
 *
 * 不同设备模型的差异集中在两点：
 * 1. 如何把具体数据模型映射为统一的 [PropertyMapper]；
 * 2. 如何构造对应的 [IDeviceDpParser]。
 */
internal abstract class AbstractDpUiCache<T>(
    private val mapper: PropertyMapper<T>
) {

    /** 每个缓存实例只需要启动一次即可。 */
    private var started = false

    /** 最近一次构建出的 DP UI 状态。 */
    private var cachedState: DpUiState? = null

    /** 设备列表配置，内部带有 DP 翻译管理器。 */
    val deviceListConfig: DeviceListConfig by lazy {
        // The non-null assertion throws on first access if no device list service is registered.
        serviceOf(AbsDeviceListService::class)!!.A2()
    }

    /** 图标字体服务，用于把 iconFont code 转换为可展示内容。 */
    private val iconFontService by lazy { serviceOf(AbsIconFontService::class) }

    /** 设备服务。 */
    val deviceService: AbsDeviceService by lazy { serviceOf(AbsDeviceService::class)!! }

    /** 为传入数据创建 DP parser。 */
    abstract fun createParser(data: T): IDeviceDpParser

    /** 根据传入数据查找已有 DP parser；找不到时返回 null。 */
    abstract fun findParser(data: T): IDeviceDpParser?

    /** 缓存首次启动回调，在 start() 中只执行一次。 */
    abstract fun onStarted()

    /** 启动缓存，仅在首次调用时触发 [onStarted]。 */
    fun start() {
        // Later calls return here, so onStarted runs at most once per instance.
        if (started) return
        started = true
        onStarted()
    }

    /** 同一 tag 与 id 时复用缓存状态，否则重新构建或返回默认状态。 */
    private fun getCachedState(
        data: T,
        tag: Long,
        forceRebuild: Boolean,
        reason: String
    ): DpUiState {
        val entityId = mapper.getId(data)
        val current = cachedState
        // A hit needs both keys to match: tag 5 with entity "a" is reused only for another call
        // with tag 5 and entity "a", while tag 6 or entity "b" causes a rebuild.
        if (current != null && current.tag == tag && current.entityId == entityId) {
            return current
        }

        // Every public getter passes true, so on a miss they always build from a new parser made
        // by createParser.
        if (forceRebuild) {
            val state = buildState(data, entityId, tag, createParser(data))
            cachedState = state
            return state
        }

        val parser = findParser(data)
        if (parser != null) {
            val state = buildState(data, entityId, tag, parser)
            cachedState = state
            return state
        }

        // When no parser is found, this fallback state is stored with tag -1, so the next call
        // with any other tag misses and tries again.
        val state = DpUiState(
            entityId = entityId,
            tag = -1L,
            switchStatus = 0,
            switchType = -9999,
            operateDps = null,
            displayDps = null,
            switchIds = null
        )
        cachedState = state
        return state
    }

    /** 基于一次显式数据快照构造完整状态包。 */
    private fun buildState(
        data: T,
        entityId: String,
        tag: Long,
        parser: IDeviceDpParser
    ): DpUiState {
        "create $entityId dp state"
        // With no switch DP, status and type fall back to 0 and -9999, the same values as the
        // fallback state.
        val switchDp = parser.switchDp
        val switchStatus = switchDp?.switchStatus ?: 0
        val switchType = switchDp?.switchType ?: -9999
        // One timestamp is taken per build, so every translation in this snapshot uses the same
        // time.
        val now = SystemClock.elapsedRealtimeNanos()
        // The cast throws if the online property is null or not a Boolean.
        val online = mapper.getProperty(data, "_online_", tag) as Boolean
        val strippedId = entityId.stripDevicePrefix()

        // index is the DP's position in the parser's operate list, starting at 0.
        val operateDps = parser.a().mapIndexed { index, dp ->
            ClientDpUiBean().apply {
                this.switchStatus = switchStatus
                // status is translated from dp.b() and displayStatus from dp.displayStatus; both
                // stay null when the config has no translator manager.
                val status = deviceListConfig.dpTranslatorManager?.translate(
                    strippedId, now, dp, dp.b()
                )
                this.status = status
                this.displayStatus = deviceListConfig.dpTranslatorManager?.translate(
                    strippedId, now, dp, dp.displayStatus
                )
                this.title = dp.h()
                this.parentId = entityId
                this.online = online
                this.id = dp.dpId
                this.index = index
                // This is true only when dp.d() is exactly "bool".
                this.boolDp = "bool" == dp.d()
                this.iconFontContent = iconFontService?.w2(dp.iconFont)
            }
        }

        val displayDps = parser.b().map { dp ->
            SensorUIBean().apply {
                this.dpId = dp.dpId
                this.icon = dp.iconFont
                "convert $entityId dp ${dp.dpId}"
                // The sensor content is translated from the same displayStatus source as the
                // operate beans' displayStatus.
                this.content = deviceListConfig.dpTranslatorManager?.translate(
                    strippedId, now, dp, dp.displayStatus
                )
            }
        }

        return DpUiState(
            entityId = entityId,
            tag = tag,
            switchStatus = switchStatus,
            switchType = switchType,
            operateDps = operateDps,
            displayDps = displayDps,
            switchIds = parser.switchDp?.b()
        )
    }

    /** 读取当前快照的操作类 DP 列表。 */
    fun getOperateDps(data: T, tag: Long): MutableList<ClientDpUiBean>? {
        // Calling the getters in turn with the same data and tag builds the state only once; after
        // that, each getter reads a field of the stored state.
        return getCachedState(data, tag, forceRebuild = true, reason = "getOperateDp").operateDps
    }

    /** 读取当前快照的展示类 DP 列表。 */
    fun getDisplayDps(data: T, tag: Long): List<SensorUIBean>? {
        return getCachedState(data, tag, forceRebuild = true, reason = "getDisplayDp").displayDps
    }

    /** 读取当前快照的开关 id 列表。 */
    fun getSwitchIds(data: T, tag: Long): List<String>? {
        return getCachedState(data, tag, forceRebuild = true, reason = "getSwitchIds").switchIds
    }

    /** 读取当前快照的开关状态。 */
    fun getSwitchStatus(data: T, tag: Long): Int {
        return getCachedState(data, tag, forceRebuild = true, reason = "getSwitchStatus").switchStatus
    }

    /** 读取当前快照的开关类型。 */
    fun getSwitchType(data: T, tag: Long): Int {
        return getCachedState(data, tag, forceRebuild = true, reason = "getSwitchType").switchType
    }
}
