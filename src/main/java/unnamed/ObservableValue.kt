/*
 * A value that observers are told about whenever it is posted (the latest one is kept).
 */
package unnamed

import androidx.lifecycle.MutableLiveData

class ObservableValue<T> : MutableLiveData<T>()
