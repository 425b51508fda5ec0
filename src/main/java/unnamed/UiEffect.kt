/*
 * One-off events of the dashboard screens: the chooser's results (empty, failure, a device's data
 * points, edits and deletes) and the dashboard home's (toast, reload, dialog, edit dialog).
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean

sealed class UiEffect {
    object ShowEmpty : UiEffect()

    data class ShowFailure(val code: String, val msg: String) : UiEffect()

    data class ShowDpBean(val bean: DpBean) : UiEffect()

    object ShowLoading : UiEffect()

    data class ShowEdited(val id: Long, val name: String) : UiEffect()

    object ShowDeleted : UiEffect()

    data class ShowToast(val message: String) : UiEffect()

    object ReloadDashboard : UiEffect()

    data class ShowDialog(val title: String, val content: String) : UiEffect()

    object DismissEditDialog : UiEffect()

    data class UpdateEditDialog(val data: List<DeviceDpDataCardBean>) : UiEffect()
}
