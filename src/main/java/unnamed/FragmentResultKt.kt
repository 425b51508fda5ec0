/*
 * Fragment extensions that send, clear or listen for results on the parent fragment manager, keyed
 * by requestKey.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment

public fun Fragment.clearFragmentResult(requestKey: String) {
   this.parentFragmentManager.clearFragmentResult(requestKey)
}

public fun Fragment.setFragmentResult(requestKey: String, result: Bundle) {
   this.parentFragmentManager.setFragmentResult(requestKey, result)
}

public fun Fragment.setFragmentResultListener(requestKey: String, listener: (String, Bundle) -> Unit) {
   // The fragment itself is the lifecycle owner for the listener.
   this.parentFragmentManager.setFragmentResultListener(requestKey, this, listener::invoke)
}
