/*
 * Holds typed tracking values in a tree of trackers, where each node stores its own entries and
 * reads fall back to its parent when a key is missing locally. Children are created on demand, one
 * per class, and every value change is passed to this node's hook and then down through all
 * descendants. The whole tree shares a single clock that lives in the root. Closing a node closes
 * its children first and only then runs its own close hook.
 */
package unnamed

import androidx.annotation.GuardedBy
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.track.TrackClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

abstract class Tracker(
    val parent: Tracker? = null
) : Loggable {
    companion object {
        /**
         * The clock is kept in the ordinary value map under this key, so storing it also goes
         * through the change notification.
         */
        private val clockKey = ObjectKey("clock")
    }

    private val values = ConcurrentHashMap<TrackKey<*>, Any>()
    @GuardedBy("children")
    private val children = mutableMapOf<Class<*>, Tracker>()
    private val closed = AtomicBoolean(false)

    // Lazily creates the clock, checking again under the lock before creating it.
    private val clock: TrackClock
        get() {
            return getObject<TrackClock>(clockKey) ?: synchronized(this) {
                getObject<TrackClock>(clockKey) ?: run {
                    createClock().also {
                        setObject(clockKey, it)
                    }
                }
            }
        }

    /**
     * Recurses depth-first, calling this node's hook before its children's, while holding each
     * node's children lock in turn.
     */
    private fun notifyValueChanged(key: TrackKey<*>, oldValue: Any?, newValue: Any?) {
        onValueChanged(key, oldValue, newValue)
        synchronized(children) {
            children.values.forEach { child ->
                child.notifyValueChanged(key, oldValue, newValue)
            }
        }
    }

    protected open fun createClock(): TrackClock {
        return SystemTrackClock()
    }

    fun close() {
        // The compare-and-set makes the whole close sequence run once, even when close is called
        // again or from several threads.
        if (closed.compareAndSet(false, true)) {
            // The children are copied and cleared under the lock but closed outside it, so a
            // child's close never runs while this lock is held.
            val activeChildren = synchronized(children) {
                children.values.toList().also {
                    children.clear()
                }
            }

            activeChildren.forEach(Tracker::close)

            onClose()
        }
    }

    fun getTrackClock(): TrackClock {
        // The call walks up to the root, so the clock is always the root's; a grandchild asks its
        // parent, which asks the root.
        return parent?.getTrackClock() ?: clock
    }

    fun getBoolean(key: BooleanKey): Boolean? {
        // A locally stored value shadows the parent's; null means no node on the path to the root
        // has the key.
        return (values[key] ?: parent?.getBoolean(key)) as Boolean?
    }

    fun getDouble(key: DoubleKey): Double? {
        return (values[key] ?: parent?.getDouble(key)) as Double?
    }

    fun getFloat(key: FloatKey): Float? {
        return (values[key] ?: parent?.getFloat(key)) as Float?
    }

    fun getInt(key: IntKey): Int? {
        return (values[key] ?: parent?.getInt(key)) as Int?
    }

    fun getLong(key: LongKey): Long? {
        return (values[key] ?: parent?.getLong(key)) as Long?
    }

    fun getValue(key: TrackKey<*>): Any? {
        return when (key) {
            is BooleanKey -> getBoolean(key)
            is IntKey -> getInt(key)
            is LongKey -> getLong(key)
            is FloatKey -> getFloat(key)
            is DoubleKey -> getDouble(key)
            is StringKey -> getString(key)
            is ObjectKey -> getObject<Any>(key)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getObject(key: ObjectKey): T? {
        return (values[key] ?: parent?.getObject<T>(key)) as T?
    }

    fun getString(key: StringKey): String? {
        return (values[key] ?: parent?.getString(key)) as String?
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T> getOrCreateChild(clazz: Class<T>): T? {
        if (closed.get()) {
            return null
        }
        // The lookup and the creation share the lock, so one class never gets two children.
        return synchronized(children) {
            children[clazz]?.let {
                return it as T?
            }

            try {
                (clazz.getDeclaredConstructor(Tracker::class.java).newInstance(this) as Tracker).also {
                    children[clazz] = it
                } as T
            } catch (e: Exception) {
                if (isEnabled(LogLevel.E)) {
                    logE(e, "Create child tracker error")
                }
                // A failed construction is logged when error logging is on and gives null, and
                // nothing is stored for that class.
                null
            }
        }
    }

    protected open fun onValueChanged(key: TrackKey<*>, oldValue: Any?, newValue: Any?) = Unit

    protected open fun onClose() = Unit

    fun setBoolean(key: BooleanKey, value: Boolean) {
        val oldValue = values[key]
        values[key] = value
        // The comparison is made only with this node's own previous value, so setting true twice
        // notifies once, and a value inherited from the parent counts as absent.
        if (oldValue != value) {
            notifyValueChanged(key, oldValue, value)
        }
    }

    fun setLong(key: LongKey, value: Long) {
        val oldValue = values[key]
        values[key] = value
        if (oldValue != value) {
            notifyValueChanged(key, oldValue, value)
        }
    }

    fun setObject(key: ObjectKey, value: Any) {
        val oldValue = values[key]
        values[key] = value
        if (oldValue != value) {
            notifyValueChanged(key, oldValue, value)
        }
    }

    fun setString(key: StringKey, value: String) {
        val oldValue = values[key]
        values[key] = value
        if (oldValue != value) {
            notifyValueChanged(key, oldValue, value)
        }
    }
}
