/*
 * Context extensions that resolve color ints through ContextCompat.getColor. One returns the
 * primary color and another uses it to judge darkness. Two others pick one of nine alpha levels,
 * from ThemeColorRes or AlphaColorRes.
 */
package unnamed

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.calverex.smart.theme.ThingTheme

@ColorInt
fun Context.getPrimaryColor(): Int {
    return ContextCompat.getColor(this, ThemeColorRes.primary)
}

// Maps an alpha level from 1 to 9 to its theme color resource.
@ColorInt
fun Context.getThemeColorByIndex(alpha: Int): Int {
    // Only levels 1 through 9 are accepted. Passing 0, 10 or a negative value throws
    // IllegalArgumentException before any resource is read, so callers must keep the level in
    // range.
    val colorRes = when (alpha) {
        1 -> ThemeColorRes.alpha1
        2 -> ThemeColorRes.alpha2
        3 -> ThemeColorRes.alpha3
        4 -> ThemeColorRes.alpha4
        5 -> ThemeColorRes.alpha5
        6 -> ThemeColorRes.alpha6
        7 -> ThemeColorRes.alpha7
        8 -> ThemeColorRes.alpha8
        9 -> ThemeColorRes.alpha9
        else -> throw IllegalArgumentException("unknown color")
    }
    return ContextCompat.getColor(this, colorRes)
}

// Maps an alpha level from 1 to 9 to its color resource.
@ColorInt
fun Context.getResourceColorByIndex(alpha: Int): Int {
    // This has the same 1–9 contract as getThemeColorByIndex, but the level picks from
    // AlphaColorRes instead of ThemeColorRes.
    val colorRes = when(alpha) {
        1 -> AlphaColorRes.alpha1
        2 -> AlphaColorRes.alpha2
        3 -> AlphaColorRes.alpha3
        4 -> AlphaColorRes.alpha4
        5 -> AlphaColorRes.alpha5
        6 -> AlphaColorRes.alpha6
        7 -> AlphaColorRes.alpha7
        8 -> AlphaColorRes.alpha8
        9 -> AlphaColorRes.alpha9
        else -> throw IllegalArgumentException("unknown color")
    }
    return ContextCompat.getColor(this, colorRes)
}

/**
 * The primary color is resolved first, and ThingTheme.isDarkColor makes the dark-or-light
 * judgement.
 */
fun Context.isPrimaryColorDark(): Boolean = ThingTheme.isDarkColor(getPrimaryColor())
