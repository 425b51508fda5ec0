/*
 * Removes a wrapped logic block, then this block itself, from the home common logic service once a
 * dp control dialog is dismissed. run only posts the work to the main thread, and the companion
 * function then reads the wrapped block and lifecycle owner the creator passed in.
 */
package com.calverex.smart.device.list

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock

class DpDialogDismissBlock(
    private val logicBlock: BaseLogicBlock,
    private val lifecycleOwner: LifecycleOwner
) : BaseLogicBlock(null, null) {

    override fun run(params: Bundle?) {
        // Posting runs the removal on a later main-looper turn, even when run is already called on
        // the main thread.
        Handler(Looper.getMainLooper()).post {
            handleDialogDismissed(this@DpDialogDismissBlock)
        }
    }

    companion object {
        // Detaches the wrapped block and this block once the dp control dialog is gone.
        private fun handleDialogDismissed(block: DpDialogDismissBlock) {
            val homeCommonLogicService = serviceOf(AbsHomeCommonLogicService::class)
            // If the service is missing, nothing is removed and both blocks stay registered.
            if (homeCommonLogicService != null) {
                homeCommonLogicService.removeLogicBlock(block.logicBlock.getBlockName(), block.logicBlock)
                block.lifecycleOwner.lifecycle.removeObserver(block.logicBlock)
                // The wrapped block is removed under its own block name; this block is removed
                // under a fixed name.
                homeCommonLogicService.removeLogicBlock("dp_control_dialog_dismissed", block)
                block.lifecycleOwner.lifecycle.removeObserver(block)
            }
        }
    }
}
