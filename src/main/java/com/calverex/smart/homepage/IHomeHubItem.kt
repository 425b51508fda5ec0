/*
 * An entry of the home hub (the home page's "more" menu): its id, name, icon and the tint of the
 * icon, whether it can be tapped, and what a tap does.
 */
package com.calverex.smart.homepage

import android.content.Context
import android.view.View

interface IHomeHubItem {
    fun uniqueId(): String

    fun getName(): String

    fun getIcon(): Int

    fun getTintColor(context: Context): Int

    fun isEnabled(): Boolean

    fun getClickListener(): View.OnClickListener
}
