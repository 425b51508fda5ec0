/*
 * Tests two paths that turn a device's Matter or mesh flags into outside calls. `MatterAclHelper`
 * routes each device's access control list to `FabricManagerImpl.instance`, choosing notify or
 * write from the device bean's flags. `MeshPermissionChecker` shows a permission dialog only for a
 * home that holds a mesh device. Both read devices from homes put into
 * `ThingHomeSdk.getDataInstance()`, so each test seeds its homes before calling in.
 */
package unnamed

import com.calverex.sdk.matterlib.FabricManagerImpl
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.R
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.AbsPopViewService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * A Matter device's access control list goes to the fabric of the app's Matter plug-in; a
 * home with mesh devices asks for the Bluetooth permissions through the home page's pop-ups.
 */
@RunWith(RobolectricTestRunner::class)
class MatterAclSyncTest {

    @Test
    fun ownMatterDevicesAreNotifiedAndThirdPartyOnesWritten() {
        // Every ACL call is logged as "notify:" or "write:" plus its argument, so one list checks
        // both the routing and the order.
        val calls = mutableListOf<String>()
        // The global fabric manager is swapped for a recording one and restored in `finally`, so
        // other tests never see it.
        val saved = FabricManagerImpl.instance
        FabricManagerImpl.instance = object : FabricManagerImpl() {
            override fun notifyAccessControlList(acl: String, callback: IThingResultCallback<Boolean>) {
                calls.add("notify:$acl")
                callback.onSuccess(true)
            }

            override fun writeAccessControlList(acl: String, callback: IThingResultCallback<Boolean>) {
                calls.add("write:$acl")
                // The write path reports an error, yet `write:acl9` still follows `write:acl2`: a
                // failed write does not stop later syncs.
                callback.onError("E1", "busy")
            }
        }
        try {
            // acl1 carries both Matter flags and is only notified, so `isThingMatter` wins over
            // `isTripartiteMatter`. acl2 with the tripartite flag alone is written. acl3, with
            // neither flag, causes no call.
            val own = DeviceBean().apply { devId = "acl1"; isThingMatter = true; isTripartiteMatter = true }
            val other = DeviceBean().apply { devId = "acl2"; isTripartiteMatter = true }
            val plain = DeviceBean().apply { devId = "acl3" }
            ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 8804; deviceList = listOf(own, other, plain) })
            // "missing" is in no stored home and produces no call.
            listOf("acl1", "acl2", "acl3", "missing").forEach { MatterAclHelper.syncAccessControlList(it) }
            MatterAclHelper.writeAcl("acl9", true, false)
            // An empty device id produces no call, whatever the flags.
            MatterAclHelper.writeAcl("", true, true)
            assertEquals(listOf("notify:acl1", "write:acl2", "write:acl9"), calls)
        } finally {
            FabricManagerImpl.instance = saved
        }
    }

    @Test
    fun aMeshHomeQueuesThePermissionPopUp() {
        val mesh = DeviceBean().apply { devId = "mp1"; isSigMesh = true }
        val online = DeviceBean().apply { devId = "mp2" }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 8805; deviceList = listOf(mesh) })
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 8806; deviceList = listOf(online) })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The home page's pop-up service is started before the requests, and the dialog is checked
        // right after the request with no looper idle.
        serviceOf<AbsPopViewService>()!!.start()

        // Home 8806 holds only a non-mesh device, so no dialog appears. Home 8805 holds a SIG mesh
        // device, and its request yields the dialog with the mesh permission title.
        MeshPermissionChecker.requestHomePermission(activity, 8806)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        MeshPermissionChecker.requestHomePermission(activity, 8805)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.mesh_permission_title), shadowOf(dialog).title)
    }
}
