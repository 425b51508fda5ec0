/*
 * The public refresh call delegates to onRefresh, which does nothing unless overridden.
 */
package unnamed

import androidx.lifecycle.p

abstract class BaseViewModel : p() {
    fun refresh() {
        onRefresh()
    }

    protected open fun onRefresh() {}
}
