/*
 * Wraps SceneAppTabFragment.onAppCardLongClick as an (AppChatItem) -> Unit value with arity 1,
 * bound to one fragment.
 */
package com.calverex.smart.scene.home.tab.app

import com.calverex.smart.scene.home.tab.app.bean.AppChatItem
import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AppCardLongClickHandler(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, SceneAppTabFragment::class.java, "onAppCardLongClick",
    "onAppCardLongClick(Lcom/calverex/smart/scene/home/tab/app/bean/AppChatItem;)V", 0
), (AppChatItem) -> Any? {

    /**
     * Forwards the item unchanged. A receiver of any other type fails the cast on each call.
     */
    override operator fun invoke(item: AppChatItem): Unit {
        (this.receiver as SceneAppTabFragment).onAppCardLongClick(item)
    }
}
