/*
 * Covers four pieces. StampedCache keeps per-key values with timestamps and reports each key's age
 * since its value last changed. A scheme switch picks which ViewModel createViewModel builds, and
 * SpatialModeChecker follows whichever AbsSpatialManagerService is registered in ServiceLocator.
 * SwitchViewHolder binds a row and reports toggles. The cache test advances Robolectric's shadow
 * clock between refreshes to get known ages.
 */
package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.amap.api.col._3l.kf
import com.calverex.smart.scene.model.constant.SceneCreationConstants.OperateSceneSchemeEnum
import com.calverex.smart.spatial.api.AbsSpatialManagerService
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.spatial.api.bean.SpatialTabConfig
import com.calverex.smart.spatial.api.listener.SpatialChangeListener
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class StampedCacheAndSpatialModeTest {

    @Test
    fun stampedCacheAgesKeysFromTheirLastChange() {
        val cache = StampedCache.getInstance()
        cache.refreshPrimary(listOf(kf(1, 10), kf(2, 20)))
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500))
        // 2.5 s after the first refresh, key 1 reads -2, which is -2.5 truncated by toInt. A key
        // never refreshed reads 0.
        assertEquals("first snapshot: negative age", -2, cache.getAge(1).toInt())
        assertEquals("unknown key", 0, cache.getAge(9).toInt())

        cache.refreshPrimary(listOf(kf(1, 10), kf(2, 21)))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        // Key 1 kept its value 10, so its stamp still dates from the first refresh: 2.5 + 3 = 5.5
        // s, read as -5. Key 2 changed from 20 to 21, so it was restamped and reads a positive 3.
        assertEquals("unchanged value keeps its time", -5, cache.getAge(1).toInt())
        assertEquals("changed value restarts, fresh", 3, cache.getAge(2).toInt())
        // Refreshing the primary list leaves key 2 unknown on the secondary channel.
        assertEquals("channels are separate", 0, cache.getSecondaryAge(2).toInt())

        cache.refreshPrimary(listOf(kf(2, 21)))
        assertEquals("a key missing from the list is dropped", 0, cache.getAge(1).toInt())
    }

    @Test
    fun sceneSchemeChoosesTheViewModel() {
        val store = ViewModelStore()
        val factory = ViewModelProvider.NewInstanceFactory()
        // NewInstanceFactory builds whatever class createViewModel chooses for the scheme, and the
        // store keeps that instance for reuse.
        val noGateway = createViewModel(OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY, store, factory, CreationExtras.Empty)
        assertTrue(noGateway is NoGatewaySceneViewModel)
        assertSame("kept in the store", noGateway, createViewModel(OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY, store, factory, CreationExtras.Empty))
        // The normal scheme yields exactly SceneViewModel, not a subclass of it.
        assertEquals(SceneViewModel::class.java, createViewModel(OperateSceneSchemeEnum.SCHEMA_NORMAL, store, factory, CreationExtras.Empty).javaClass)
    }

    /**
     * The only meaningful answer here is SPATIAL_MODE from getSpatialData; the other members
     * return empty or do nothing.
     */
    class SpatialService : AbsSpatialManagerService() {
        override fun getSpatialData() = SpatialMode.SPATIAL_MODE
        override fun getTabConfigs() = emptyList<SpatialTabConfig>()
        override fun refresh() {}
        override fun switchSpace(rootSpaceId: String, saasId: String, switchSaas: Boolean) {}
        override fun registerChangeListener(listener: SpatialChangeListener) {}
        override fun unregisterChangeListener(listener: SpatialChangeListener) {}
        override fun setSaasChangeListener(listener: (String, String) -> Unit) {}
    }

    @Test
    fun spatialModeFollowsTheRegisteredService() {
        assertFalse("no service registered", SpatialModeChecker.isSpatialMode())
        // Once this factory is registered, the next check finds the service and reads the mode
        // from it.
        ServiceLocator.register(AbsSpatialManagerService::class.java) { SpatialService() }
        assertTrue(SpatialModeChecker.isSpatialMode())
    }

    @Test
    fun switchRowShowsItsItemAndReportsToggles() {
        val ctx = RuntimeEnvironment.getApplication()
        // The ids match the view ids that SwitchViewHolder looks up in its row.
        val title = TextView(ctx).apply { id = R.id.titleView }
        val switch = SwitchButton(ctx).apply { id = R.id.switchButton }
        val row = LinearLayout(ctx).apply { addView(title); addView(switch) }
        val holder = SwitchViewHolder(row)
        var toggled: Pair<Any?, Boolean>? = null
        // The listener receives the button and its checked state. The button's tag is expected to
        // hold the bound item.
        holder.setCheckedListener { button, checked -> toggled = button.tag to checked }

        val item = SwitchItem2("Night mode", true)
        holder.bindItem(item)
        assertEquals("Night mode", title.text.toString())
        assertEquals("Night mode", switch.contentDescription.toString())
        assertSame(item, holder.data)
        // Binding a checked item fires the listener right away, with the item as the tag and true.
        assertEquals(item to true, toggled)

        // A tap flips the switch from on to off.
        switch.performClick()
        assertEquals("a tap reports the row's item", item to false, toggled)

        toggled = null
        holder.bindItem(SwitchItem2("Sound", false))
        // After the tap the switch is already off, so binding an unchecked item changes nothing
        // and fires no callback.
        assertNull("same state: the switch is left alone", toggled)
    }
}
