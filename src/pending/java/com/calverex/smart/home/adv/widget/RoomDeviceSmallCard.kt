/*
 * A compact device card view that inflates its layout and sets its background, padding and title
 * size when built, then binds its feature data just before its first draw. The lazily created
 * cardDescriber registry is the shared source of child views: the UI bean is built around it,
 * getViewByCode maps letter codes to its slots, and reset clears the views it holds. The pre-draw
 * listener registered in init removes itself on its first call, so feature binding runs once per
 * card.
 */
package com.calverex.smart.home.adv.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.calverex.smart.home.adv.R
import com.calverex.smart.homepage.resLength
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCard
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.bean.ThingHomeGridDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean

import unnamed.BannerDimens
import unnamed.CardFeatureBinder
import unnamed.CardViewRegistry
import unnamed.DimenRes2
import unnamed.Tracer

class RoomDeviceSmallCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IHomeDeviceCard, ViewTreeObserver.OnPreDrawListener {

    internal val cardDescriber: CardViewRegistry by lazy { CardViewRegistry(this) }

    /**
     * Built on first read and then cached, so getUiConfig and onPreDraw always work on the same
     * initialised bean.
     */
    private val uiBean by lazy {
        val uiBean = ThingHomeGridDeviceCardUIBean(cardDescriber)
        uiBean.initial(context)
        uiBean
    }

    /**
     * Read once per card and reused for the title size below.
     */
    private val isPad by lazy {
        Tracer.isPad()
    }

    init {
        ViewCompat.B0(this, 0f)
        inflate(context, R.layout.home_adv_card_room_device_medium, this)
        CardFeatureBinder.initTitle(cardDescriber.value())
        viewTreeObserver.addOnPreDrawListener(this)
        setBackgroundResource(R.drawable.home_adv_card_device_small_bg)

        // The top edge has its own dimension, while the left, right and bottom edges share one
        // value.
        val padding = resLength(BannerDimens.padding)
        val paddingTop = resLength(BannerDimens.paddingTop)
        setPadding(padding, paddingTop, padding, padding)

        // On tablets the title is drawn smaller by the offset dimension
        val adjustSize = resLength(DimenRes2.offset).toFloat()
        // Both sizes are used as pixels, for example a 14 px title with a 2 px offset gives 12 px
        // on a tablet and stays 14 px on a phone.
        val titleDefautTextSize = resLength(BannerDimens.titleTextSize).toFloat()
        cardDescriber.title()?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (isPad) titleDefautTextSize - adjustSize else titleDefautTextSize
        )
    }

    // An AT_MOST width is measured as an exact one so the card fills the offered width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var currentWidthMeasureSpec = widthMeasureSpec
        // For example, AT_MOST 300 becomes EXACTLY 300, while EXACTLY and UNSPECIFIED specs pass
        // through unchanged.
        if (MeasureSpec.AT_MOST == MeasureSpec.getMode(widthMeasureSpec)) {
            currentWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
        }

        super.onMeasure(currentWidthMeasureSpec, heightMeasureSpec)
    }

    override fun onPreDraw(): Boolean {
        // The listener is removed before binding so later frames do not bind again, and returning
        // true lets this frame draw.
        viewTreeObserver.removeOnPreDrawListener(this)
        // The cast throws ClassCastException if the bean's feature is any other type.
        CardFeatureBinder.bind(this, uiBean.featureBean as HomeDeviceGridCardFeatureBean)
        return true
    }

    override fun getUiConfig(): IHomeDeviceCardUIBean {
        return uiBean
    }

    override fun getViewByCode(name: String): View? {
        // Codes match case-sensitively, so unknown or lowercase codes give null, and a listed code
        // can still give null if its slot is absent.
        return when (name) {
            "A" -> cardDescriber.slotA()
            "B" -> cardDescriber.slotB()
            "C" -> cardDescriber.slotC()
            "D" -> cardDescriber.slotD()
            "E" -> cardDescriber.slotE()
            "F" -> cardDescriber.slotF()
            "N" -> cardDescriber.slotN()
            "G" -> cardDescriber.slotG()
            "H" -> cardDescriber.slotH()
            else -> null
        }
    }

    /**
     * Texts and images are cleared for reuse, and dividers become GONE so they take no space until
     * shown again; other visibility is left as it was.
     */
    fun reset() {
        cardDescriber.icon()?.setImageDrawable(null)
        cardDescriber.title()?.text = null
        cardDescriber.coverImage()?.setImageDrawable(null)
        cardDescriber.subtitle()?.text = null
        cardDescriber.tag()?.text = null
        cardDescriber.tagIcon()?.text = null
        cardDescriber.value()?.text = null
        cardDescriber.status()?.text = null
        cardDescriber.hint()?.text = null
        cardDescriber.footerDivider()?.visibility = View.GONE
        cardDescriber.headerDivider()?.visibility = View.GONE
    }
}
