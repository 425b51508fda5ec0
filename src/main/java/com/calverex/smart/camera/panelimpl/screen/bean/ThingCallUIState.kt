/*
 * The states that a screen-camera call screen shows: ringing, answered, ended, and ended by a
 * lost network.
 */
package com.calverex.smart.camera.panelimpl.screen.bean

enum class ThingCallUIState {
    INCOMING, ANSWERED, ENDED, NETWORK_ERROR
}
