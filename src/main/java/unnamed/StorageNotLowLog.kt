/*
 * Holds one file-private log tag built with LogTagFormatter's prefix.
 */
package unnamed

private val TAG = LogTagFormatter.tagWithPrefix("StorageNotLowTracker")
