/*
 * Runs a room page's loads one at a time. request starts the load at once when none is running;
 * a request that comes while one runs waits, and finish starts the last waiting one. reset drops
 * both states, for a new room.
 */
package unnamed

class RoomUiController(private val load: (Boolean, Boolean, Boolean) -> Unit) {
    private var loading = false
    private var pending: Triple<Boolean, Boolean, Boolean>? = null

    fun request(cache: Boolean, batch: Boolean, firstLoad: Boolean) {
        if (loading) {
            pending = Triple(cache, batch, firstLoad)
            return
        }
        loading = true
        load(cache, batch, firstLoad)
    }

    fun finish() {
        loading = false
        val next = pending ?: return
        pending = null
        request(next.first, next.second, next.third)
    }

    fun reset() {
        loading = false
        pending = null
    }
}
