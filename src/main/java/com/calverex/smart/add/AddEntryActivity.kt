/*
 * Runs a tabbed ViewPager2 screen for picking entries to add, keeping a row of tab TextViews in
 * step with the current page. onCreate builds the tab list (the scene tab only when its feature
 * switch is on), registers the page callback, enables the controls, selects page 0, subscribes to
 * the view model's LiveData and only then hands it the server-type cards. The view model is built
 * from the list serialized under the "data" extra and is shared with the pager adapter. The
 * observers update the result text, the filter badge, the filter visibility and the guide button.
 */
package com.calverex.smart.add

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.home.adv.HomeModel
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.databinding.ActivityHomeAdvAddEntryBinding
import com.calverex.smart.theme.ThingTheme
import unnamed.ActivityLauncher
import unnamed.AddEntryPagerAdapter
import unnamed.AddEntryViewModel
import unnamed.BaseActivity
import unnamed.ColorRes2
import unnamed.CompoundDrawableUtils
import unnamed.FeatureSwitch
import unnamed.StatusBarUtils

class AddEntryActivity : BaseActivity(), OnPagerAttachListener {
    private lateinit var binding: ActivityHomeAdvAddEntryBinding
    /**
     * The adapter is built with viewModel, so the first access to adapter also creates the view
     * model through its own lazy delegate.
     */
    private val adapter: AddEntryPagerAdapter by lazy { createAdapter() }
    private val viewModel: AddEntryViewModel by lazy { createViewModel() }
    /**
     * A tab's index in this list is used directly as the pager position, so the order in which
     * tabs are added must match the page order.
     */
    private val tabViews = ArrayList<TextView>()

    private fun createAdapter() = AddEntryPagerAdapter(this, viewModel, this@AddEntryActivity)

    private fun createViewModel() =
        AddEntryViewModel(this, intent.getSerializableExtra("data") as ArrayList<AddEntryBean>)

    private fun setControlsEnabled(enable: Boolean) {
        if (enable) {
            // Each click listener captures its loop index i, which onTabClicked uses as the target
            // page.
            tabViews.forEachIndexed { i, textView ->
                textView.setOnClickListener { onTabClicked(i, it) }
                textView.alpha = 1f
            }
            binding.complete.setOnClickListener { onCompleteClicked(it) }
            binding.cancel.setOnClickListener { onCancelClicked(it) }
            binding.pager.isUserInputEnabled = true
            binding.complete.visibility = View.VISIBLE
            binding.cancel.visibility = View.VISIBLE
            binding.layoutguide.visibility = View.GONE
        }
    }

    private fun onTabClicked(index: Int, view: View) {
        binding.pager.currentItem = index
    }

    private fun onCompleteClicked(view: View) {
        viewModel.submitResult()
    }

    private fun onCancelClicked(view: View) {
        finishFlow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeAdvAddEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tabViews.add(binding.tabNormal)
        tabViews.add(binding.tabDevice)
        // When the switch is off, the scene tab is hidden and never added, so only two tabs map to
        // pages 0 and 1.
        val isSceneSupport = FeatureSwitch.getBoolean("is_scene_support", false)
        binding.tabScene.visibility = if (isSceneSupport) View.VISIBLE else View.GONE
        if (isSceneSupport) {
            tabViews.add(binding.tabScene)
        }
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Refreshes the newly shown page, then marks only the tab whose index equals position;
            // for example, position 1 selects and bolds tabDevice and clears tabNormal.
            override fun onPageSelected(position: Int) {
                adapter.refreshPage(binding.pager, position)
                tabViews.forEachIndexed { i, textView ->
                    textView.isSelected = i == position
                    textView.paint.isFakeBoldText = textView.isSelected
                }
            }
        })
        setControlsEnabled(true)
        // The first tab is styled directly rather than through the page callback, matching the
        // non-animated jump to page 0 below.
        tabViews[0].isSelected = true
        tabViews[0].paint.isFakeBoldText = true
        viewModel.switchTab(1)
        binding.pager.setCurrentItem(0, false)
        observeViewModel()
        // Only cards whose isServerType() is true are passed, and this happens after the observers
        // are attached.
        viewModel.showCards(HomeModel.list.filter { it.isServerType() })
    }

    private fun observeViewModel() {
        binding.filterContainer.setOnClickListener { onFilterClicked(it) }
        viewModel.getFilterVisibility().observe(this, ::onFilterVisibilityChanged)
        viewModel.getResultCount().observe(this, ::onResultCountChanged)
        viewModel.getTabState().observe(this, ::onGuideNextStateChanged)
        viewModel.getConditionCount().observe(this, ::onFilterCountChanged)
    }

    private fun onResultCountChanged(count: Int) {
        logHome("result num changed: $count")
        binding.status.text = getString(R.string.home_adv_card_filter_result, count)
    }

    /**
     * Only the Boolean half of the tab state is read; it enables or disables guideNext.
     */
    private fun onGuideNextStateChanged(state: Pair<*, Boolean>) {
        binding.guideNext.isEnabled = state.second
    }

    private fun onFilterCountChanged(count: Int) {
        logHome("filter num changed: $count")
        binding.apply {
            // A positive count replaces the filter icon with a numeric badge; zero or a negative
            // count restores the tinted icon and hides the badge.
            if (count > 0) {
                filter.setCompoundDrawables(null, null, null, null)
                imvFilterCount.text = count.toString()
                imvFilterCount.visibility = View.VISIBLE
            } else {
                val drawable = ContextCompat.getDrawable(
                    filter.context,
                    R.drawable.icon_action_filter
                )
                // The drawable goes in the right-hand slot of the left, top, right, bottom array,
                // with its bounds set beforehand.
                drawable?.setBounds(0, 0, 22, 13)
                if (drawable != null) {
                    CompoundDrawableUtils.setTintedDrawables(
                        filter,
                        arrayOf<Drawable?>(null, null, drawable, null),
                        ColorStateList.valueOf(ThingTheme.B1().n6)
                    )
                }
                imvFilterCount.visibility = View.GONE
            }
        }
    }

    private fun onFilterClicked(view: View) {
        viewModel.showFilterDialog()
    }

    private fun onFilterVisibilityChanged(visibility: Int) {
        // Any non-zero value is logged as GONE, while the raw value is still applied unchanged.
        logHome("filter visibility changed: ${if (visibility != 0) "GONE" else "VISIBLE"}")
        binding.filterContainer.visibility = visibility
    }

    override fun initSystemBarColor() {
        val color = ContextCompat.getColor(this, ColorRes2.systemBarColor)
        // The last argument asks for dark status-bar content whenever the bar color is not dark.
        StatusBarUtils.setStatusBarColor(this, color, true, !ThingTheme.isDarkColor(color))
    }

    /**
     * Refreshes only when the current page's item type equals type. A request for any other type
     * returns false without touching the pager.
     */
    override fun handlePagerAttach(type: Int): Boolean {
        val currentItem = binding.pager.currentItem
        if (adapter.getTypeAt(currentItem) == type) {
            return adapter.refreshPage(binding.pager, currentItem)
        }
        return false
    }

    fun finishFlow() {
        ActivityLauncher.finish(this, 4)
    }

    override fun getPageName(): String = "AddEntryActivity"
}
