/*
 * Contract for a CameraCommand handler: dispatch the command, or build a LayoutResult from it.
 */
package com.calverex.smart.camera.middleware

import unnamed.CameraCommand
import unnamed.LayoutResult

interface CameraCommandHandler {

    fun dispatch(command: CameraCommand)

    fun createRequest(command: CameraCommand, type: Int, params: ArrayList<*>): LayoutResult
}
