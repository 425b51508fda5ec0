/*
 * One delay option of a manual scene action: its length in seconds and whether it is the one
 * being picked.
 */
package unnamed

data class DelayOption(val optionSeconds: Int, val selecting: Boolean = false)
