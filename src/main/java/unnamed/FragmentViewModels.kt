/*
 * Helpers of the fragment view-model delegates: the ViewModelStoreOwner that a lazy owner holder
 * gives, made on first use.
 */
package unnamed

import androidx.lifecycle.ViewModelStoreOwner

object FragmentViewModels {
    @JvmStatic
    fun ownerOf(ownerLazy: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner = ownerLazy.value
}
