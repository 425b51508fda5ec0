/* The ASR request of one segment: its request id, retry count and retry interval (seconds). */
package com.calverex.smart.earphone.enhance.manager.bean

class AsrParam(val requestId: String, val retryCount: Int, val retryInterval: Long)
