package com.calverex.sdk.matterlib

import chip.devicecontroller.model.ChipAttributePath
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.bean.DeviceNodeBean
import com.calverex.smart.sdk.bean.OpenFabricInfo
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Matter plug-in's fabric manager: the app's fabric, ACL writes answered, cached fabric nodes. */
@RunWith(RobolectricTestRunner::class)
class FabricManagerTest {

    @Test
    fun fabricIsSetUpAndEveryCallAnswers() {
        val manager = PluginManager.service(IThingMatterDevicePlugin::class.java).fabricManager
        val holder = MatterControllerHolder.getInstance()
        // initFabric replaces fabricInfo on a singleton that other tests also use, so the prior
        // value is put back in finally.
        val saved = holder.fabricInfo
        val answers = mutableListOf<Any?>()
        val nodes = object : IThingDataCallback<ArrayList<DeviceNodeBean>> {
            override fun onSuccess(result: ArrayList<DeviceNodeBean>) { answers.add(result.map { "${it.devId}:${it.nodeId}:${it.fabricId}" }) }
            override fun onError(errorCode: String, errorMessage: String) { answers.add(errorCode) }
        }
        val acl = object : IThingResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) { answers.add(result) }
            override fun onError(errorCode: String, errorMessage: String) { answers.add(errorCode) }
        }
        try {
            manager.initFabric(RuntimeEnvironment.getApplication(), 4077, object : IThingDataCallback<OpenFabricInfo> {
                override fun onSuccess(result: OpenFabricInfo) { answers.add(result.fabricId) }
                override fun onError(errorCode: String, errorMessage: String) { answers.add(errorCode) }
            })
            assertTrue(manager.fabricExist(4077))
            assertFalse(manager.fabricExist(4078))
            assertEquals(4077L, holder.fabricId)

            // Only fm1 is in the device cache; fm-none is deliberately absent.
            MatterDeviceCache.getInstance().putMatterDeviceBean(ThingMatterDeviceBean().apply { devId = "fm1"; nodeId = 21; fabricId = 4077 })
            // Writing the ACL for the uncached fm-none must fail with "3018". Notifying for the
            // cached fm1 gives "3005". Loading both ids returns only fm1, formatted as
            // devId:nodeId:fabricId.
            manager.writeAccessControlList("fm-none", acl)
            manager.notifyAccessControlList("fm1", acl)
            manager.loadDeviceFabricNodesFormStorage(setOf("fm1", "fm-none"), nodes)
            // Expected sequence: 4077 from initFabric's success, the two error codes, then the
            // single node "fm1:21:4077".
            assertEquals(listOf(4077L, "3018", "3005", listOf("fm1:21:4077")), answers)
        } finally {
            holder.fabricInfo = saved
        }
    }

    @Test
    fun aclWriteKeepsTheDevicesEntriesAndAddsTheAppFabrics() {
        val manager = PluginManager.service(IThingMatterDevicePlugin::class.java).fabricManager
        val controller = MatterControllerHolder.getInstance().controller
        controller.pairDeviceWithAddress(0x7A1, "127.0.0.1", 5540, 3840, 20202021, null)
        // ACL attribute on endpoint 0, cluster 0x001F, attribute 0, in the string form the
        // session's attribute map uses as its key.
        val aclPath = ChipAttributePath.newInstance(0, 0x001F, 0).toString()
        val admin = mapOf("privilege" to 5, "authMode" to 2, "subjects" to listOf(112233L))
        val session = controller.getSession(0x7A1)
        session.attributes[aclPath] = listOf(admin)
        val answers = mutableListOf<Any?>()
        val acl = object : IThingResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) { answers.add(result) }
            override fun onError(errorCode: String, errorMessage: String) { answers.add(errorCode) }
        }
        try {
            MatterDeviceCache.getInstance().putMatterDeviceBean(ThingMatterDeviceBean().apply { devId = "fm2"; nodeId = 0x7A1; fabricId = 4077 })
            manager.writeAccessControlList("fm2", acl)
            manager.writeAccessControlList("fm2", acl)
            // The entry the write adds has privilege 5, authMode 2 and an empty subject list.
            val appFabric = mapOf("privilege" to 5, "authMode" to 2, "subjects" to emptyList<Long>())
            assertEquals(listOf(true, true), answers)
            assertEquals(listOf(admin, appFabric), session.attributes[aclPath])
        } finally {
            // Closes the session so that node 0x7A1 does not stay open on the shared controller
            // for later tests.
            controller.closeSession(0x7A1)
        }
    }
}
