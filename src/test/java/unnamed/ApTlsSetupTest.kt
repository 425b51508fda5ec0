/*
 * Checks ApTlsConfigPresenter's SSID escaping, and that a Wi-Fi list query on a fresh instance
 * ends in onError.
 */
package unnamed

import com.calverex.smart.home.sdk.bean.WiFiInfoBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApTlsSetupTest {

    @Test
    fun quotesInAnSsidAreEscapedAndAWifiQueryBeforeInitFailsWithNoAddress() {
        // A bare quote inside the ssid gains a backslash, and a bare backslash is doubled; other
        // fields stay as they are.
        assertEquals("""{"ssid":"a\"b"}""", ApTlsConfigPresenter.normalizeSsidJson("""{"ssid":"a"b"}"""))
        assertEquals("""{"ssid":"a\\b","x":1}""", ApTlsConfigPresenter.normalizeSsidJson("""{"ssid":"a\b","x":1}"""))

        var code: String? = null
        // The error arrives before queryWifiList returns, since code is asserted right after.
        ApTlsConfigPresenter.newInstance().queryWifiList(null, object : IThingResultCallback<List<WiFiInfoBean>> {
            override fun onSuccess(result: List<WiFiInfoBean>?) {}
            override fun onError(errorCode: String?, errorMessage: String?) { code = errorCode }
        })
        assertEquals("207201", code)
    }
}
