/*
 * UserInfoDao as Room's annotation processor would generate it (written out: the build runs no
 * processor).
 */
package com.calverex.smart.health;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.calverex.smart.health.bean.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs loadInfo as a parameterized SELECT over user_info and maps each cursor row into a new
 * UserInfo. The cursor and the pooled query are released on every path.
 */
public final class UserInfoDao_Impl implements UserInfoDao {
    private final RoomDatabase db;

    public UserInfoDao_Impl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public List<UserInfo> loadInfo(String devId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_info WHERE devId = ?", 1);
        // A null devId binds SQL NULL. Because devId = NULL is never true in SQL, that call
        // returns an empty list rather than the rows whose devId is null.
        if (devId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, devId);
        }
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        try {
            // Each column index is looked up by name once, before the loop. A missing column
            // throws instead of reading the wrong data.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int devIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "devId");
            int extInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extInfo");
            List<UserInfo> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                UserInfo item = new UserInfo();
                // id is read without a null check because the schema declares it NOT NULL.
                item.id = cursor.getString(idIndex);
                item.devId = cursor.isNull(devIdIndex) ? null : cursor.getString(devIdIndex);
                item.extInfo = cursor.isNull(extInfoIndex) ? null : cursor.getString(extInfoIndex);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
