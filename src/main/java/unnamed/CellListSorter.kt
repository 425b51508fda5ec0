/*
 * Puts the personal center's custom cells in the order the configuration numbered them: by the
 * number of their key (custom_2 before custom_10).
 */
package unnamed

object CellListSorter {
    @JvmStatic
    fun sort(cells: MutableList<CustomCellData>) {
        cells.sortBy { it.key.substringAfter("custom_").toIntOrNull() ?: Int.MAX_VALUE }
    }
}
