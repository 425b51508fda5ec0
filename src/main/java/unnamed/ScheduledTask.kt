/*
 * Provides a base class for a named unit of work scheduled on an OkHttp TaskQueue, holding the
 * state a queue needs about it: its name, whether it may be cancelled, the queue it belongs to and
 * the next time it should run. Subclasses supply computeNextDelay, and the class itself only
 * stores and returns values. setQueue binds the task to a single queue and rejects a second one.
 * setNextExecuteNanoTime and getNextExecuteNanoTime hold a nanosecond timestamp without validating
 * it. toString returns the name, so anything that prints the task shows that name.
 */
package unnamed

import okhttp3.internal.concurrent.TaskQueue

/**
 * cancelable defaults to true and is never changed afterwards; name is also what toString returns.
 */
abstract class ScheduledTask(
	private val name: String, private val cancelable: Boolean = true
) {
	/**
	 * Null until setQueue is first called. After that it can only hold the same queue, because no
	 * method here sets it back to null.
	 */
	private var queue: TaskQueue? = null
	/**
	 * Starts at -1, and getNextExecuteNanoTime returns -1 until setNextExecuteNanoTime is called.
	 * Callers can tell an unset time from a real one only if they never store -1 themselves.
	 */
	private var nextExecuteNanoTime = -1L

	/**
	 * Left to subclasses; nothing in this class calls it or uses its result.
	 */
	abstract fun computeNextDelay(): Long

	/**
	 * Returns the constructor flag unchanged.
	 */
	fun isCancelable(): Boolean {
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		return this.cancelable
	}

	fun getName(): String {
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		return this.name
	}

	/**
	 * Reads the field into a local before the trace calls, so the returned value is the one
	 * present at entry.
	 */
	fun getNextExecuteNanoTime(): Long {
		val nextTime = this.nextExecuteNanoTime
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		return nextTime
	}

	/**
	 * Same pattern as getNextExecuteNanoTime: the queue is captured at entry, and that reference
	 * is what gets returned.
	 */
	fun getQueue(): TaskQueue? {
		val current = this.queue
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		return current
	}

	/**
	 * Binding rules, for example: on a fresh task, setQueue(a) stores a; calling setQueue(a) again
	 * returns early; calling setQueue(b) then throws IllegalStateException and leaves a in place.
	 */
	fun setQueue(queue: TaskQueue) {
		val current = this.queue
		// Identity comparison, so a distinct queue object is treated as a different queue even if
		// it is equal.
		if (current === queue) {
			return
		}
		// Reached only when the task already holds a different queue object.
		if ((current != null)) {
			throw IllegalStateException("task is in multiple queues")
		}
		this.queue = queue
	}

	/**
	 * Stores the value before the tracing calls. There is no check that the time lies in the
	 * future or differs from the current one.
	 */
	fun setNextExecuteNanoTime(nanoTime: Long) {
		this.nextExecuteNanoTime = nanoTime
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
	}

	/**
	 * Ignores queue and timing state, so two tasks with the same name print identically.
	 */
	override fun toString(): String {
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.trace()
		Tracer.trace()
		Tracer.mark(0)
		Tracer.trace()
		Tracer.mark(0)
		return this.name
	}
}
