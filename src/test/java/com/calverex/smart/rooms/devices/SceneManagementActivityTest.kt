/*
 * Runs SceneManagementActivity against a FakeCloud that answers the room scene list with three
 * scenes and the save call with true. The intent hands in only two scenes, yet the list grows to
 * three once the cloud answer arrives. Removing the first scene and pressing complete must post a
 * save with the room id and the remaining rule ids, and then finish the activity.
 */
package com.calverex.smart.rooms.devices

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.sdk.bean.RoomInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class SceneManagementActivityTest {

    /**
     * Each scene's name is derived from its id, for example s1 gives "Scene s1".
     */
    private fun scene(id: String) = RoomInfoBean.SceneInRoom().apply { ruleId = id; ruleName = "Scene $id" }

    @Test
    fun roomScenesShowInTwoColumnsAndTheKeptOnesAreSavedBeforeClosing() {
        // Turns the scenes into plain maps so FakeCloud can return them as the ruleList JSON.
        val reloaded = listOf(scene("s1"), scene("s2"), scene("s3")).map { mapOf("ruleId" to it.ruleId, "ruleName" to it.ruleName) }
        // use closes the cloud when the block ends, including when an assertion fails.
        FakeCloud(mapOf("m.life.app.room.scene.list" to mapOf("ruleList" to reloaded), "m.life.app.room.scene.save" to true)).use { cloud ->
            val intent = Intent(RuntimeEnvironment.getApplication(), SceneManagementActivity::class.java)
                .putExtra("roomId", 12L)
                .putExtra("data", arrayListOf(scene("s1"), scene("s2")))
                .putExtra("roomName", "Kitchen")
                .putExtra("isAddDiyHome", false)
            // The intent carries room 12, scenes s1 and s2, the title and the add-home flag.
            val activity = Robolectric.buildActivity(SceneManagementActivity::class.java, intent).setup().visible().get()
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
            assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
            assertEquals("Kitchen", activity.findViewById<TextView>(R.id.title).text.toString())
            // isAddDiyHome false leaves the add-home card gone.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.add_home_card).visibility)
            // The count of 3 can only come from the cloud's list, since the intent held two
            // scenes.
            FakeCloud.await { list.adapter!!.itemCount == 3 }

            // Measures and lays out by hand so the view holders exist; without this, the holder
            // lookup returns null and !! throws.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            // Taps position 0, which is s1; combined with remove, the save below no longer carries
            // s1.
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            activity.findViewById<View>(R.id.remove).performClick()
            activity.findViewById<View>(R.id.complete).performClick()
            // Waits for the activity to finish after complete.
            FakeCloud.await { activity.isFinishing }

            // Takes the latest save call while holding the calls list's lock.
            val save = synchronized(cloud.calls) { cloud.calls.last { it.getString("a") == "m.life.app.room.scene.save" } }
            assertEquals(12L, save.getJSONObject("postData").getLongValue("roomId"))
            // The saved rule ids are s2 and s3: the reloaded list minus the removed s1, in order.
            assertEquals(listOf("s2", "s3"), save.getJSONObject("postData").getJSONArray("ruleIds").toJavaList(String::class.java))
            // After the removal, the first child of the remove control is disabled.
            assertTrue(activity.findViewById<View>(R.id.remove).let { r -> !(r as android.view.ViewGroup).getChildAt(0).isEnabled })
        }
    }
}
