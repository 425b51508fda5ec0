/*
 * State of a settings screen: its switch's checked value, observed by the screen.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SettingViewModel : ViewModel() {
    private val switchLiveData = MutableLiveData<Boolean>()

    companion object {
        @JvmStatic
        fun switchLiveData(viewModel: SettingViewModel): MutableLiveData<Boolean> = viewModel.switchLiveData
    }
}
