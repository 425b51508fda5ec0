/*
 * What the ability edit screen edits: the ability's space, its view code, name and icon, and what
 * may be changed ("ALL", or "ONLY_NAME").
 */
package com.calverex.smart.space.container.ability.edit

import android.os.Parcel
import android.os.Parcelable

data class EditExtraParams(
    val spaceId: Long,
    val viewCode: String?,
    val text: String?,
    val icon: String?,
    val scope: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(spaceId)
        dest.writeString(viewCode)
        dest.writeString(text)
        dest.writeString(icon)
        dest.writeString(scope)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EditExtraParams> {
        override fun createFromParcel(source: Parcel): EditExtraParams =
            EditExtraParams(source.readLong(), source.readString(), source.readString(), source.readString(), source.readString() ?: "ALL")

        override fun newArray(size: Int): Array<EditExtraParams?> = arrayOfNulls(size)
    }
}
