/*
 * Implements the split rule container as a singleton whose every override just delegates to the
 * interface's default behaviour, so finishing, destruction and intent interception act exactly as
 * those defaults do.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import com.calverex.basic.split.SplitRuleContainer

object SplitRuleHandler : SplitRuleContainer {

    override fun canFinish(): Boolean {
        return super.canFinish()
    }

    override fun destroy() {
        super.destroy()
    }

    override fun interceptNewIntent(intent: Intent, splitWidth: Int): Boolean {
        return super.interceptNewIntent(intent, splitWidth)
    }

    override fun interceptStartActivity(intent: Intent, requestCode: Int, bundle: Bundle?): Boolean {
        return super.interceptStartActivity(intent, requestCode, bundle)
    }
}
