/*
 * The view that hosts one self-rendered page of a mini app: the page engine's view, which its
 * elements reach through their LynxContext (getLynxView), on the framework's LynxView. It knows
 * the mini app and the page id, which the diff layers of the page are made for. Its message
 * channel (made on first use) carries the messages between the page's scripts and native code;
 * it keeps whether its page's fragment is created and when the page's scripts reported it ready.
 */
package unnamed

import android.content.Context
import com.zenlafen.tasm.LynxView
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import gzl.core.message.MessageChannel

open class SelfRenderView(
    context: Context,
    private val miniApp: MiniApp?,
    private val pageId: String?,
) : LynxView(context) {

    fun getMiniApp(): MiniApp? = miniApp

    fun getPageId(): String? = pageId

    private val channel by lazy { MessageChannel.create() }

    fun getMessageChannel(): MessageChannel = channel

    var isFragmentCreated = false
        private set

    /** When the page's scripts reported it ready (ms), once they have. */
    var pageReadyTime: Long? = null
        private set

    fun onFragmentCreated() {
        isFragmentCreated = true
    }

    fun notifyPageLoaded(pageReadyTime: Long?) {
        this.pageReadyTime = pageReadyTime
    }
}
