/*
 * Binds the ThingTabs view from the panel layout to the given ViewPager during construction, then
 * sets indicator mode 2 and a zero indicator line width.
 */
package unnamed

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.widget.ThingTabs

/**
 * ThingTabs 处理面板
 */
class TabPanel(mContext: Context?, private val mViewPager: ViewPager) :
    BaseTabPanel(mContext, PanelConstants.TAB_PANEL_LAYOUT) {
    private var tabs: ThingTabs? = null

    init {
        setupTabs()
    }

    /**
     * 设置tabs
     */
    private fun setupTabs() {
        tabs = rootView.findViewById(R.id.tabs)
        tabs!!.apply {
            setViewPager(mViewPager)
            setIndicatorMode(2)
            setIndicatorLineWidth(0)
        }
    }
}
