/*
 * Base for home hub entries that are also logic blocks: the block name serves as both the unique
 * id and the key of the click listener, and the constructor context is kept so subclasses can read
 * strings and start screens.
 */
package com.calverex.smart.homepage.light.home

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.IHomeHubItem
import com.calverex.smart.homepage.api.BaseLogicBlock
import unnamed.ColorRes2

abstract class MoreHubItem(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    blockName: String,
) : BaseLogicBlock(lifecycleOwner, blockName), IHomeHubItem {

    init {
        setCustomBehavior(false, 10)
    }

    fun getContext(): Context {
        return context
    }

    override fun getTintColor(context: Context): Int {
        // The colour is resolved with the caller's context, not the stored one.
        return ContextCompat.getColor(context, ColorRes2.hubItemTint)
    }

    override fun uniqueId(): String {
        return blockName
    }

    override fun getClickListener(): View.OnClickListener {
        return BlockClickListener(blockName)
    }
}
