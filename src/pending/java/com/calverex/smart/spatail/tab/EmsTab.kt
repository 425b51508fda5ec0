/*
 * Declares a tab whose only setting is the key "ems_tab", handed to BaseSpatialMiniAppTab.
 */
package com.calverex.smart.spatail.tab

class EmsTab : BaseSpatialMiniAppTab("ems_tab"){
    companion object EmsTabCompanion

}
