/*
 * Drives a home-screen card that shows a name, description and icon from an AiThirdBudsDataBean
 * and pages its quick widgets in a ViewPager2 with a dot indicator. onViewCreated must run first
 * to look up the views and attach the lazily built adapter, and bindData then fills them and syncs
 * the indicator. Taps on the card, or the adapter's panel callback, open the bean's homeUrl unless
 * in edit mode, while item taps open the item's own linkUrl. The first time the card becomes
 * visible, its homeUrl is passed once to the mini-app service.
 */
package com.calverex.smart.home.adv.card.translate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService
import com.calverex.smart.common.ktx.imageviewktx.loadImage
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.AiThirdBudsDataBean
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.card.buds.AiThirdBudsQuickPagerAdapter
import com.calverex.smart.home.adv.widget.IndicatorView
import unnamed.Router2

class AiTranslateViewController(
    controller: ICardActionController,
    editMode: Boolean,
) : BaseViewController(
    18,
    R.layout.home_adv_card_ai_third_buds_l,
    controller,
    editMode,
) {
    private val TAG = "AiTranslateCard"
    private var tvName: TextView? = null
    private var tvDes: TextView? = null
    private var ivIcon: ImageView? = null
    private var viewPager: ViewPager2? = null
    private var indicatorView: IndicatorView? = null

    /**
     * Built on first use, so pagerChildCount and the callbacks are read from this controller; the
     * three lambdas handle a panel tap, a long press and an item tap.
     */
    private val pagerAdapter by lazy {
        AiThirdBudsQuickPagerAdapter(TAG, editMode, pagerChildCount(), { turn2panel(editMode) }, {
            getView()?.performLongClick()
        }, {
            Router2.openUrl(getView()?.context, it.linkUrl)
        })
    }

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        if (data is AiThirdBudsDataBean) {
            tvName?.text = data.cardName
            tvDes?.text = data.cardDes
            ivIcon?.loadImage(data.cardIcon)
            pagerAdapter.update(data.quickWidgets)
            indicatorView?.apply {
                // The indicator is shown only for two or more pages; an itemCount of 1 or 0 gives
                // GONE.
                visibility = View.VISIBLE.takeIf { pagerAdapter.itemCount > 1 } ?: View.GONE
                setItemCount(pagerAdapter.itemCount)
                // The index follows the pager's current page, falling back to 0 when no pager view
                // was found.
                setIndex(viewPager?.currentItem ?: 0)
            }
        }
    }

    override fun canEnlarge(): Boolean {
        return false
    }

    override fun canReduce(): Boolean {
        return true
    }

    override fun onCardClicked(view: View, cardData: HomeCardData): Boolean {
        turn2panel(editMode)
        return true
    }

    override fun onItemViewVisible(visible: Boolean) {
        super.onItemViewVisible(visible)
        // hasPreLoad lets this run only on the first visible event for this controller; later
        // visibility changes skip it.
        if (visible && !hasPreLoad) {
            hasPreLoad = true
            val data = currentData?.data
            (data as? AiThirdBudsDataBean)?.homeUrl?.let {
                serviceOf<AbsMiniAppPreService>()?.preDownloadMiniApp(listOf(it))
            }
        }
    }

    override fun onViewCreated(view: View) {
        tvName = view.findViewById(R.id.tvName)
        tvDes = view.findViewById(R.id.tvDes)
        ivIcon = view.findViewById(R.id.ivIcon)
        viewPager = view.findViewById(R.id.viewPager)
        indicatorView = view.findViewById(R.id.indicator)
        viewPager?.let {
            it.adapter = pagerAdapter
            // Keeps the indicator in step with swipes, since bindData only sets the index when
            // data is rebound.
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    indicatorView?.setIndex(position)
                }
            })
        }
    }

    override fun provideThemeTag(): String {
        return "aiTranslateLarge"
    }

    override fun provideThemeView(view: View): View {
        return view
    }

    override fun reset(view: View) {

    }

    private fun turn2panel(editMode: Boolean) {
        // In edit mode nothing is opened; otherwise only data that is an AiThirdBudsDataBean has
        // its homeUrl routed.
        if (!editMode) {
            val data = currentData?.data
            (data as? AiThirdBudsDataBean)?.let {
                Router2.openUrl(getView()?.context, it.homeUrl)
            }
        }
    }

    // 指令行只有2个
    private fun pagerChildCount(): Int {
        return 2
    }

    private var hasPreLoad = false
}
