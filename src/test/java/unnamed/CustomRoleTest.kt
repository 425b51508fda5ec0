/*
 * Takes a custom role through RoleManageViewModel and DefaultRoleListFactory against one home,
 * whose devices d1, d2 and d3 are put straight into the SDK data instance. Flows are collected in
 * the view model's scope, and the main looper is idled after each step so the asserts see finished
 * work. The steps run in order on one view model: rename role 77 and read the home's role info,
 * load resources with d2 marked removed, save role 78 and see it fail, then save role 77 and see
 * the activity finish. Each step relies on the state the earlier steps left behind.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeRoleInfoBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.CustomRoleBean
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomRoleTest {
    /**
     * Runs every pending main-looper task; viewModelScope work runs on the main dispatcher, which
     * Robolectric drives through this looper.
     */
    private val idle = { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun customRoleFlowsAndRoleScreenCollectors() {
        val homeId = 9061L
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            this.homeId = homeId
            deviceList = listOf("d1", "d2", "d3").map { id -> DeviceBean().apply { devId = id; name = "dev $id" } }
        })
        val vm = RoleManageViewModel()
        val holder = DefaultRoleListFactory()
        val named = mutableListOf<ThingResult<Boolean>>()
        val infos = mutableListOf<ThingResult<HomeRoleInfoBean>>()
        vm.viewModelScope.launch {
            // toList with a list argument appends each emission to that list. Each flow is
            // expected to emit exactly once.
            holder.updateRoleName(77L, homeId, "Nanny").toList(named)
            holder.getRoleInfo(homeId).toList(infos)
        }
        idle()
        assertTrue(named.single() is ThingResult.Success)
        // The role info read after the rename must list exactly one role, named Nanny.
        assertEquals(listOf("Nanny"), (infos.single() as ThingResult.Success).data.roles.map { it.name })

        // resources 1..3 granted, resource 2 picked: 3 rows after the header, only row 2 selected
        vm.viewModelScope.launch { holder.getResourceList(77L, 0, mutableListOf("d1", "d2", "d3"), null, null, false).toList() }
        val role = CustomRoleBean().apply { roleId = 77L; bizId = homeId }
        // Selects role 77 before resources are loaded, so the load is for this role.
        vm.setRole(role)
        vm.removedResources += CustomRoleBean.RoleResourceBean("d2")
        vm.loadResources(0, false)
        idle()
        assertEquals(3, vm.resourceCount.value)
        // Not everything is selected because only 1 of the 3 rows is picked.
        assertFalse(vm.isSelectAll.value!!)
        // Index 0 is the header and indices 1 to 3 are d1, d2 and d3, so d2 at index 2 is the only
        // true value.
        assertEquals(listOf(false, false, true, false), vm._items.value!!.map { (it as RoleItem).isSelected })
        assertTrue(vm.requestState.value is NetRequestState.Success)

        // a failed save shows a toast state and takes the picked resources back out of the role
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Role 78 starts with d1 in its resources; saving it is expected to end in ErrorToast.
        val unknown = CustomRoleBean().apply { roleId = 78L; bizId = homeId; resourceList.add(CustomRoleBean.RoleResourceBean("d1")) }
        vm.setRole(unknown)
        vm.saveRole(activity, "Nanny")
        idle()
        assertTrue(vm.requestState.value is NetRequestState.ErrorToast)
        // Only d1 is left, the resource the role started with.
        assertEquals(listOf("d1"), unknown.resourceList.map { it.resId })

        vm.setRole(role)
        vm.saveRole(activity, "Nanny")
        idle()
        assertTrue(activity.isFinishing)
        // The result intent carries the saved name under EXTRA_ROLE_NAME.
        assertEquals("Nanny", shadowOf(activity).resultIntent.getStringExtra(RoleManageViewModel.EXTRA_ROLE_NAME))
        // A successful save empties removedResources, so the d2 entry added earlier is gone.
        assertTrue(vm.removedResources.isEmpty())
    }
}
