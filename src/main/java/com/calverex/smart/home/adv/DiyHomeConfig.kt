/*
 * Whether a home follows the default DIY home layout (the cloud says so with each card list; the
 * answer is kept per home in the app's preferences), and whether the user owns the current home.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService

object DiyHomeConfig {
    private fun key(gid: Long) = "diyhome_follow_default_$gid"

    private fun currentHomeId(): Long = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L

    @JvmStatic
    fun saveHomeDiyConfig(gid: Long, isFollowDefault: Boolean) {
        PreferencesUtil.set(key(gid), isFollowDefault)
    }

    @JvmStatic
    fun isFollowDefaultDiyHomeConfig(gid: Long): Boolean = PreferencesUtil.getBoolean(key(gid), false)

    @JvmStatic
    fun isCurrentHomeFollowDefaultDiyConfig(): Boolean = isFollowDefaultDiyHomeConfig(currentHomeId())

    /** True when the signed-in user is the current home's owner (role 2) or an admin (role 1). */
    @JvmStatic
    fun isCurrentHomeOwner(): Boolean = (serviceOf<AbsFamilyService>()?.getCurrentHomeBean()?.role ?: -1) >= 1
}
