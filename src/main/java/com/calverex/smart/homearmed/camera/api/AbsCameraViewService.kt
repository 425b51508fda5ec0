/*
 * The home security camera view's contract: the fragment that shows the home's camera live on a
 * security screen, or null when there is none to show.
 */
package com.calverex.smart.homearmed.camera.api

import androidx.fragment.app.Fragment
import unnamed.ServiceHandle

abstract class AbsCameraViewService : ServiceHandle() {
    abstract fun getCameraFragment(): Fragment?
}
