/*
 * Singleton value that serializes to no bytes and is typed as a new Empty.
 */
package unnamed

object EmptyTable : BaseValue(null) {
    override fun toBytes(): ByteArray = ByteArray(0)

    override fun dataType(): TableData {
        return createTable()
    }

    fun createTable(): Empty = Empty()
}
