/*
 * Builds a CommonShortcutPresenter on a UseCaseHandler that runs on the main scheduler, with a
 * view that logs each callback, and asks it to pin the same params twice. requestPin returns true
 * the first time and false the second. The main looper is idled between the two calls, so the
 * first pin has finished before the second request checks. The view must then have heard a success
 * followed by an exists event.
 */
package unnamed

import android.os.Looper
import com.calverex.smart.arch.clean.UseCaseHandler
import com.calverex.smart.commonbiz.shortcut.Contract
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin
import com.calverex.smart.commonbiz.shortcut.common.domain.usecase.PinCommonShortcut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pinning a shortcut through the presenter: pinned once, and a second request finds it pinned. */
@RunWith(RobolectricTestRunner::class)
class CommonShortcutPresenterTest {

    @Test
    fun secondRequestFindsTheShortcutPinned() {
        val events = mutableListOf<String>()
        val view = object : Contract.View {
            override fun setPresenter(presenter: Contract.Presenter) {}
            override fun onPinSuccess() { events.add("pinned") }
            override fun onPinFailed() { events.add("failed") }
            override fun onShortcutExisted(params: IShortcutPlugin.Params) { events.add("exists " + params.shortcutId()) }
        }
        // The pin use case runs through the handler on the main scheduler, so its result waits for
        // the main looper to run.
        val presenter = CommonShortcutPresenter(UseCaseHandler(Schedulers.getMainScheduler()), view, PinCommonShortcut())
        val params = ShortcutParams.Builder(RuntimeEnvironment.getApplication(), "p7", "thingSmart://scene?id=7")
            .setLabel("Scene").build()

        assertTrue(presenter.requestPin(params))
        // Lets the first pin finish and call onPinSuccess before the second request is made.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(presenter.requestPin(params))

        // The id p7 given to the builder reaches the view as common_shortcut_p7.
        assertEquals(listOf("pinned", "exists common_shortcut_p7"), events)
    }
}
