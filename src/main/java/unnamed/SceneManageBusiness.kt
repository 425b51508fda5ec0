/*
 * The cloud requests of the room scene management screen: the scenes of a room, saving a room's
 * scenes (the ones kept, in their order), and adding scenes to the home page as cards. Answers come
 * on the given handler's thread (the main thread by default).
 */
package unnamed

import android.os.Handler
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.bean.RoomInfoBean

class SceneManageBusiness(handler: Handler? = null) : Business(handler) {

    private fun params(api: String, roomId: Long?): ApiParams = ApiParams(api, "1.0").also {
        val gid = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
        it.setGid(gid)
        it.putPostData("gid", gid)
        if (roomId != null) it.putPostData("roomId", roomId)
    }

    fun getRoomScenes(roomId: Long, listener: ResultListener<RoomInfoBean>) =
        asyncRequest(params("m.life.app.room.scene.list", roomId), RoomInfoBean::class.java, listener)

    fun saveRoomScenes(roomId: Long, ruleIds: List<String>, listener: ResultListener<Boolean>) =
        asyncRequestBoolean(params("m.life.app.room.scene.save", roomId).also { it.putPostData("ruleIds", ruleIds) }, listener)

    fun addScenesToHome(ruleIds: List<String>, listener: ResultListener<Boolean>) =
        asyncRequestBoolean(params("m.life.app.home.page.card.scene.add", null).also { it.putPostData("ruleIds", ruleIds) }, listener)
}
