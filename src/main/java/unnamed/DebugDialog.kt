/*
 * The mini app's developer dialog: turns its debug mode and its developer tools on or off
 * (ConfigKVManager, under the mini app's id).
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

class DebugDialog(private val activity: Activity, private val miniApp: MiniApp) {

    fun show() {
        val id = miniApp.getMiniAppId() ?: return
        val kv = ConfigKVManagerProvider.getConfigKVManager()
        val checked = booleanArrayOf(kv.isDebugEnabled(id), kv.isDevToolEnabled(id))
        AlertDialog.Builder(activity)
            .setTitle(id)
            .setMultiChoiceItems(arrayOf("Debug", "DevTool"), checked) { _, which, isChecked ->
                if (which == 0) kv.setDebugEnabled(id, isChecked) else kv.setDevToolEnabled(id, isChecked)
            }
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
