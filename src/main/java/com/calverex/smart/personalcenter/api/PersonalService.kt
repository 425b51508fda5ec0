/*
 * The personal center's service: whether the user is in the gray group of the home device
 * management (the mixed home with room groups).
 */
package com.calverex.smart.personalcenter.api

abstract class PersonalService {
    abstract fun isHomeDeviceManageGray(): Boolean

    /** How many cards a home page may hold. */
    abstract fun homeCardLimit(): Int
}
