/*
 * Connects a Lynx element to a MovableViewHostView. Prop setters store values in fields, and most
 * of them are pushed to the host at once through bindPropsToHost. x, y and scale-value are only
 * stored, and onPropsUpdated applies them as one transform after each props pass. Positions are in
 * density-independent units on the Lynx side and in pixels on the view side. They are multiplied
 * by density going to the host and divided by density in the change and scale events coming back.
 * Container bounds come from a LynxUIMovableArea parent's layout size if there is one, otherwise
 * from the host's Android parent view.
 */
package com.zenlafen.xelement.movable

import android.content.Context
import android.view.View
import com.zenlafen.react.bridge.Dynamic
import com.zenlafen.react.bridge.ReadableType
import com.zenlafen.tasm.EventEmitter
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.ui.LynxBaseUI
import com.zenlafen.tasm.behavior.ui.UIGroup
import com.zenlafen.tasm.behavior.ui.UIParent
import com.zenlafen.tasm.event.LynxCustomEvent
import com.zenlafen.tasm.event.LynxDetailEvent

class LynxUIMovableView : UIGroup<MovableViewHostView> {

    private var direction: String = "none"
    private var damping: Float = 20f
    private var friction: Float = 2f
    private var inertia: Boolean = false
    private var outOfBounds: Boolean = false
    private var disabled: Boolean = false
    private var scaleEnabled: Boolean = false
    private var scaleMin: Float = 0.5f
    private var scaleMax: Float = 10f
    private var scaleValue: Float = 1f
    private var x: Float = 0f
    private var y: Float = 0f
    private var animationEnabled: Boolean = true
    /**
     * Holds the last transform sent to the host. onPropsUpdated compares against it, so a pass
     * that changes only, say, damping does not call updateTransform again.
     */
    private var appliedX: Float = 0f
    private var appliedY: Float = 0f
    private var appliedScaleValue: Float = 1f
    /**
     * Stays false until the first onPropsUpdated, so the first transform is always sent, even when
     * x, y and scale match the 0, 0, 1 defaults.
     */
    private var hasAppliedTransform: Boolean = false

    constructor(context: LynxContext) : this(context, null)

    constructor(context: LynxContext, param: Any?) : super(context, param)

    protected override fun createView(context: Context): MovableViewHostView {
        val view: MovableViewHostView = MovableViewHostView(context)
        // The host reports pixels, and dividing by density turns them back into Lynx units. For
        // example, 90 px at density 3 is emitted as x = 30.
        view.onChange = { newX, newY, source ->
            emitChange(newX / density, newY / density, source)
        }
        view.onScale = { sx, sy, scale ->
            emitScale(sx / density, sy / density, scale)
        }
        return view
    }

    override fun onNodeReady() {
        super.onNodeReady()
        // When the node becomes ready, the layout is refreshed once whether or not the bounds
        // changed.
        syncContainerBounds()
        view?.refreshLayout()
    }

    override fun onLayoutUpdated() {
        super.onLayoutUpdated()
        // syncContainerBounds returns the host's setContainerBounds result, and the refresh runs
        // only when that is true.
        if (syncContainerBounds()) {
            view?.refreshLayout()
        }
    }

    override fun onPropsUpdated() {
        super.onPropsUpdated()
        // Props are bound and bounds synced before the transform check, so the host has the latest
        // settings and container size when updateTransform runs.
        bindPropsToHost(view)
        syncContainerBounds()
        if (!hasAppliedTransform || x != appliedX || y != appliedY || scaleValue != appliedScaleValue) {
            hasAppliedTransform = true
            appliedX = x
            appliedY = y
            appliedScaleValue = scaleValue
            // For example, x = 10 at density 2.5 becomes 25 px, while the scale value passes
            // through unchanged.
            view?.updateTransform(x * density, y * density, scaleValue, animationEnabled)
        }
    }

    /**
     * Returning false tells the UI framework not to flatten children into this group.
     */
    override fun canHaveFlattenChild(): Boolean {
        return false
    }

    /**
     * Returns false when there is no host view yet. The 0 fallbacks cover a host that has no
     * Android parent view.
     */
    fun syncContainerBounds(): Boolean {
        val hostView: MovableViewHostView = view ?: return false
        val parentUI: UIParent? = parent
        val width: Int
        val height: Int
        if (parentUI is LynxUIMovableArea) {
            // Inside a movable area, the size comes from the area's Lynx layout instead of its
            // Android view.
            width = (parentUI as LynxBaseUI).width
            height = (parentUI as LynxBaseUI).height
        } else {
            val parentView: View? = hostView.parent as? View
            width = parentView?.width ?: 0
            height = parentView?.height ?: 0
        }
        return hostView.setContainerBounds(width, height)
    }

    /**
     * Read from the resources on every use instead of being cached.
     */
    private val density: Float
        get() {
            val displayMetrics = lynxContext.getResources().displayMetrics
            return displayMetrics.density
        }

