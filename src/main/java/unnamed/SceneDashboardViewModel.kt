/*
 * The scene dashboard's view model, one per dashboard fragment: the current home's scenes.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.calverex.smart.scene.business.dpc.ISceneDashboadViewModel
import com.calverex.smart.scene.home.SceneHomePipeLine
import com.calverex.smart.scene.model.NormalScene
import kotlinx.coroutines.flow.StateFlow

class SceneDashboardViewModel : ViewModel(), ISceneDashboadViewModel {
    val scenes: StateFlow<List<NormalScene>> = SceneHomePipeLine.sceneList
}
