/*
 * Tests the storage plugin's checks on writes and reads and its running size total, with each test
 * under its own app id in PluginContext. The first test covers a rejected key prefix, an oversized
 * value, an empty key list, a lookup with a missing key and the storage info. The second test
 * fills the store close to its limit and checks that only the growth a write causes counts against
 * the total.
 */
package com.calverex.smart.plugin.tunistoragemanager

import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tunistoragemanager.bean.BatchGetStorageBean
import com.calverex.smart.plugin.tunistoragemanager.bean.BatchGetStorageCallback
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageDataBean
import com.calverex.smart.plugin.tunistoragemanager.bean.StorageInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.PluginContext

@RunWith(RobolectricTestRunner::class)
class TUNIStorageManagerTest {

    /**
     * Builds a storage entry from a key and its string value.
     */
    private fun data(key: String, value: String) = StorageDataBean().apply { this.key = key; data = value }

    @Test
    fun writesAreCheckedBeforeTheyAreStored() {
        val storage = TUNIStorageManager(PluginContext(RuntimeEnvironment.getApplication(), "app1"))
        var error: ThingPluginResult<*>? = null
        // A key starting with "STAMP_" is rejected through the async error callback with
        // INCORRECT_PARAM.
        storage.setStorage(data("STAMP_a", "v"), null) { error = it }
        assertEquals(TUNIPluginError.INCORRECT_PARAM.code, error!!.errorCode)
        // A value of 2 × 1024 × 1024 characters is over the per-value limit, and the message names
        // 1M.
        assertTrue(storage.setStorageSync(data("big", "x".repeat(2 * 1024 * 1024))).errorMsg.contains("1M"))
        // An empty keyList is rejected with exactly this message.
        assertEquals("keyList is empty", storage.batchGetStorageSync(BatchGetStorageBean().apply { keyList = emptyList() }).errorMsg)

        // A plain key and value store with code 0.
        assertEquals(0, storage.setStorageSync(data("k", "v")).errorCode)
        val read = storage.batchGetStorageSync(BatchGetStorageBean().apply { keyList = listOf("k", "none") })
        // The missing key "none" comes back as an empty string in its position, not as null and
        // not dropped.
        assertEquals(listOf("v", ""), (read.data as BatchGetStorageCallback).dataList)
        val info = storage.getStorageInfoSync().data as StorageInfoBean
        // The info lists only "k"; nothing from the rejected writes was stored.
        assertEquals(listOf("k"), info.keys)
        assertEquals(10240, info.limitSize)
    }

    @Test
    fun aValueRewrittenInAFullStoreCountsOnlyWhatItAdds() {
        val storage = TUNIStorageManager(PluginContext(RuntimeEnvironment.getApplication(), "app2"))
        // One million characters per value, which the per-value check accepts.
        val mega = "x".repeat(1_000_000)
        // Ten keys k0 to k9 bring the total to 10,000,000, still below 10 × 1024 × 1024 =
        // 10,485,760.
        for (i in 0 until 10) assertEquals(0, storage.setStorageSync(data("k$i", mega)).errorCode)
        // 10,000,000 bytes stored of 10 MiB: the same size again under k9 leaves the total as it is.
        assertEquals(0, storage.setStorageSync(data("k9", mega)).errorCode)
        // A new key would make 11,000,000, which is over 10,485,760, so it is refused with a
        // message naming 10M.
        assertTrue(storage.setStorageSync(data("k10", mega)).errorMsg.contains("10M"))
    }
}
