/* Writes a segment's recognized text and translation to the record's ASR segments. */
package unnamed

class UpdateRecordAsrTask(
    private val requestId: String,
    private val offset: Int,
    private val asr: String?,
    private val translate: String?,
    private val executor: BaseRecordExecutor,
) {
    suspend fun run() {
        AsrRecordRepository.getInstance(ServiceLocator.getApplication())
            .updateSegment(requestId, offset, asr, translate, AsrSegmentListener(executor))
    }
}
