/*
 * Hosts a view in its own overlay window and lets the user drag it around the screen. The window's
 * position lives in the layout params, so reading or setting the position goes through those
 * params. During a drag, the code first records the offset between the window's origin and the
 * finger's raw screen point. Each later move adds that offset to the new finger point.
 * prepareWindow must run before attaching or dragging, because the params are only created there.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager

@SuppressLint("ViewConstructor")
class FloatingWindowView @JvmOverloads constructor(
    override val helper: FloatingViewHelper,
    private val wm: WindowManager,
    context: Context,
    attrs: AttributeSet? = null
) : BaseFloatingView(helper, context, attrs) {

    /**
     * Offset from the finger to the window origin, e.g. window x 100 with touch rawX 130 gives
     * -30, so a finger at 200 moves the window to 170.
     */
    private var touchOffsetX = 0F
    private var touchOffsetY = 0F
    /**
     * Set only by setupLayoutParams; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wl: WindowManager.LayoutParams

    private fun setupLayoutParams() {
        wl = WindowManager.LayoutParams().also {
            // Without frame params from the helper, the window wraps its content.
            it.width = helper.frameLayoutParams?.width ?: WindowManager.LayoutParams.WRAP_CONTENT
            it.height = helper.frameLayoutParams?.height ?: WindowManager.LayoutParams.WRAP_CONTENT
            it.format = PixelFormat.RGBA_8888
            it.gravity = Gravity.START or Gravity.TOP
            // The window never takes key focus, and touches outside it pass to the windows behind.
            it.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays.
            it.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
    }

    override fun getWindowX(): Float {
        return wl.x.toFloat()
    }

    override fun getWindowY(): Float {
        return wl.y.toFloat()
    }

    override fun prepareWindow() {
        super.prepareWindow()
        // With no content view, the params are never built and wl stays uninitialized.
        contentView() ?: return
        setupLayoutParams()
    }

    override fun resetTouchOffset(event: MotionEvent) {
        touchOffsetX = 0F
        touchOffsetY = 0F
    }

    override fun captureTouchOffset(event: MotionEvent) {
        touchOffsetX = wl.x - event.rawX
        touchOffsetY = wl.y - event.rawY
    }

    override fun onDragMove(event: MotionEvent) {
        moveTo(touchOffsetX + event.rawX, touchOffsetY + event.rawY)
    }

    override fun getSize(): Pair<Int, Int> {
        return SizeUtils.widthOf(helper.sizeConfig()) to SizeUtils.heightOf(helper.sizeConfig())
    }

    override fun isTouchInside(event: MotionEvent): Boolean {
        val rawX = event.rawX
        val rawY = event.rawY
        val positio = IntArray(2)
        this.getLocationOnScreen(positio)
        val x = positio[0]
        val y = positio[1]
        val w = this.width
        val h = this.height
        // Compares in screen coordinates, and both edges count as inside.
        return rawX >= x && rawX <= x + w && rawY >= y && rawY <= y + h
    }

    override fun setWindowPosition(x: Float, y: Float) {
        // toInt truncates toward zero, so fractional moves are dropped.
        wl.x = x.toInt()
        wl.y = y.toInt()
        wm.updateViewLayout(this, wl)
    }

    val isAttached: Boolean get() = windowToken != null

    // Adds this view to the given window manager unless it already has a window token.
    fun attachToWindow(wm: WindowManager) {
        try {
            if (this.isAttached) {
                return
            }
            wm.addView(this, wl)
        } catch (thr: Throwable) {
            thr.printStackTrace()
        }
    }
}
