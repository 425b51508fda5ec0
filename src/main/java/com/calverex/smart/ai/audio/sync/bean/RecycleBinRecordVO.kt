/*
 * One recording in the cloud recycle bin.
 */
package com.calverex.smart.ai.audio.sync.bean

class RecycleBinRecordVO
