/*
 * Room entity for one audio folder row, keyed by folderId, with a name, sort name, uid and three
 * Long modification fields.
 */
package com.calverex.smart.ai.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Without a tableName, Room names the table after the class; sortName and belongingModified
 * default to empty and zero when the constructor omits them.
 */
@Entity
@Keep
data class AudioFolder(
    @ColumnInfo @PrimaryKey var folderId: String,
    @ColumnInfo var folderName: String,
    @ColumnInfo var sortName: String = "",
    @ColumnInfo var uid: String,
    @ColumnInfo var gmtCreate: Long,
    @ColumnInfo var gmtModified: Long,
    @ColumnInfo var belongingModified: Long = 0L,
)
