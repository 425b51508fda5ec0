/*
 * Collects drawables and builds a TransitionDrawable from them.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable

class TransitionDrawableBuilder: BaseBuilder<TransitionDrawableBuilder>() {

    private var drawables = arrayListOf<Drawable>()

    fun addDrawable(drawable: Drawable): TransitionDrawableBuilder {
        drawables.add(drawable)
        return this
    }

    override fun build(): TransitionDrawable {
        // Layers keep add order, so the first drawable added shows first and the second is the one
        // faded to.
        return TransitionDrawable(drawables.toTypedArray())
    }
}
