/*
 * Exercises many small helpers, each by calling it directly and checking its result. They include
 * value conversions, a cipher's output length, string encoding, URL building and a UUID cache.
 * Others are Android helpers checked through Robolectric shadows, builders, a listener registry
 * and a coroutine token pool. The rest are an item decoration, a load state holder that hands its
 * state to another, and the factory that picks a TTS player for each output.
 */
package unnamed

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Vibrator
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.earphone.enhance.api.bean.TTSConfig
import com.calverex.smart.earphone.enhance.api.bean.TTSOutput
import com.calverex.smart.homepage.trigger.api.listener.ITabChangedListener
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpersPoolsAndLoadStatesTest {

    @Test
    fun valueHelpersComputeTheirResults() {
        // 270 degrees gives index 3, one step per quarter turn; 45 is no quarter turn and gives
        // null.
        assertEquals(3, 270.rotationToIndex())
        assertNull(45.rotationToIndex())
        // 10 entries at load factor 0.75 need more than 13.3 slots; the helper answers 16.
        assertEquals(16, TableCapacity.capacityFor(10, 0.75))
        // A 10-byte input with a 4-byte key comes out as 12 bytes, so the output length is not the
        // input length.
        assertEquals(12, XteaCipher.encrypt(ByteArray(10) { it.toByte() }, byteArrayOf(1, 2, 3, 4)).size)
        // An unknown charset name surfaces as IllegalStateException, not as a checked encoding
        // exception.
        assertThrows(IllegalStateException::class.java) { StringBytes.getBytes("a", "nope") }
        // A non-ASCII character survives the round trip through the UTF-8 helpers.
        assertEquals("é", StringBytes.newUtf8String(StringBytes.getUtf8Bytes("é")))
        // Parameters follow the map's order, which linkedMapOf fixes, and are joined with &.
        assertEquals("s://home?a=1&b=2", UrlBuilder.buildUrlWithParams("s://", "home", linkedMapOf("a" to "1", "b" to "2")))
        // An empty map adds no query part at all.
        assertEquals("s://home", UrlUtils.buildUrlWithParams("s://", "home", emptyMap()))
        val first = UuidCache.getOrCreateUuid("a")
        assertEquals(first, UuidCache.getOrCreateUuid("a"))
        // replaceUuid issues a new value for a key that already has one.
        assertNotEquals(first, UuidCache.replaceUuid("a"))
        assertEquals("3.53.35", VersionInfo.getVersion())
    }

    @Test
    fun androidHelpersDoTheirWork() {
        val context = RuntimeEnvironment.getApplication()
        VibrationHelper.vibrate(context, 100)
        // The vibrator shadow records the duration of the last vibration.
        assertEquals(100L, shadowOf(context.getSystemService(Vibrator::class.java)).milliseconds)

        val builder = ShortcutParams.Builder(context, "abc", "")
        // An empty link is rejected when building.
        assertThrows(IllegalArgumentException::class.java) { builder.build() }
        // The shortcut id is the given id with common_shortcut_ in front.
        assertEquals("common_shortcut_abc", ShortcutParams.Builder(context, "abc", "s://home").build().shortcutId())

        SecurePrefs.putLong("h_key", 7)
        assertEquals(7L, SecurePrefs.getLong("h_key"))

        var successes = 0
        // The wrapper runs inside runBlocking with that scope; onSuccess must have run exactly
        // once when it returns.
        runBlocking {
            SyncCallbackCoroutine(object : IResultCallback {
                override fun onSuccess() { successes++ }
                override fun onError(code: String?, error: String?) {}
            }).invoke(this)
        }
        assertEquals(1, successes)
    }

    @Test
    fun buildersPoolsAndRegistriesKeepTheirRules() {
        val rotate = RotateDrawableBuilder().setDegrees(0f, 180f).setDrawable(ColorDrawable()).build()
        // setDegrees takes the start and end angles; toDegrees holds the second one.
        assertEquals(180f, rotate.toDegrees)
        // A weather expression is the name after $; a device expression puts $dp before the same
        // name.
        assertEquals(listOf<Any>("\$t"), TemplateExpression.create("t", ExprType.WEATHER).getExpressionList())
        assertEquals(listOf<Any>("\$dpt"), TemplateExpression.create("t", ExprType.DEVICE).getExpressionList())

        val listener = object : ITabChangedListener {}
        TabChangeManager.instance.addListener(listener)
        TabChangeManager.instance.addListener(listener)
        // Adding the same instance twice leaves one entry.
        assertEquals(1, TabChangeManager.instance.getListeners().count { it === listener })
        // The manager is a shared singleton, so the listener is removed again.
        TabChangeManager.instance.removeListener(listener)

        runBlocking {
            val pool = TokenPool(2)
            val first = pool.acquire()
            pool.acquire()
            // With a pool of 2, both tokens are taken, so the third acquire suspends. UNDISPATCHED
            // runs it up to that suspension before launch returns.
            val third = launch(start = CoroutineStart.UNDISPATCHED) { pool.acquire() }
            assertEquals(false, third.isCompleted)
            // Releasing one token lets the waiting acquire finish, so join returns.
            pool.release(first)
            third.join()
        }

        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
        }
        val outRect = Rect()
        // A view the list holds no adapter item for is taken as the last item (position -1 of 0).
        val child = View(list.context).apply { layoutParams = RecyclerView.LayoutParams(1, 1) }
        SpacingItemDecoration2(8, true).getItemOffsets(outRect, child, list, RecyclerView.State())
        // With spacing 8 and true, this last item gets half the spacing, 4, on the left and the
        // full 8 on the right.
        assertEquals(Rect(4, 0, 8, 0), outRect)
    }

    /**
     * Opens the protected state calls of StateHolder3 to the test; loading is allowed only while
     * the holder is not refreshing.
     */
    private class Holder : StateHolder3(IdleState) {
        override fun canLoad() = !isRefreshing
        fun refresh(on: Boolean) = setRefreshState(on)
        fun fail() = setError(IllegalStateException())
        fun handTo(target: Holder) = transitionTo(target)
    }

    @Test
    fun loadStatesPassOnAndTtsPlayersFollowTheirOutput() {
        val holder = Holder()
        holder.refresh(true)
        val next = Holder()
        // transitionTo carries the refreshing flag to the target, so next is refreshing and can't
        // load.
        holder.handTo(next)
        assertEquals(listOf(true, false), listOf(next.isRefreshing, next.canLoad()))
        holder.fail()
        // Failing the first holder clears its own refresh but leaves the target's refresh on.
        assertEquals(listOf(false, true), listOf(holder.isRefreshing, next.isRefreshing))

        fun tts(output: TTSOutput, devId: String?) = TTSConfig().apply { this.output = output; this.devId = devId }
        // No player is made when the device output names the phone's own id or an empty id.
        assertNull(TtsPlayerFactory.createPlayer("PHONE", tts(TTSOutput.DEVICE, "PHONE")))
        assertNull(TtsPlayerFactory.createPlayer("PHONE", tts(TTSOutput.DEVICE, "")))
        // The microphone output gives stream type 1, no Bluetooth input, and keeps the extra
        // params as passed.
        val mic = TtsPlayerFactory.createPlayer("PHONE", tts(TTSOutput.SYSTEM_MIC, null), extraParams = hashMapOf<Any, Any>("k" to 1)) as LocalTtsPlayer
        assertEquals(listOf<Any?>(1, false, mapOf("k" to 1)), listOf(mic.streamType, mic.bluetoothInput, mic.extraParams))
        assertEquals(3, (TtsPlayerFactory.createPlayer("PHONE", tts(TTSOutput.SYSTEM_BLUETOOTH, null)) as LocalTtsPlayer).streamType)
        // A device output with another id gives a local player whose input is that device.
        assertEquals("d1", (TtsPlayerFactory.createPlayer("PHONE", tts(TTSOutput.DEVICE, "d1")) as LocalTtsPlayer).inputDevId)
    }
}
