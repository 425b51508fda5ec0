/*
 * Typed keys of the values a Tracker holds, one kind per value type; Tracker.getValue dispatches
 * on the kind. Two keys are the same entry when they are of one kind with one name.
 */
package unnamed

sealed class TrackKey<T>(val name: String) {
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass && (other as TrackKey<*>).name == name
    override fun hashCode() = javaClass.hashCode() * 31 + name.hashCode()
    override fun toString() = "${javaClass.simpleName}($name)"
}

class BooleanKey(name: String) : TrackKey<Boolean>(name)
class IntKey(name: String) : TrackKey<Int>(name)
class LongKey(name: String) : TrackKey<Long>(name)
class FloatKey(name: String) : TrackKey<Float>(name)
class DoubleKey(name: String) : TrackKey<Double>(name)
class StringKey(name: String) : TrackKey<String>(name)
class ObjectKey(name: String) : TrackKey<Any>(name)
