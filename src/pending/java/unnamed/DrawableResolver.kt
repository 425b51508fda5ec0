/*
 * Turns a parsed resource element into a Drawable by choosing a builder from the element's tag and
 * passing this resolver as each builder's first argument. Elements that DrawableBuilders reports
 * as skipped yield null, and so do tags that are not listed.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

import com.calverex.smart.theme.dynamic.resource.bean.Element

object DrawableResolver {

    fun createDrawable(
        context: Context,
        element: Element,
        theme: Resources.Theme?
    ): Drawable? {
        // The skip check runs before the tag is read, so a skipped element returns null whatever
        // its tag.
        if (DrawableBuilders.isSkipped(this, element)) {
            return null
        }
        // Tags match exactly and case-sensitively, so "Shape" falls to null. Nine-patch is the
        // only builder called without the theme.
        return when (element.tag) {
            "selector" -> DrawableBuilders.buildSelector(this, context, element, theme)
            "bitmap" -> DrawableBuilders.buildBitmap(this, context, element, theme)
            "nine-patch" -> DrawableBuilders.buildNinePatch(this, context, element)
            "layer-list" -> DrawableBuilders.buildLayerList(this, context, element, theme)
            "transition" -> DrawableBuilders.buildTransition(this, context, element, theme)
            "level-list" -> DrawableBuilders.buildLevelList(this, context, element, theme)
            "shape" -> DrawableBuilders.buildShape(this, context, element, theme)
            "ripple" -> DrawableBuilders.buildRipple(this, context, element, theme)
            "rotate" -> DrawableBuilders.buildRotate(this, context, element, theme)
            "clip" -> DrawableBuilders.buildClip(this, context, element, theme)
            "color" -> DrawableBuilders.buildColor(this, context, element, theme)
            "inset" -> DrawableBuilders.buildInset(this, context, element, theme)
            "scale" -> DrawableBuilders.buildScale(this, context, element, theme)
            else -> null
        }
    }
}
