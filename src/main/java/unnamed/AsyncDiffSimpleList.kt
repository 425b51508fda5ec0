/*
 * Exposes the current list of an AsyncListDiffer as a SimpleList, and serves as that differ's own
 * ListUpdateCallback. Each submission runs the before-commit callback, resets the change counter
 * and signals a start to the listener. The differ then reports inserts, removals, moves and
 * changes back here, and each report is forwarded to the bound adapter and to the listener with a
 * running index. submitList hands the list to the differ on a later main-looper turn, while
 * submitListImmediately does so on the calling thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.OnListChangeCallback
import com.calverex.smart.OnListChangeCallback2
import com.calverex.smart.home.adv.api.SimpleList

class AsyncDiffSimpleList<T> constructor(
    private val diffCallback: DiffUtil.ItemCallback<T>,
    private val commitBeforeCallback: Runnable? = null,
    private val commitCallback: Runnable? = null,
) : SimpleList<T>, ListUpdateCallback {
    private var adapter: RecyclerView.Adapter<*>? = null
    private var listChangeCallback: OnListChangeCallback? = null

    /**
     * Counts update reports since the last submission; the post-increment makes the first report
     * pass 0, the next 1, and so on.
     */
    private var changeCount = 0

    /**
     * Built on first access, with this object as the update target, so every diff result flows
     * through the overrides below.
     */
    private val differLazy = lazy {
        AsyncListDiffer(
            this,
            AsyncDifferConfig.Builder(diffCallback).build()
        )
    }

    private val differ: AsyncListDiffer<T>
        get() = differLazy.value

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun bindAdapter(adapter: RecyclerView.Adapter<*>?) {
        this.adapter = adapter
    }

    fun setListChangeCallback(listChangeCallback: OnListChangeCallback?) {
        this.listChangeCallback = listChangeCallback
    }

    fun submitList(list: List<T>) {
        commitBeforeCallback?.run()

        changeCount = 0
        listChangeCallback?.onListStartUpdate()

        // The differ receives the list only on a later main-thread turn, so getList can still
        // return the old list right after this call returns.
        mainHandler.post { differ.submitList(list, commitCallback) }
    }

    /**
     * Reads the differ's current list, so a position outside it throws rather than returning null.
     */
    override fun getItem(position: Int): T {
        return differ.currentList[position]
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getList(): List<T> {
        return differ.currentList
    }

    fun submitListImmediately(list: List<T>) {
        commitBeforeCallback?.run()

        changeCount = 0
        listChangeCallback?.onListStartUpdate()

        // Runs on the calling thread, directly before the submission and without posting.
        differ.submitList(null)
        differ.submitList(list, commitCallback)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter?.notifyItemRangeChanged(position, count, payload)

        listChangeCallback?.onListChanged(changeCount++)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter?.notifyItemRangeInserted(position, count)

        listChangeCallback?.onListChanged(changeCount++)

        val isListChangeCallback2 = listChangeCallback is OnListChangeCallback2
        // Only OnListChangeCallback2 listeners also get the insert position and count, in addition
        // to onListChanged.
        if (isListChangeCallback2) {
            (listChangeCallback as? OnListChangeCallback2)?.onInserted(position, count)
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter?.notifyItemMoved(fromPosition, toPosition)

        listChangeCallback?.onListChanged(changeCount++)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter?.notifyItemRangeRemoved(position, count)

        listChangeCallback?.onListChanged(changeCount++)
    }

}
