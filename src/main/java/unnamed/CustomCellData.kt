/*
 * A custom cell of the personal center's menu, as the configuration gave it: key (custom_N),
 * title, icon, and the link or mini-app it opens.
 */
package unnamed

data class CustomCellData(
    val key: String,
    val title: String,
    val icon: String,
    val iconId: Int,
    val actionLink: String?,
    val miniAppPath: String?,
)
