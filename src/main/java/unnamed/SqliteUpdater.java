/*
 * Reads records from one common-data table (named at run time) on an open database: how many
 * match a query, one page of them (newest first), and whether the table keeps a read status.
 * A query matches the device, and where given the user, data point, time range (gmt_create),
 * read status (on a table that keeps one), record ids, uuid and extra columns. Values are bound
 * as parameters; the table name is quoted.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SqliteUpdater {
    private final SupportSQLiteDatabase db;

    public SqliteUpdater(SupportSQLiteDatabase db) {
        this.db = db;
    }

    public boolean supportsReadStatus(String tableName) {
        try (Cursor cursor = db.query("PRAGMA table_info(`" + tableName + "`)")) {
            int name = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if ("read_status".equals(cursor.getString(name))) {
                    return true;
                }
            }
        }
        return false;
    }

    public long count(String tableName, String userId, String devId, String dpCode, Long startTime, Long endTime,
                      Integer readStatus, List<Long> ids, String uuid, JSONObject extraFilter) {
        List<Object> args = new ArrayList<>();
        String where = where(tableName, userId, devId, dpCode, startTime, endTime, readStatus, ids, uuid, extraFilter, args);
        // COUNT(*) yields one row; an empty cursor would give 0.
        try (Cursor cursor = db.query("SELECT COUNT(*) FROM `" + tableName + "` WHERE " + where, args.toArray())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public List<DataRecord> queryRecords(String tableName, String userId, String devId, String dpCode, Long startTime,
                                         Long endTime, Integer readStatus, int pageSize, int pageIndex, List<Long> ids,
                                         String uuid, JSONObject extraFilter) {
        List<Object> args = new ArrayList<>();
        String where = where(tableName, userId, devId, dpCode, startTime, endTime, readStatus, ids, uuid, extraFilter, args);
        // LIMIT and OFFSET are bound after all WHERE values, in placeholder order: pageSize 20
        // with pageIndex 2 skips 40 rows and reads rows 41 to 60. The product is widened to long
        // first so it can't overflow int.
        args.add(pageSize);
        args.add((long) pageIndex * pageSize);
        List<DataRecord> records = new ArrayList<>();
        // Rows with equal gmt_create have no set order among themselves in SQLite, so they may
        // fall differently across pages.
        try (Cursor cursor = db.query("SELECT * FROM `" + tableName + "` WHERE " + where
                + " ORDER BY gmt_create DESC LIMIT ? OFFSET ?", args.toArray())) {
            while (cursor.moveToNext()) {
                records.add(read(cursor));
            }
        }
        return records;
    }

    /**
     * Builds the clause and appends each bound value to args in step, so the n-th ? matches the
     * n-th value; callers add any later placeholders after calling it. dev_id is always matched,
     * and a null devId binds NULL, which equals no row.
     */
    private String where(String tableName, String userId, String devId, String dpCode, Long startTime, Long endTime,
                         Integer readStatus, List<Long> ids, String uuid, JSONObject extraFilter, List<Object> args) {
        StringBuilder where = new StringBuilder("dev_id = ?");
        args.add(devId);
        // Null and empty are the same for user id, data point and uuid: no filter on that column.
        if (!TextUtils.isEmpty(userId)) {
            where.append(" AND user_id = ?");
            args.add(userId);
        }
        if (!TextUtils.isEmpty(dpCode)) {
            where.append(" AND dp_code = ?");
            args.add(dpCode);
        }
        // Both bounds are inclusive and either may be null: startTime 1000 alone matches
        // gmt_create 1000 and later.
        if (startTime != null) {
            where.append(" AND gmt_create >= ?");
            args.add(startTime);
        }
        if (endTime != null) {
            where.append(" AND gmt_create <= ?");
            args.add(endTime);
        }
        if (readStatus != null && supportsReadStatus(tableName)) {
            where.append(" AND read_status = ?");
            args.add(readStatus);
        }
        // One placeholder per id: ids 3, 7, 9 give id IN (?, ?, ?) with those three values
        // appended; an empty list adds no filter rather than matching nothing.
        if (ids != null && !ids.isEmpty()) {
            where.append(" AND id IN (");
            for (int i = 0; i < ids.size(); i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(ids.get(i));
            }
            where.append(")");
        }
        if (!TextUtils.isEmpty(uuid)) {
            where.append(" AND uuid = ?");
            args.add(uuid);
        }
        // Keys go into the SQL as backticked column names, while each value is bound as the string
        // getString gives.
        if (extraFilter != null) {
            // normalized: the keys are the extra columns (extra1 ... extra10)
            for (String key : extraFilter.keySet()) {
                where.append(" AND `").append(key).append("` = ?");
                args.add(extraFilter.getString(key));
            }
        }
        return where.toString();
    }

    /**
     * Reads by column name, so column order doesn't matter; a column the table lacks reads as null
     * or 0, e.g. read_status on a table without it becomes 0.
     */
    private static DataRecord read(Cursor cursor) {
        DataRecord record = new DataRecord();
        record.id = getLong(cursor, "id");
        record.uuid = getString(cursor, "uuid");
        record.devId = getString(cursor, "dev_id");
        record.userId = getString(cursor, "user_id");
        record.dpCode = getString(cursor, "dp_code");
        record.dpValue = getString(cursor, "dp_value");
        record.gmtCreate = getLong(cursor, "gmt_create");
        record.gmtModified = getLong(cursor, "gmt_modified");
        record.readStatus = (int) getLong(cursor, "read_status");
        record.extra = ExtraUtils.readExtras(cursor);
        return record;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column and SQL NULL both give null here and 0 in getLong, so a stored 0 can't
        // be told apart from NULL.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }
}
