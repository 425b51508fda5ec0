/*
 * The forms of an item id that a room page's device row may carry: an alias of one switch of a
 * device ("<item id>_<data point id>", which stands for the item), and a bare number.
 */
package unnamed

object IdConverter {
    private val ALIAS = Regex("(.+)_(\\d+)")
    private val NUMBER = Regex("\\d{1,18}")

    fun isAliasId(id: String?): Boolean = id != null && ALIAS.matches(id)

    /** The item an alias stands for: "dev-a1_3" gives "dev-a1". */
    fun resolveAliasId(id: String): String = ALIAS.matchEntire(id)?.groupValues?.get(1) ?: id

    fun isNumericId(id: String?): Boolean = id != null && NUMBER.matches(id)

    fun toNumericId(id: String): Long = id.toLong()
}
