/*
 * The state of the room scene management screen. It starts from the room's scenes that the
 * caller hands in and reloads them from the cloud (keeping the ticks); the user ticks scenes,
 * drags them into another order and removes the ticked ones, all on this screen only, until save
 * sends the scenes kept, in their order, to the cloud. selectionState tells whether any scene is
 * ticked, enabledState reports that the ticked scenes were added to the home page, and
 * messageState carries the message shown when the save is done (the screen then closes). A save
 * with nothing changed closes the screen at once.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.sdk.bean.RoomInfoBean
import com.calverex.smart.rooms.devices.SceneManageFragment
import java.util.Collections

class SceneManageViewModel(
    private val fragment: Fragment,
    private val roomId: Long,
    scenes: List<RoomInfoBean.SceneInRoom>,
) {
    class SceneItem(val scene: RoomInfoBean.SceneInRoom, var checked: Boolean = false)

    val selectionState = MutableLiveData<Boolean>()
    val enabledState = MutableLiveData<Boolean>()
    val messageState = MutableLiveData<String?>()

    /** True once a save has gone through and the screen is closing. */
    var isFinishing = false
        private set

    private val items = ArrayList(scenes.map { SceneItem(it) })
    private val savedOrder = scenes.map { it.ruleId }
    private var changed = false
    private var pendingFocusId: String? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    private val business = SceneManageBusiness()

    fun getAdapter(): List<SceneItem> = items

    fun bindAdapter(adapter: RecyclerView.Adapter<*>) {
        this.adapter = adapter
    }

    fun loadScenes() {
        if (changed) return
        business.getRoomScenes(roomId, object : Business.ResultListener<RoomInfoBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: RoomInfoBean?, apiName: String?) {
                applyPendingFocus()
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: RoomInfoBean?, apiName: String?) {
                if (changed) return
                val ticked = items.filter { it.checked }.map { it.scene.ruleId }.toSet()
                items.clear()
                bizResult?.ruleList?.forEach { items.add(SceneItem(it, it.ruleId in ticked)) }
                adapter?.notifyDataSetChanged()
                applyPendingFocus()
                updateSelection()
            }
        })
    }

    /** Ticks the scene with this id (and shows it) once the scenes are there. */
    fun setPendingFocusId(ruleId: String) {
        pendingFocusId = ruleId
        applyPendingFocus()
    }

    private fun applyPendingFocus() {
        val id = pendingFocusId ?: return
        val index = items.indexOfFirst { it.scene.ruleId == id }
        if (index < 0) return
        pendingFocusId = null
        items[index].checked = true
        adapter?.notifyItemChanged(index)
        (fragment as? SceneManageFragment)?.scrollToPosition(index)
        updateSelection()
    }

    fun toggle(position: Int) {
        val item = items.getOrNull(position) ?: return
        item.checked = !item.checked
        adapter?.notifyItemChanged(position)
        updateSelection()
    }

    fun moveScene(from: Int, to: Int) {
        if (from !in items.indices || to !in items.indices || from == to) return
        if (from < to) {
            for (i in from until to) Collections.swap(items, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(items, i, i - 1)
        }
        changed = true
        adapter?.notifyItemMoved(from, to)
    }

    fun deleteSelectedScenes() {
        if (items.removeAll { it.checked }) {
            changed = true
            adapter?.notifyDataSetChanged()
        }
        updateSelection()
    }

    fun addSelectedToHome() {
        val ids = items.filter { it.checked }.mapNotNull { it.scene.ruleId }
        if (ids.isEmpty()) return
        business.addScenesToHome(ids, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                showError(bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                enabledState.value = bizResult != false
            }
        })
    }

    fun saveAndFinish() {
        val ids = items.mapNotNull { it.scene.ruleId }
        if (!changed || ids == savedOrder) {
            isFinishing = true
            fragment.activity?.finish()
            return
        }
        business.saveRoomScenes(roomId, ids, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                showError(bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                isFinishing = true
                messageState.value = fragment.context?.getString(R.string.home_adv_scene_manage_saved)
            }
        })
    }

    private fun showError(message: String?) {
        val context = fragment.context ?: return
        ToastHelper.get(context).toast(ToastStyle.ERROR)
            .msg(message ?: context.getString(R.string.thing_network_request_fail_dialog_tip)).show()
    }

    private fun updateSelection() {
        selectionState.value = items.any { it.checked }
    }
}
