/*
 * Lets callers reach ObservableLiveData members through a plain LiveData reference via a cast.
 */
package unnamed

import androidx.lifecycle.LiveData

// The receiver must already be an ObservableLiveData; this only narrows its type.
fun <T> LiveData<T>.asObservable(): ObservableLiveData<T> {
    return this as ObservableLiveData<T>
}
