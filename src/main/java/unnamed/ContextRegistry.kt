/*
 * The script contexts by key (one per mini app or panel), at most MAX_CONTEXTS of them.
 * getOrCreate reuses a key's context while it is in use, replaces it once it has been idle longer
 * than ttlSeconds, and otherwise makes one, evicting the least recently used context when full;
 * the context dropped that way is handed back so its interface can be disposed. evictIdle drops
 * and returns every context idle longer than ttlSeconds.
 */
package unnamed

import android.os.SystemClock

class ContextRegistry {

    class Scoped(val context: ScriptContext, val evictedContext: ScriptContext?, val source: String)

    private val contexts = LinkedHashMap<String, ScriptContext>()

    @Volatile
    var ttlSeconds: Double = DEFAULT_TTL_SECONDS

    @Synchronized
    fun getOrCreate(key: String, factory: () -> ScriptContext): Scoped {
        val existing = contexts[key]
        if (existing != null && !isIdle(existing)) {
            return Scoped(existing, null, REUSED)
        }
        var evicted = existing
        if (existing == null && contexts.size >= MAX_CONTEXTS) {
            evicted = contexts.values.minByOrNull { it.lastUsedMs }
            evicted?.let { contexts.remove(it.key) }
        }
        val created = factory()
        contexts[key] = created
        return Scoped(created, evicted, if (existing != null) REPLACED else CREATED)
    }

    /** Drops the context with this id. */
    @Synchronized
    fun remove(id: String) {
        contexts.values.removeAll { it.id == id }
    }

    @Synchronized
    fun clear() {
        contexts.clear()
    }

    @Synchronized
    fun evictIdle(): List<ScriptContext> {
        val idle = contexts.values.filter { isIdle(it) }
        idle.forEach { contexts.remove(it.key) }
        return idle
    }

    private fun isIdle(context: ScriptContext): Boolean =
        SystemClock.uptimeMillis() - context.lastUsedMs > ttlSeconds * 1000

    companion object {
        const val CREATED = "created"
        const val REUSED = "reused"
        const val REPLACED = "replaced"
        private const val MAX_CONTEXTS = 8
        private const val DEFAULT_TTL_SECONDS = 300.0
    }
}
