/*
 * Holds query options for listing category files: optional status, folder and source-category
 * filters, plus sort field, sort direction and page size, which default to file ID, descending and
 * unlimited.
 */
package com.calverex.smart.earphone.enhance.api.bean

import androidx.annotation.Keep

@Keep
data class CategoryFilesParam(
    val statuses: List<String>? = null,
    val folderIds: List<String>? = null,
    val sourceCategories: List<String>? = null,
    val orderBy: Int = OrderByDef.FILE_ID,
    val asc: Int = AscDef.DESC,
    val pageSize: Int = PageSizeDef.UNLIMITED
) {
    /** 排序字段常量 */
    object OrderByDef {
        /** 按文件 ID 排序（默认） */
        const val FILE_ID = 0

        /** 按记录时间排序 */
        const val RECORD_TIME = 1

        /** 按文件最后更新时间排序 */
        const val UPDATE_AT = 2
    }

    /** 排序方向常量 */
    object AscDef {
        /** 升序（ASC） */
        const val ASC = 1

        /** 降序（默认，DESC） */
        const val DESC = 0
    }

    /** 分页大小常量 */
    object PageSizeDef {
        /** 不限制分页大小（默认） */
        const val UNLIMITED = 0
    }
}
