/*
 * How long a recording runs, in seconds.
 */
package unnamed

data class RecordTimeConfig(val durationSeconds: Int)
