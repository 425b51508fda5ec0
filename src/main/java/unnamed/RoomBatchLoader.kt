/*
 * Fetches room records (a room's scenes and camera settings) from the cloud for the room pages of
 * one screen. Requests for a room made while its answer is still awaited share that one request,
 * and every waiting callback gets the answer on the given handler's thread. Once the owner is
 * destroyed, open requests are cancelled and no callback hears anything more.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.sdk.bean.RoomInfoBean

class RoomBatchLoader(owner: LifecycleOwner?, private val handler: Handler) {
    private val business = SceneManageBusiness(handler)

    /** Callbacks by room, touched on the handler's thread only. */
    private val waiting = HashMap<Long, MutableList<SimpleCallback<RoomInfoBean>>>()

    @Volatile
    private var destroyed = false

    init {
        // Lifecycle observers are added on the main thread; the loader is often made on a work thread.
        owner?.let {
            Handler(Looper.getMainLooper()).post {
                it.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) = destroy()
                })
            }
        }
    }

    fun requestRoomInfo(roomId: Long, callback: SimpleCallback<RoomInfoBean>) {
        handler.post {
            if (destroyed) return@post
            waiting[roomId]?.let {
                it.add(callback)
                return@post
            }
            waiting[roomId] = mutableListOf(callback)
            business.getRoomScenes(roomId, object : Business.ResultListener<RoomInfoBean> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: RoomInfoBean?, apiName: String?) =
                    deliver(roomId) { it.onSuccess(bizResult ?: RoomInfoBean()) }

                override fun onFailure(bizResponse: BusinessResponse?, bizResult: RoomInfoBean?, apiName: String?) =
                    deliver(roomId) { it.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg) }
            })
        }
    }

    private fun deliver(roomId: Long, action: (SimpleCallback<RoomInfoBean>) -> Unit) {
        val callbacks = waiting.remove(roomId) ?: return
        if (!destroyed) callbacks.forEach(action)
    }

    private fun destroy() {
        destroyed = true
        handler.post {
            waiting.clear()
            business.onDestroy()
        }
    }
}
