/*
 * The scene operate popup of one activity (kept in its view model store). showOperate shows a
 * popup at the scene's icon, yOff below it, with a run entry; showOperateFromSource runs the scene
 * at once (a scene card tapped on the home page or in the scene tab). A run goes through the scene
 * repository, and its outcome reaches the activity as a navigation event: the activity's collector
 * (the scene service starts one per activity) runs it, showing the outcome.
 */
package com.calverex.smart.scene.home

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calverex.smart.R
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.home.service.HomeServiceImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import unnamed.EntryPointHelper
import unnamed.ServiceLocator

class SceneOperateViewModelDelegate : ViewModel() {

    private val navigation = MutableSharedFlow<(FragmentActivity) -> Unit>(extraBufferCapacity = 16)

    fun navigationEvents(): Flow<(FragmentActivity) -> Unit> = navigation

    fun showOperate(activity: FragmentActivity, sceneId: String, hasTimer: Boolean, anchorView: View, yOff: Int) {
        L.i(TAG, "showOperate: $sceneId, hasTimer=$hasTimer")
        val popup = PopupWindow(activity)
        val run = TextView(activity).apply {
            setText(R.string.scene_operate_run)
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                popup.dismiss()
                runScene(sceneId, "operate")
            }
        }
        popup.contentView = run
        popup.isOutsideTouchable = true
        popup.showAsDropDown(anchorView, 0, yOff)
    }

    fun showOperateFromSource(activity: FragmentActivity, sceneId: String, source: String) {
        runScene(sceneId, source)
    }

    private fun runScene(sceneId: String, source: String) {
        val repository = EntryPointHelper.get(ServiceLocator.getApplication(), HomeServiceImpl.RouterEntryPoint::class.java)
            .provideRepository()
        viewModelScope.launch {
            val ran = repository.executeScene(sceneId)
            val name = SceneHomePipeLine.sceneList.value.firstOrNull { it.id == sceneId }?.name ?: sceneId
            L.i(TAG, "run scene $sceneId from $source: $ran")
            navigation.emit { activity ->
                val text = activity.getString(if (ran) R.string.scene_run_done else R.string.scene_run_failed, name)
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private companion object {
        const val TAG = "SceneOperateDelegate"
    }
}
