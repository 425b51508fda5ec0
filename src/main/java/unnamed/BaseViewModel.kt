/*
 * The public refresh call delegates to onRefresh, which does nothing unless overridden.
 */
package unnamed

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    fun refresh() {
        onRefresh()
    }

    protected open fun onRefresh() {}
}
