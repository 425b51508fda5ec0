/*
 * The view that hosts one self-rendered page of a mini app: the page engine's view, which its
 * elements reach through their LynxContext (getLynxView), on the framework's LynxView. It knows
 * the mini app and the page id, which the diff layers of the page are made for.
 */
package unnamed

import android.content.Context
import com.zenlafen.tasm.LynxView
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

open class SelfRenderView(
    context: Context,
    private val miniApp: MiniApp?,
    private val pageId: String?,
) : LynxView(context) {

    fun getMiniApp(): MiniApp? = miniApp

    fun getPageId(): String? = pageId
}
