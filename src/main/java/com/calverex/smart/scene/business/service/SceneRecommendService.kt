/*
 * The scene recommendation module's service: the discover tab of the scene home.
 */
package com.calverex.smart.scene.business.service

import androidx.fragment.app.Fragment
import unnamed.ServiceHandle

abstract class SceneRecommendService : ServiceHandle() {
    abstract fun returnDiscoverFragment(): Fragment?
}
