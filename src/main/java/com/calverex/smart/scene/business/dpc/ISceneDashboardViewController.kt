/*
 * Builds the scene dashboard's view and fills it with the recommended and the home's own scenes
 * (SceneDashboardAdapter calls it for each dashboard it shows).
 */
package com.calverex.smart.scene.business.dpc

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene

interface ISceneDashboardViewController {
    fun createDashboardView(context: Context, parent: ViewGroup): View

    fun bindScenes(recommendScenes: List<RecommendScene>?, normalScenes: List<NormalScene>?)
}
