/*
 * Hosts an animated pet view centred in a frame, with a small round close button pinned to the
 * top-end corner. Callers pass bitmaps and per-frame durations through setFrames, size the pet
 * through setSize, and show or hide the button with setCloseVisible. The pet starts at zero size,
 * so nothing of it shows until setSize runs. When the debug-bounds flag is on, dispatchDraw
 * strokes an outline around the whole overlay and another around the pet, and keeps redrawing.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.calverex.smart.desktop.adorn.DesktopAdorn

class PetOverlayView(context: Context) : FrameLayout(context) {
    private val pet: AnimatedWiggleView
    val closeButton: View
    private val paint: android.graphics.Paint
    
    companion object {}
    
    init {
        pet = AnimatedWiggleView(context, emptyList(), emptyList(), 4f)
        closeButton = createCloseButton(context)
        
        // The pet is added at 0×0; setSize later overwrites the width and height on these same
        // params.
        val petParams = LayoutParams(0, 0).apply {
            gravity = Gravity.CENTER
        }
        addView(pet, petParams)
        
        val closeSize = dpToPx(24f)
        val closeParams = LayoutParams(closeSize, closeSize).apply {
            gravity = Gravity.END or Gravity.TOP
        }
        addView(closeButton, closeParams)
        
        // The stroke width is converted from dp once here, and dispatchDraw reads it to inset each
        // outline by half a stroke.
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(1.5f).toFloat()
        }.also { setWillNotDraw(false) }
    }
    
    private fun createCloseButton(context: Context): View {
        return AppCompatTextView(context).apply {
            text = "×"
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(0xCC000000.toInt())
            }
            visibility = View.GONE
        }
    }
    
    /**
     * The result is truncated toward zero: at density 2.0, 1.5 dp gives 3 px, and at density 1.5
     * it gives 2 px (2.25 cut down).
     */
    private fun dpToPx(v: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics
    ).toInt()
    
    fun setFrames(frames: List<Bitmap>, durations: List<Long>) {
        pet.updateFrames(frames, durations)
    }
    
    fun setSize(widthPx: Int, heightPx: Int) {
        // The cast holds because init added pet with FrameLayout params, so the centre gravity is
        // kept.
        pet.layoutParams = (pet.layoutParams as LayoutParams).apply {
            width = widthPx
            height = heightPx
        }
        pet.requestLayout()
    }
    
    val petView: AnimatedWiggleView get() = pet
    
    fun setCloseVisible(visible: Boolean) {
        closeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
    
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (DesktopAdorn.debugShowBounds) {
            // Insetting by half the stroke keeps the whole line inside the view; with a 3 px
            // stroke the outer rectangle runs from 1.5 to width minus 1.5.
            val half = paint.strokeWidth / 2f
            paint.color = 0xFFFF3B30.toInt()
            canvas.drawRect(half, half, width - half, height - half, paint)
            paint.color = 0xFF34C759.toInt()
            canvas.drawRect(pet.left + half, pet.top + half, pet.right - half, pet.bottom - half, paint)
            // Schedules the next frame, so the outlines follow the pet on every frame for as long
            // as the flag stays on.
            postInvalidateOnAnimation()
        }
    }
}
