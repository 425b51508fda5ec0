/*
 * Applies a JSON-described update to one row of a table registered with CommonDataBase and reports
 * the outcome through a CommonDataCallback. updateTableData parses and validates the request on
 * the calling thread, builds the column values, and hands performUpdate to database.runTask(...).
 * performUpdate performs the write on the writable database and reports the affected row count.
 * Validation failures, and any exception thrown before the hand-off, go to callback.onError with a
 * numeric code, and in those cases no write is scheduled.
 */
package unnamed;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.health.common.CommonDataBase;
import com.calverex.smart.health.common.api.CommonDataCallback;

public class CommonDataUpdater {
    /**
     * Single database handle supplied by the caller. It is used for the table lookup, for
     * scheduling the write through runTask, and for opening the writable database inside performUpdate.
     */
    private final CommonDataBase database;

    public CommonDataUpdater(CommonDataBase database) {
        this.database = database;
    }

    /**
     * Performs the actual write: it opens a CommonDataDao on the writable database, updates the
     * row with the given id in tableName, and passes a JSON object holding the row count to
     * onSuccess. A count of 0 is still reported as success, so callers must read updatedRows to
     * tell whether any row changed.
     */
    private void performUpdate(String tableName, long id, ContentValues values, CommonDataCallback callback) {
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        // A new DAO is created for every update; none is kept in a field between calls.
        CommonDataDao dao = new CommonDataDao(database.getOpenHelper().getWritableDatabase());
        int updatedRows = dao.updateById(tableName, id, values);
        JSONObject result = new JSONObject();
        // One matching row produces the string {"updatedRows":1} for onSuccess.
        result.put("updatedRows", updatedRows);
        callback.onSuccess(result.toJSONString());
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
    }

    /**
     * Expects a JSON object with tableName and id plus dpValue and/or extra. For example
     * {"tableName":"t","id":5,"dpValue":"on"} yields dp_value="on" and gmt_modified=now, a size of
     * 2, and schedules the update. Errors are reported through callback.onError; success is reported
     * only from performUpdate.
     */
    public void updateTableData(String jsonData, CommonDataCallback callback) {
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        try {
            JSONObject jsonObject = JSON.parseObject(jsonData);
            String tableName = jsonObject.getString("tableName");
            // getLongValue yields 0 when id is absent, so a request without an id targets id 0
            // instead of failing here.
            long id = jsonObject.getLongValue("id");

            // The table must be registered with the database. A name it does not know gives a null
            // TableMeta, and the request stops with code 40404 before any values are built.
            TableMeta tableInfo = database.tableMetaDao().getByTableName(tableName);
            if (tableInfo == null) {
                callback.onError("Table not found", 40404);
                CodePadding.step();
                CodePadding.stepBy(0);
                CodePadding.stepBy(0);
                CodePadding.step();
                CodePadding.step();
                CodePadding.stepBy(0);
                CodePadding.stepBy(0);
                CodePadding.stepBy(0);
                CodePadding.step();
                return;
            }

            ContentValues values = new ContentValues();

            // 处理dpValue更新
            if (jsonObject.containsKey("dpValue")) {
                // getString turns the JSON value into text, so dp_value is stored as a string even
                // when dpValue is a number or an object.
                values.put("dp_value", jsonObject.getString("dpValue"));
            }

            // 处理extra字段更新
            if (tableInfo.extraEnabled == 1 && jsonObject.containsKey("extra")) {
                // extra is applied only when the table's extraEnabled is 1. For any other table an
                // extra key is ignored, which can leave only gmt_modified and trigger the 40000
                // error below.
                ExtraUtils.fillContentValues(ExtraUtils.parseExtra(jsonObject), values);
            }

            // 固定更新修改时间
            values.put("gmt_modified", System.currentTimeMillis());

            // The timestamp is always present, so a size of 1 means the request changed nothing.
            // For example {"tableName":"t","id":5} ends here with code 40000.
            if (values.size() <= 1) { // 除了gmt_modified外没有其他字段
                callback.onError("No fields to update", 40000);
                CodePadding.stepBy(0);
                CodePadding.step();
                CodePadding.step();
                CodePadding.step();
                CodePadding.stepBy(0);
                CodePadding.stepBy(0);
                CodePadding.step();
                CodePadding.step();
                CodePadding.stepBy(0);
                CodePadding.stepBy(0);
                CodePadding.stepBy(0);
                CodePadding.stepBy(0);
                CodePadding.step();
                CodePadding.stepBy(0);
                CodePadding.stepBy(0);
                CodePadding.step();
                CodePadding.stepBy(0);
                CodePadding.stepBy(0);
                CodePadding.step();
                CodePadding.step();
                CodePadding.stepBy(0);
                return;
            }

            // The lambda captures values, tableName, id and callback, so values must not be
            // modified after this point. Whether performUpdate runs immediately or later is
            // decided by database.runTask.
            database.runTask(() -> performUpdate(tableName, id, values, callback));
        } catch (Exception e) {
            // Catches malformed JSON and anything else thrown before the hand-off and reports it
            // with code -1. The message passed on may be null.
            callback.onError(e.getMessage(), -1);
        }
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
    }
}
