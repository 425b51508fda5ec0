/*
 * A one-time event (a message to show): each value set reaches the observers once, and an observer
 * that starts observing later doesn't get it again.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)
    private val flags = ConcurrentHashMap<Observer<in T>, AtomicBoolean>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A value that no observer has had yet still reaches the one that comes first.
        val flag = AtomicBoolean(pending.get())
        val wrapper = Observer<T> { value ->
            if (flag.compareAndSet(true, false)) {
                pending.set(false)
                observer.onChanged(value)
            }
        }
        flags[wrapper] = flag
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        flags.remove(observer)
        super.removeObserver(observer)
    }

    override fun setValue(value: T) {
        pending.set(true)
        flags.values.forEach { it.set(true) }
        super.setValue(value)
    }
}
