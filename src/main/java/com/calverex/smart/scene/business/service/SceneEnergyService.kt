/*
 * The energy module's service: the energy tab of the scene home.
 */
package com.calverex.smart.scene.business.service

import androidx.fragment.app.Fragment
import unnamed.ServiceHandle

abstract class SceneEnergyService : ServiceHandle() {
    abstract fun returnEnergyFragment(): Fragment?
}
