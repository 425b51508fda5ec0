/*
 * The home page's observable values: a MutableLiveData that may start with a value.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

open class HomeLiveData<T> : MutableLiveData<T> {
    constructor() : super()

    constructor(value: T) : super(value)
}
