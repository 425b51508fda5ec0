/*
 * Subclasses supply the title, shown entries and custom cells for a privacy setting cell.
 */
package com.calverex.smart.privacy.setting.api

import com.calverex.smart.archer.api.extension.CustomCell
import com.calverex.smart.archer.api.extension.ICellShow
import unnamed.ServiceHandle

abstract class AbsPlugPersonalPrivacySettingCellConfigService : ServiceHandle() {
    /**
     * Nullable, so an implementation may supply no title.
     */
    abstract val cellTitle: String?

    abstract val cellShows: List<ICellShow>

    abstract val customCells: List<CustomCell>
}
