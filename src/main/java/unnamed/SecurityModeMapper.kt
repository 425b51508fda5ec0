/*
 * Maps security mode values, keyed as strings, to resource ids from ModeConstants.
 */
package unnamed

import com.calverex.sdk.security.enums.ModeType

/**
 * 模式类型 -> 资源 id 的映射。
 */
object SecurityModeMapper {
    /**
     * Keys are each ModeType value's toString(), so lookups must use that form. A null key,
     * UNDEFINE and disarmed share the disarmed id. Any other key gets null from get.
     */
    private val modeIdMap: Map<String?, Int> = mapOf(
        /**
         * 缺省（null）时与撤防相同
         */
        null to ModeConstants.disarmedResId,
        ModeType.UNDEFINE.value.toString() to ModeConstants.disarmedResId,
        ModeType.MODE_DISARMED.value.toString() to ModeConstants.disarmedResId,
        ModeType.MODE_STAY.value.toString() to ModeConstants.stayResId,
        ModeType.MODE_AWAY.value.toString() to ModeConstants.awayResId,
        ModeType.MODE_24HOUR.value.toString() to ModeConstants.hour24ResId
    )

    /**
     * Returns the same read-only map on every call.
     */
    fun getModeIdMap(): Map<String?, Int> {
        return modeIdMap
    }
}