    /**
     * Sends every stored setting to the host together. Each setter calls this, so one prop change
     * reaches the view right away. Before the view exists it does nothing, and the values are
     * bound later by onPropsUpdated.
     */
    private fun bindPropsToHost(hostView: MovableViewHostView?) {
        if (hostView == null) {
            return
        }
        val parentUI = parent
        val area = parentUI as? LynxUIMovableArea
        // True only when the parent is a LynxUIMovableArea with scale-area enabled. Without such a
        // parent, the host handles scale itself.
        val scaleGestureHandledByParent = area?.isScaleAreaEnabled() == true
        hostView.updateDirection(MovableViewProps.normalizedDirection(direction))
        hostView.updateDamping(damping)
        hostView.updateFriction(friction)
        hostView.updateInertiaEnabled(inertia)
        hostView.updateOutOfBoundsEnabled(outOfBounds)
        hostView.updateDisabled(disabled)
        hostView.updateScaleEnabled(scaleEnabled)
        hostView.updateScaleGestureHandledByParent(scaleGestureHandledByParent)
        hostView.updateAnimationEnabled(animationEnabled)
        hostView.updateScaleMinMax(scaleMin, scaleMax)
    }

    private fun emitChange(newX: Float, newY: Float, source: String) {
        val eventEmitter: EventEmitter = lynxContext.getEventEmitter()
        // The event is addressed by this UI's sign. Coordinates are already in Lynx units and are
        // sent as doubles.
        val customEvent: LynxCustomEvent = LynxDetailEvent(sign, "change")
        customEvent.addDetail("x", newX.toDouble())
        customEvent.addDetail("y", newY.toDouble())
        customEvent.addDetail("source", source)
        eventEmitter.sendCustomEvent(customEvent)
    }

    private fun emitScale(sx: Float, sy: Float, scale: Float) {
        val eventEmitter: EventEmitter = lynxContext.getEventEmitter()
        val customEvent: LynxCustomEvent = LynxDetailEvent(sign, "scale")
        customEvent.addDetail("x", sx.toDouble())
        customEvent.addDetail("y", sy.toDouble())
        customEvent.addDetail("scale", scale.toDouble())
        eventEmitter.sendCustomEvent(customEvent)
    }

    @LynxProp(name = "x", defaultDouble = 0.0)
    fun setXProp(value: Double) {
        // NaN or infinite input becomes 0. The value only reaches the view in onPropsUpdated.
        x = if (value.isNaN() || value.isInfinite()) 0f else value.toFloat()
    }

    @LynxProp(name = "y", defaultDouble = 0.0)
    fun setYProp(value: Double) {
        y = if (value.isNaN() || value.isInfinite()) 0f else value.toFloat()
    }

    @LynxProp(name = "direction")
    fun setDirectionProp(value: String?) {
        direction = MovableViewProps.normalizedDirection(value)
        bindPropsToHost(view)
    }

    @LynxProp(name = "damping", defaultDouble = 20.0)
    fun setDampingProp(value: Double) {
        damping = value.toFloat()
        bindPropsToHost(view)
    }

    @LynxProp(name = "friction", defaultDouble = 2.0)
    fun setFrictionProp(value: Double) {
        friction = MovableViewProps.normalizedFriction(value.toFloat())
        bindPropsToHost(view)
    }

    @LynxProp(name = "inertia", defaultBoolean = false)
    fun setInertiaProp(value: Boolean) {
        inertia = value
        bindPropsToHost(view)
    }

    @LynxProp(name = "out-of-bounds", defaultBoolean = false)
    fun setOutOfBoundsProp(value: Boolean) {
        outOfBounds = value
        bindPropsToHost(view)
    }

    @LynxProp(name = "disabled", defaultBoolean = false)
    fun setDisabledProp(value: Boolean) {
        disabled = value
        bindPropsToHost(view)
    }

    @LynxProp(name = "scale", defaultBoolean = false)
    fun setScaleProp(value: Boolean) {
        scaleEnabled = value
        bindPropsToHost(view)
    }

    @LynxProp(name = "scale-min", defaultDouble = 0.5)
    fun setScaleMinProp(value: Double) {
        scaleMin = MovableViewProps.normalizedScaleMin(value.toFloat())
        // Only the scale limits are pushed here, not the whole set of props.
        view?.updateScaleMinMax(scaleMin, scaleMax)
    }

    @LynxProp(name = "scale-max", defaultDouble = 10.0)
    fun setScaleMaxProp(value: Double) {
        scaleMax = MovableViewProps.normalizedScaleMax(value.toFloat())
        view?.updateScaleMinMax(scaleMin, scaleMax)
    }

    @LynxProp(name = "scale-value", defaultDouble = 1.0)
    fun setScaleValueProp(value: Double) {
        // Only stored here. onPropsUpdated applies it together with x and y.
        scaleValue = value.toFloat()
    }

    @LynxProp(name = "animation")
    fun setAnimationProp(value: Dynamic?) {
        // Null, or any type other than array or boolean, turns animation on. A string value, for
        // example, enables it.
        when {
            value == null -> animationEnabled = true
            value.type == ReadableType.Array -> {
                // An array describes an animation rather than the enabled flag
                setAnimation(value.asArray())
                // Returning here skips the host update below, so animationEnabled keeps its
                // earlier value.
                return
            }
            value.type == ReadableType.Boolean -> animationEnabled = value.asBoolean()
            else -> animationEnabled = true
        }
        view?.updateAnimationEnabled(animationEnabled)
    }

}
