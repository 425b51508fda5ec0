/*
 * Base of the drawable builders: keeps the inner drawable that a built drawable wraps, with a
 * setter that returns the concrete builder for chaining.
 */
package unnamed

import android.graphics.drawable.Drawable

abstract class BaseBuilder<T : BaseBuilder<T>> {
    private var drawable: Drawable? = null

    @Suppress("UNCHECKED_CAST")
    fun setDrawable(drawable: Drawable?): T {
        this.drawable = drawable
        return this as T
    }

    fun drawable(): Drawable? = drawable

    abstract fun build(): Drawable
}
