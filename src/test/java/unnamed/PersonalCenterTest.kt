/*
 * Tests the personal center. It covers the menu built from the bundled asset and from a stored
 * "PersonalConfig" override, and config answers read from "feature_switch" preferences. It also
 * covers the parent authorization and service list calls answered by FakeCloud, the registered
 * country store, and the chat link built with a push token. Each test sets its inputs in
 * preferences or the fake cloud before calling the code under test.
 */
package unnamed

import android.content.Context
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.personal.core.api.IPersonalConfigCore
import com.calverex.smart.personal.core.api.IPersonalServiceCore
import com.calverex.smart.push.api.FcmPushService
import com.calverex.smart.scene.api.IResultCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PersonalCenterTest {

    /**
     * Writes one string switch into the "feature_switch" preferences, or removes it when value is
     * null. commit() is synchronous, so the next read in the same test sees the change.
     */
    private fun switch(key: String, value: String?) {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE).edit()
        if (value == null) prefs.remove(key) else prefs.putString(key, value)
        prefs.commit()
    }

    @Test
    fun menuComesFromTheAssetAndAStoredCommonGroupReplacesItsOwn() {
        // With no stored "PersonalConfig", buildUserCenterItems falls back to the asset's groups.
        ThingSecurityPreferenceGlobalUtil.remove("PersonalConfig")
        val (groups, hidden) = PersonalCenterConfig().buildUserCenterItems()
        assertEquals(listOf("personal_center_menu_list_group", "personal_center_third_service_group", "personal_center_mini_widget_group"),
            groups!!.map { it.name })
        assertEquals(listOf("personal_center_family", "personal_center_message", "personal_center_device_list", "personal_center_help"),
            groups[0].items.map { it.cellType })
        // The second half of the pair lists the cell types the asset marks as hidden.
        assertEquals(listOf("personal_center_third_service"), hidden)

        // a custom cell without a link is dropped; the replacement group goes last; no stored mini-widget group drops the asset's
        ThingSecurityPreferenceGlobalUtil.set("PersonalConfig", """[{"components":[{"name":"common","items":[
            {"cellType":"custom","title":"Shop","defaultLink":"https://shop.local"},{"cellType":"custom","title":"None"},
            {"cellType":"help","title":"Help"},{"cellType":"mall","title":"Mall","support":"ios"}]}]}]""")
        // The stored JSON holds only a "common" component, and that component replaces the asset's
        // menu list group.
        val (replaced, _) = PersonalCenterConfig().buildUserCenterItems()
        // The replacement group moves after the third service group, and the mini widget group
        // disappears because the stored config has none.
        assertEquals(listOf("personal_center_third_service_group", "personal_center_menu_list_group"), replaced!!.map { it.name })
        val cells = replaced[1].items.map { it as CellItem }
        // Four stored items become two. The custom cell without defaultLink is dropped, and so is
        // the "mall" cell whose support is "ios".
        assertEquals(2, cells.size)
        assertTrue(cells[0].isCustom() && cells[0].title == "Shop" && cells[0].actionLink == "https://shop.local")
        // A stored cellType "help" maps to the key "personal_center_help" and keeps its stored
        // title.
        assertEquals("personal_center_help" to "Help", cells[1].key to cells[1].title)
    }

    @Test
    fun configAnswersFollowSwitchesAndTheCloudAnswersParentAuthorization() {
        val config = PluginManager.service(IPersonalConfigCore::class.java)
        // The string "2" reads as OPEN; removing the key reads as CLOSE.
        switch("isBindedLine", "2")
        assertEquals(BindSwitchState.OPEN, config.lineBindStatus)
        switch("isBindedLine", null)
        assertEquals(BindSwitchState.CLOSE, config.lineBindStatus)

        // authorizeResult 1 with an expireTime one minute ahead is answered as granted.
        val authorize = mapOf("authorizeResult" to 1, "expireTime" to System.currentTimeMillis() + 60000, "verifyType" to 2)
        FakeCloud(mapOf("m.personal.parent.authorize.get" to authorize, "m.personal.service.list" to emptyMap<String, Any>())).use { cloud ->
            var granted: Boolean? = null
            config.checkParentAuthorization(object : IResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) { granted = result }
                // onError leaves granted at null, so the await below ends only on a success.
                override fun onError(errorCode: String?, errorMessage: String?) { granted = null }
            })
            FakeCloud.await { granted != null }
            assertEquals(true, granted)

            // the service list query goes to the cloud for the home and type
            PluginManager.service(IPersonalServiceCore::class.java).queryServices(7L, 2, null)
            // Two recorded calls are needed because calls[0] is the authorization request.
            FakeCloud.await { cloud.calls.size == 2 }
            assertEquals(7L, cloud.calls[1].getLong("gid"))
            // The home id travels as the top-level "gid", while the service type sits inside
            // postData.
            assertEquals(2, cloud.calls[1].getJSONObject("postData").getIntValue("type"))
        }
    }

    @Test
    fun registeredCountryIsStoredOnlyForAUniqueMatch() {
        // The user id is trimmed, so " u1 " is stored under u1. "China" with "+86" resolves to
        // "CN".
        RegisteredCountryStore.saveRegisteredCountry(" u1 ", "China", "+86")
        assertEquals("CN", ThingSecurityPreferenceGlobalUtil.getString("registered_login_country_iso_u1"))
        // "China" with "+1" gives no unique match, so nothing is stored for u2.
        RegisteredCountryStore.saveRegisteredCountry("u2", "China", "+1")
        assertEquals(null, ThingSecurityPreferenceGlobalUtil.getString("registered_login_country_iso_u2"))
    }

    @Test
    fun chatLinkCarriesTheSavedLanguageAndThePushToken() {
        switch("ai_help_api_domain", "chat.local")
        switch("ai_help_web_domain", "app1")
        // Only the part after "&&" is used as the language, so "x&&zh" yields language=zh.
        PreferencesUtil.set("saved_language_locale", "x&&zh")
        val registered = CountDownLatch(1)
        // The registered push service hands back the token "t1" synchronously from w2 and releases
        // the latch.
        ServiceLocator.register(FcmPushService::class.java) {
            object : FcmPushService() {
                override fun w2(callback: TokenCallback) {
                    callback.onToken("t1")
                    registered.countDown()
                }
            }
        }
        PushLinkBuilder.startRegistration()
        // Waits until registration has asked for the token, so buildPushUrl below can include it.
        assertTrue(registered.await(10, TimeUnit.SECONDS))
        // The api domain becomes the host and the web domain the hash route; entranceId stays
        // empty and the platform is "Firebase".
        assertEquals("https://chat.local/webchatv5/#/app1?language=zh&entranceId=&userId=42&userName=bob&pushToken=t1&pushPlatform=Firebase",
            PushLinkBuilder.buildPushUrl("42", "bob"))
    }
}
