/*
 * Keys of the values that the mini-app trackers share. apiCountKey is set (to the time) when a
 * page reaches its first meaningful paint; the native-API tracker then reports how many API
 * calls were made until then.
 */
package unnamed

object TrackKeys {
    val apiCountKey = LongKey("apiCount")
}
