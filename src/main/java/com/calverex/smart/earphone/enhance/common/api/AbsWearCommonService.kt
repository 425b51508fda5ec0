/*
 * Service handle whose only member returns an IWearFile, or null.
 */
package com.calverex.smart.earphone.enhance.common.api

import unnamed.ServiceHandle

abstract class AbsWearCommonService : ServiceHandle() {
    abstract fun getWearFile(): IWearFile?
}
