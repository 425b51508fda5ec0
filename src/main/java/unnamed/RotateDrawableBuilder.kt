/*
 * Builds a RotateDrawable that rotates an inner drawable between a start and end angle around a
 * pivot point. Setters store values in fields and return the builder for chaining, and build()
 * copies them onto a new RotateDrawable.
 */
package unnamed

import android.graphics.drawable.RotateDrawable

class RotateDrawableBuilder : BaseBuilder<RotateDrawableBuilder>() {
    /**
     * Level 0 maps to fromDegrees and level 10000 to toDegrees, so with the defaults 0 and 360,
     * level 5000 gives 180 degrees.
     */
    private var fromDegrees = 0f //起始角度
    private var toDegrees = 360f // 结束的角度
    private var pivotX = 0.5f // 圆点X
    private var pivotY = 0.5f // 圆点Y
    /**
     * One flag covers both axes, so a relative 0.5/0.5 is the center of the bounds, while absolute
     * values are measured in pixels.
     */
    private var pivotRelative = true
    fun setPivotRelative(isRelative: Boolean): RotateDrawableBuilder {
        this.pivotRelative = isRelative
        return this
    }

    override fun build(): RotateDrawable {
        val drawable = RotateDrawable()
        drawable.drawable = drawable()
        drawable.fromDegrees = fromDegrees
        drawable.toDegrees = toDegrees
        drawable.isPivotXRelative = pivotRelative
        drawable.isPivotYRelative = pivotRelative
        drawable.pivotX = pivotX
        drawable.pivotY = pivotY
        // Drawable.setLevel does nothing when the level is unchanged, so stepping to 1 and back to
        // 0 forces a level change and leaves the drawable at fromDegrees.
        drawable.level = 1
        drawable.level = 0
        return drawable
    }

    /**
     * 选择起始角度和滚动角度
     *
     * @param fromDegrees 起始角度
     * @param toDegrees   结束的角度
     * @return this builder
     */
    fun setDegrees(fromDegrees: Float, toDegrees: Float): RotateDrawableBuilder {
        this.fromDegrees = fromDegrees
        this.toDegrees = toDegrees
        return this
    }

    fun setFromDegrees(degree: Float): RotateDrawableBuilder {
        fromDegrees = degree
        return this
    }

    fun setPivot(pivotX: Float, pivotY: Float): RotateDrawableBuilder {
        this.pivotX = pivotX
        this.pivotY = pivotY
        return this
    }

    fun setPivotX(pivotX: Float): RotateDrawableBuilder {
        this.pivotX = pivotX
        return this
    }

    fun setPivotY(pivotY: Float): RotateDrawableBuilder {
        this.pivotY = pivotY
        return this
    }

    fun setToDegrees(degree: Float): RotateDrawableBuilder {
        toDegrees = degree
        return this
    }
}
