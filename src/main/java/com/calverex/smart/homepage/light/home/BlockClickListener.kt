/*
 * A hub entry's tap: runs the home logic hub's blocks of the entry's name.
 */
package com.calverex.smart.homepage.light.home

import android.view.View
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

class BlockClickListener(private val blockName: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        serviceOf(AbsHomeCommonLogicService::class)?.runLogicBlock(blockName, null)
    }
}
