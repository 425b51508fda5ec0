/*
 * Remembers up to 256 recent message IDs process-wide so that a repeated ID is rejected.
 */
package unnamed

object MessageDeduper {
    private val seen = LinkedHashSet<String>()

    /**
     * msgId（可空）
     * @return true=首次出现，可继续处理；false=重复，直接忽略
     */
    @Synchronized
    fun markSeen(msgId: String?): Boolean {
        // 没 ID 的消息无法去重，放行
        if (msgId.isNullOrEmpty()) return true
        if (!seen.add(msgId)) return false   // 重复
        // 最多缓存 256 条
        if (seen.size > 256) seen.iterator().run { if (hasNext()) { next(); remove() } }
        return true
    }
}
