/*
 * The privacy authorization service: tells listeners when the user's privacy authorizations
 * (marketing push among them) change.
 */
package com.calverex.smart.privacy.auth.api

import unnamed.ServiceHandle

abstract class AbsPrivacyAuthorizationService : ServiceHandle() {
    abstract fun registerAuthStatusChangeListener(listener: OnAuthStatusChangeListener)
    abstract fun unregisterAuthStatusChangeListener(listener: OnAuthStatusChangeListener)
}
