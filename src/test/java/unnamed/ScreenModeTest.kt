/*
 * Drives ScreenModeDelegate through a host that records only the modes passed to applyScreenMode,
 * so each assertion shows which calls reach the host under states 101 and 102.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenModeTest {

    @Test
    fun landscapeOnlyWhilePlayingAndToggleFlipsTheMode() {
        val modes = mutableListOf<Int>()
        val delegate = ScreenModeDelegate(object : ModeHost {
            override fun applyOrientation(orientation: Int) {}
            override fun applyScreenMode(mode: Int) { modes += mode }
            override fun forwardState(state: Int) {}
        })
        // Under state 101 the setMode, resetMode and setMode calls leave only 0 and 2 with the
        // host.
        delegate.onStateChanged(101)
        delegate.setMode(1)
        delegate.resetMode()
        delegate.setMode(2)
        assertEquals(listOf(0, 2), modes)

        modes.clear()
        delegate.onStateChanged(102)
        delegate.setMode(0)
        // Under state 102 each toggle flips the mode, from 0 to 1 and back to 0.
        delegate.toggleScreenMode()
        delegate.toggleScreenMode()
        assertEquals(listOf(0, 1, 0), modes)
        delegate.setMode(1)
        // Going back to state 101 while in mode 1 sends 0 to the host.
        delegate.onStateChanged(101)
        assertEquals(listOf(0, 1, 0, 1, 0), modes)
    }
}
