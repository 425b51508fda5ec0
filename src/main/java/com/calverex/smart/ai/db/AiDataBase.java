/*
 * The earphone AI features' database (Room): translation files (translate_file) and recordings.
 */
package com.calverex.smart.ai.db;

import androidx.room.RoomDatabase;

import com.calverex.smart.ai.db.dao.RecordDao;
import com.calverex.smart.ai.db.dao.TranslationDao;

public abstract class AiDataBase extends RoomDatabase {
    public abstract TranslationDao translationDao();

    public abstract RecordDao recordDao();
}
