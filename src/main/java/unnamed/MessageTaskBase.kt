/*
 * A task that shows a message on a fragment's screen; the message may be absent.
 */
package unnamed

import androidx.fragment.app.Fragment

abstract class MessageTaskBase(val fragment: Fragment, val message: String?)
