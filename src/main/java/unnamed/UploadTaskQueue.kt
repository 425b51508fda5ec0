/*
 * The outcomes of the recordings' uploads as the uploader (USUploader) reports them, in order, each
 * with its record: each upload coroutine of AudioUploadManager takes one and calls its callback with
 * that record. clear drops those not taken yet.
 */
package unnamed

import com.calverex.smart.ai.db.entity.RecordFile
import java.util.concurrent.LinkedBlockingQueue

class UploadTaskQueue {
    class Result(val task: RecordFile, val callback: TaskCallback?, val result: Any, val path: String, val msg: String?)

    val resultQueue = LinkedBlockingQueue<Result>()

    init {
        USUploader.addResultListener { task, success, path, msg ->
            resultQueue.add(Result(task, task.callback, success, path, msg))
        }
    }

    fun clear() {
        resultQueue.clear()
    }
}
