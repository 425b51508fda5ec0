/*
 * Base service contract whose implementations must supply the home device core proxy.
 */
package com.calverex.smart.homepage.repo.api

import unnamed.ServiceHandle

abstract class AbsHomeRepoService: ServiceHandle() {
    abstract fun getDeviceCoreProxy(): IHomeDeviceCoreProxy
}
