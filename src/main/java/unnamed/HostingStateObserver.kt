/*
 * Turns a hosting-state bean into the view model's switch LiveData value, which is true only when
 * state equals 1.
 */
package unnamed

import com.calverex.security.vas.setting.hosting.business.bean.HostingStateBean

class HostingStateObserver(
    private val viewModel: SettingViewModel
) : Function1<HostingStateBean?, Unit> {

    /**
     * A null bean yields false.
     */
    fun applyState(bean: HostingStateBean?) {
        SettingViewModel.switchLiveData(this.viewModel).setValue(
            bean != null && bean.state == 1
        )
    }

    override fun invoke(p1: HostingStateBean?) {
        this.applyState(p1)
    }
}
