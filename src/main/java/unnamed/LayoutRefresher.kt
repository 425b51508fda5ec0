/*
 * The space page's layout refresher: a counter that its pages observe; each refresh raises it, and
 * the pages show their room's layout again.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData

fun MutableLiveData<Int>.refresh() {
    val next = (value ?: 0) + 1
    if (Looper.myLooper() == Looper.getMainLooper()) value = next else postValue(next)
}
