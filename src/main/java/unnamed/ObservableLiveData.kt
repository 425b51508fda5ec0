/*
 * A LiveData whose value its holder can set; asObservable narrows a plain LiveData to it.
 */
package unnamed

import androidx.lifecycle.MutableLiveData

open class ObservableLiveData<T> : MutableLiveData<T>()
