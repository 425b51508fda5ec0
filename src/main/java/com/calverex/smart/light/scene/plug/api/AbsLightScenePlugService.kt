/*
 * The light scene module's service; the module registers its implementation.
 */
package com.calverex.smart.light.scene.plug.api

import unnamed.ServiceHandle

abstract class AbsLightScenePlugService : ServiceHandle(), IPlugLightScene
