/*
 * Stand-in for the pairing SDK's report that an activation paused for the user's input: the
 * device's uuid, the stage it reached (2: waiting for Wi-Fi) and its status (3: already bound).
 */
package com.calverex.smart.activator.core.kit.bean

class ThingActivatorPauseStateBean(val uuid: String, val configStage: Int, val status: Int)
