/*
 * The open pages of each mini app (by mini app id and extra id), as the page navigator stacks
 * them: each record holds the ids of one opened page, the first being the page itself.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object PageStackRegistry {
    class PageRecord(private val pageIds: List<String>?) {
        fun pageIds(): List<String>? = pageIds
    }

    class PageStack {
        private val records = CopyOnWriteArrayList<PageRecord?>()

        fun push(record: PageRecord) {
            records.add(record)
        }

        fun records(): List<PageRecord?> = records

        fun count(): Int = records.size
    }

    private val stacks = ConcurrentHashMap<String, PageStack>()

    fun stackOf(miniAppId: String, extraId: String): PageStack = stacks.getOrPut("$miniAppId/$extraId") { PageStack() }
}
