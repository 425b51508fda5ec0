/*
 * A ConstraintLayout device card that inflates its layout and sets background and padding when
 * built, and exposes its child views through a lazily created describer. Touch handling stores the
 * press time, and the card intercepts any release that comes 500 ms or more after the press. The
 * first pre-draw pass reads the lazily built UI bean, binds its grid feature bean once and then
 * unregisters itself. reset clears text, images and trailing icons so the card can show another
 * device.
 */
package com.calverex.smart.home.adv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.calverex.smart.home.adv.R
import com.calverex.smart.homepage.dimenPx
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCard
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.bean.ThingHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean
import com.calverex.smart.widget.ThingImageView
import unnamed.CardFeatureBinder
import unnamed.CardViewDescriberImp
import unnamed.DeviceInfo4
import unnamed.DimenRes

class SmallCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IHomeDeviceCard,
    ViewTreeObserver.OnPreDrawListener {

    /**
     * Holds -1 until the first ACTION_DOWN, so an ACTION_UP with no earlier press counts as a long
     * press in isLongPress.
     */
    private var downTime: Long = -1L

    /**
     * 卡片描述器
     */
    internal val cardDescriber: CardViewDescriberImp by lazy { CardViewDescriberImp(this) }

    /**
     * UI配置
     */
    private val uiBean: ThingHomeDeviceCardUIBean by lazy {
        // initial(context) runs on first access, so the bean is set up before getUiConfig or
        // onPreDraw returns it.
        ThingHomeDeviceCardUIBean(cardDescriber).apply { initial(context) }
    }

    private fun isLongPress(): Boolean {
        // Example: press at 1000 and release at 1600 gives 600, which is a long press; a release
        // at 1400 gives 400, which is not.
        return System.currentTimeMillis() - downTime >= 500L
    }

    private fun resetNameTrailingIconViews() {
        // findViewById may return null, and that slot is then skipped; each found icon is hidden,
        // has its drawable cleared and loses its click listener.
        listOf(R.id.nameTrailingIcon, R.id.titleRightIcon).forEach { id ->
            findViewById<ThingImageView>(id)?.let { imageView ->
                imageView.visibility = View.GONE
                imageView.setImageDrawable(null)
                imageView.setOnClickListener(null)
            }
        }
    }

    override fun getUiConfig(): IHomeDeviceCardUIBean = uiBean

    /**
     * Maps a one-letter code to the matching describer view; any other code gives null.
     */
    override fun getViewByCode(name: String): View? = when (name) {
        "A" -> cardDescriber.codeAView()
        "B" -> cardDescriber.codeBView()
        "C" -> cardDescriber.codeCView()
        "D" -> cardDescriber.codeDView()
        "E" -> cardDescriber.codeEView()
        "F" -> cardDescriber.codeFView()
        "G" -> cardDescriber.codeGView()
        "H" -> cardDescriber.codeHView()
        "N" -> cardDescriber.codeNView()
        else -> null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
            }

            // Returning true takes the release from the children, so a long press doesn't also
            // fire a child's click; shorter releases go to the default handling.
            MotionEvent.ACTION_UP -> {
                if (isLongPress()) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)

        // AT_MOST width becomes EXACTLY at the same size, so the card fills the offered width; for
        // example, AT_MOST 360px is measured as EXACTLY 360px.
        if (modeWidth == MeasureSpec.AT_MOST) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.EXACTLY
                ),
                heightMeasureSpec
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onPreDraw(): Boolean {
        // Removing the listener first makes the binding run on the first pre-draw only; returning
        // true lets that frame draw.
        viewTreeObserver.removeOnPreDrawListener(this)
        // Throws ClassCastException if the UI bean holds any other feature bean type.
        val featureBean = uiBean.featureBean as HomeDeviceGridCardFeatureBean
        CardFeatureBinder.bindGridFeature(this, featureBean)
        return true
    }

    init {
        ViewCompat.setElevation(this, 0f)
        // Inflated into this view, so the describer's views exist before labelView is styled.
        View.inflate(context, R.layout.home_adv_card_device_medium, this)
        CardFeatureBinder.styleTextView(cardDescriber.labelView())

        // Registered here and removed in onPreDraw, which runs the feature binding once.
        viewTreeObserver.addOnPreDrawListener(this)

        //设置背景
        setBackgroundResource(R.drawable.home_adv_card_device_small_bg)
        //设置内边距
        val horizontalStartPadding =
            dimenPx(if (DeviceInfo4.isPad()) DimenRes.padStartPadding else DimenRes.cardPadding)
        val horizontalEndPadding =
            dimenPx(if (DeviceInfo4.isPad()) DimenRes.padEdgePadding else DimenRes.cardEdgePadding)
        val verticalTopPadding =
            dimenPx((if (DeviceInfo4.isPad()) DimenRes.cardPadding else DimenRes.cardTopPadding))
        val verticalBottomPadding =
            dimenPx(if (DeviceInfo4.isPad()) DimenRes.padEdgePadding else DimenRes.cardEdgePadding)
        setPadding(
            horizontalStartPadding,
            verticalTopPadding,
            horizontalEndPadding,
            verticalBottomPadding
        )
    }

    /**
     * Safe calls skip any view the describer doesn't return.
     */
    fun reset() {
        cardDescriber.iconView()?.setImageDrawable(null)
        cardDescriber.nameView()?.text = null
        cardDescriber.badgeView()?.setImageDrawable(null)
        cardDescriber.statusView()?.text = null
        cardDescriber.infoView()?.text = null
        cardDescriber.detailView()?.text = null
        cardDescriber.labelView()?.text = null
        cardDescriber.extraView()?.text = null
        cardDescriber.tipView()?.text = null
        resetNameTrailingIconViews()
        // The indicator is only hidden, because it holds no text or image to clear.
        cardDescriber.indicatorView()?.visibility = View.GONE
    }
}
