/*
 * Base of a mini app's dialogs: a plain Dialog opened for one mini app, which listens to the
 * clicks of its views and hands the user's choice to resultCallback.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

open class BaseDialog(context: Context, protected val miniApp: MiniApp) : Dialog(context), View.OnClickListener {

    /** Told the user's choice; null until the opener sets it. */
    var resultCallback: ResultCallback? = null

    override fun onClick(view: View) {
    }

    fun interface ResultCallback {
        fun onResult(result: Boolean)
    }
}
