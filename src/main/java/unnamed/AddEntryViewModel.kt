/*
 * The state of the add-card screen, shared by its pages. It holds the cards handed in under
 * "data" (those on the home come chosen, removed ones not) and the cards the cloud offers for
 * each tab (CardListLoader; not chosen), one list per tab (1 common cards, 2 device and group
 * cards, 3 scene cards), which tab is shown and how many cards it lists. The filter row's
 * search conditions (the whole-house service's dialog) load each tab again: it then lists
 * only the cards the cloud offers under them.
 * submitResult hands the chosen cards to HomeModel, which adds those not on the home yet, and
 * closes the screen with RESULT_OK so that the home reloads its cards.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.HomeModel
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.condition.DeviceFilterFragment
import com.calverex.smart.home.adv.logHome

class AddEntryViewModel(
    private val activity: FragmentActivity,
    entries: ArrayList<AddEntryBean>?,
) {
    private val entries = ArrayList(entries ?: emptyList())
    private val lists = HashMap<Int, AsyncDiffSimpleList<AddEntryBean>>()
    private val resultCount = MutableLiveData<Int>()
    private val conditionCount = MutableLiveData(0)
    private val filterVisibility = MutableLiveData(View.VISIBLE)
    private var conditions: DeviceSearchConditionsBean? = null
    /** Per tab loaded under conditions, the keys of the cards the cloud offered: the tab lists only those. */
    private val matches = HashMap<Int, List<String>>()
    private val tabState = MutableLiveData<Pair<Int, Boolean>>()
    private var currentTab = 0
    private val loader = CardListLoader(activity, Handler(Looper.getMainLooper()))

    init {
        for (type in 1..3) loadAddableCards(type)
    }

    /** The cards the cloud offers for a tab (under the chosen conditions) that the lists lack join them, not chosen. */
    private fun loadAddableCards(type: Int) {
        val chosen = conditions
        loader.queryCards(type, chosen?.noRoomFilter ?: false, chosen?.getRoomIds().orEmpty().map { it.toString() },
            chosen?.getCategoryIds()?.keys.orEmpty().toList(), chosen?.getModeIds().orEmpty(), false, object : SimpleCallback<ArrayList<AddEntryBean>> {
            override fun onSuccess(data: ArrayList<AddEntryBean>) {
                data.filter { offered -> entries.none { it.card.key == offered.card.key } }.forEach { entries.add(it) }
                if (chosen === conditions) { if (chosen == null) matches.remove(type) else matches[type] = data.map { it.card.key } }
                for (tab in 1..3) publish(tab)
            }

            override fun onFailure(code: String?, msg: String?) {
                logHome("addable cards of tab $type not loaded: $code $msg")
            }
        })
    }

    fun getCards(type: Int): AsyncDiffSimpleList<AddEntryBean> =
        lists.getOrPut(type) { AsyncDiffSimpleList(EntryDiff()) }

    fun getResultCount(): LiveData<Int> = resultCount

    fun getConditionCount(): LiveData<Int> = conditionCount

    fun getFilterVisibility(): LiveData<Int> = filterVisibility

    /** The shown tab, and whether any card is chosen. */
    fun getTabState(): LiveData<Pair<Int, Boolean>> = tabState

    /** Shows tab type, its cards published again (which hides its page's loading view); false when it is shown already. */
    fun switchTab(type: Int): Boolean {
        val changed = currentTab != type
        currentTab = type
        publish(type)
        return changed
    }

    /** Cards of the home that the "data" list lacks join it, chosen; then every tab is filled. */
    fun showCards(cards: List<HomeCardData>) {
        cards.filter { card -> entries.none { it.card.key == card.key } }
            .forEach { entries.add(AddEntryBean(it).apply { selected = true }) }
        for (type in 1..3) publish(type)
    }

    fun toggle(entry: AddEntryBean) {
        entry.selected = !entry.selected
        tabState.value = Pair(currentTab, entries.any { it.selected })
    }

    /** The empty tab's reload row: asks the cloud for the shown tab's cards again. */
    fun refresh() {
        publish(currentTab)
        loadAddableCards(currentTab)
    }

    /** The filter row: the search-condition dialog for the current home, with the conditions chosen so far. */
    fun showFilterDialog() {
        val flags = DeviceFilterFragment.ROOM or DeviceFilterFragment.CATEGORY or DeviceFilterFragment.MODE
        serviceOf<AbsWholeHouseService>()?.showSearchConditionDialog(activity, serviceOf<AbsFamilyService>()!!.getCurrentHomeId(), flags, conditions, object : SearchConditionCallback {
            override fun onConditionsSelected(conditions: DeviceSearchConditionsBean?) {
                val count = conditions?.run { getRoomIds().size + getCategoryIds().size + getModeIds().size } ?: 0
                this@AddEntryViewModel.conditions = conditions?.takeIf { count > 0 }
                conditionCount.value = count
                for (type in 1..3) loadAddableCards(type)
            }
        })
    }

    fun submitResult() {
        val chosen = entries.filter { it.selected }.map { it.card }
        logHome("add entry submit: ${chosen.size} chosen")
        HomeModel.addCard(chosen, null)
        activity.setResult(Activity.RESULT_OK)
        ActivityLauncher.finish(activity, 4)
    }

    private fun publish(type: Int) {
        val list = entries.filter { tabOf(it.card) == type && matches[type]?.contains(it.card.key) != false }
        getCards(type).submitList(list)
        if (type == currentTab) {
            resultCount.value = list.size
            tabState.value = Pair(type, entries.any { it.selected })
        }
    }

    private fun tabOf(card: HomeCardData): Int = when (card.cardType) {
        7, 8 -> 2
        4 -> 3
        else -> 1
    }

    private class EntryDiff : DiffUtil.ItemCallback<AddEntryBean>() {
        override fun areItemsTheSame(oldItem: AddEntryBean, newItem: AddEntryBean) =
            oldItem.card.key == newItem.card.key

        override fun areContentsTheSame(oldItem: AddEntryBean, newItem: AddEntryBean) =
            oldItem === newItem
    }
}
