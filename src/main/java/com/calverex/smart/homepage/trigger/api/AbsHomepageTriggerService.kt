/*
 * Tells registered callbacks, until they are unregistered, when a fragment of the home page resumes.
 */
package com.calverex.smart.homepage.trigger.api

import unnamed.FragmentCallback
import unnamed.ServiceHandle

abstract class AbsHomepageTriggerService : ServiceHandle() {
    abstract fun registerFragmentCallback(callback: FragmentCallback)

    abstract fun unregisterFragmentCallback(callback: FragmentCallback)
}
