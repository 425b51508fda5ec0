/*
 * Answers a JSON request asking whether a named table exists, and reports the result as a JSON
 * string through the callback. The callback is invoked exactly once on every path.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.health.common.CommonDataBase;
import com.calverex.smart.health.common.api.CommonDataCallback;

/**
 * 检查表是否存在
 *
 */
public class TableExistenceChecker {
    private final CommonDataBase database;

    public TableExistenceChecker(CommonDataBase database) {
        this.database = database;
    }

    /**
     * The params string must hold a "tableName" field. A malformed request, or any failure during
     * the lookups, ends in onError with code -1 and the exception message, which may be null.
     */
    public void checkTableExists(String params, CommonDataCallback callback) {
        try {
            // 解析JSON输入
            JSONObject input = JSON.parseObject(params);
            String tableName = input.getString("tableName");

            // 验证表名格式是否合法
            if (!IdentifierValidator.isValidIdentifier(tableName)) {
                callback.onError("Table name is invalid", 40001);
                return;
            }

            // 检查表是否存在
            TableMeta metadata = database.tableMetaDao().getByTableName(tableName);
            boolean tableExists = DbTableUtils.tableExists(database.getOpenHelper().getReadableDatabase(), tableName);

            // 构建响应
            JSONObject result = new JSONObject();
            result.put("tableName", tableName);

            // The result reports that the table exists only when both the metadata record and the
            // actual database table are present. If either one is missing, exist is false and no
            // metadata fields are added.
            if (metadata != null && tableExists) {
                // 表存在且元数据存在
                result.put("exist", true);
                result.put("gmtCreate", metadata.gmtCreate);
                result.put("extraEnabled", metadata.extraEnabled);
            } else {
                // 表不存在
                result.put("exist", false);
            }

            // 返回成功结果
            callback.onSuccess(result.toJSONString());

        } catch (Exception e) {
            callback.onError(e.getMessage(), -1);
        }
    }
}
