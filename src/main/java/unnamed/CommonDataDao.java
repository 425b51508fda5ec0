/*
 * Writes to one common-data table, named at run time, on an open database.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class CommonDataDao {
    private final SupportSQLiteDatabase db;

    public CommonDataDao(SupportSQLiteDatabase db) {
        this.db = db;
    }

    /** Returns the number of rows changed (0 when no row has that id). */
    public int updateById(String tableName, long id, ContentValues values) {
        return db.update(tableName, SQLiteDatabase.CONFLICT_NONE, values, "id = ?", new Object[]{id});
    }
}
