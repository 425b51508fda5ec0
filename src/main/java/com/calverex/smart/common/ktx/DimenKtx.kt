/*
 * Dimension helpers: a size in dp as pixels of the app's screen.
 */
package com.calverex.smart.common.ktx

import com.calverex.smart.ThingThemeUtil
import unnamed.ServiceLocator

fun dp(value: Float): Int = ThingThemeUtil.dp2px(ServiceLocator.getContext(), value)
