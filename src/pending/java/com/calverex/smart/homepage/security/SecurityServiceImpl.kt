/*
 * Gives out a SecurityApi tied to the activity behind a context, but only when security support is
 * switched on. The flag is read from FeatureSwitch, with the app's is_security_support boolean
 * resource as the default value.
 */
package com.calverex.smart.homepage.security

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.service.R
import com.calverex.smart.homepage.findActivity
import com.calverex.smart.homepage.security.api.AbsSecurityService
import com.calverex.smart.homepage.security.api.SecurityApi
import com.calverex.smart.thingmodule_annotation.ThingService
import unnamed.FeatureSwitch
import unnamed.SecurityApiImpl

@Deprecated("This file has been deprecated. Please use the latest business logic code for modifications to business logic or for SAAS/KA customization.")
@ThingService
class SecurityServiceImpl : AbsSecurityService() {

    companion object {
        private val TAG = SecurityServiceImpl::class.java.simpleName
    }

    override fun getSecurityApi(context: Context?): SecurityApi? {
        // A null context yields null, since neither the resource default nor the activity can be
        // reached without it.
        if (context == null) {
            return null
        }
        val isSecuritySupport = FeatureSwitch.getBoolean(
            "is_security_support",
            context.resources.getBoolean(R.bool.is_security_support)
        )
        if (!isSecuritySupport) {
            L.w(TAG, "Can't obtain SecurityApi, is_security_support: $isSecuritySupport")
            return null
        }
        // The context must resolve to a FragmentActivity, otherwise this cast throws.
        return SecurityApiImpl(context.findActivity() as FragmentActivity)
    }
}
