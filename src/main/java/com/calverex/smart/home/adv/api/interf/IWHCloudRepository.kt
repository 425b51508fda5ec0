/*
 * The whole house's data in the cloud.
 */
package com.calverex.smart.home.adv.api.interf

interface IWHCloudRepository {
    /** Fetches whether the whole house's pro mode is on for the user and keeps it. */
    fun updateDiyHomeProModeStatus(response: IResponse<*>)
}
