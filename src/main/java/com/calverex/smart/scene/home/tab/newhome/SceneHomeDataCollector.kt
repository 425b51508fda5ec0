/*
 * Shows each scene list the new scene tab's view model delivers in the fragment's rows.
 */
package com.calverex.smart.scene.home.tab.newhome

import com.calverex.smart.scene.model.NormalScene
import kotlinx.coroutines.flow.FlowCollector

internal class SceneHomeDataCollector(
    private val fragment: NewSceneHomeFragment
) : FlowCollector<List<NormalScene>> {
    override suspend fun emit(value: List<NormalScene>) {
        fragment.rows.submitList(value)
    }
}
