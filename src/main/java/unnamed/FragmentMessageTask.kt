/*
 * Abstract base that hands a fragment and optional message to MessageTaskBase.
 */
package unnamed

import androidx.fragment.app.Fragment

abstract class FragmentMessageTask(fragment: Fragment, message: String?) :
    MessageTaskBase(fragment, message) {
}
