/*
 * The stage of a file transfer (FileStatusInfo.status); a transfer starts at Begin.
 */
package com.calverex.smart.sdk.device.filetrans

enum class Status {
    Begin,
}
