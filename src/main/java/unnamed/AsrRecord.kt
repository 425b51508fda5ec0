/* An ASR task of the cloud as getAsrTask returns it: its id, record and device. */
package unnamed

class AsrRecord(val asrId: Long, val recordId: String, val deviceId: String)
