/*
 * Asks which gateway a Matter-over-Thread device should join: the home's online devices are
 * offered; choosing one answers confirm with its id, "Without gateway" answers cancel with code
 * 3054 (no gateway), and closing the dialog answers dismiss.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.calverex.smart.R

object MatterGatewayDialog {
    const val NO_GATEWAY = "3054"

    fun show(context: Context, confirm: (String) -> Unit, cancel: (String) -> Unit, dismiss: () -> Unit) {
        val gateways = ActivatorConfig.getDevices().filter { it.getIsOnline() == true }
        var answered = false
        AlertDialog.Builder(context)
            .setTitle(R.string.activator_matter_gateway_title)
            .setItems(gateways.map { (it.name ?: it.devId) as CharSequence }.toTypedArray(), DialogInterface.OnClickListener { _, which ->
                answered = true
                confirm(gateways[which].devId)
            })
            .setNegativeButton(R.string.activator_matter_without_gateway, DialogInterface.OnClickListener { _, _ ->
                answered = true
                cancel(NO_GATEWAY)
            })
            .setOnDismissListener { if (!answered) dismiss() }
            .show()
    }
}
