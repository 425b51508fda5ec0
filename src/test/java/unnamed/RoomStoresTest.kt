/*
 * Tests several Room databases held in memory, plus one blood-pressure upload through a fake
 * cloud. memory builds each database so that queries run inline on the calling thread, which lets
 * DAO calls and RxJava results finish before the next line. commonData adds a raw readings table
 * with one row and registers it in the table metadata; the updater and existence-checker tests
 * depend on that setup. Result keeps either the success string or the error code passed to
 * CommonDataCallback.
 */
package unnamed

import androidx.room.Room
import androidx.room.RoomDatabase
import com.alibaba.fastjson.JSON
import com.calverex.smart.health.HealthDataBase
import com.calverex.smart.health.common.CommonDataBase
import com.calverex.smart.health.common.api.CommonDataCallback
import com.calverex.smart.rnplugin.trctsensorsdbmanager.db.SensorsDataBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

/** The Room stores: health common data (index, registry, row updates), sensor readings, RN sensor samples, blood pressure upload. */
@RunWith(RobolectricTestRunner::class)
class RoomStoresTest {
    /**
     * allowMainThreadQueries, together with an executor that runs each task at once, keeps every
     * query synchronous on the test thread.
     */
    private fun <T : RoomDatabase> memory(type: Class<T>): T =
        Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), type).allowMainThreadQueries().setQueryExecutor { it.run() }.build()

    private class Result : CommonDataCallback {
        var success: String? = null
        var code: Int? = null
        override fun onSuccess(result: String) { success = result }
        override fun onError(message: String?, code: Int) { this.code = code }
    }

    /**
     * readings is created with raw SQL rather than from an entity. It is registered through
     * TableMeta with gmtCreate 42, the value the existence check later expects back.
     */
    private fun commonData(): CommonDataBase = memory(CommonDataBase::class.java).also { db ->
        db.openHelper.writableDatabase.execSQL("CREATE TABLE readings (id INTEGER PRIMARY KEY, dp_value TEXT, gmt_modified INTEGER)")
        db.openHelper.writableDatabase.execSQL("INSERT INTO readings (id, dp_value, gmt_modified) VALUES (5, 'off', 0)")
        db.tableMetaDao().insert(TableMeta().apply { tableName = "readings"; gmtCreate = 42 })
    }

    @Test
    fun indexedTablesAreListedOncePerUserAndDevice() {
        val dao = commonData().commonDataIndexDao()
        // The pair d/t is inserted twice, yet queryTableNames is expected to list t once for user
        // u and device d, with other/x left out.
        for ((dev, table) in listOf("d" to "t", "d" to "t", "other" to "x")) {
            dao.insertIndex(CommonDataIndexEntity().apply { userId = "u"; devId = dev; tableName = table })
        }
        assertEquals(listOf("t"), dao.queryTableNames("u", "d"))
        dao.deleteIndex("u", "d", "t")
        assertNull(dao.queryIndex("u", "d", "t"))
    }

    @Test
    fun aRowUpdateReachesOnlyARegisteredTable() {
        val db = commonData()
        val updater = CommonDataUpdater(db)
        // An unregistered table name is expected to fail with code 40404. For the registered
        // readings table, row 5 becomes "on", reported as updatedRows 1 and confirmed by reading
        // the table directly.
        val unknown = Result().also { updater.updateTableData("""{"tableName":"nope","id":5,"dpValue":"on"}""", it) }
        assertEquals(40404, unknown.code)
        val done = Result().also { updater.updateTableData("""{"tableName":"readings","id":5,"dpValue":"on"}""", it) }
        assertEquals(1, JSON.parseObject(done.success).getIntValue("updatedRows"))
        db.query("SELECT dp_value FROM readings WHERE id = 5", null).use { it.moveToFirst(); assertEquals("on", it.getString(0)) }
    }

    @Test
    fun aTableExistsWhenRegisteredAndCreated() {
        val checker = TableExistenceChecker(commonData())
        // A table name containing a space is expected to fail with code 40001. readings is
        // reported as existing, along with its registered gmtCreate.
        val bad = Result().also { checker.checkTableExists("""{"tableName":"bad name"}""", it) }
        assertEquals(40001, bad.code)
        val found = JSON.parseObject(Result().also { checker.checkTableExists("""{"tableName":"readings"}""", it) }.success)
        assertEquals(true, found.getBoolean("exist"))
        assertEquals(42L, found.getLongValue("gmtCreate"))
    }

    @Test
    fun sensorReadingsSumAndLatest() {
        val dao = memory(SensorDataBase::class.java).sensorDao()
        // Two readings at timestamps 10 and 20, with values 2 and 4, give sum 6 and count 2 over
        // the range 0 to 100, and 20 as the latest timestamp.
        dao.insertSensorData(listOf(SensorData().apply { timestamp = 10; value = 2f }, SensorData().apply { timestamp = 20; value = 4f }))
        val sum = dao.sumSensorValues(0, 100)
        assertEquals(6f, sum.sum)
        assertEquals(2L, sum.count)
        assertEquals(20L, dao.getLatestTimestamp())
    }

    @Test
    fun rnSensorSamplesAreReadBackByTimeRange() {
        val dao = memory(SensorsDataBase::class.java).sensorsDataDao()
        val samples = listOf(1000L, 2000L).map { t -> SensorsData().apply { timeStamp = t; value = 1.5f; dpId = 7 } }
        assertEquals(2, dao.insertAll(samples).blockingGet().size)
        // A range from 1000 to 1000 returns the 1000 sample, so both bounds are inclusive; 2000
        // falls outside.
        assertEquals(listOf(1000L), dao.getBetween(1000, 1000).blockingFirst().map { it.timeStamp })
    }

    @Test
    fun bloodPressureGoesUpForTheUserTheDeviceMarked() {
        // FakeCloud answers health.data.upload with true and records each call; use closes it when
        // the block ends.
        FakeCloud(mapOf("health.data.upload" to true)).use { cloud ->
            thread {
                HealthDataBase.getInstance().openHelper.writableDatabase.execSQL(
                    "INSERT OR REPLACE INTO user_info (id, devId, extInfo) VALUES (?, ?, ?)", arrayOf("user-9", "bp1", """{"userTypeCode":"1"}"""))
                HealthDataCenter.uploadBloodPressure("bp1", mapOf("systolic_bp" to 120, "diastolic_bp" to 80, "pulse" to 70, "user_mark" to "1"), 5L)
            }.join()
            FakeCloud.await { cloud.calls.isNotEmpty() }
            val info = JSON.parseObject(cloud.calls.single().getJSONObject("postData").getString("data")).getJSONObject("dataInfo")
            assertEquals("user-9", info.getString("userId"))
            // sys, dia and pulse come from the map; time comes from the last argument, 5.
            assertEquals(listOf(120, 80, 70, 5), listOf(info.getIntValue("sys"), info.getIntValue("dia"), info.getIntValue("pulse"), info.getIntValue("time")))
        }
    }
}
