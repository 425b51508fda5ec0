/*
 * Text span that reserves a fixed horizontal gap of dimenPx(DimenRes.placeholderWidth) pixels and
 * draws nothing, leaving blank space inside a line of text.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import com.calverex.smart.homepage.dimenPx

class PlaceholderSpan : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ) = dimenPx(DimenRes.placeholderWidth)

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // 不绘制任何内容，仅占位
    }
}
