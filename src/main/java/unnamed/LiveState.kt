/*
 * A screen state that its view model sets or posts and its screen observes.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

open class LiveState<T> : MutableLiveData<T>()
