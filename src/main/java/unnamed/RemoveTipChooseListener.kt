/*
 * Interprets a choice in the remove-tip dialog and returns whether the dialog may close. In simple
 * mode only index 1 confirms. Otherwise index 0 opens the mini app page, and index 1 confirms only
 * when there are more than two options.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import com.calverex.smart.device.management.utils.RemoveTipDialogUtil

class RemoveTipChooseListener internal constructor(
    private val simpleMode: Boolean,
    private val onConfirm: () -> Unit,
    private val miniAppUrl: String?,
    private val options: Array<String>,
    private val context: Context
) : RemoveTipDialogUtil.SingleChooseListener {

    override fun onChoose(index: Int): Boolean {
        var result = true
        if (simpleMode) {
            if (index == 1) {
                onConfirm()
            }
        } else if (index != 0) {
            // For example, with three options index 1 runs onConfirm; with two it does nothing,
            // yet still returns true.
            if (index == 1 && options.size > 2) {
                onConfirm()
            }
        } else {
            val url = miniAppUrl
            if (url != null) {
                val bundle = Bundle()
                bundle.putString("url", url)
                Router2.open(Router2.buildRoute(context, "miniApp", bundle))
                // keep the dialog from closing while the mini app opens
                result = false
            }
        }

        return result
    }
}
