/*
 * Screen that shows the scene management layout and sets the status bar from the theme before any
 * further setup runs.
 */
package com.calverex.smart.rooms.devices

import android.os.Bundle
import com.calverex.smart.home.adv.R
import com.calverex.smart.theme.ThingTheme
import unnamed.BaseActivity
import unnamed.StatusBarUtils

class SceneManagementActivity : BaseActivity() {
  override fun getPageName(): String = "SceneManagementActivity"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_scene_management)
    // Runs after the content view is set, so the window is already prepared.
    handleStatusBarColor()
  }

  private fun handleStatusBarColor() {
    ThingTheme.run {
      // The fourth argument is isLightColor applied to the same b1, so the light flag always
      // matches the value passed.
      StatusBarUtils.setStatusBarColor(this@SceneManagementActivity, b1, true, isLightColor(b1))
    }
  }
}
