/*
 * Receives the messages of one target of a MessageChannel. The native receiver is made with the
 * task runner whose thread the messages arrive on; notifyReady lets queued messages through.
 */
package gzl.core.message

import gzl.core.util.FmlTaskRunner

abstract class MessageReceiver(taskRunner: FmlTaskRunner) {
    val nativePtr: Long = nativeCreate(taskRunner)

    abstract fun onMessageArrived(message: Message, callback: MessageCallback?)

    fun notifyReady() {
        nativeNotifyReady(nativePtr)
    }

    private external fun nativeCreate(taskRunner: FmlTaskRunner): Long
    private external fun nativeNotifyReady(nativePtr: Long)
}
