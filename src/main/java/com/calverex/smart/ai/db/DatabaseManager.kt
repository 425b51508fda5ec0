/*
 * Hands out the earphone AI database's DAOs; the database (file ai_data.db) is built on first use.
 */
package com.calverex.smart.ai.db

import androidx.room.Room
import com.calverex.smart.ai.db.dao.RecordDao
import com.calverex.smart.ai.db.dao.TranslationDao
import unnamed.ServiceLocator

object DatabaseManager {
    private val database: AiDataBase by lazy {
        Room.databaseBuilder(ServiceLocator.getAppContext(), AiDataBase::class.java, "ai_data.db").build()
    }

    @JvmStatic
    fun getRecordDao(): RecordDao = database.recordDao()

    @JvmStatic
    fun getTranslationDao(): TranslationDao = database.translationDao()
}
