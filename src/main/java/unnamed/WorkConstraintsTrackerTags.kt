/*
 * Builds the WorkConstraintsTracker log tag once with LogTagFormatter's prefix.
 */
package unnamed

val tag: String = LogTagFormatter.tagWithPrefix("WorkConstraintsTracker")
