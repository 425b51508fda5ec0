/*
 * What is known of one room's split-screen panel devices: the last list fetched, whether it is
 * loaded, loading or failed, and the error of the last failure.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.PanelDeviceBean

data class PanelEntry(
    val roomId: Long,
    val devices: List<PanelDeviceBean> = emptyList(),
    val state: PanelState = PanelState.NOT_LOADED,
    val errorCode: String? = null,
    val errorMsg: String? = null,
)

enum class PanelState {
    NOT_LOADED,
    LOADING,
    LOADED,
    ERROR,
}
