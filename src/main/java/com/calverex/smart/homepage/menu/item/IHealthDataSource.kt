/*
 * The health center entry's action: opens its panel.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context

interface IHealthDataSource {
    fun openPanel(context: Context)
}
