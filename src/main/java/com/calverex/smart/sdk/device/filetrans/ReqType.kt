/*
 * The kind of request of a file transfer (FileStatusInfo.reqType); GET is the default.
 */
package com.calverex.smart.sdk.device.filetrans

enum class ReqType {
    GET,
}
