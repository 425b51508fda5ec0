/*
 * A source of time readings in nanoseconds; subclasses say where the reading comes from.
 */
package unnamed

abstract class TimeSource {
    abstract fun nanoTime(): Long
}
