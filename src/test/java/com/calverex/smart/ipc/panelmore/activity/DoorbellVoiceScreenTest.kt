/*
 * Checks the doorbell voice screen. It fetches the voice list through the cloud API, checks the
 * row for the camera's current voice, and plays a clip when its row is tapped. On save it writes
 * the chosen id to doorbell_voice, shows a toast and closes. The second test gives a voice with an
 * encryption key, and the screen must play a decrypted copy beside the encrypted file.
 * ShadowMediaPlayer is told each playable path in advance, because Robolectric's player accepts
 * only data sources it has media info for.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.DoorbellVoiceModel
import unnamed.FakeCloud
import unnamed.FileDecryptor2
import unnamed.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DoorbellVoiceScreenTest {

    @Test
    fun cameraVoiceIsCheckedATapPlaysItsClipAndSaveSetsTheCamera() {
        val app = RuntimeEnvironment.getApplication()
        // One byte is enough for the file to exist; its content is never played.
        val clip = File(app.cacheDir, "chime.wav").apply { writeBytes(byteArrayOf(1)) }
        // MediaInfo takes a duration of 1000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
        // The camera's current voice is id 2.
        val bell = DeviceBean().apply { devId = "bell1"; isOnline = true; dps = mutableMapOf<String, Any>("doorbell_voice" to 2) }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 81; deviceList = listOf(bell) })
        // Both voices share one clip path, so either can play.
        val voices = listOf(mapOf("id" to 1, "name" to "Chime", "url" to clip.path), mapOf("id" to 2, "name" to "Bell", "url" to clip.path))
        // use closes the FakeCloud when the block ends, even if an assert fails.
        FakeCloud(mapOf(DoorbellVoiceModel.API_VOICE_LIST to voices)).use {
            val intent = Intent(app, DoorbellVoiceSetActivity::class.java).putExtra("extra_camera_uuid", "bell1")
            val screen = Robolectric.buildActivity(DoorbellVoiceSetActivity::class.java, intent).setup().get()
            val list = screen.findViewById<ListView>(R.id.doorbell_voice_list)
            // The list is filled asynchronously, so the test waits until both entries arrive.
            FakeCloud.await { list.adapter.count == 2 }
            // Id 2 is the second entry, so position 1 is checked.
            assertEquals(1, list.checkedItemPosition)

            // Position 0 is Chime, id 1.
            list.performItemClick(null, 0, 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Playing: Chime", screen.findViewById<TextView>(R.id.doorbell_voice_playing).text.toString())

            screen.findViewById<View>(R.id.doorbell_voice_save).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Save writes the tapped voice's id, 1, not the one it started with.
            assertEquals(1, ThingHomeSdk.getDataInstance().getDeviceBean("bell1").dps["doorbell_voice"])
            assertEquals("Saved", ShadowToast.getTextOfLatestToast())
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun anEncryptedVoiceIsDecryptedBeforeItPlays() {
        val app = RuntimeEnvironment.getApplication()
        val key = "0123456789abcdef"
        // encrypt returns the encrypted file, whose path is handed out as the voice URL.
        val locked = FileDecryptor2.encrypt(app, key, File(app.cacheDir, "bell.wav").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        // Only the decrypted copy is playable: the encrypted file is no audio the player knows.
        val plain = File(locked.parentFile, "plain_" + locked.name)
        // The plain_ prefix in the same folder is where the screen is expected to write the
        // decrypted copy.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(plain.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
        val bell = DeviceBean().apply { devId = "bell2"; isOnline = true; dps = mutableMapOf<String, Any>("doorbell_voice" to 1) }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 82; deviceList = listOf(bell) })
        // The key travels with the list entry, in an encryption map.
        val voices = listOf(mapOf("id" to 1, "name" to "Bell", "url" to locked.path, "encryption" to mapOf("key" to key)))
        FakeCloud(mapOf(DoorbellVoiceModel.API_VOICE_LIST to voices)).use {
            val intent = Intent(app, DoorbellVoiceSetActivity::class.java).putExtra("extra_camera_uuid", "bell2")
            val screen = Robolectric.buildActivity(DoorbellVoiceSetActivity::class.java, intent).setup().get()
            val list = screen.findViewById<ListView>(R.id.doorbell_voice_list)
            FakeCloud.await { list.adapter.count == 1 }

            list.performItemClick(null, 0, 0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Playing: Bell", screen.findViewById<TextView>(R.id.doorbell_voice_playing).text.toString())
            // The decrypted copy must hold the original bytes, 1, 2, 3.
            assertEquals(listOf<Byte>(1, 2, 3), plain.readBytes().toList())
        }
    }
}
