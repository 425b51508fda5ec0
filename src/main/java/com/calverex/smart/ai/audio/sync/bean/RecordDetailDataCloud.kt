/*
 * A recording's details as the cloud stores them.
 */
package com.calverex.smart.ai.audio.sync.bean

class RecordDetailDataCloud
