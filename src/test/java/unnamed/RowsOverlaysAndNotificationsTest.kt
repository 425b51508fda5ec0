/*
 * Each test builds one component under Robolectric and checks one behaviour. The components are
 * mesh status queries built from device items, a loading animator listener on a device card, the
 * palette and menu-switch adapters, an OverlayStack of fragments, record notifications and their
 * pending intents, config rows, and a pet overlay. LifePage is a fragment that records its
 * IPageLifeCycle show and hide calls for one of the overlay stack tests.
 */
package unnamed

import com.calverex.smart.device.list.api.bean.ClientDpUiBean
import com.calverex.smart.device.list.api.bean.SensorUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import android.animation.ValueAnimator
import android.os.Looper
import android.view.View
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.widget.FrameLayout
import com.calverex.smart.scene.construct.extension.OnPaletteClickListener
import com.calverex.smart.control.bean.MenuSwitchBean
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zenlanex.smart.gzlminiapp.core.view.render.api.IPageLifeCycle
import org.junit.Assert.assertSame
import org.robolectric.Robolectric
import android.app.NotificationManager
import android.app.Activity
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Mesh item queries, rows, overlays and record notifications, each run once on one input. */
@RunWith(RobolectricTestRunner::class)
class RowsOverlaysAndNotificationsTest {

    @Test
    fun flaggedMeshItemGetsOneQueryPerSensorDpAndSwitch() {
        val flagged = HomeItemUIBean().apply {
            id = "dev-d1"
            // The query flag is paired with Boolean true here. dev-d2 pairs it with the string
            // "true" and is expected to get no queries at all.
            extras = arrayListOf("other", 1, "_need_query_dp_status_", true)
            // The second sensor has no dpId, and the expected queries skip it.
            sensorUIBeanList = listOf(SensorUIBean().apply { dpId = "7" }, SensorUIBean())
            deviceUiBeanList = listOf(ClientDpUiBean().apply { id = "1" }, ClientDpUiBean().apply { id = "2" })
            switchDpIds = listOf("1")
        }
        val unflagged = HomeItemUIBean().apply {
            id = "dev-d2"
            extras = arrayListOf("_need_query_dp_status_", "true")
            switchDpIds = listOf("1")
        }
        val handler = DiyHomeMeshStatusHandler()
        handler.updateMeshStatus(listOf(flagged, unflagged))
        // The expected order is sensor dp 7, then device dps 1 and 2, then switch dp 1 again. A dp
        // present in two lists is therefore queried twice.
        assertEquals(listOf("7", "1", "2", "1"), handler.queries.map { it.dpId })
        // Every query's devId is d1, the item id without its dev- prefix.
        assertEquals(setOf("d1"), handler.queries.map { it.devId }.toSet())
    }

