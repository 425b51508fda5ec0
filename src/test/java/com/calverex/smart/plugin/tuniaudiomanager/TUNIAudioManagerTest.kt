package com.calverex.smart.plugin.tuniaudiomanager

import android.net.Uri
import android.os.Looper
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioBean
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioContextBean
import com.calverex.smart.plugin.tuniaudiomanager.bean.PlayerStatusResponse
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.PluginContext

@RunWith(RobolectricTestRunner::class)
class TUNIAudioManagerTest {

    @Test
    fun playStartsOnPreparedAndContainerDestroyReleasesThePlayers() {
        val app = RuntimeEnvironment.getApplication()
        val statuses = mutableListOf<Int>()
        val context = PluginContext(app, "app1").apply {
            setEventListener { name, data -> if (name == "TUNIAudioManager.playerStatusUpdate") statuses += (data as PlayerStatusResponse).status }
        }
        val src = "https://media.invalid/a.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(src)), ShadowMediaPlayer.MediaInfo(3000, 0))
        val audio = TUNIAudioManager(context)
        val played = mutableListOf<ThingPluginResult<*>>()
        audio.play(InnerAudioBean().apply { contextId = "a1"; this.src = src }, { played += it }, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, played.size)
        assertEquals(listOf(2), statuses)

        audio.onContainerDestroy()
        var error: ThingPluginResult<*>? = null
        audio.pause(InnerAudioContextBean().apply { contextId = "a1" }, null) { error = it }
        assertEquals(TUNIPluginError.INCORRECT_PARAM.code, error!!.errorCode)
    }
}
