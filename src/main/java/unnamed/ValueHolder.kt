/*
 * An observable value of the space page (a LiveData that its owner sets).
 */
package unnamed

import androidx.lifecycle.MutableLiveData

open class ValueHolder<T> : MutableLiveData<T>()
