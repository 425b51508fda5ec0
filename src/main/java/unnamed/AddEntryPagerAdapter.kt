/*
 * Supplies the pages of a ViewPager2 from a fixed list of integer types, with one AddEntryPager
 * view per entry. Every page is built with the same activity, view model and listener, and gets
 * its type only when bound, so a view can be rebound to another type. refreshPage uses the same
 * list to find the page for a position and select its tab.
 */
package unnamed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.calverex.smart.add.OnPagerAttachListener
import com.calverex.smart.home.adv.findPredictChild

class AddEntryPagerAdapter(
    private val activity: androidx.fragment.app.FragmentActivity,
    private val viewModel: AddEntryViewModel,
    private val listener: OnPagerAttachListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemList: ArrayList<Int> by lazy {
        createItems()
    }

    private fun getItems(): ArrayList<Int> = itemList

    override fun getItemCount(): Int {
        return getItems().size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as AddEntryPager).setType(getItems()[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddEntryPager(activity, viewModel, listener).apply {
            // ViewPager2 requires each page to fill the pager, so the match-parent size is needed
            // here.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }.run {
            PagerViewHolder(this)
        }
    }

    fun getTypeAt(position: Int): Int {
        return getItems()[position]
    }

    /**
     * Looks for the child whose isCurrentType matches the type at this position, and does nothing
     * if there is none. The result is false either way.
     */
    fun refreshPage(pager: ViewPager2, position: Int): Boolean {
        pager.findPredictChild { view, _ ->
            (view as? AddEntryPager)?.isCurrentType(getItems()[position]) ?: false
        }?.let {
            (it as AddEntryPager).selectTab()
        }
        return false
    }

    companion object {
        private fun createItems(): ArrayList<Int> {
            return arrayListOf(
                1,
                2,
                3,
            )
        }
    }
}
