/*
 * Validates a JSON record query, works out which tables to search, and returns one JSON page of
 * records with a total count through the callback. query parses and checks the parameters, reports
 * the first failure through onError and stops, and hands valid requests to database.runTask as a
 * QueryTask. runQuery forwards to executeQuery, which narrows the tables, counts matches in each
 * and reads the requested page. Every outcome goes through the callback: onError with a code, or
 * onSuccess with a JSON string holding list and total.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.health.common.CommonDataBase;
import com.calverex.smart.health.common.api.CommonDataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RecordQueryHandler {

    /**
     * Supplies the table metadata DAOs, the readable SQLite handle and runTask, and is shared by
     * every query from this handler.
     */
    private final CommonDataBase database;

    public RecordQueryHandler(CommonDataBase database) {
        this.database = database;
    }

    /**
     * Any exception thrown while parsing or validating, such as from malformed JSON, is reported
     * as onError with code -1 instead of propagating.
     */
    public void query(String paramJson, CommonDataCallback cb) {
        try {
            JSONObject p = JSON.parseObject(paramJson);

            String tableName = p.getString("tableName");
            String userId = p.getString("userId");
            String devId = p.getString("devId");
            String dpCode = p.getString("dpCode");
            String uuid = p.getString("uuid");
            List<Long> ids = parseIds(p);
            JSONObject extra = ExtraUtils.normalizeExtras(ExtraUtils.parseExtra(p));

            Long startTime = TimeUtil.parseTime(p, "startTime");
            Long endTime = TimeUtil.parseTime(p, "endTime");
            // readStatus stays null when the key is absent, which means no read-status filter; a
            // value that is present is checked below to be 0 or 1.
            Integer readStatus = p.containsKey("readStatus") ? p.getInteger("readStatus") : null;
            // getIntValue yields 0 for a missing key, so an absent pageSize falls back to the
            // default of 50 below.
            int pageSize = p.getIntValue("pageSize");
            int pageIndex = p.getIntValue("pageIndex");

            if (TextUtils.isEmpty(devId)) {
                cb.onError("devId is required", 40000);
                return;
            }

            // An id list or a uuid counts as an explicit filter and makes the time range optional;
            // without one, both bounds are required. A bound of 0 or less counts as absent.
            boolean hasExplicitFilter = !ids.isEmpty() || !TextUtils.isEmpty(uuid);
            boolean hasStartTime = startTime != null && startTime > 0;
            boolean hasEndTime = endTime != null && endTime > 0;

            if (!hasExplicitFilter) {
                if (!hasStartTime || !hasEndTime) {
                    cb.onError("startTime and endTime are required", 40000);
                    return;
                }
            } else if (hasStartTime != hasEndTime) {
                // With an explicit filter, a single bound is rejected. For example, ids [5] with
                // only startTime fails here, but ids [5] with neither bound passes.
                cb.onError("startTime and endTime must be provided together", 40000);
                return;
            }

            if (hasStartTime && !TimeUtil.isMillisTimestamp(startTime)) {
                cb.onError("startTime must be millisecond timestamp", 40000);
                return;
            }
            if (hasEndTime && !TimeUtil.isMillisTimestamp(endTime)) {
                cb.onError("endTime must be millisecond timestamp", 40000);
                return;
            }
            // Equal bounds are accepted.
            if (hasStartTime && hasEndTime && startTime > endTime) {
                cb.onError("startTime must be <= endTime", 40000);
                return;
            }
            if (readStatus != null && readStatus != 0 && readStatus != 1) {
                cb.onError("readStatus must be 0 or 1", 40000);
                return;
            }

            // Page size is clamped into 1..200 with 50 as the default, so 0 becomes 50 and 500
            // becomes 200. A negative pageIndex becomes 0, which makes the index zero-based.
            int pageSize2 = pageSize > 0 ? pageSize : 50;
            if (pageSize2 > 200) pageSize2 = 200;
            int pageIndex2 = pageIndex >= 0 ? pageIndex : 0;

            // A non-positive bound is forwarded as null rather than as its raw value.
            Long startTimeParam = hasStartTime ? startTime : null;
            Long endTimeParam = hasEndTime ? endTime : null;
            database.runTask(new QueryTask(
                    this, tableName, userId, devId, cb, extra, dpCode, startTimeParam, endTimeParam,
                    readStatus, ids, uuid, pageSize2, pageIndex2
            ));
        } catch (Exception e) {
            cb.onError(e.getMessage(), -1);
        }
    }

    /**
     * Static entry point that forwards every argument unchanged to the private executeQuery.
     */
    public static void runQuery(RecordQueryHandler recordQueryHandler, String tableName, String userId, String devId, CommonDataCallback cb, JSONObject extraFilter, String dpCode, Long startTime, Long endTime, Integer readStatus, List<Long> ids, String uuid, int pageSize, int pageIndex) {
        recordQueryHandler.executeQuery(tableName, userId, devId, cb, extraFilter, dpCode, startTime, endTime, readStatus, ids, uuid, pageSize, pageIndex);
    }

    private void executeQuery(String tableName, String userId, String devId, CommonDataCallback cb, JSONObject extraFilter, String dpCode, Long startTime, Long endTime, Integer readStatus, List<Long> ids, String uuid, int pageSize, int pageIndex) {
        // Null means an error has already been reported, so this returns without calling the
        // callback a second time.
        List<String> tableNames = resolveTableNames(tableName, userId, devId, cb);
        if (tableNames == null) {
            return;
        }
        // With an extra filter, only tables whose TableMeta has extraEnabled set to 1 are kept,
        // and tables without metadata are dropped. If none remain, the query fails instead of
        // returning an empty result.
        if (extraFilter != null) {
            List<String> extraTables = new ArrayList<>();
            for (String name : tableNames) {
                TableMeta tableInfo = this.database.tableMetaDao().getByTableName(name);
                if (tableInfo != null && tableInfo.extraEnabled == 1) {
                    extraTables.add(name);
                }
            }
            if (extraTables.isEmpty()) {
                cb.onError("Table does not support extra", 40000);
                return;
            }
            tableNames = extraTables;
        }
        // Reachable when the user table lookup finds no tables and no extra filter is set; this
        // succeeds with an empty list and a total of 0.
        if (tableNames.isEmpty()) {
            JSONObject emptyResult = new JSONObject();
            emptyResult.put("list", Collections.emptyList());
            emptyResult.put("total", 0);
            cb.onSuccess(emptyResult.toJSONString());
            return;
        }
        SqliteUpdater dao = new SqliteUpdater(this.database.getOpenHelper().getReadableDatabase());
        // total sums the match counts of every table across all pages and does not depend on
        // pageSize or pageIndex.
        long total = 0;
        for (String name : tableNames) {
            total += dao.count(name, userId, devId, dpCode, startTime, endTime,
                    readStatus, ids, uuid, extraFilter);
        }
        List<DataRecord> records;
        // A single table is paged directly by queryRecords, while several tables are merged and
        // paged in memory.
        if (tableNames.size() == 1) {
            records = dao.queryRecords(tableNames.get(0),
                    userId, devId, dpCode, startTime, endTime, readStatus, pageSize, pageIndex, ids, uuid, extraFilter);
        } else {
            records = queryMultipleTables(dao, tableNames, userId, devId, dpCode, startTime, endTime,
                    readStatus, pageSize, pageIndex, ids, uuid, extraFilter);
        }
        JSONObject result = new JSONObject();
        result.put("list", buildRecordArray(records, dao, tableNames));
        result.put("total", total);
        cb.onSuccess(result.toJSONString());
    }

    // Reads enough rows from every table to cover the requested page, then merges and pages them in memory.
    private static List<DataRecord> queryMultipleTables(
            SqliteUpdater dao, List<String> tableNames, String userId, String devId, String dpCode,
            Long startTime, Long endTime, Integer readStatus, int pageSize, int pageIndex,
            List<Long> ids, String uuid, JSONObject extraFilter) {
        // Each table supplies at most the rows up to the end of the requested page. With pageIndex
        // 2 and pageSize 50, each table returns up to 150 rows. That is enough, because the
        // overall newest 150 cannot include more than 150 rows from any one table.
        int maxPerTable = (pageIndex + 1) * pageSize;
        List<DataRecord> combined = new ArrayList<>();
        for (String tableName : tableNames) {
            combined.addAll(dao.queryRecords(tableName, userId, devId, dpCode,
                    startTime, endTime, readStatus, maxPerTable, 0, ids, uuid, extraFilter));
        }
        combined.sort((a, b) -> compareByGmtCreate(a, b));
        // If two tables each return 150 rows, combined holds 300 and the page is elements
        // 100..149. A start past the end gives an empty page.
        int start = pageIndex * pageSize;
        if (start >= combined.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(combined.subList(start, Math.min(start + pageSize, combined.size())));
    }

    // Newest first.
    private static int compareByGmtCreate(DataRecord first, DataRecord second) {
        // The arguments are swapped to sort in descending order. Ties keep their table order
        // because List.sort is stable.
        return Long.compare(second.gmtCreate, first.gmtCreate);
    }

    /**
     * Merges id and ids into one list, dropping values of 0 or less and duplicates while keeping
     * first-seen order. For example, id 7 with ids [3,7,0] gives [7,3].
     */
    private static List<Long> parseIds(JSONObject p) {
        Set<Long> ids = new LinkedHashSet<>();
        if (p.containsKey("id")) {
            long id = p.getLongValue("id");
            if (id > 0) ids.add(id);
        }
        JSONArray arr = p.getJSONArray("ids");
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                long id = arr.getLongValue(i);
                if (id > 0) ids.add(id);
            }
        }
        return new ArrayList<>(ids);
    }

    /**
     * An explicit tableName must exist in the table metadata and is then used alone, whatever
     * userId holds. Otherwise userId is required, and the tables come from the user table lookup
     * for that user and device.
     */
    private List<String> resolveTableNames(String tableName, String userId, String devId, CommonDataCallback cb) {
        if (!TextUtils.isEmpty(tableName)) {
            TableMeta tableInfo = this.database.tableMetaDao().getByTableName(tableName);
            if (tableInfo == null) {
                cb.onError("Table not found", 40404);
                return null;
            }
            List<String> list = new ArrayList<>();
            list.add(tableName);
            return list;
        }
        if (TextUtils.isEmpty(userId)) {
            cb.onError("userId is required when tableName is omitted", 40000);
            return null;
        }
        return this.database.commonDataIndexDao().queryTableNames(userId, devId);
    }

    private JSONArray buildRecordArray(List<DataRecord> records, SqliteUpdater dao, List<String> tableNames) {
        JSONArray array = new JSONArray();
        if (records == null || records.isEmpty()) {
            return array;
        }
        // readStatus is included only for single-table queries on a table that supports it, so
        // merged results never carry it, even when every table supports it.
        boolean supportsRs = tableNames.size() == 1 && dao.supportsReadStatus(tableNames.get(0));
        for (DataRecord r : records) {
            array.add(toJson(r, supportsRs));
        }
        return array;
    }

    /**
     * Builds the response object for one record; extra is always included, and readStatus only
     * when the flag is set.
     */
    private static JSONObject toJson(DataRecord r, boolean supportsRs) {
        JSONObject obj = new JSONObject();
        obj.put("id", r.id);
        obj.put("uuid", r.uuid);
        obj.put("devId", r.devId);
        obj.put("userId", r.userId);
        obj.put("dpCode", r.dpCode);
        obj.put("dpValue", r.dpValue);
        obj.put("gmtCreate", r.gmtCreate);
        obj.put("gmtModified", r.gmtModified);
        if (supportsRs) {
            obj.put("readStatus", r.readStatus);
        }
        obj.put("extra", r.extra);
        return obj;
    }
}
