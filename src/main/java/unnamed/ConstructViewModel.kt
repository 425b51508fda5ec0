/*
 * The state that the tabs of a scene construct screen share: the condition kinds offered (a device
 * changing, a time), the condition picked, a device picked in the device picker and not yet used
 * (the pending selection), whether the scene is manual (tap-to-run, no condition), and the scene
 * prepared from these for the action pages.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.R
import com.calverex.smart.scene.model.condition.ConditionItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ConstructViewModel : ViewModel() {
    /** A scene being built: its home, whether it is manual, its condition and the device that condition watches. */
    class Scene(val homeId: Long, val manual: Boolean, val condition: ConditionItem?, val deviceId: String?)

    private val conditions = MutableStateFlow(listOf(
        ConditionItem(1, R.string.scene_construct_condition_device, R.string.scene_construct_condition_device_hint),
        ConditionItem(6, R.string.scene_construct_condition_timer, R.string.scene_construct_condition_timer_hint),
    ))
    private val scene = MutableStateFlow<Scene?>(null)
    private var condition: ConditionItem? = null
    private var pendingDevice: String? = null
    private var manual = false

    fun conditionList(): Flow<List<ConditionItem>> = conditions

    fun hasPendingSelection(): Boolean = pendingDevice != null

    fun clearPendingSelection() {
        pendingDevice = null
    }

    fun selectCondition(item: ConditionItem) {
        condition = item
        manual = false
    }

    /** The device picker's choice: the device condition on that device. */
    fun selectDevice(deviceId: String) {
        selectCondition(conditions.value.first { it.type == 1 })
        pendingDevice = deviceId
    }

    fun setManual(manual: Boolean) {
        this.manual = manual
        if (manual) {
            condition = null
            pendingDevice = null
        }
    }

    fun prepareScene(): Job = viewModelScope.launch {
        scene.value = Scene(SceneSwitches.currentSpaceId(), manual, condition, pendingDevice)
    }

    fun sceneFlow(): StateFlow<Scene?> = scene
}
