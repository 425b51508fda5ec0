/*
 * Lets logHome be passed wherever a string consumer is expected.
 */
package com.calverex.smart.rooms.devices

import com.calverex.smart.home.adv.logHome

/**
 * Logs a message through [logHome].
 */
internal object HomeLogFunction : (String) -> Unit {
  override fun invoke(msg: String) {
    logHome(msg)
  }
}
