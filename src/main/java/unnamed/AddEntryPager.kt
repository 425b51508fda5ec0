/*
 * Shows one type's list of add-entry cards in a margined RecyclerView, with a loading view that
 * can sit on top of it. setType switches to a new type: it shows the loading view and rebuilds the
 * adapter from the card list that viewModel.getCards returns. The card list reports back through
 * OnListChangeCallback, which hides the loading view and refreshes the rows. selectTab creates the
 * adapter if none exists yet and then defers to viewModel.switchTab.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.OnListChangeCallback
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.add.OnPagerAttachListener
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.theme.ThingTheme

class AddEntryPager : FrameLayout, OnListChangeCallback {

    /**
     * Starts at 0, so setType(0) on a new pager shows no progress and sets no adapter; selectTab
     * then builds the adapter on demand.
     */
    private var currentType = 0

    private val viewModel: AddEntryViewModel
    private val listener: OnPagerAttachListener

    private val recyclerView: RecyclerView by lazy { createRecyclerView(context) }

    /**
     * Inflating with this as root adds the loading layout to the pager on first access, after the
     * RecyclerView.
     */
    private val progress: View by lazy { inflateProgress(context) }

    constructor(
        context: Context, viewModel: AddEntryViewModel, listener: OnPagerAttachListener,
    ) : super(context) {
        this.viewModel = viewModel
        this.listener = listener

        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            // Only left and right margins are set, from the theme dimension "P4" converted to
            // pixels.
            val margin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4"))
            leftMargin = margin
            rightMargin = margin
        }
        addView(recyclerView, params)
    }

    private fun createRecyclerView(context: Context): RecyclerView {
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }
    }

    private fun inflateProgress(context: Context): View {
        val v = View.inflate(context, R.layout.home_adv_common_loading, this)
        return v.findViewById<View>(R.id.progress)!!
    }

    private fun layoutForType(type: Int): Int {
        // Type 3 uses the scene item layout and type 2 the device layout; every other value, 0
        // included, uses the normal layout.
        return when (type) {
            3 -> {
                R.layout.home_adv_recycler_item_add_scene
            }
            2 -> {
                R.layout.home_adv_recycler_item_add_device
            }
            else -> R.layout.home_adv_recycler_item_add_normal
        }
    }

    private fun setAdapter(newType: Int) {
        logHome("AddEntryPager => set adapter for type: $newType")

        val cards = viewModel.getCards(newType)
        // This pager is registered on the card list before the adapter is bound, so list updates
        // reach onListStartUpdate and onListChanged.
        cards.setListChangeCallback(this)
        recyclerView.run {
            // Each call builds a new adapter that replaces the previous one.
            val entryAdapter = AddEntryAdapter(context, viewModel, cards, layoutForType(newType))
            cards.bindAdapter(entryAdapter)
            adapter = entryAdapter
        }
    }

    private fun showProgress() {
        logHome("AddEntryPager => showProgress:$currentType")
        progress.visibility = View.VISIBLE
        // Raised above the RecyclerView so the loading view stays visible over the list.
        progress.bringToFront()
    }

    private fun hideProgress() {
        logHome("AddEntryPager => hideProgress:$currentType")
        progress.visibility = View.GONE
    }

    private fun postHideProgress() {
        // Hiding is posted to the UI thread, so it runs there whatever thread raises the callback.
        MainThreadHelper.postToUiThread { hideProgress() }
    }

    fun isCurrentType(type: Int): Boolean {
        return currentType == type
    }

    /**
     * current tab is selected.
     */
    fun selectTab(): Boolean {
        logHome("AddEntryPager => tab selected: $currentType")
        if (recyclerView.adapter == null) {
            setAdapter(currentType)
        }
        return viewModel.switchTab(currentType)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logHome("AddEntryPager => onAttachedToWindow: $currentType")
        // The listener decides, per type, whether the loading view appears when the pager is
        // attached.
        if (listener.handlePagerAttach(currentType)) {
            showProgress()
        }
    }

    override fun onListStartUpdate() {
        postHideProgress()
    }

    override fun onListChanged(count: Int) {
        // Redraws every row.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun setType(newType: Int) {
        if (currentType != newType) {
            logHome("AddEntryPager => set type: $newType")

            // show progress
            showProgress()

            setAdapter(newType)
        }

        // update type.
        currentType = newType
    }
}
