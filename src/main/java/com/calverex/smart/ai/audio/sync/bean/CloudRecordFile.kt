/*
 * A recording as the cloud stores it.
 */
package com.calverex.smart.ai.audio.sync.bean

class CloudRecordFile
