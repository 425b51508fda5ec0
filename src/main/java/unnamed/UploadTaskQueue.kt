/*
 * The outcomes of the recordings' uploads as the uploader (USUploader) reports them, in order: each
 * upload coroutine of AudioUploadManager takes one and calls its callback. clear drops those not
 * taken yet.
 */
package unnamed

import java.util.concurrent.LinkedBlockingQueue

class UploadTaskQueue {
    class Result(val callback: TaskCallback?, val result: Any, val path: String, val msg: String?)

    val resultQueue = LinkedBlockingQueue<Result>()

    init {
        USUploader.addResultListener { task, success, path, msg ->
            resultQueue.add(Result(task.callback, success, path, msg))
        }
    }

    fun clear() {
        resultQueue.clear()
    }
}
