/*
 * Stacks a background drawable, an icon and an optional text line into one drawable, drawn in that
 * order so later layers overlap earlier ones. It registers itself as the callback of both children
 * and passes their redraw and scheduling requests upward.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable

/**
 * A drawable that draws a background drawable, an icon and an optional text label.
 */
class ThemedLabelDrawable(
    context: Context,
    drawable: Drawable,
    icon: Drawable,
) : Drawable(), Drawable.Callback {

    private val context: Context

    private val drawable: Drawable
    private val icon: Drawable
    private var text: String? = null

    private val paintLazy = lazy { createPaint() }

    private val textOffsetLazy = lazy(IconSizeSupplier)

    private val fontMetrics: Paint.FontMetrics
    private val textHeight: Float

    init {
        this.context = context
        this.drawable = drawable
        this.drawable.callback = this
        this.icon = icon
        this.icon.callback = this
        // context must be set before this line, because getPaint runs createPaint, which reads the
        // text size from it.
        fontMetrics = getPaint().getFontMetrics()
        // Full font line height, which draw uses to centre the label.
        textHeight = fontMetrics.bottom - fontMetrics.top
    }

    /**
     * a paint that is used to draw text.
     */
    private fun createPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val textSizeSmall: Float = context.getResources().getDimension(R.dimen.label_text_size)
        paint.setTextSize(textSizeSmall)
        paint.setColor(Color.parseColor("#80000000"))
        return paint
    }

    private val textOffset: Int
        get() = textOffsetLazy.value

    private fun getPaint(): Paint {
        return paintLazy.value
    }

    /**
     * set text label
     * @param text text label
     */
    fun setText(text: String?) {
        this.text = text
        // Triggers a redraw; passing null makes draw skip the label.
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)
        icon.draw(canvas)
        val text: String? = this.text
        text?.let {
            // Vertically center the text line within the bounds
            val extraBound: Float = (Math.max(0f, (getBounds().height() - textHeight)) / 2)
            // Fixed offset from IconSizeSupplier, measured from the left edge of the bounds, past
            // the icon's right edge at twice its size.
            var x: Float = (getBounds().left + textOffset).toFloat()
            // Adding |ascent| moves from the top of the line to the baseline that drawText
            // expects.
            val y: Float = (getBounds().top + extraBound + Math.abs(fontMetrics.ascent))
            canvas.drawText(it, x, y, getPaint())
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return drawable.getOpacity()
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        drawable.setBounds(left, top, right, bottom)
        val size: Int = DimensionUtils.dpToPx(16)
        val offset: Int = (bottom - top - size) / 2
        // For example, a height of 100 with a size of 48 gives an offset of 26: a square from x =
        // left+size to left+2·size, spanning top+26 to top+74.
        icon.setBounds(left + size, top + offset, left + size + size, top + offset + size)
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) {
        scheduleSelf(what, time)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }
}
