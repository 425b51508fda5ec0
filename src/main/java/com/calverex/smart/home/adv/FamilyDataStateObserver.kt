/*
 * Keeps HomeModel's "current family data ready" flag for the home page's life: set from the
 * family service when the page is created and on every family switch, unhooked on destroy.
 */
package com.calverex.smart.home.adv

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver

internal class FamilyDataStateObserver(owner: LifecycleOwner) : DefaultLifecycleObserver,
    OnFamilyChangeObserver {

    private fun update() {
        HomeModel.setCurrentFamilyDataReady(serviceOf(AbsFamilyService::class)?.getCurrentHomeBean() != null)
    }

    override fun onCreate(owner: LifecycleOwner) {
        serviceOf(AbsFamilyService::class)?.registerFamilyChangeObserver(this)
        update()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        serviceOf(AbsFamilyService::class)?.unregisterFamilyChangeObserver(this)
    }

    override fun onFamilyShift(familyId: Long, familyName: String?) {
        update()
    }
}
