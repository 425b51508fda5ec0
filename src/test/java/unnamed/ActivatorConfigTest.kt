/*
 * Checks two values read from the activator config: hotspot names built from the chosen category's
 * display string, and the current room id, which defaults to a room of the current home.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The activator session: hotspot names from the picked category, the room from the current home. */
@RunWith(RobolectricTestRunner::class)
class ActivatorConfigTest {

    @Test
    fun hotspotNamesAndDefaultRoomComeFromTheSession() {
        ActivatorConfig.category = CategoryLevelThirdBean().apply {
            category = "dj"
            display = CategoryLevelThirdBean.Display().apply { hotspotName = "SL|Smart|" }
        }
        // Splitting SL|Smart| on the bar gives SL and Smart, with the empty trailing piece
        // dropped, and each name gets -XXXX appended.
        assertEquals(listOf("SL-XXXX", "Smart-XXXX"), ActivatorConfig.hotspotNames)

        val home = HomeBean().apply {
            homeId = 9301L
            rooms = listOf(RoomBean().apply { roomId = 44L }, RoomBean().apply { roomId = 45L })
        }
        ThingHomeSdk.getDataInstance().putHome(home)
        PreferencesUtil.set("current_home_id", 9301L)
        // A zero room id makes the getter return the first room of the home stored as current,
        // here 44. A nonzero value set later is returned unchanged.
        ActivatorConfig.currentRoomId = 0L
        assertEquals(44L, ActivatorConfig.currentRoomId)
        ActivatorConfig.currentRoomId = 45L
        assertEquals(45L, ActivatorConfig.currentRoomId)
    }
}
