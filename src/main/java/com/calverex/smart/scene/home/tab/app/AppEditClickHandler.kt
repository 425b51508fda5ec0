/*
 * Wraps SceneAppTabFragment.onAppEditClick as a two-argument function value that takes an
 * AppChatItem and a View, bound to one fragment.
 */
package com.calverex.smart.scene.home.tab.app

import android.view.View
import com.calverex.smart.scene.home.tab.app.bean.AppChatItem
import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AppEditClickHandler(receiver: Any?) : FunctionReferenceImpl(
    2, receiver, SceneAppTabFragment::class.java, "onAppEditClick",
    "onAppEditClick(Lcom/calverex/smart/scene/home/tab/app/bean/AppChatItem;Landroid/view/View;)V", 0
), (AppChatItem, View) -> Any? {

    /**
     * Passes both arguments through unchanged. The receiver must be a SceneAppTabFragment, or the
     * cast fails on each call.
     */
    override operator fun invoke(item: AppChatItem, view: View): Unit {
        (this.receiver as SceneAppTabFragment).onAppEditClick(item, view)
    }
}
