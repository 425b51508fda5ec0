/*
 * The mini-app runtime's versions, which the home page's card requests send along: the kit
 * packages (name to version), the base library's version and the container's. Callers look it up
 * through ServiceLocator.
 */
package com.zenlanex.smart.gzlminiapp.open.api

import unnamed.ServiceHandle

abstract class AbsMiniAppVersionService : ServiceHandle() {
    abstract fun getKitVersions(): Map<String, String?>

    abstract fun getBaseLibraryVersion(): String?

    abstract fun getContainerVersion(): String?
}
