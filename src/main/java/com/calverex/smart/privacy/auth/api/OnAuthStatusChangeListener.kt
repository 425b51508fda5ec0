/*
 * Told when the user's privacy authorizations change.
 */
package com.calverex.smart.privacy.auth.api

import com.calverex.smart.sdk.bean.privacy.PrivacyAuthorizationBean

interface OnAuthStatusChangeListener {
    fun onAuthorizationStatusChanged(authorizationBean: PrivacyAuthorizationBean?)
}
