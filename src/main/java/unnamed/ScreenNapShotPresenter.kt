/*
 * Marks an area of a camera's picture on its latest snapshot (files/camera/<devId>/thing_camera.jpg).
 * The area is kept in the data point ipc_snapshot_area as "left,top,right,bottom", in percent of
 * the picture (the whole picture when unset). Once the snapshot is laid out, the area is drawn over
 * it; the user's marking replaces it, and onConfirm stores it and closes the screen.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ipc.panelmore.view.IScreenNapShotView
import com.calverex.smart.sdk.api.IResultCallback
import java.io.File

class ScreenNapShotPresenter(
    context: Context,
    private val devId: String?,
    private val view: IScreenNapShotView
) : BasePresenter2(context) {

    companion object {
        const val DP_AREA = "ipc_snapshot_area"
    }

    private var selection: IntArray? = null

    init {
        view.showLoading()
        val snapshot = File(File(context.filesDir, "camera/$devId"), "thing_camera.jpg")
        val bitmap = if (snapshot.isFile) BitmapFactory.decodeFile(snapshot.path) else null
        if (bitmap != null) view.showNapShot(bitmap) else view.hideLoading()
    }

    private fun areaView(): View? = (mContext as? Activity)?.findViewById(IdRes2.napShotView)

    /** The stored area in percent; the whole picture when unset or unreadable. */
    private fun storedArea(): IntArray {
        val parts = (ThingIPCSdk.getHomeProxy().dataInstance.getDp(devId, DP_AREA) as? String)
            ?.split(",")?.mapNotNull { it.trim().toIntOrNull() }
        return if (parts != null && parts.size == 4) parts.toIntArray() else intArrayOf(0, 0, 100, 100)
    }

    fun onPreviewLaidOut() {
        val area = areaView() ?: return
        val p = storedArea()
        view.updateRect(p[0] * area.width / 100, p[1] * area.height / 100,
            p[2] * area.width / 100, p[3] * area.height / 100)
        view.hideLoading()
    }

    fun onSelectionChanged(left: Int, top: Int, right: Int, bottom: Int) {
        selection = intArrayOf(left, top, right, bottom)
    }

    fun onConfirm() {
        val area = areaView()
        val rect = selection
        if (rect == null || area == null || area.width == 0 || area.height == 0) {
            (mContext as? Activity)?.finish()
            return
        }
        val value = listOf(rect[0] * 100 / area.width, rect[1] * 100 / area.height,
            rect[2] * 100 / area.width, rect[3] * 100 / area.height).joinToString(",")
        view.showLoading()
        ThingHomeSdk.newDeviceInstance(devId).publishDps(JSON.toJSONString(mapOf(DP_AREA to value)), object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                view.hideLoading()
                Toast.makeText(mContext, ResourceIds20.publishFailure, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess() {
                view.hideLoading()
                (mContext as? Activity)?.finish()
            }
        })
    }
}
