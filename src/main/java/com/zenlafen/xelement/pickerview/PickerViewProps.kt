/*
 * Turns picker props and CSS-like style strings into the values the picker view uses: clamped
 * selection indices, an odd wheel row count and an overlay style. Style strings are split on ';'
 * into key:value declarations. Height is read only from px values, and colors come from
 * Color.parseColor with an rgba() fallback. parseOverlayStyle combines these parsers and records
 * whether the mask color came from the style.
 */
package com.zenlafen.xelement.pickerview

import android.graphics.Color
import kotlin.math.floor
import kotlin.math.max

object PickerViewProps {
    private const val DEFAULT_SELECTOR_WHEEL_ITEM_COUNT = 3

    data class OverlayStyle(
        val indicatorHeightPx: Int,
        val indicatorColor: Int,
        val maskColor: Int,
        val maskIsSolid: Boolean
    )

    /**
     * The result has one entry per column of itemCounts. Missing raw entries become 0, and each
     * entry is clamped to its column's last index, e.g. raw [5] with counts [3, 2] gives [2, 0].
     * An empty column yields 0.
     */
    fun normalizeValue(raw: List<Int>, itemCounts: List<Int>): List<Int> {
        return itemCounts.mapIndexed { index, itemCount ->
            val maxIndex = (itemCount - 1).coerceAtLeast(0)
            raw.getOrElse(index) { 0 }.coerceIn(0, maxIndex)
        }
    }

    fun resolveSelectorWheelItemCount(viewHeightPx: Int, indicatorHeightPx: Int): Int {
        if (viewHeightPx <= 0 || indicatorHeightPx <= 0) {
            return DEFAULT_SELECTOR_WHEEL_ITEM_COUNT
        }
        // Example: 250px over 50px gives 5, which is kept; 200px over 50px gives 4, which drops to
        // 3. The result is never below 3.
        val visibleCount = floor(viewHeightPx.toFloat() / indicatorHeightPx.toFloat()).toInt()
        val normalized = if (visibleCount % 2 == 0) visibleCount - 1 else visibleCount
        return max(DEFAULT_SELECTOR_WHEEL_ITEM_COUNT, normalized)
    }

    fun parseIndicatorHeightPx(style: String?, defaultPx: Int): Int {
        if (style.isNullOrBlank()) return defaultPx
        var height: Int? = null
        // A later valid height declaration overrides an earlier one. Values without a px suffix,
        // or not above zero, are ignored, e.g. "height: 40px" gives 40 while "height: 40" keeps
        // defaultPx.
        style.split(';').forEach { declaration ->
            val parts = declaration.split(':', limit = 2)
            if (parts.size != 2) return@forEach
            val key = parts[0].trim()
            val value = parts[1].trim()
            if (!key.equals("height", ignoreCase = true)) return@forEach
            val numeric = value.takeIf { it.endsWith("px", ignoreCase = true) }
                ?.dropLast(2)
                ?.trim()
                ?.toIntOrNull()
            if (numeric != null && numeric > 0) {
                height = numeric
            }
        }
        return height ?: defaultPx
    }

    private fun parseBackgroundColor(style: String?, fallbackColor: String): Int =
        parseBackgroundColorOrNull(style)
            ?: Color.parseColor(fallbackColor)

    private fun parseBackgroundColorOrNull(style: String?): Int? =
        style?.takeIf { it.isNotBlank() }
            ?.split(';')
            ?.asSequence()
            ?.mapNotNull { declaration ->
                val parts = declaration.split(':', limit = 2)
                if (parts.size != 2) return@mapNotNull null
                val key = parts[0].trim()
                val value = parts[1].trim()
                // Both keys are accepted. The first declaration whose value parses as a color
                // wins, and unparseable values are skipped.
                if (!(key.equals("background-color", ignoreCase = true) || key.equals("background", ignoreCase = true))) return@mapNotNull null
                parseColorValue(value)
            }
            ?.firstOrNull()

    private fun parseColorValue(value: String): Int? =
        try {
            // Only IllegalArgumentException leads to the rgba() attempt.
            Color.parseColor(value)
        } catch (_: IllegalArgumentException) {
            parseRgbaColor(value)
        }

    private fun parseRgbaColor(value: String): Int? {
        val trimmed = value.trim()
        if (!trimmed.startsWith("rgba(", ignoreCase = true) || !trimmed.endsWith(")")) return null
        val parts = trimmed.substring(5, trimmed.length - 1).split(',')
        if (parts.size != 4) return null
        return try {
            val red = parts[0].trim().toInt().coerceIn(0, 255)
            val green = parts[1].trim().toInt().coerceIn(0, 255)
            val blue = parts[2].trim().toInt().coerceIn(0, 255)
            // Alpha is a 0 to 1 fraction scaled to 0 to 255, e.g. 0.5 gives 127. The channels are
            // then packed as ARGB.
            val alpha = (parts[3].trim().toFloat().coerceIn(0f, 1f) * 255).toInt().coerceIn(0, 255)
            (alpha shl 24) or (red shl 16) or (green shl 8) or blue
        } catch (_: Exception) {
            null
        }
    }

    fun parseOverlayStyle(indicatorStyle: String?, maskStyle: String?, defaultHeightPx: Int): OverlayStyle {
        // Kept nullable so maskIsSolid is true only when the mask style supplied a parseable
        // color.
        val maskColor = parseBackgroundColorOrNull(maskStyle)
        return OverlayStyle(
            indicatorHeightPx = parseIndicatorHeightPx(indicatorStyle, defaultHeightPx),
            indicatorColor = parseBackgroundColor(indicatorStyle, "#0D000000"),
            maskColor = maskColor ?: Color.parseColor("#E6FFFFFF"),
            maskIsSolid = maskColor != null
        )
    }
}
