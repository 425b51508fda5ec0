/*
 * A screen-camera call push as parsed: the decoded link, the incoming call and the call event.
 */
package com.calverex.smart.camera.panelimpl.screen.bean

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallEvent

class ScreenCameraPushBean(val url: String, val call: ThingCall, val event: ThingCallEvent)
