/*
 * Room entity for one translation summary row, keyed by a nullable Int id.
 */
package com.calverex.smart.efficiency.translation.dbmanger.bean

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
@Keep
class TranslationSummary(
    @PrimaryKey
    @ColumnInfo
    var id: Int? = null,

    @ColumnInfo
    var translateId: Long? = 0,

    @ColumnInfo
    var text: String? = null
) {
    @Ignore
    constructor() : this(null, 0, null)

    override fun toString(): String {
        return "TranslationSummary(id=$id, translateId=$translateId, text=$text)"
    }
}
