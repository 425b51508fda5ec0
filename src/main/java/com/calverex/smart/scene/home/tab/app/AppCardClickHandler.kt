/*
 * Wraps SceneAppTabFragment.onAppCardClick as an (AppChatItem) -> Unit value with arity 1, bound
 * to one fragment.
 */
package com.calverex.smart.scene.home.tab.app

import com.calverex.smart.scene.home.tab.app.bean.AppChatItem
import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AppCardClickHandler(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, SceneAppTabFragment::class.java, "onAppCardClick",
    "onAppCardClick(Lcom/calverex/smart/scene/home/tab/app/bean/AppChatItem;)V", 0
), (AppChatItem) -> Any? {

    /**
     * Casts the bound receiver on every call, so it must be a SceneAppTabFragment or the call
     * fails.
     */
    override operator fun invoke(item: AppChatItem): Unit {
        (this.receiver as SceneAppTabFragment).onAppCardClick(item)
    }
}
