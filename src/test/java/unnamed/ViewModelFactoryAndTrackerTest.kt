/*
 * Checks a ViewModel factory builder and a tree of trackers. The factory is expected to know only
 * the initializers added before build. Child trackers read values through their parent and are
 * told about its changes. An event built from a tracker picks up common params from a
 * TrackParamsProvider before it reaches the log plugin.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.log.IThingLogPlugin
import com.calverex.smart.interior.log.ThingLogPlugin
import com.zenlanex.smart.gzlminiapp.core.track.TrackParamsProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.TrackEventBuilder.Companion.createEvent

@RunWith(RobolectricTestRunner::class)
class ViewModelFactoryAndTrackerTest {

    class Foo(val from: CreationExtras) : ViewModel()
    class Bar : ViewModel()

    @Test
    fun factoryBuilderCreatesTheAddedViewModelOnly() {
        val builder = ViewModelFactoryBuilder()
        builder.addInitializer(Foo::class) { Foo(it) }
        val factory = builder.build()
        /**
         * Added after build, so the factory made earlier is expected to reject Bar with
         * IllegalArgumentException.
         */
        builder.addInitializer(Bar::class) { Bar() }
        val extras = CreationExtras.Empty
        val foo = factory.create(Foo::class.java, extras)
        assertTrue(foo is Foo)
        assertEquals(extras, (foo as Foo).from)
        assertThrows(IllegalArgumentException::class.java) { factory.create(Bar::class.java, extras) }
    }

    internal class RootTracker : Tracker(), TrackParamsProvider {
        /**
         * ChildTracker's constructor takes the parent tracker; the test expects the same child
         * back on every call.
         */
        fun child(): ChildTracker = getOrCreateChild(ChildTracker::class.java)!!
        override fun addCommonParams(params: MutableMap<String, Any>) { params["appId"] = "app1" }
    }

    internal class ChildTracker(parent: Tracker) : Tracker(parent) {
        val changes = mutableListOf<Any?>()
        var closed = false
        override fun onValueChanged(key: TrackKey<*>, oldValue: Any?, newValue: Any?) { changes += newValue }
        override fun onClose() { closed = true }
    }

    @Test
    fun trackerChildReadsThroughItsParentAndHearsItsChanges() {
        val root = RootTracker()
        val child = root.child()
        assertSame(child, root.child())
        root.setString(StringKey("page"), "home")
        // Setting the same value again is expected to notify the child only once, so changes holds
        // a single entry.
        root.setString(StringKey("page"), "home")
        assertEquals("home", child.getString(StringKey("page")))
        assertEquals(listOf<Any?>("home"), child.changes)
        child.setLong(LongKey("n"), 2L)
        // Values set on a child stay with the child: the root is expected not to see them.
        assertNull(root.getLong(LongKey("n")))
        assertEquals(2L, child.getValue(LongKey("n")))
        assertSame(root.getTrackClock(), child.getTrackClock())
        root.close()
        assertTrue(child.closed)
    }

    @Test
    fun trackEventGetsItsProvidersParamsAndReachesTheLogPlugin() {
        ThingSdkLauncher.setEnvironment(SdkEnvironment.ONLINE)
        RootTracker().child().createEvent("e1").addPairs("k" to 1).send()
        val sent = (PluginManager.service(IThingLogPlugin::class.java) as ThingLogPlugin).events.last()
        // The sent map is expected to join the event id, the appId added by RootTracker's
        // addCommonParams, and the pairs given to addPairs.
        assertEquals(mapOf("eventId" to "e1", "appId" to "app1", "k" to 1), sent)
    }
}
