/*
 * Abstract service contract on top of ServiceHandle: implementations supply spatial data and tab
 * configs, refresh and switch spaces, and notify observers through registered listeners and a
 * separate two-string callback.
 */
package com.calverex.smart.spatial.api

import com.calverex.smart.spatial.api.bean.SpatialTabConfig
import com.calverex.smart.spatial.api.listener.SpatialChangeListener
import unnamed.ServiceHandle
import unnamed.SpatialMode

abstract class AbsSpatialManagerService : ServiceHandle() {
    
    abstract fun getSpatialData(): SpatialMode
    
    abstract fun getTabConfigs(): List<SpatialTabConfig>
    
    abstract fun refresh()
    
    abstract fun switchSpace(rootSpaceId: String, saasId: String, switchSaas: Boolean)
    
    /**
     * Listeners are added and removed in pairs here.
     */
    abstract fun registerChangeListener(listener: SpatialChangeListener)
    
    abstract fun unregisterChangeListener(listener: SpatialChangeListener)
    
    /**
     * The SAAS callback is set, not registered.
     */
    abstract fun setSaasChangeListener(listener: (String, String) -> Unit)
}
