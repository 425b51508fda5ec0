/*
 * The new scene tab's view model: the current home's scenes (dataFlow) and whether a reload runs
 * (refreshingFlow). refresh reloads the list from the scene SDK.
 */
package com.calverex.smart.scene.home.tab.newhome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.scene.home.SceneHomePipeLine
import com.calverex.smart.scene.model.NormalScene
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class NewSceneHomeViewModel : ViewModel() {
    val dataFlow: SharedFlow<List<NormalScene>> = SceneHomePipeLine.sceneList

    private val refreshing = MutableStateFlow(false)
    val refreshingFlow: StateFlow<Boolean> = refreshing

    fun refresh() {
        refreshing.value = true
        viewModelScope.launch {
            SceneHomePipeLine.reloadSceneList()
            refreshing.value = false
        }
    }
}
