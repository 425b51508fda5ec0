/*
 * Base of the message-center models of one camera: it holds the camera SDK's message video player
 * for the device (made once, dropped on onDestroy, after which obtainCloudVideo gives null), keeps
 * the play speed the player last confirmed, and posts the model's results to the presenter's
 * handler as a code, a 0 (done) or 1 (failed) status and an optional payload.
 */
package com.calverex.smart.ipc.messagecenter.model

import android.content.Context
import android.os.Message
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo
import com.calverex.smart.camera.ipccamerasdk.msgvideo.ThingCloudVideo

open class BaseMessageCenterModel(ctx: Context, protected val devId: String, handler: SafeHandler) :
    BaseModel(ctx, handler) {

    private var cloudVideo: IThingCloudVideo? = ThingCloudVideo()

    /** The speed code the player last confirmed (1 until a change succeeds). */
    var playSpeed: Int = 1
        private set

    protected fun obtainCloudVideo(): IThingCloudVideo? = cloudVideo

    protected fun applyPlaySpeed(speed: Int) {
        playSpeed = speed
    }

    /** Posts a result: what, status (arg1, 0 done / 1 failed) and payload (obj); arg2 1 marks the form. */
    fun postResult(what: Int, status: Int, payload: Any? = null) {
        val handler = mHandler ?: return
        handler.sendMessage(Message.obtain(handler, what, status, 1, payload))
    }

    override fun onDestroy() {
        cloudVideo = null
    }

    companion object {
        /**
         * The status of a model message: HandlerMessages.getMessage(what, value) carries it as the
         * value (obj), getMessage(what, status, payload) and postResult as arg1 (marked by arg2 1,
         * so an Int payload such as a voice mode is not read as the status).
         */
        @JvmStatic
        fun statusOf(msg: Message): Int {
            val value = msg.obj
            return if (msg.arg1 == 0 && msg.arg2 == 0 && value is Int) value else msg.arg1
        }
    }
}
