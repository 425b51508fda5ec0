/*
 * Counts how often each item of a list (by its id) has been reported as shown.
 */
package com.calverex.smart.homepage.exposure.api

interface ItemViewReporterApi {
    fun getExposedCount(id: String?): Int

    fun markExposed(id: String?)
}
