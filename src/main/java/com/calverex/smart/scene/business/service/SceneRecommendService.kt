/*
 * The scene recommendation module's service: the discover tab of the scene home, and the scenes
 * it recommends for a device just added.
 */
package com.calverex.smart.scene.business.service

import android.app.Activity
import androidx.fragment.app.Fragment
import com.calverex.smart.scene.business.interfaces.ILoadDataListener
import unnamed.ServiceHandle

abstract class SceneRecommendService : ServiceHandle() {
    abstract fun returnDiscoverFragment(): Fragment?

    abstract fun showDeviceSceneRecommendation(activity: Activity, devId: String, listener: ILoadDataListener?)
}
