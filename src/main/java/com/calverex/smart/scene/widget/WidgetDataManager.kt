/*
 * The scene widget's data: the current home's scenes as the app last loaded them (the scene
 * home's list).
 */
package com.calverex.smart.scene.widget

import com.calverex.smart.scene.home.SceneHomePipeLine
import com.calverex.smart.scene.model.NormalScene

object WidgetDataManager {
    @JvmStatic
    fun getCachedSceneList(): List<NormalScene>? = SceneHomePipeLine.sceneList.value
}
