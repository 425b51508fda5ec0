/*
 * Abstract service base that combines ServiceHandle with the plug scene RN API.
 */
package com.calverex.smart.scene.business.service

import com.calverex.smart.scene.edit.plug.api.rn.IPlugSceneRNApi
import unnamed.ServiceHandle

abstract class PlugSceneRnService : ServiceHandle(), IPlugSceneRNApi {
}
