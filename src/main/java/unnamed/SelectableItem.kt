/*
 * Adds a selection flag and an optional, initially unset order to items.
 */
package unnamed

open class SelectableItem : BaseItemModel() {
    var isSelected: Boolean = false

    var order: Int? = null
}
