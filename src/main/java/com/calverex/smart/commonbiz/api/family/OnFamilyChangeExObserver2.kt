/*
 * A family observer that is also told when the current home is removed (and whether by the
 * current user), when the user has no home left, when the current home is renamed, when the
 * homes change, and when the homes the user may pick from change.
 */
package com.calverex.smart.commonbiz.api.family

import com.calverex.smart.home.sdk.bean.HomeBean

interface OnFamilyChangeExObserver2 : OnFamilyChangeObserver {
    fun onCurrentFamilyRemoved(familyId: Long, familyName: String?, byCurrentUser: Boolean)

    fun onNotifyNoneFamily(b: Boolean)

    fun onCurrentFamilyNameChanged(familyName: String?)

    fun onFamilyChanged()

    fun onNotifyAvailableFamiliesChanged(families: MutableList<HomeBean>?, currentFamily: HomeBean?)
}
