/*
 * A scene tab fragment that the scene service tells when the host's scene tab is shown or left.
 */
package com.calverex.smart.scene.home.tab

interface ISceneHomeTab {
    fun onTabResumed()

    fun onTabPaused()
}
