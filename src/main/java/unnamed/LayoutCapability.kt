/*
 * Maps each pair of lens count and screen mode to the layout styles allowed for it plus a default,
 * and uses that table to vet a requested style. Only 2, 3 and 4 lenses with SHORT, LONG or
 * HORIZONTAL modes have entries. ensureSupported looks the pair up, passes a listed request
 * through, and otherwise logs the rejection and returns the pair's default, or TILED when the pair
 * has no entry.
 */
package unnamed

import com.calverex.smart.camera.middleware.multicameraV2.LayoutStyle
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode
import com.calverex.smart.ipc.yuv.monitor.utils.log.L

/**
 * 布局样式能力配置
 * 根据镜头数量和屏幕模式定义支持的布局样式列表
 */
object LayoutCapability {
    /**
     * 布局样式配置
     * @param supportedStyles 该组合下支持的布局样式列表
     * @param defaultStyle 默认布局样式
     */
    data class LayoutConfig(
        val supportedStyles: List<LayoutStyle>,
        val defaultStyle: LayoutStyle
    )

    /**
     * 布局样式映射表
     * key: Pair(镜头数量, 屏幕模式)
     * value: 该组合的布局配置
     */
    private val layoutConfigs: Map<Pair<Int, ScreenMode>, LayoutConfig> = mapOf(
        // 2镜头配置
        Pair(2, ScreenMode.SHORT) to LayoutConfig(
            supportedStyles = listOf(LayoutStyle.PICTURE_IN_PICTURE),
            defaultStyle = LayoutStyle.PICTURE_IN_PICTURE
        ),
        Pair(2, ScreenMode.LONG) to LayoutConfig(
            supportedStyles = listOf(LayoutStyle.TILED),
            defaultStyle = LayoutStyle.TILED
        ),
        Pair(2, ScreenMode.HORIZONTAL) to LayoutConfig(
            supportedStyles = listOf(
                LayoutStyle.PICTURE_IN_PICTURE,LayoutStyle.GRID
            ),
            defaultStyle = LayoutStyle.PICTURE_IN_PICTURE
        ),

        // 3镜头配置
        Pair(3, ScreenMode.SHORT) to LayoutConfig(
            supportedStyles = listOf(LayoutStyle.PICTURE_IN_PICTURE),
            defaultStyle = LayoutStyle.PICTURE_IN_PICTURE
        ),
        Pair(3, ScreenMode.LONG) to LayoutConfig(
            supportedStyles = listOf(LayoutStyle.TILED,
                LayoutStyle.GRID
            ),
            defaultStyle = LayoutStyle.TILED
        ),
        Pair(3, ScreenMode.HORIZONTAL) to LayoutConfig(
            supportedStyles = listOf(
                LayoutStyle.PICTURE_IN_PICTURE,
                LayoutStyle.GRID,LayoutStyle.THUMBNAIL
            ),
            defaultStyle = LayoutStyle.GRID
        ),

        // 4镜头配置
        Pair(4, ScreenMode.SHORT) to LayoutConfig(
            supportedStyles = listOf(
                LayoutStyle.GRID
            ),
            defaultStyle = LayoutStyle.GRID
        ),
        Pair(4, ScreenMode.LONG) to LayoutConfig(
            supportedStyles = listOf(LayoutStyle.TILED, LayoutStyle.THUMBNAIL),
            defaultStyle = LayoutStyle.TILED
        ),
        Pair(4, ScreenMode.HORIZONTAL) to LayoutConfig(
            supportedStyles = listOf(
                LayoutStyle.GRID,
                LayoutStyle.THUMBNAIL
            ),
            defaultStyle = LayoutStyle.GRID
        )
    )

    /**
     * 确保布局样式支持，如果不支持则降级到默认值
     * @param lensCount 镜头数量
     * @param requested 请求的布局样式
     * @param screenMode 屏幕模式
     * @return 如果支持返回请求的样式，否则返回该组合的默认样式
     */
    fun ensureSupported(
        lensCount: Int,
        requested: LayoutStyle,
        screenMode: ScreenMode
    ): LayoutStyle {
        // Pair is a data class, so the lookup matches on the values of count and mode, not on
        // object identity.
        val key = Pair(lensCount, screenMode)
        val config = layoutConfigs[key]

        // A null config means the pair is unlisted, such as 5 lenses, so even a common style like
        // TILED then takes the else branch. Example: THUMBNAIL with 3 lenses and LONG is not in
        // the list of TILED and GRID, so it falls back to TILED.
        return if (config != null && requested in config.supportedStyles) {
            requested
        } else {
            // 使用默认样式
            val fallback = config?.defaultStyle ?: LayoutStyle.TILED
            // The log line records both the rejected request and the style that replaced it.
            L.i("[IPC][MultiCamera][LayoutCapability]",
                "ensureSupported: lensCount=$lensCount, screenMode=$screenMode, " +
                "$requested not supported -> $fallback"
            )
            // For listed pairs the fallback is always supported, since each default appears in its
            // own supportedStyles list. For unlisted pairs TILED is returned unchecked.
            fallback
        }
    }

}
