/*
 * Stand-in for the UI theme SDK, which delivers the app's colour and size tokens. This one holds a
 * light theme: background levels b1..b5 (page, card, raised card, control, selected control),
 * accent colours m1..m4 (main, success, warning/error, link), and for any background the text and
 * icon colours n1..n7 drawn on it, from the strongest to the faintest (black on a light
 * background, white on a dark one). Size tokens are in dp: P1..P6 spacing, T1..T6 text sizes.
 * The app's dark mode setting (1 dark, 2 light, 3 follow the system) is kept in the settings
 * under "app_ui_mode".
 */
package com.calverex.smart.theme

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.calverex.smart.android.base.utils.PreferencesUtil

object ThingTheme {

    val b1: Int = Color.rgb(0xF5, 0xF6, 0xF7)
    val b2: Int = Color.WHITE
    val b3: Int = Color.WHITE
    val b4: Int = Color.rgb(0xEB, 0xEC, 0xEE)
    val b5: Int = Color.rgb(0x1E, 0x88, 0xE5)

    val m1: Int = Color.rgb(0x1E, 0x88, 0xE5)
    val m2: Int = Color.rgb(0x43, 0xA0, 0x47)
    val m3: Int = Color.rgb(0xE5, 0x39, 0x35)
    val m4: Int = Color.rgb(0x15, 0x65, 0xC0)

    @get:JvmName("getM4Token")
    val M4: Int get() = m4

    private val SIZES = mapOf(
        "P1" to 4f, "P2" to 8f, "P3" to 12f, "P4" to 16f, "P5" to 20f, "P6" to 24f,
        "T1" to 24f, "T2" to 20f, "T3" to 17f, "T4" to 16f, "T5" to 14f, "T6" to 12f,
    )

    /** Text and icon colours on a background, n1 strongest to n7 faintest. */
    class CustomColor(val background: Int) {
        private val ink = if (isDarkColor(background)) Color.WHITE else Color.BLACK

        private fun level(alpha: Float) = ColorUtils.setAlphaComponent(ink, (alpha * 255).toInt())

        val n1: Int get() = level(0.9f)
        val n2: Int get() = level(0.7f)
        val n3: Int get() = level(0.5f)
        val n4: Int get() = level(0.3f)
        val n5: Int get() = level(0.2f)
        val n6: Int get() = level(0.1f)
        val n7: Int get() = level(0.05f)

        /** The colours on a surface of colour nK laid over this background. */
        fun N1() = on(n1)
        fun N2() = on(n2)
        fun N3() = on(n3)
        fun N4() = on(n4)
        fun N5() = on(n5)
        fun N6() = on(n6)
        fun N7() = on(n7)

        private fun on(overlay: Int) = CustomColor(ColorUtils.compositeColors(overlay, background))
    }

    fun B1() = CustomColor(b1)
    fun B2() = CustomColor(b2)
    fun B3() = CustomColor(b3)
    fun B4() = CustomColor(b4)
    fun B5() = CustomColor(b5)

    @JvmStatic
    fun isDarkColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5

    /** The app's dark mode setting: 1 dark, 2 light, 3 follow the system. */
    fun getAppUiMode(): Int = PreferencesUtil.getInt("app_ui_mode", 3)

    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** A size token's value in dp; 0 for an unknown token. */
    @JvmStatic
    fun getDimen(token: String): Float = SIZES[token] ?: 0f

    /** A dimension resource in pixels. */
    @JvmStatic
    fun getDimen(context: Context, dimenRes: Int): Float = context.resources.getDimension(dimenRes)

    /** Whether dark text and icons suit this background (a light colour). */
    fun isLightColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) > 0.5
}
