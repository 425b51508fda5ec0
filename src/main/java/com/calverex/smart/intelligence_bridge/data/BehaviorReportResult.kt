/*
 * Carries one accepted flag for a behavior report, false until set.
 */
package com.calverex.smart.intelligence_bridge.data

import androidx.annotation.Keep

@Keep
class BehaviorReportResult {
    var accepted: Boolean = false
}
