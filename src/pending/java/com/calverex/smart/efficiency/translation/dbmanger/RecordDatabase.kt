/*
 * Keeps one Room database per process for TranslationSummary rows, reached through getDatabase and
 * then getRecordDao.
 */
package com.calverex.smart.efficiency.translation.dbmanger

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calverex.smart.efficiency.translation.dbmanger.bean.TranslationSummary
import unnamed.lib

@Database(
    entities = [TranslationSummary::class],
    version = 2,
    exportSchema = false
)
internal abstract class RecordDatabase : RoomDatabase() {

    abstract fun getRecordDao(): RecordDao

    companion object {
        @Volatile
        private var INSTANCE: RecordDatabase? = null

        /**
         * Only the first call builds the database, and later calls return the cached instance. The
         * file name includes lib.getVersionName(), so each distinct value opens its own database
         * file.
         */
        fun getDatabase(context: Context): RecordDatabase {
            return INSTANCE ?: synchronized(this) {
                // Re-check under the lock so that concurrent callers share one instance
                val database = INSTANCE ?: Room.databaseBuilder(
                    context,
                    RecordDatabase::class.java,
                    "ai_efficiency_database_${lib.getVersionName()}"
                ).build().also {
                    INSTANCE = it
                }
                database
            }
        }
    }
}
