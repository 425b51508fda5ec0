/*
 * Runs TUNIAudioManager over Robolectric's ShadowMediaPlayer, with a PluginContext whose event
 * listener collects the status or time events a test reads. Each source is registered with a
 * duration and zero preparation delay, so one idle of the main looper lets the player prepare and
 * start. The first test follows play through to its callback and shows that onContainerDestroy
 * forgets context a1. The second checks that a late start time blocks pausing and that a seek
 * keeps fractional seconds.
 */
package com.calverex.smart.plugin.tuniaudiomanager

import android.net.Uri
import android.os.Looper
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioBean
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioContextBean
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioSeekBean
import com.calverex.smart.plugin.tuniaudiomanager.bean.PlayerStatusResponse
import com.calverex.smart.plugin.tuniaudiomanager.bean.TimeUpdateResponse
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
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
        // MediaInfo takes the duration, 3000 ms, and the preparation delay, 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(src)), ShadowMediaPlayer.MediaInfo(3000, 0))
        val audio = TUNIAudioManager(context)
        val played = mutableListOf<ThingPluginResult<*>>()
        audio.play(InnerAudioBean().apply { contextId = "a1"; this.src = src }, { played += it }, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, played.size)
        // One success callback and a single status event, 2, arrive once the prepared player
        // starts.
        assertEquals(listOf(2), statuses)

        audio.onContainerDestroy()
        var error: ThingPluginResult<*>? = null
        audio.pause(InnerAudioContextBean().apply { contextId = "a1" }, null) { error = it }
        // After the container is destroyed the id a1 is unknown, so pause fails with
        // INCORRECT_PARAM.
        assertEquals(TUNIPluginError.INCORRECT_PARAM.code, error!!.errorCode)
    }

    @Test
    fun startTimeAndSeekKeepTheFractionOfASecond() {
        val app = RuntimeEnvironment.getApplication()
        val times = mutableListOf<TimeUpdateResponse>()
        val context = PluginContext(app, "app1").apply {
            setEventListener { name, data -> if (name == "TUNIAudioManager.timeUpdate") times += data as TimeUpdateResponse }
        }
        // A 3 s track started at 2.7 s has 300 ms left: too late to pause.
        val short = "https://media.invalid/c.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(short)), ShadowMediaPlayer.MediaInfo(3000, 0))
        val player = TUNIAudioManager(context)
        player.play(InnerAudioBean().apply { contextId = "c1"; src = short; startTime = 2.7 }, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        var late: ThingPluginResult<*>? = null
        player.pause(InnerAudioContextBean().apply { contextId = "c1" }, null) { late = it }
        assertEquals(TUNIPluginError.BASEKIT_AUDIO_STOP_ERROR.code, late?.errorCode)
        player.onContainerDestroy()

        val src = "https://media.invalid/b.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(src)), ShadowMediaPlayer.MediaInfo(10000, 0))
        val audio = TUNIAudioManager(context)
        audio.play(InnerAudioBean().apply { contextId = "b1"; this.src = src }, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Played up to 1.25 s, where the seek below goes (the player stand-in moves on a seek only later).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250))
        audio.pause(InnerAudioContextBean().apply { contextId = "b1" }, null, null)
        // Cleared so the seek's own event is the only one left to inspect.
        times.clear()

        audio.seek(InnerAudioSeekBean().apply { contextId = "b1"; position = 1.25 }, null, null)
        // time is the fraction of the 10 s track, 1.25 / 10 = 0.125. current keeps 1.25 s instead
        // of a whole second.
        assertEquals(0.125f, times.single().time, 0.001f)
        assertEquals(1.25f, times.single().current, 0.001f)
        audio.onContainerDestroy()
    }
}
