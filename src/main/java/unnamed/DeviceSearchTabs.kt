/*
 * Keeps the state behind three device search tabs numbered 1 to 3: one list per tab that takes
 * submitted UI items, and a stored search condition for tabs 2 and 3. All three lists compare
 * items through one shared DiffCallback. That callback takes identity from isSameId and content
 * from isSameContent on the old item. Callers address tabs by their 1-based number, and the class
 * turns that into an index into tabAdapters, so only 1, 2 and 3 are valid for the list methods.
 * Conditions are plain fields read and written by getCondition and setCondition, with no coupling
 * to the lists.
 */
package unnamed

import com.calverex.smart.home.adv.logHome
import com.calverex.smart.home.adv.api.bean.BaseUIBean
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean

import androidx.recyclerview.widget.DiffUtil

/**
 * One instance holds all three tabs, so the lists and the condition fields live as long as it
 * does.
 */
internal class DeviceSearchTabs {

    // 用于提供给外部的Condition信息
    private var tab2Condition: DeviceSearchConditionsBean? = null

    /**
     * Plays the same role as the tab 2 field. Tab 1 has no condition field, so it can never hold
     * one.
     */
    private var tab3Condition: DeviceSearchConditionsBean? = null

    /**
     * Must stay above the three list fields: Kotlin runs property initialisers top to bottom, and
     * each list reads diffCallback while it is built. Moved below them, this delegate would still
     * be null at that point and construction would fail with a NullPointerException.
     */
    private val diffCallbackLazy = lazy { createDiffCallback() }

    /**
     * Every read returns the same instance from the lazy delegate, so the first caller creates the
     * callback and all later callers share it.
     */
    private val diffCallback: DiffCallback
        get() {
            // The trace calls before the return leave the delegate untouched, so the getter's
            // result depends only on diffCallbackLazy.
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            return diffCallbackLazy.value
        }

    /**
     * The three lists are built eagerly at construction, each with the shared callback, so tabs 1,
     * 2 and 3 diff by identical rules.
     */
    private val tab1Adapter = AsyncDiffSimpleList<BaseUIBean<Any>>(diffCallback)

    private val tab2Adapter = AsyncDiffSimpleList<BaseUIBean<Any>>(diffCallback)

    private val tab3Adapter = AsyncDiffSimpleList<BaseUIBean<Any>>(diffCallback)

    /**
     * Built on first access, after the three list fields already exist. The order tab1, tab2, tab3
     * is what makes index tab minus 1 pick the right list.
     */
    private val tabAdapters: ArrayList<AsyncDiffSimpleList<BaseUIBean<Any>>> by lazy { buildAdapterList() }

    companion object {
        /**
         * Private to the companion but still callable from the outer class's lazy delegate,
         * because Kotlin lets a class reach its companion's private members. The trace calls run
         * inside also, which returns the new callback unchanged.
         */
        private fun createDiffCallback() = DiffCallback().also {
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
        }

        /**
         * Written as an extension on DeviceSearchTabs so it can read the private list fields
         * through this. Each call returns a new ArrayList, but the lazy property calls it only
         * once.
         */
        private fun DeviceSearchTabs.buildAdapterList(): ArrayList<AsyncDiffSimpleList<BaseUIBean<Any>>> {
            return arrayListOf(this.tab1Adapter, this.tab2Adapter, this.tab3Adapter).also {
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
            }
        }
    }

    /**
     * Returns the stored condition for tab 2 or 3 and null for any other number, including tab 1.
     * A null result can mean no condition was set, the condition was cleared, or the tab has no
     * slot.
     */
    fun getCondition(tab: Int): DeviceSearchConditionsBean? {
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        // For example, tab 3 yields tab3Condition, while tab 1, 0 or 7 all fall to null without
        // throwing.
        val bean = when (tab) {
            2 -> tab2Condition
            3 -> tab3Condition
            else -> null
        }
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        return bean
    }

    /**
     * Stores or clears the condition for tab 2 or 3, and passing null clears it. Any other tab
     * number is ignored, so a later getCondition for that tab still returns null.
     */
    fun setCondition(tab: Int, condition: DeviceSearchConditionsBean?) {
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        // An unsupported tab falls into the empty branch, so the call returns without storing
        // anything or throwing.
        when (tab) {
            2 -> tab2Condition = condition
            3 -> tab3Condition = condition
            else -> {}
        }
    }

    /**
     * Returns the list for a 1-based tab number. It never creates a list, so every call for a
     * given tab returns the same instance.
     */
    fun getTabAdapter(tab: Int): AsyncDiffSimpleList<BaseUIBean<Any>> {
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        // Tab 2 maps to index 1 and so to tab2Adapter. A tab of 0 or 4 gives index -1 or 3, which
        // ArrayList rejects with IndexOutOfBoundsException.
        val adapter = tabAdapters[tab - 1]
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        return adapter
    }

    /**
     * Hands a new list of items to the tab's list. It uses the same 1-based indexing as
     * getTabAdapter, so it throws on the same out-of-range numbers.
     */
    fun submitTabData(tab: Int, list: List<BaseUIBean<Any>>) {
        Tracer.mark()
        // The log line comes before the index lookup, so even an invalid tab leaves a line with
        // its number, the list size and the calling thread's name.
        logHome("update tab$tab, data size:${list.size}, thread:${Thread.currentThread().name}")
        // The list is passed on as given, and what happens to it afterwards is up to
        // AsyncDiffSimpleList.
        tabAdapters[tab - 1].submitList(list)

    }

    /**
     * DiffUtil asks areItemsTheSame first to pair old and new items. Only for pairs reported as
     * the same item does it ask areContentsTheSame, to decide whether the row needs rebinding.
     */
    internal class DiffCallback : DiffUtil.ItemCallback<BaseUIBean<Any>>() {

        /**
         * Delegates to isContentSame and returns its result unchanged; the trace calls inside also
         * do not alter the Boolean.
         */
        override fun areContentsTheSame(
            oldItem: BaseUIBean<Any>, newItem: BaseUIBean<Any>
        ): Boolean {
            return isContentSame(oldItem, newItem).also {
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
            }
        }

        /**
         * The identity check DiffUtil uses to match items across the old and new lists; the result
         * is isIdSame's, unaffected by the surrounding trace calls.
         */
        override fun areItemsTheSame(oldItem: BaseUIBean<Any>, newItem: BaseUIBean<Any>): Boolean {
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            return isIdSame(oldItem, newItem).also {
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
            }
        }

        /**
         * Compares from the old item's side, so oldItem.isSameContent decides. Whether the check
         * is symmetric depends on that method.
         */
        fun isContentSame(
            oldItem: BaseUIBean<Any>, newItem: BaseUIBean<Any>
        ): Boolean {
            return oldItem.isSameContent(newItem).also {
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
            }
        }

        /**
         * Works in the same direction as isContentSame: the old item's isSameId judges the new
         * one. Both helpers are public, so other code can reuse the callback's rules directly.
         */
        fun isIdSame(oldItem: BaseUIBean<Any>, newItem: BaseUIBean<Any>): Boolean {
            return oldItem.isSameId(newItem).also {
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markLevel(0)
                Tracer.mark()
                Tracer.markLevel(0)
            }
        }
    }
}
