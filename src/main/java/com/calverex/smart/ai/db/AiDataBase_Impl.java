/*
 * AiDataBase as Room's annotation processor would generate it (written out: the build runs no
 * processor).
 */
package com.calverex.smart.ai.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calverex.smart.ai.db.dao.RecordDao;
import com.calverex.smart.ai.db.dao.TranslationDao;
import com.calverex.smart.ai.db.dao.TranslationDao_Impl;

import unnamed.PlainRoomDelegate;

/**
 * Builds the database's open helper, table tracking and DAOs from TABLES and the schema string
 * below, so a new table or column has to be added in each of them and in TranslationDao_Impl.
 */
public final class AiDataBase_Impl extends AiDataBase {
    /**
     * The one table, shared by the open helper, the invalidation tracker and clearAllTables so
     * that all three cover the same set.
     */
    private static final String[] TABLES = {"translate_file"};
    private volatile TranslationDao translationDao;
    /**
     * RecordDao has no members, so one empty instance made with the database serves every call.
     */
    private final RecordDao recordDao = new RecordDao() {
    };

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1; fileId autoincrements, so a row inserted without fileId gets the next
        // id, while the column list must match what TranslationDao_Impl writes and reads by name.
        return new PlainRoomDelegate(1, TABLES,
                "CREATE TABLE IF NOT EXISTS `translate_file` (`fileId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `noteFileId` INTEGER, `uid` TEXT, "
                        + "`directoryId` INTEGER NOT NULL, `deviceUniqueId` TEXT, `name` TEXT, `recordTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, "
                        + "`recordType` INTEGER NOT NULL, `audioFormat` INTEGER NOT NULL, `deviceId` TEXT, `source` INTEGER NOT NULL, `filePath` TEXT, "
                        + "`wavFilePath` TEXT, `amplitudes` TEXT, `visit` INTEGER NOT NULL, `originalLanguage` TEXT, `targetLanguage` TEXT, "
                        + "`originalText` TEXT, `targetText` TEXT, `recordId` TEXT, `agentId` TEXT, `gid` TEXT)") {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeping the opened database in mDatabase and starting the tracker here lets Room
                // notice changes to translate_file.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }.openHelper(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        PlainRoomDelegate.clearAllTables(this, TABLES);
    }

    @Override
    public synchronized TranslationDao translationDao() {
        // The method is synchronized, so concurrent first calls still create just one
        // TranslationDao_Impl.
        if (translationDao == null) {
            translationDao = new TranslationDao_Impl(this);
        }
        return translationDao;
    }

    @Override
    public RecordDao recordDao() {
        return recordDao;
    }
}
