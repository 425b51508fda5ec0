/*
 * One record query of RecordQueryHandler, run on the database's task executor; a failure while
 * reading the tables reaches the callback with code -1.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.health.common.api.CommonDataCallback;

import java.util.List;

/**
 * The task only carries one query's arguments: each field is set once in the constructor and
 * handed unchanged to the static RecordQueryHandler.runQuery when an executor thread calls run.
 */
public class QueryTask implements Runnable {
    private final RecordQueryHandler handler;
    private final String tableName;
    private final String userId;
    private final String devId;
    private final CommonDataCallback cb;
    private final JSONObject extra;
    private final String dpCode;
    /**
     * startTime, endTime and readStatus are boxed, so callers may leave them null; runQuery
     * receives them as they are.
     */
    private final Long startTime;
    private final Long endTime;
    private final Integer readStatus;
    private final List<Long> ids;
    private final String uuid;
    private final int pageSize;
    private final int pageIndex;

    /**
     * No argument is checked here, so bad values show up only when the query runs.
     */
    public QueryTask(RecordQueryHandler handler, String tableName, String userId, String devId, CommonDataCallback cb,
                     JSONObject extra, String dpCode, Long startTime, Long endTime, Integer readStatus, List<Long> ids,
                     String uuid, int pageSize, int pageIndex) {
        this.handler = handler;
        this.tableName = tableName;
        this.userId = userId;
        this.devId = devId;
        this.cb = cb;
        this.extra = extra;
        this.dpCode = dpCode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.readStatus = readStatus;
        this.ids = ids;
        this.uuid = uuid;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        try {
            // runQuery is static and takes the handler as its first argument, so one handler can
            // serve many queued tasks.
            RecordQueryHandler.runQuery(handler, tableName, userId, devId, cb, extra, dpCode, startTime, endTime,
                    readStatus, ids, uuid, pageSize, pageIndex);
        } catch (RuntimeException e) {
            cb.onError(e.getMessage(), -1);
        }
    }
}
