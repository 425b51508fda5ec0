/*
 * The scene module's service as the home page sees it: opening a scene, running a tapped scene
 * card and opening a scene's detail page. The scene module registers its implementation.
 */
package com.calverex.smart.scene.business.service

import android.app.Activity
import android.view.View
import unnamed.ServiceHandle

abstract class SceneHomeService : ServiceHandle() {
    abstract fun openScene(activity: Activity, sceneId: String?, source: String)

    abstract fun handleSceneClick(activity: Activity, sceneId: String?, source: String)

    abstract fun openSceneDetail(activity: Activity, sceneId: String, hasTimer: Boolean, view: View, iconSize: Int)
}
