/*
 * Each call returns a new, empty thread-safe CopyOnWriteArrayList of Long, so separate calls never
 * share entries.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

private object FileIdListProvider : () -> CopyOnWriteArrayList<Long> {
    private fun createFileIdList(): CopyOnWriteArrayList<Long> = CopyOnWriteArrayList()

    override operator fun invoke(): CopyOnWriteArrayList<Long> = createFileIdList()
}
