/*
 * Wraps a native message channel held as a Long handle. The factory methods create or adopt the
 * handle, the instance methods pass sends and subscriptions to native code with it, and destroy
 * releases it. A handle of zero marks a channel that was never created or has been destroyed, and
 * every forwarding method checks for it first. The owner flag decides whether destroy frees the
 * native channel or only detaches from it.
 */
package gzl.core.message

import gzl.core.util.FmlTaskRunner

class MessageChannel private constructor() {
  private var nativePtr: Long = 0
  private var owner = true

  companion object {
    @JvmStatic
    fun create(): MessageChannel {
      val channel = MessageChannel()
      channel.nativePtr = channel.nativeCreate()
      channel.owner = true
      // A zero handle means native creation failed, so the instance is discarded by throwing
      // instead of being returned.
      if (channel.nativePtr == 0L) {
        throw IllegalStateException("Failed to create native MessageChannel")
      }
      return channel
    }

    @JvmStatic
    fun create(taskRunner: FmlTaskRunner): MessageChannel {
      val channel = MessageChannel()
      channel.nativePtr = channel.nativeCreateWithRunner(taskRunner)
      channel.owner = true
      if (channel.nativePtr == 0L) {
        throw IllegalStateException("Failed to create native MessageChannel")
      }
      return channel
    }

    /**
     * Adopts an existing handle; with the default owner of false, destroy clears the handle but
     * leaves the native channel alive.
     */
    @JvmStatic
    @JvmOverloads
    fun attachNative(nativePtr: Long, owner: Boolean = false): MessageChannel {
      if (nativePtr == 0L) {
        throw IllegalStateException("Failed to create native MessageChannel")
      }
      val channel = MessageChannel()
      channel.nativePtr = nativePtr
      channel.owner = owner
      return channel
    }
  }

  fun destroy() {
    val nativePtr = this.nativePtr
    // Clearing the field before the native call makes a second destroy do nothing and makes later
    // sends and subscriptions throw.
    this.nativePtr = 0
    if (nativePtr != 0L && owner) {
      nativeDestroy(nativePtr)
    }
  }

  @JvmOverloads
  fun sendMessage(message: Message, callback: MessageCallback? = null) {
    // Copied into a local so the zero check and the native call use the same value.
    val nativePtr = this.nativePtr
    if (nativePtr == 0L) {
      throw IllegalStateException("MessageChannel has been destroyed")
    }
    nativeSendMessage(nativePtr, message.target.nativeValue, message.type, message.data, callback)
  }

  fun subscribeMessage(target: MessageTarget, receiver: MessageReceiver): Int {
    val nativePtr = this.nativePtr
    if (nativePtr == 0L) {
      throw IllegalStateException("MessageChannel has been destroyed")
    }
    // The returned Int is the id that unsubscribeMessage later takes.
    return nativeSubscribeMessage(nativePtr, target.nativeValue, receiver.nativePtr)
  }

  fun unsubscribeMessage(subscribeId: Int) {
    val nativePtr = this.nativePtr
    if (nativePtr == 0L) {
      throw IllegalStateException("MessageChannel has been destroyed")
    }
    nativeUnsubscribeMessage(nativePtr, subscribeId)
  }

  private external fun nativeCreate(): Long
  private external fun nativeCreateWithRunner(taskRunner: FmlTaskRunner): Long
  private external fun nativeDestroy(nativePtr: Long)
  private external fun nativeSendMessage(nativePtr: Long, target: Int, type: String, data: String, callback: MessageCallback?)
  private external fun nativeSubscribeMessage(nativePtr: Long, target: Int, receiverNativePtr: Long): Int
  private external fun nativeUnsubscribeMessage(nativePtr: Long, subscribeId: Int)
}
