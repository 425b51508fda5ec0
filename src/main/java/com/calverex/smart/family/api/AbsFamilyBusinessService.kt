/*
 * The family module's business service: the listeners told when a home's details are completed
 * (its name, place and rooms) and when the user leaves a home. The family module registers it.
 */
package com.calverex.smart.family.api

import com.calverex.smart.family.api.listener.OnFamilyCompleteListener
import com.calverex.smart.family.api.listener.OnLeaveFamilyListener
import unnamed.ServiceHandle

abstract class AbsFamilyBusinessService : ServiceHandle() {
    abstract fun addFamilyCompleteListener(listener: OnFamilyCompleteListener)

    abstract fun removeFamilyCompleteListener(listener: OnFamilyCompleteListener)

    abstract fun addLeaveFamilyListener(listener: OnLeaveFamilyListener)

    abstract fun removeLeaveFamilyListener(listener: OnLeaveFamilyListener)
}
