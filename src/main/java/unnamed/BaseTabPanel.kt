/*
 * Base of the tab panels: inflates the panel's layout once, at construction, into rootView.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View

open class BaseTabPanel(context: Context?, layoutRes: Int) {
    val rootView: View = LayoutInflater.from(context).inflate(layoutRes, null)
}