    @Test
    fun loadingAnimationHidesTheSwitchThenFadesItBackIn() {
        val context = RuntimeEnvironment.getApplication()
        val loading = ImageView(context).apply { visibility = View.GONE }
        val switch = View(context)
        // The setters ignore their input, and getSwitchViewVisible reports the switch as VISIBLE.
        val bean = object : IHomeDeviceCardUIBean {
            override fun setStatusViewText(text: CharSequence?) {}
            override fun setStatusViewTextColor(color: Int) {}
            override fun setStatusViewVisible(visibility: Int) {}
            override fun setDivideViewVisible(visibility: Int) {}
            override fun getSwitchViewVisible() = View.VISIBLE
        }
        val listener = LoadingAnimatorListener(loading, bean, switch, DeviceCardHelper())
        val animator = ValueAnimator.ofFloat(0f, 1f)
        listener.onAnimationStart(animator)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(switch.visibility, loading.visibility))
        listener.onAnimationEnd(animator)
        // Idling the main looper for one second lets any posted or timed work finish. After that
        // the switch is visible at full alpha and the loading image is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(switch.visibility, loading.visibility))
        assertEquals(1f, switch.alpha)
    }

    @Test
    fun paletteRowTapReportsItsRawColour() {
        val taps = mutableListOf<Pair<String, Int>>()
        val adapter = PaletteAdapter(object : OnPaletteClickListener {
            override fun onPaletteClick(color: String, position: Int) {
                taps += color to position
            }
        })
        // The second item is submitted as selected, and binding position 1 is expected to show its
        // check view.
        adapter.submitList(listOf(PaletteItem("00ff00"), PaletteItem("ff0000", selected = true)))
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.checkView.visibility)
        holder.itemView.performClick()
        // The listener receives the colour string exactly as submitted, together with position 1.
        assertEquals(listOf("ff0000" to 1), taps)
    }

    @Test
    fun menuSwitchRowsPassTapsOnlyForClickableBeans() {
        val context = RuntimeEnvironment.getApplication()
        val tapped = mutableListOf<MenuSwitchBean>()
        val adapter = MenuSwitchAdapter(context) { tapped += it }
        // open sets canClick true, while locked leaves it at its default and has a subtitle; both
        // use type 1. The type 0 Section row is the one expected to bind to a TitleViewHolder.
        val open = MenuSwitchBean(type = 1, title = "Mode", canClick = true)
        val locked = MenuSwitchBean(type = 1, title = "Volume", subTitle = "50")
        adapter.setMenus(listOf(MenuSwitchBean(type = 0, title = "Section"), open, locked))
        val parent = FrameLayout(context)
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }
        assertEquals(listOf(true, false, false), rows.map { it is MenuSwitchAdapter.TitleViewHolder })
        // Every row is clicked, but only the clickable bean reaches the callback.
        rows.forEach { it.itemView.performClick() }
        assertEquals(listOf(open), tapped)
    }

    @Test
    fun overlayStackPopsBackToTheCoveredFragment() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val stack = OverlayStack(activity.supportFragmentManager, container.id)
        val first = Fragment()
        val second = Fragment()
        stack.pushWithDefaultAnim(first, "a")
        stack.pushWithDefaultAnim(second, "b")
        // After two pushes the stack size is 3, one more than the fragments pushed here.
        assertEquals(second to 3, stack.getTopFragment() to stack.getStackSize())
        stack.popOverlay()
        // Idling lets the pop take effect before the top fragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(first, stack.getTopFragment())
    }

    /**
     * Appends "show" or "hide" followed by its name to the shared list; isActive follows the
     * fragment's isVisible.
     */
    class LifePage(private val name: String, private val events: MutableList<String>) : Fragment(), IPageLifeCycle {
        override fun onShow() = events.add("show $name")
        override fun onHide() = events.add("hide $name")
        override fun isActive() = isVisible
    }

    @Test
    fun overlayStackHidesTheCoveredPageWhenANewOneShows() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val stack = OverlayStack(activity.supportFragmentManager, container.id)
        val events = mutableListOf<String>()
        stack.pushWithDefaultAnim(LifePage("a", events), "a")
        stack.pushWithDefaultAnim(LifePage("b", events), "b")
        // Pushing b is expected to hide a before b is shown.
        assertEquals(listOf("show a", "hide a", "show b"), events)
    }

    @Test
    fun recordStartNotificationCarriesTheRecordToItsReceiver() {
        val context = RuntimeEnvironment.getApplication()
        RecordStatusNotificationUtils.showRecordStartNotification(context, "r1", 5)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The start notification is expected under id 1001. Its content intent carries a
        // notificationData bundle with the record id and the business type.
        val notification = shadowOf(manager).getNotification(1001)
        val data = shadowOf(notification.contentIntent).savedIntent.getBundleExtra("notificationData")!!
        assertEquals(listOf("r1", "5"), listOf(data.getString("recordId"), data.getInt("businessType").toString()))
    }

    @Test
    fun anOlderSavedNotificationKeepsItsOwnRecord() {
        val context = RuntimeEnvironment.getApplication()
        // The saved notification for r1 is posted first, under id 1003. The later start
        // notification for r2 is expected to leave that pending intent's record unchanged.
        RecordStatusNotificationUtils.showRecordSavedNotification(context, "r1", 5)
        RecordStatusNotificationUtils.showRecordStartNotification(context, "r2", 5)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val saved = shadowOf(shadowOf(manager).getNotification(1003).contentIntent).savedIntent
        assertEquals("r1", saved.getBundleExtra("notificationData")!!.getString("recordId"))
    }

    @Test
    fun configRowsMarkRequiredItemsAndShowUnsetInRed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The two items differ in their second argument, -1 and 1. Only the security_code row is
        // expected to get the * prefix, and its status is expected to read Not set.
        val items = listOf(
            ConfigItem(ConfigItem.Config("security_code"), -1),
            ConfigItem(ConfigItem.Config("camera_ai_service_bind"), 1),
        )
        val adapter = RecyclerConfigAdapter(activity, items) { _, _ -> }
        val rows = items.indices.map { adapter.onCreateViewHolder(FrameLayout(activity), 0).also { h -> adapter.onBindViewHolder(h, it) } }
        val names = rows.map { it.itemView.findViewById<TextView>(com.calverex.smart.R.id.nameTv).text.toString() }
        assertEquals(listOf("*" + activity.getString(ServiceCodes.SECURITY_CODE), activity.getString(ServiceCodes.CAMERA_AI_SERVICE_BIND)), names)
        val unset = rows[0].itemView.findViewById<TextView>(com.calverex.smart.R.id.tv_status).text as Spanned
        assertEquals("Not set", unset.toString())
        // Exactly one ForegroundColorSpan is expected over the status text, and its colour must
        // equal 0xFFD32F2F taken as a signed Int.
        assertEquals(0xFFD32F2F.toInt(), unset.getSpans(0, unset.length, ForegroundColorSpan::class.java).single().foregroundColor)
    }

    @Test
    fun petOverlaySizesThePetAndTogglesItsCloseButton() {
        val overlay = PetOverlayView(RuntimeEnvironment.getApplication())
        // setSize is expected to set the pet view's layout width and height to 100 by 80, and
        // setCloseVisible(true) to show the close button.
        overlay.setSize(100, 80)
        overlay.setCloseVisible(true)
        assertEquals(100 to 80, overlay.petView.layoutParams.width to overlay.petView.layoutParams.height)
        assertEquals(View.VISIBLE, overlay.closeButton.visibility)
    }
}
