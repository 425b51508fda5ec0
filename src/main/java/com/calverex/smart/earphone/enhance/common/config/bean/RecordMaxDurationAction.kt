/* What happens when a recording reaches its maximum duration: it stops, or stops and restarts. */
package com.calverex.smart.earphone.enhance.common.config.bean

enum class RecordMaxDurationAction {
    STOP,
    RESTART,
}
