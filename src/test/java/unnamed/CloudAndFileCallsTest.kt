/*
 * Runs cloud requests against FakeCloud, which answers each API name from its map, records every
 * call's JSON and is closed by use. FakeCloud.await waits for the listener's condition. Each cloud
 * test checks both the parsed answer and the recorded version, session flag and postData. Two
 * tests need no cloud: one feeds a blocking holder's listener before awaitResult, and one copies
 * an audio file from a ParcelFileDescriptor into the import temp folder.
 */
package unnamed

import android.os.ParcelFileDescriptor
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.intelligence.api.bean.IntelResultV2
import com.calverex.smart.scene.source.bean.LightAdvancedAbilityFunctionBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Calls to the cloud and to files: light rule functions, home card info, blocking results, audio import. */
@RunWith(RobolectricTestRunner::class)
class CloudAndFileCallsTest {

    @Test
    fun lightRuleFunctionsAreAskedOfTheLibraryApi() {
        // The two empty maps in the answer become two function beans, so result has size 2.
        FakeCloud(mapOf("m.light.library.rule.function.list" to listOf(emptyMap<String, Any>(), emptyMap()))).use { cloud ->
            var result: List<LightAdvancedAbilityFunctionBean>? = null
            BusinessRequester().queryRuleFunctionList("b1", 2, "lib", object : Business.ResultListener<ArrayList<LightAdvancedAbilityFunctionBean>> {
                override fun onFailure(r: BusinessResponse?, bizResult: ArrayList<LightAdvancedAbilityFunctionBean>?, api: String?) {}
                override fun onSuccess(r: BusinessResponse?, bizResult: ArrayList<LightAdvancedAbilityFunctionBean>?, api: String?) {
                    result = bizResult
                }
            })
            // Only onSuccess sets result, so the wait ends on a successful answer; a failure would
            // leave result null.
            FakeCloud.await { result != null }
            assertEquals(2, result!!.size)
            val call = cloud.calls.single()
            assertEquals("1.0", call.getString("v"))
            assertEquals(true, call.getBoolean("session"))
            assertEquals("b1", call.getJSONObject("postData").getString("bizId"))
        }
    }

    @Test
    fun homeCardInfoV2AsksForTheNewSmartCards() {
        FakeCloud(mapOf("m.life.app.smart.smart.get.card.info" to emptyMap<String, Any>())).use { cloud ->
            var done = false
            // Only homeId 7 and the fixed cardType "new_smart" are checked in postData; the other
            // arguments passed here are not inspected.
            CardInfoBusiness().requestCardInfoV2(7L, "1", "2", "kit-1", null, object : Business.ResultListener<IntelResultV2> {
                override fun onFailure(r: BusinessResponse?, bizResult: IntelResultV2?, api: String?) {}
                override fun onSuccess(r: BusinessResponse?, bizResult: IntelResultV2?, api: String?) { done = bizResult != null }
            })
            FakeCloud.await { done }
            val call = cloud.calls.single()
            assertEquals("9.0", call.getString("v"))
            assertEquals("new_smart", call.getJSONObject("postData").getString("cardType"))
            assertEquals(7L, call.getJSONObject("postData").getLong("homeId"))
        }
    }

    @Test
    fun blockingHolderReturnsTheResultOrThrowsTheFailure() {
        val ok = BlockingResultHolder<String>()
        // onSuccess runs before awaitResult, so the holder must keep the result and return it
        // without blocking.
        ok.createResultListener().onSuccess(BusinessResponse(), "r", "api")
        assertEquals("r", ok.awaitResult())

        val failed = BlockingResultHolder<String>()
        failed.createResultListener().onFailure(BusinessResponse().apply { errorCode = "E1"; errorMsg = "m" }, null, "api")
        // The failure becomes a BusinessException whose message joins errorCode and errorMsg with
        // a colon and a space.
        assertEquals("E1: m", assertThrows(BusinessException::class.java) { failed.awaitResult() }.message)
    }

    @Test
    fun importedAudioGetsASafeNameInTheTempFolder() {
        val app = RuntimeEnvironment.getApplication()
        val source = File(app.cacheDir, "in.bin").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // use closes the descriptor right after the copy, and runBlocking makes the copy finish
        // before that happens.
        val path = ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY).use {
            runBlocking { AudioFileUtils.copyPfdToTempFile(app, it, "../evil/rec.MP3", null) }
        }
        val copy = File(path)
        assertEquals(AudioFileUtils.getImportTempDir(app), copy.parentFile)
        // From the display name ../evil/rec.MP3, the leading dots are dropped, the slash becomes
        // an underscore, a number is added and the extension is lower-cased. This gives
        // evil_rec_<digits>.mp3 directly inside the temp folder.
        assertTrue(copy.name, copy.name.matches(Regex("evil_rec_\\d+\\.mp3")))
        assertEquals(listOf<Byte>(1, 2, 3), copy.readBytes().toList())
    }
}
