/*
 * The screen of a screen-camera call (route "screen_camera_rtc"): takes the call from its
 * "thing_call" extra, builds the call's view model for the device, prepares the door lock and the
 * voice types and connects to the camera. It shows the device, the call's state and the unlock
 * steps, with buttons to answer, unlock and hang up; over a passive call, the passive-call overlay
 * until the camera's first frame.
 */
package com.calverex.smart.camera.panelimpl.screen

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState
import com.calverex.smart.ipc.camera.panel.ui.screen.passive.PassiveCallOverlayController
import unnamed.AppContext
import unnamed.UnlockState

class ScreenCameraActivity : ComponentActivity() {
    lateinit var viewModel: NewScreenCameraViewModel
        private set
    lateinit var overlay: PassiveCallOverlayController
        private set
    private var unlockPrepared = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val call = intent.getParcelableExtra<ThingCall>("thing_call")
        val devId = call?.targetId
        if (devId.isNullOrEmpty()) {
            finish()
            return
        }
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                NewScreenCameraViewModel(devId, this@ScreenCameraActivity) as T
        })[NewScreenCameraViewModel::class.java]
        viewModel.setCall(call)

        val state = TextView(this)
        val unlock = TextView(this)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(this).apply { text = devId })
        root.addView(state)
        root.addView(unlock)
        root.addView(Button(this).apply {
            text = "Answer"
            setOnClickListener {
                viewModel.accept(this@ScreenCameraActivity, true, true)
                this@ScreenCameraActivity.overlay.onAccepted()
            }
        })
        root.addView(Button(this).apply {
            text = "Unlock"
            setOnClickListener {
                // the unlock is sent only when the checks pass (the countdown starts at once)
                unlockPrepared = true
                viewModel.prepareUnlock()
                unlockPrepared = false
            }
        })
        root.addView(Button(this).apply {
            text = "Hang up"
            setOnClickListener { viewModel.updateCallState(ThingCallUIState.ENDED) }
        })
        val layer = RelativeLayout(this)
        layer.addView(root)
        setContentView(layer)
        overlay = PassiveCallOverlayController(this, layer, layer, true)
        overlay.setup(call, AppContext.getUserId())

        viewModel.getCallState().observe(this) { state.text = it.name }
        viewModel.getUnlockState().observe(this) {
            unlock.text = it.toString()
            if (unlockPrepared && it == UnlockState.CountdownStarted) viewModel.startUnlock()
        }
        viewModel.getRemoteResolution().observe(this) { if (it.first > 0) overlay.onFirstFrame() }
        viewModel.initDoorLock()
        viewModel.loadVoiceTypes()
        viewModel.connect()
    }

    override fun onDestroy() {
        if (::viewModel.isInitialized) {
            viewModel.releasePanel()
            overlay.release()
        }
        super.onDestroy()
    }
}
