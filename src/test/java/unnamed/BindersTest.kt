/*
 * Checks view binders, adapters, comparators and callback wrappers on the Robolectric application.
 * Most tests bind data to a freshly built view or adapter, read the result back from its views,
 * then tap a view and check that the listener got the bound item. The rest check small rules:
 * forwarding through a dynamic proxy, a holder released on a final response, a cache directory
 * found from a download URL, a link reading a state flow, and a heartbeat scheduled on the main
 * looper.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.calverex.smart.camera.callback.ThingFinishableCallback
import com.calverex.smart.camera.middleware.weakref.WeakRefHolder
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.bean.RoomGroupBean
import com.calverex.smart.rooms.adapter.RoomItemClickListener
import com.calverex.smart.homepage.light.room.dpc.dialog.RoomItemClickListener as LightRoomClickListener
import android.view.View
import android.widget.ImageView
import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import com.calverex.light.android.scene.bean.ThingLightRhythmNodeBean
import com.calverex.smart.mix.home.bean.IMixRoomTagTabBean
import com.calverex.smart.plugin.tunihomedatamanager.listener.IHomeRoomInfoChangeCallback
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.os.Looper
import java.io.File
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow

@RunWith(RobolectricTestRunner::class)
class BindersTest {

    @Test
    fun roomTagsShowTheRoomNameAndTextItemsBindTheirView() {
        val context = RuntimeEnvironment.getApplication()
        val room = RoomBean().apply { roomName = "Kitchen" }
        for (binder in listOf(RoomTagBindProperty(), RoomTagBinder())) {
            val view = TextView(context)
            binder.onCreateBindProperty(view, room)
            assertEquals("Kitchen", view.text.toString())
            // Data that is not a RoomBean leaves the text as it was.
            binder.onCreateBindProperty(view, "not a room")
            assertEquals("Kitchen", view.text.toString())
        }
        // The root is inflated against a parent but is not attached to it.
        val binding = TextItemBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false)
        assertTrue(binding.root is FrameLayout)
        assertEquals(binding.textView, binding.root.findViewById(ResIds.textView))
    }

    private fun tab(id: Long) = object : IMixRoomTagTabBean {
        override fun getId() = id
        override fun getName() = "t$id"
        override fun isTag() = false
    }

    @Test
    fun roomListsAndRoomChangesArePassedOn() {
        val a = tab(1)
        assertTrue(RoomTagTabListComparator.sameModels(listOf(a), listOf(a)))
        // Lists that differ in their second entry are not the same.
        assertFalse(RoomTagTabListComparator.sameModels(listOf(a, tab(2)), listOf(a, tab(3))))

        // A null callback is refused when the forwarder is built.
        assertThrows(IllegalArgumentException::class.java) { RoomInfoChangeForwarder(null) }
        val calls = mutableListOf<String>()
        // The proxy records each method name with its arguments and returns null.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IHomeRoomInfoChangeCallback::class.java)) { _, m, args ->
            calls += m.name + args?.toList(); null
        } as IHomeRoomInfoChangeCallback
        RoomInfoChangeForwarder(callback).onRoomAdd("u", 3L)
        // onRoomAdd is passed on with the same arguments in the same order.
        assertEquals(listOf("onRoomAdd[u, 3]"), calls)
    }

    @Test
    fun cameraCallbackLeavesItsHolderOnTheLastResponse() {
        val removed = mutableListOf<Any>()
        val holder = object : WeakRefHolder() {
            override fun removeRef(ref: Any) { removed += ref; super.removeRef(ref) }
        }
        val responses = mutableListOf<String>()
        val callback = WeakRefCallback(holder, object : ThingFinishableCallback {
            override fun onEvent(eventId: Int, from: Int, to: Int, data: String?) {}
            override fun onFinished(cmdType: String?, errorCode: Int) {}
            override fun onResponse(rsp: String, userData: Int) { responses += "$rsp/$userData" }
        })
        callback.onResponse("r", 1)
        // A userData of 1 leaves the callback in its holder.
        assertEquals(0, removed.size)
        callback.onResponse("r", -1)
        // With -1 the callback removes itself from the holder; the response is still passed on
        // both times.
        assertEquals(listOf<Any>(callback), removed)
        assertEquals(listOf("r/1", "r/-1"), responses)
    }

    @Test
    fun listsThemesAndCachesKeepTheirRules() {
        val context = RuntimeEnvironment.getApplication()
        // Items with id 1 are the same although name and third value differ; equal id and name
        // with 0 against 1 still differ in content.
        assertTrue(RoomItemDiffCallback.areItemsTheSame(RoomItem(1, "a", 0), RoomItem(1, "b", 1)))
        assertFalse(RoomItemDiffCallback.areContentsTheSame(RoomItem(1, "a", 0), RoomItem(1, "a", 1)))
        // Index 0 is refused, while 5 maps to the alpha5 color.
        assertThrows(IllegalArgumentException::class.java) { context.getThemeColorByIndex(0) }
        assertEquals(context.getColor(ThemeColorRes.alpha5), context.getThemeColorByIndex(5))

        val row = SettingItemViewHolder(SettingItemBinding.inflate(LayoutInflater.from(context), null, false))
        assertEquals(row.llRoot, row.itemView)

        val root = CachePathProvider.cacheRootPath().ifEmpty { File(context.cacheDir, "deletable").path }
        val dir = File(root, "biz/pack").apply { mkdirs() }
        File(dir, "manifest.json").writeText("{}")
        var result: ZipBundleCache.CacheResult? = null
        // The URL's last segment pack.zip, with extension and query dropped, names the directory
        // pack; the result arrives before resolve returns.
        ZipBundleCache.resolve(context, "biz", "https://h/pack.zip?x=1") { result = it }
        assertEquals(ZipBundleCache.CacheResult.Ready(dir, true), result)
        ZipBundleCache.resolve(context, "biz", "") { result = it }
        // An empty URL gives Missing.
        assertEquals(ZipBundleCache.CacheResult.Missing, result)
    }

    @Test
    fun scopeLinkOpensTheLatestUrlAndSpeechSocketBeatsEveryFiveSeconds() {
        val context = RuntimeEnvironment.getApplication()
        val url = MutableStateFlow(" ")
        val span = ScopeUrlSpan(context, ThemeColorRes.primary, url)
        span.onClick(TextView(context))
        // A blank URL opens nothing.
        assertEquals(null, shadowOf(context).nextStartedActivity)
        url.value = "https://example.com/scope"
        // The span reads the flow's current value on each click, so the newer URL is opened.
        span.onClick(TextView(context))
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/scope", opened.dataString)

        val socket = SpeechWebSocketClient(URI("ws://127.0.0.1:9"))
        val looper = shadowOf(Looper.getMainLooper())
        // The heartbeat is started by calling onOpen2 directly.
        socket.onOpen2(null)
        looper.idle()
        // The next main-looper task is due 5000 ms from now.
        assertEquals(5000L, looper.nextScheduledTaskTime.toMillis() - android.os.SystemClock.uptimeMillis())
        // Stops the heartbeat so its task does not stay scheduled.
        socket.stopHeartbeat()
    }

    @Test
    fun roomGroupsShowAsTagRowsAndATappedRoomReachesTheListener() {
        val ctx = RuntimeEnvironment.getApplication()
        fun room(id: Long, name: String) = RoomBean().apply { roomId = id; roomName = name }
        fun group(name: String, vararg rooms: RoomBean) =
            RoomGroupBean().apply { roomGroupName = name; this.rooms = rooms.toMutableList() }
        val a = room(1, "A")
        val b = room(2, "B")
        val parent = FrameLayout(ctx)

        val tapped = mutableListOf<RoomBean>()
        val groups = RoomGroupAdapter(ctx, object : RoomItemClickListener {
            override fun onItemClick(room: RoomBean) { tapped += room }
        })
        groups.setData(listOf(group("", a), group("F1", b), group("X")))
        // Group X has no rooms and is dropped, leaving 2 rows.
        assertEquals(2, groups.itemCount)
        val row = groups.onCreateViewHolder(parent, 0) as RoomGroupAdapter.RoomGroupViewHolder
        groups.onBindViewHolder(row, 0)
        // The untitled group is shown under the room_no_tag_room_name text.
        assertEquals(ctx.getString(R.string.room_no_tag_room_name), row.titleView.text.toString())
        // Each room becomes a text view in the row's tag layout.
        assertEquals("A", (row.tagLayout.getChildAt(0) as TextView).text.toString())
        row.tagLayout.getChildAt(0).performClick()
        assertEquals(listOf(a), tapped)

        // The light home's list: a lone untitled group shows no title.
        val lightTapped = mutableListOf<RoomBean>()
        val list = RoomListAdapter(ctx, object : LightRoomClickListener {
            override fun onRoomClick(room: RoomBean) { lightTapped += room }
        })
        list.setData(listOf(group("", b)))
        val lightRow = list.onCreateViewHolder(parent, 0) as RoomListAdapter.RoomListViewHolder
        list.onBindViewHolder(lightRow, 0)
        // Here the lone untitled group hides its title instead.
        assertEquals(View.GONE, lightRow.titleView.visibility)
        lightRow.tagLayout.getChildAt(0).performClick()
        assertEquals(listOf(b), lightTapped)
    }

    @Test
    fun rhythmNodeRowShowsItsTimeAndBrightnessAndReportsTaps() {
        val ctx = RuntimeEnvironment.getApplication()
        val node = ThingLightRhythmNodeBean().apply {
            sort = 2; nodeType = 1; hourTime = "7:5"; brightness = 40; temperature = 30
        }
        val tapped = mutableListOf<ThingLightRhythmNodeBean>()
        val adapter = RhythmNodeAdapter { tapped += it }
        adapter.setNewData(listOf(node))
        adapter.setSelectedPosition(2)
        val holder = adapter.onCreateViewHolder(FrameLayout(ctx), 0)
        adapter.onBindViewHolder(holder, 0)
        val row = holder.itemView
        // hourTime 7:5 is padded to 07:05, and nodeType 1 picks rhythm_node_type_1.
        assertEquals("07:05", row.findViewById<TextView>(R.id.rhythm_node_time).text.toString())
        assertEquals(ctx.getString(R.string.rhythm_node_type_1), row.findViewById<TextView>(R.id.rhythm_node_name).text.toString())
        // The row is selected although its adapter position is 0, so the selected position 2 is
        // matched against the node's sort of 2.
        assertTrue(row.isSelected)
        val filter = row.findViewById<ImageView>(R.id.rhythm_node_color).colorFilter as PorterDuffColorFilter
        // getColor is called by reflection because it is not part of the public SDK.
        val color = PorterDuffColorFilter::class.java.getMethod("getColor").invoke(filter) as Int
        // Brightness 40 gives an HSV value of 0.4, within 0.01.
        assertEquals(0.4f, FloatArray(3).also { Color.colorToHSV(color, it) }[2], 0.01f)
        row.performClick()
        assertEquals(listOf(node), tapped)
    }
}
