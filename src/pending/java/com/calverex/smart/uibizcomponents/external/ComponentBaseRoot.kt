/*
 * Serves as the abstract root view of a component whose behaviour lives in a delegate of type T.
 * It extends ComponentStub and answers that class's obtainDelegate request by calling the
 * subclass's createDelegate with the same context, attributes and style attribute. The component
 * name is fixed once, when the instance is initialised. A name given in the layout XML wins;
 * otherwise the constructor argument is used. The name stays in a protected property that
 * subclasses may read or replace. The delegate property is a separate, publicly settable slot that
 * starts out null.
 */
package com.calverex.smart.uibizcomponents.external

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import unnamed.Styleable
import unnamed.Tracer

/**
 * 组件根布局
 *
 * @see [ComponentStub.obtainDelegate]
 */
abstract class ComponentBaseRoot<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    componentName: String = ""
) : ComponentStub(context, attrs, defStyleAttr) {

    /**
     * Starts as null. Nothing in this class assigns it, so it stays null until some caller sets
     * it. It is not filled in automatically by obtainDelegate.
     */
    var delegate: T? = null
        set(value) {
            Tracer.markValue(0)
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            // The incoming value is stored exactly as given, including null. No check is made
            // against any delegate created earlier.
            field = value
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.markValue(0)
        }

    /**
     * Subclasses build their concrete delegate here. It is called on every obtainDelegate call and
     * receives that call's context, attrs and defStyleAttr unchanged, so each call yields whatever
     * the subclass returns, which may be a new instance.
     */
    abstract fun createDelegate(
        context: Context,
        attrs: AttributeSet?,
        @AttrRes defStyleAttr: Int
    ): T

    /**
     * The cmpSpecificNo argument is accepted but never read, so every component number produces
     * the same kind of delegate.
     */
    override fun obtainDelegate(
        context: Context,
        attrs: AttributeSet?,
        @AttrRes defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): T {
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        // The result goes straight back to the caller without being stored in the delegate
        // property. A caller that wants it kept there must assign it itself.
        return createDelegate(context, attrs, defStyleAttr)
    }

    // 组件名优先取布局属性中的值，未配置时使用构造参数
    protected var attrComponentN: String = context.obtainStyledAttributes(attrs, Styleable.ComponentBaseRoot).let { ta ->
        val name = ta.getString(Styleable.ComponentBaseRoot_componentName) ?: componentName
        // The TypedArray must be recycled once it has been read. The name is captured before
        // recycling so it is not read from a recycled array. Example: with componentName="foo" in
        // XML the name is "foo". With the attribute absent, getString gives null and the
        // constructor argument is used, which defaults to "".
        ta.recycle()
        name
    }
        get() {
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            // Returns the stored name unchanged. Reading it never consults the layout attributes
            // again, so it reflects either the value resolved at initialisation or the last
            // assignment.
            return field
        }
        set(value) {
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            // Assigning a new name replaces the XML or constructor value for all later reads.
            // Nothing in this class re-creates the delegate in response.
            field = value
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markValue(0)
            Tracer.markValue(0)
            Tracer.mark()
            Tracer.markValue(0)
        }

}
