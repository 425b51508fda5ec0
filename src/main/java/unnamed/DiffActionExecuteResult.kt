/*
 * Pairs an action's execution result with optional room tags and manual scenes. Message and status
 * are read straight from the wrapped ActionResult.
 */
package unnamed

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RoomTag

data class DiffActionExecuteResult(val actionExecuteResult: ActionResult,
                                   val roomTagsData: List<RoomTag>?,
                                   val manualList: List<NormalScene>?) {
      fun getMessage():String? {
        return actionExecuteResult.message
    }
    fun getStatus():String {
        return  actionExecuteResult.status
    }
}
