/*
 * The schema half of a hand-written Room database _Impl (the build runs no Room annotation
 * processor): creates the database's tables from their CREATE statements on first open, drops them
 * on a destructive migration, and clears them. Each _Impl subclasses it anonymously so that its
 * onOpen can hand the opened database to RoomDatabase (mDatabase, internalInitInvalidationTracker).
 */
package unnamed;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public abstract class PlainRoomDelegate extends RoomOpenHelper.Delegate {
    private final String[] tables;
    private final String[] createSql;

    /** tables[i] is the table that createSql[i] creates. */
    public PlainRoomDelegate(int version, String[] tables, String... createSql) {
        super(version);
        this.tables = tables;
        this.createSql = createSql;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : createSql) {
            db.execSQL(sql);
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /** The open helper Room's builder asks the _Impl for; the schema's identity is its SQL. */
    public SupportSQLiteOpenHelper openHelper(DatabaseConfiguration config) {
        String identity = Integer.toHexString(String.join(";", createSql).hashCode());
        RoomOpenHelper callback = new RoomOpenHelper(config, this, identity, identity);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    /** RoomDatabase.clearAllTables for the given tables. */
    public static void clearAllTables(RoomDatabase database, String... tables) {
        database.assertNotMainThread();
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        database.beginTransaction();
        try {
            for (String table : tables) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
