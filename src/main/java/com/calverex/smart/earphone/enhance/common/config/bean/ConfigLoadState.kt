/*
 * How loading the voice SDK config went: no config shipped, read and parsed, or failed.
 */
package com.calverex.smart.earphone.enhance.common.config.bean

enum class ConfigLoadState {
    ABSENT,
    PARSED,
    FAILED
}
