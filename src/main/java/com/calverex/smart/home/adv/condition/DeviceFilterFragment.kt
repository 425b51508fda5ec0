/*
 * The device search-condition dialog. It asks the cloud for the conditions the home offers
 * (SearchConditionBusiness) and lists them in groups, rooms, device categories and modes, as the
 * search config's flags pick, each condition a check box ticked when the conditions handed in
 * hold it. Confirm hands the ticked ones to the callback (no room ticked: no room filter) and
 * closes the dialog.
 */
package com.calverex.smart.home.adv.condition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.SearchConditionBusiness
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.bean.SearchConditionBean
import com.calverex.smart.home.adv.api.bean.SearchConditionBean.Condition
import com.calverex.smart.home.adv.api.bean.SearchConditionsFlags
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback
import unnamed.ToastUtils

class DeviceFilterFragment : DialogFragment() {
    /**
     * Pairs a check box with the action that copies its condition into a result bean; confirm runs
     * that action for each ticked box.
     */
    private class Row(val box: CheckBox, val put: (DeviceSearchConditionsBean) -> Unit)

    /**
     * These four fields are set only by show, before the dialog is shown, and retainInstance keeps
     * them when the dialog is recreated.
     */
    private var homeId = 0L
    /**
     * This is a set of flag bits; 0 shows no group at all.
     */
    private var searchConfig = 0
    private var selected: DeviceSearchConditionsBean? = null
    private var callback: SearchConditionCallback? = null
    /**
     * addGroup fills this list, and onViewCreated clears it, so a recreated view never keeps the
     * boxes of an earlier view.
     */
    private val rows = ArrayList<Row>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.home_adv_device_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rows.clear()
        view.findViewById<View>(R.id.confirm).setOnClickListener { confirm() }
        SearchConditionBusiness().getAllSearchConditions(homeId, object : Business.ResultListener<SearchConditionBean> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: SearchConditionBean?, apiName: String?) {
                // The answer can arrive after the view is gone or replaced; comparing it with the
                // current view drops an answer meant for a stale view.
                if (view === this@DeviceFilterFragment.view) showConditions(view.findViewById(R.id.conditions), bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: SearchConditionBean?, apiName: String?) {
                // On failure no boxes are added, so confirm hands back an empty result with
                // noRoomFilter set to true.
                ToastUtils.showToast(context, bizResponse?.errorMsg)
            }
        })
    }

    private fun showConditions(group: LinearLayout, conditions: SearchConditionBean?) {
        // When no conditions were handed in, a new DeviceSearchConditionsBean is checked instead.
        val chosen = selected ?: DeviceSearchConditionsBean()
        // Each bit is tested on its own; for example, searchConfig 5 (ROOM and MODE) shows rooms
        // and modes but no categories.
        if (searchConfig and ROOM != 0) {
            // Room ids come as strings and are compared and stored as Long; on confirm, a room
            // whose id does not parse as a number adds nothing.
            addGroup(group, R.string.home_adv_filter_rooms, conditions?.rooms, { chosen.getRoomIds().contains(it.id?.toLongOrNull()) }) { out, room ->
                room.id?.toLongOrNull()?.let { out.getRoomIds().add(it) }
            }
        }
        if (searchConfig and CATEGORY != 0) {
            // Categories are held as a map from id to name; a box is ticked when its id is a key,
            // and confirm stores the name, or an empty string when the name is null.
            addGroup(group, R.string.home_adv_filter_categories, conditions?.categories, { chosen.getCategoryIds().containsKey(it.id) }) { out, category ->
                category.id?.let { out.getCategoryIds()[it] = category.name.orEmpty() }
            }
        }
        if (searchConfig and MODE != 0) {
            addGroup(group, R.string.home_adv_filter_modes, conditions?.modes, { chosen.getModeIds().contains(it.id) }) { out, mode ->
                mode.id?.let { out.getModeIds().add(it) }
            }
        }
    }

    private fun addGroup(
        group: LinearLayout,
        title: Int,
        items: List<Condition>?,
        isChosen: (Condition) -> Boolean,
        put: (DeviceSearchConditionsBean, Condition) -> Unit,
    ) {
        // A null or empty list adds neither the title nor any boxes.
        if (items.isNullOrEmpty()) return
        group.addView(TextView(group.context).apply { setText(title) })
        items.forEach { item ->
            val box = CheckBox(group.context).apply {
                text = item.name
                isChecked = isChosen(item)
            }
            group.addView(box)
            // Each row's lambda captures its own item, so confirm adds the conditions of the
            // ticked boxes and no others.
            rows += Row(box) { put(it, item) }
        }
    }

    private fun confirm() {
        val result = DeviceSearchConditionsBean()
        // Rows keep the order in which they were added: rooms, then categories, then modes.
        rows.filter { it.box.isChecked }.forEach { it.put(result) }
        result.noRoomFilter = result.getRoomIds().isEmpty()
        callback?.onConditionsSelected(result)
        dismiss()
    }

    companion object {
        /** Search config flags: which condition groups the dialog offers. */
        const val ROOM = 1
        /**
         * Each value is a separate bit, so ROOM and CATEGORY together make 3, and all three make
         * 7.
         */
        const val CATEGORY = 2
        const val MODE = 4

        @JvmStatic
        fun show(
            activity: FragmentActivity,
            homeId: Long,
            @SearchConditionsFlags searchConfig: Int,
            selectConditionsBean: DeviceSearchConditionsBean?,
            callback: SearchConditionCallback,
        ) {
            // The fields are filled in before show is called, so they are in place when
            // onViewCreated fetches the conditions.
            DeviceFilterFragment().apply {
                // Kept when the system recreates the dialog (a rotation): the callback can't be saved in a bundle.
                this.retainInstance = true
                this.homeId = homeId
                this.searchConfig = searchConfig
                this.selected = selectConditionsBean
                this.callback = callback
            }.show(activity.supportFragmentManager, "DeviceFilterFragment")
        }
    }
}
