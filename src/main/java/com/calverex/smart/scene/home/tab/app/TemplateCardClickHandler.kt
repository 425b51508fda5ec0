/*
 * Wraps SceneAppTabFragment.onTemplateCardClick as an (AppTemplateItem) -> Unit value with arity
 * 1, bound to one fragment.
 */
package com.calverex.smart.scene.home.tab.app

import com.calverex.smart.scene.construct.guide.bean.AppTemplateItem
import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TemplateCardClickHandler(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, SceneAppTabFragment::class.java, "onTemplateCardClick",
    "onTemplateCardClick(Lcom/calverex/smart/scene/construct/guide/bean/AppTemplateItem;)V", 0
), (AppTemplateItem) -> Any? {

    /**
     * Forwards the template item unchanged. The receiver must be a SceneAppTabFragment, or the
     * cast throws on each call.
     */
    override operator fun invoke(item: AppTemplateItem): Unit {
        (this.receiver as SceneAppTabFragment).onTemplateCardClick(item)
    }
}
