/*
 * Schema look-ups on an open database.
 */
package unnamed;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DbTableUtils {
    private DbTableUtils() {
    }

    public static boolean tableExists(SupportSQLiteDatabase db, String tableName) {
        // The table name is bound as a parameter, and try-with-resources closes the cursor on
        // every path; moveToFirst is true only when a matching row exists.
        try (Cursor cursor = db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[]{tableName})) {
            return cursor.moveToFirst();
        }
    }
}
