/*
 * A MutableLiveData that may be posted from any thread: on the main thread the value is set at
 * once, so a value posted there is seen by the next read; elsewhere it is posted to the main thread.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData

class SafeMutableLiveData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    override fun postValue(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else super.postValue(value)
    }
}
