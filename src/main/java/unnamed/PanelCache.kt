/*
 * The space page's panels of the rooms it has loaded, by room id. Callers that read, load and
 * write back in one step lock on the cache.
 */
package unnamed

class PanelCache<T> {
    private val panels = HashMap<Long, T>()

    operator fun get(roomId: Long): T? = panels[roomId]

    operator fun set(roomId: Long, panel: T) {
        panels[roomId] = panel
    }
}
