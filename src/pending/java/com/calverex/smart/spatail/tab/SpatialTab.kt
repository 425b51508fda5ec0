/*
 * Declares a tab whose only setting is the key "spatial_tab", handed to BaseSpatialMiniAppTab.
 */
package com.calverex.smart.spatail.tab

class SpatialTab : BaseSpatialMiniAppTab("spatial_tab"){
    companion object SpatialTabCompanion
}
