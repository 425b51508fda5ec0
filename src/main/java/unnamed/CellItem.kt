/*
 * One cell of the personal center's menu: its key, whether it is one of the app's preset cells
 * (else a custom cell of the configuration), its title, icon (address and drawable) and what it
 * opens (a link, or a mini-app).
 */
package unnamed

import com.calverex.smart.archer.api.bean.ArcherConfigGroupData

class CellItem(
    val key: String,
    val isPreset: Boolean,
    val title: String,
    val icon: String,
    val iconId: Int,
    val actionLink: String?,
    val miniAppPath: String?,
) : ArcherConfigGroupData.Items() {

    fun isCustom(): Boolean = !isPreset

    fun toCustomCellData(): CustomCellData =
        CustomCellData(key, title, icon, iconId, actionLink, miniAppPath)
}
