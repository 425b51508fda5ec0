package unnamed

import android.app.Activity
import android.os.Looper
import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.CustomRoleBean
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoleLoadingStatesTest {

    @Test
    fun listingShowsInPageLoadingAndSavingFullPageLoadingBeforeTheirAnswers() {
        val homeId = 9071L
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            this.homeId = homeId
            deviceList = listOf(DeviceBean().apply { devId = "d1"; name = "dev d1" })
        })
        val vm = RoleManageViewModel()
        val states = mutableListOf<String>()
        vm.requestState.observeForever { states.add(it.javaClass.simpleName) }
        vm.setRole(CustomRoleBean().apply { roleId = 79L; bizId = homeId })

        vm.loadResources(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        vm.saveRole(Robolectric.buildActivity(Activity::class.java).setup().get(), "Cook")
        shadowOf(Looper.getMainLooper()).idle()

        // the role is unknown to the home, so each request ends in its error state
        assertEquals(listOf("LoadingInPage", "ErrorLayout", "LoadingFullPage", "ErrorToast"), states)
    }
}
