/*
 * Builds a pinned shortcut intent for a scene link and checks its action, package, component and
 * extras.
 */
package unnamed

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Pinned shortcut: its intent views this app's own page and carries the shortcut's target url. */
@RunWith(RobolectricTestRunner::class)
class PinnedShortcutIntentTest {

    @Test
    fun intentViewsThisAppAndCarriesTheTarget() {
        val context = RuntimeEnvironment.getApplication()
        val params = ShortcutParams.Builder(context, "s1", "thingSmart://scene?id=7").build()
        // The intent is built from the params alone; the shortcut is never pinned here.
        val intent = CommonShortcutBizModel().createShortcutIntent(context, params)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(context.packageName, intent.`package`)
        // The "url" extra is always the fixed pinned shortcut route; the real destination travels
        // separately in "shortcut_target_url".
        assertEquals("thingSmart://pinned_shortcut", intent.getStringExtra("url"))
        assertEquals("thingSmart://scene?id=7", intent.getStringExtra("shortcut_target_url"))
        // The "type" extra is 2; the default 0 passed to getIntExtra shows when the extra is
        // missing.
        assertEquals(2, intent.getIntExtra("type", 0))
        assertEquals("com.calverex.smart.hometab.activity.shortcut", intent.component?.className)
    }
}
