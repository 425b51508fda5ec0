/*
 * Coordinates stock-list operations with a device: the public add, delete, check-and-cover and
 * sort calls start a request through StockSyncManager, and a device's refresh request triggers a
 * price query whose result is pushed back to it. Each operation claims a per-device busy flag,
 * records a StockOptContext keyed by device id and arms a 30-second timeout message. Replies
 * arrive as Handler messages on the main looper, are matched to that context and end in
 * postSuccess or postFailure. Those two report to the caller's listener, clear the busy flag and
 * hand the result to every registered StockSyncCallback. syncStock must run first, because it
 * creates the manager that every other path uses.
 */
package com.calverex.smart.messagepush.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.messagepush.api.StockService;
import com.calverex.smart.messagepush.api.bean.StockBean;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockIsSyncBean;
import com.calverex.smart.messagepush.api.bean.StockOptBean;
import com.calverex.smart.messagepush.api.bean.StockSyncCallback;
import com.calverex.smart.messagepush.api.bean.StockSyncDataBean;
import com.calverex.smart.messagepush.api.bean.StockSyncType;
import com.calverex.smart.messagepush.stock.bean.SparkStockBean;
import com.calverex.smart.thingmodule_annotation.ThingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import unnamed.StockSyncManager;
import unnamed.SparkStockRequest;
import unnamed.StockErrorCode;
import unnamed.StockOptContext;

/**
 * Acting as its own Handler.Callback lets this instance receive the main-thread messages that
 * drive every operation's later steps.
 */
@ThingService
public class StockServiceImpl extends StockService implements Handler.Callback {
    /**
     * Assigned only in syncStock and null until then, so every operation and refresh depends on
     * syncStock having run.
     */
    private StockSyncManager syncManager;
    /**
     * Copy-on-write, so postStockOptResult can iterate while callbacks register or unregister;
     * adding the same callback twice keeps one entry.
     */
    private final Set<StockSyncCallback> callbacks = new CopyOnWriteArraySet();
    /**
     * One context per device, holding the running operation's type, its stocks and its listener;
     * each new operation replaces the previous entry, and the reply handlers read it to decide how
     * to continue and whom to tell.
     */
    private final Map<String, StockOptContext> optContexts = new HashMap();
    /**
     * Busy flag per device, created lazily by getSyncingFlag, set by executeStockOpt, cleared by
     * postStockOptResult and read by isSync.
     */
    private final Map<String, AtomicBoolean> syncingFlags = new HashMap();
    /**
     * Bound to the main looper with this class as callback, so handleMessage, the timeouts and all
     * they call run on the main thread; syncStock also gives it to StockSyncManager.
     */
    private final Handler handler = new SafeHandler(Looper.getMainLooper(), this);

    /**
     * Handles the spark stock query issued when a device asks for a refresh.
     */
    class RefreshResultListener implements Business.ResultListener<ArrayList<SparkStockBean>> {
        /**
         * The device whose refresh request started this query; every chained callback below
         * reports and stores under it.
         */
        final String deviceId;

        RefreshResultListener(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public void onFailure(BusinessResponse businessResponse, ArrayList<SparkStockBean> arrayList, String apiName) {
            L.w("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + this.deviceId + ") querySparkStock onFailure code:" + businessResponse.getErrorCode() + ", msg:" + businessResponse.getErrorMsg());
            StockServiceImpl.this.syncManager.responseDeviceRefresh(this.deviceId, 0, () -> onFailureResponseSuccess(), (code, msg) -> onFailureResponseFailure(code, msg));
        }

        private Unit onFailureResponseSuccess() {
            L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + this.deviceId + ") querySparkStock onFailure responseDeviceRefresh onSuccess");
            return null;
        }

        private Unit onFailureResponseFailure(Integer code, String msg) {
            L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + this.deviceId + ") querySparkStock onFailure responseDeviceRefresh onFailure code:" + code + ", msg:" + msg);
            return null;
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, ArrayList<SparkStockBean> arrayList, String apiName) {
            L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + this.deviceId + ") querySparkStock onSuccess bizResult:" + JSON.toJSONString(arrayList));
            StockServiceImpl.this.syncManager.responseDeviceRefresh(this.deviceId, (arrayList == null || arrayList.size() == 0) ? 1 : 0, () -> onSuccessResponseSuccess(arrayList), (code, msg) -> onSuccessResponseFailure(code, msg));
        }

        /**
         * Asking the device for its stock info leads to a query-info reply message, which
         * handleQueryStockInfo pairs with the REFRESH context stored in the next step.
         */
        private Unit onSuccessResponseSuccess(ArrayList<SparkStockBean> arrayList) {
            L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + this.deviceId + ") querySparkStock onSuccess responseDeviceRefresh onSuccess");
            StockServiceImpl.this.syncManager.queryStockInfo(this.deviceId, () -> onQueryStockInfoSuccess(arrayList), (code, msg) -> onQueryStockInfoFailure(code, msg));
            return null;
        }

        /**
         * Turns each quote into a StockBean, using the symbol as both symbol and name, the first
         * close as opening price and the last as current price; closes [10.0, 10.5, 11.0] give
         * 10.0 and 11.0.
         */
        private Unit onQueryStockInfoSuccess(ArrayList<SparkStockBean> arrayList) {
            L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + this.deviceId + ") querySparkStock onSuccess responseDeviceRefresh onSuccess queryStockInfo onSuccess");
            if (arrayList != null && arrayList.size() > 0) {
                List<StockBean> stockBeans = new ArrayList<>();
                for (SparkStockBean sparkStockBean : arrayList) {
                    StockBean stockBean = new StockBean();
                    stockBean.symbol = sparkStockBean.getSymbol();
                    stockBean.name = sparkStockBean.getSymbol();
                    // A single quote with no closes abandons the whole batch: no timeout is armed
                    // and no context is stored, so the coming query-info reply finds none to act
                    // on.
                    if (sparkStockBean.getClose().size() == 0) {
                        L.w("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "item.getClose().size() == 0");
                        return null;
                    }
                    stockBean.openingPrice = (Double) sparkStockBean.getClose().get(0);
                    stockBean.currentPrice = (Double) sparkStockBean.getClose().get(sparkStockBean.getClose().size() - 1);
                    stockBeans.add(stockBean);
                }
                if (StockServiceImpl.this.getSyncingFlag(this.deviceId).get()) {
                    L.w("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + this.deviceId + ") operation in progress, refresh skipped");
                    return null;
                }
                StockServiceImpl.this.setTimeout(this.deviceId);
                // The REFRESH context carries no listener, so its result reaches only the
                // registered callbacks; this path never claims the busy flag through
                // executeStockOpt.
                StockOptContext stockOptContext = new StockOptContext();
                stockOptContext.type = StockSyncType.REFRESH;
                stockOptContext.stocks = stockBeans;
                StockServiceImpl.this.optContexts.put(this.deviceId, stockOptContext);
            }
            return null;
        }

        private Unit onQueryStockInfoFailure(Integer code, String msg) {
            L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + this.deviceId + ") querySparkStock onSuccess responseDeviceRefresh onSuccess queryStockInfo onFailure code:" + code + ", msg:" + msg);
            return null;
        }

        private Unit onSuccessResponseFailure(Integer code, String msg) {
            L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + this.deviceId + ") querySparkStock onSuccess responseDeviceRefresh onFailure code:" + code + ", msg:" + msg);
            return null;
        }
    }

    /**
     * Queues a 898 message carrying the device id, delivered after 30000 ms unless removed first;
     * handleMessage turns a delivered one into handleWaitTimeout.
     */
    private void setTimeout(String deviceId) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "setTimeout(deviceId:" + deviceId + ")");
        Message message = new Message();
        message.what = 898;
        message.obj = getSyncingFlag(deviceId);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        message.setData(bundle);
        this.handler.sendMessageDelayed(message, 30000L);
    }

    /**
     * Synchronized so two callers asking for the same device get the same AtomicBoolean rather
     * than each inserting their own; a new flag starts false, meaning idle.
     */
    private synchronized AtomicBoolean getSyncingFlag(String deviceId) {
        AtomicBoolean atomicBoolean;
        atomicBoolean = this.syncingFlags.get(deviceId);
        if (atomicBoolean == null) {
            atomicBoolean = new AtomicBoolean(false);
            this.syncingFlags.put(deviceId, atomicBoolean);
        }
        return atomicBoolean;
    }

    /**
     * Handles a device's refresh request (message 3). With no stocks in the bundle the device is
     * answered with 0 at once; otherwise the symbols are joined and the price query runs,
     * continuing in RefreshResultListener.
     */
    private void handleDeviceRequestRefresh(String deviceId, Bundle bundle) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + deviceId + ")");
        List<StockBean> stocks = bundle.getParcelableArrayList("stocks");
        if (stocks == null || stocks.size() == 0) {
            this.syncManager.responseDeviceRefresh(deviceId, 0, () -> onEmptyRefreshSuccess(), (code, msg) -> onEmptyRefreshFailure(deviceId, code, msg));
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (StockBean stockBean : stocks) {
            sb.append(stockBean.symbol);
            sb.append(',');
        }
        // drop the trailing separator
        String symbols = sb.substring(0, sb.length() - 1);
        // For symbols A and B the builder holds "A,B,", so the query gets "A,B"; the empty case
        // returned above, so there is always a separator to trim.
        new SparkStockRequest().querySparkStock(deviceId, symbols, false, new RefreshResultListener(deviceId));
    }

    /**
     * Callbacks for the empty-list answer: success needs no follow-up, and failure is only logged.
     */
    private static Unit onEmptyRefreshSuccess() {
        return null;
    }

    private static Unit onEmptyRefreshFailure(String deviceId, Integer code, String msg) {
        L.w("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleDeviceRequestRefresh(deviceId:" + deviceId + ") code:" + code + ", msg:" + msg);
        return null;
    }

    /**
     * Creates the manager with this class's handler; calling it again replaces the manager for all
     * later operations.
     */
    @Override
    public void syncStock() {
        this.syncManager = new StockSyncManager(this.handler);
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleMessage what:" + message.what);
        Bundle data = message.getData();
        String deviceId = data.getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            L.w("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleMessage what:" + message.what + ", deviceId is empty.");
            return true;
        }
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleMessage what:" + message.what + ", deviceId:" + deviceId);
        // Timeouts are tagged with the device's flag object, so a message with a device id cancels
        // only that device's queued timeout; the handlers below arm a new one when a further reply
        // is expected.
        this.handler.removeMessages(898, getSyncingFlag(deviceId));
        // Null when no operation has stored a context for this device; each handler checks it
        // before reporting.
        StockOptContext stockOptContext = this.optContexts.get(deviceId);
        int what = message.what;
        // Codes 0, 2, 16 and 17 all go to handleSyncStock, which reads a final success flag; 1
        // carries the device's stock-info reply and 3 is a device refresh request.
        if (what == 0) {
            this.handler.removeMessages(898, getSyncingFlag(deviceId));
            handleSyncStock(deviceId, data, stockOptContext);
        } else if (what == 1) {
            this.handler.removeMessages(898, getSyncingFlag(deviceId));
            handleQueryStockInfo(deviceId, data, stockOptContext);
        } else if (what == 2) {
            this.handler.removeMessages(898, getSyncingFlag(deviceId));
            handleSyncStock(deviceId, data, stockOptContext);
        } else if (what == 3) {
            this.handler.removeMessages(898, getSyncingFlag(deviceId));
            handleDeviceRequestRefresh(deviceId, data);
        } else if (what == 16 || what == 17) {
            this.handler.removeMessages(898, getSyncingFlag(deviceId));
            handleSyncStock(deviceId, data, stockOptContext);
        } else if (what == 898) {
            handleWaitTimeout(deviceId, stockOptContext);
        }
        // Returning true marks every message as handled, including codes matched by no branch.
        return true;
    }

    /**
     * Runs when no reply arrived within 30 s of the last armed timeout; it removes any queued
     * messages with these codes, for every device, and then reports the timeout failure only if a
     * context exists, which also clears the busy flag.
     */
    private void handleWaitTimeout(String deviceId, StockOptContext stockOptContext) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleWaitTimeout(deviceId:" + deviceId + ")");
        this.handler.removeMessages(3);
        this.handler.removeMessages(2);
        this.handler.removeMessages(1);
        this.handler.removeMessages(17);
        this.handler.removeMessages(0);
        if (stockOptContext != null) {
            StockErrorCode stockErrorCode = StockErrorCode.INSTANCE;
            postFailure(stockErrorCode.getTimeoutCode(), stockErrorCode.getTimeoutMsg(), new StockSyncDataBean.Builder().deviceId(deviceId).syncType(stockOptContext.type.getType()), stockOptContext.listener);
        }
    }

    /**
     * Gate for the four public operations: compareAndSet claims the flag atomically, so of two
     * calls for the same device only the first runs its action, and the second is answered at once
     * with the busy code, leaving the running operation's flag set.
     */
    private void executeStockOpt(String deviceId, StockSyncType stockSyncType, StockCommonListener stockCommonListener, IProxyOptAction iProxyOptAction) {
        // only one operation per device may run at a time
        if (getSyncingFlag(deviceId).compareAndSet(false, true)) {
            iProxyOptAction.execute();
            return;
        }
        StockErrorCode stockErrorCode = StockErrorCode.INSTANCE;
        if (stockCommonListener != null) {
            stockCommonListener.onFailure(stockErrorCode.getBusyCode(), stockErrorCode.getBusyMsg());
        }
        StockSyncDataBean busyBean = new StockSyncDataBean.Builder().deviceId(deviceId).syncType(stockSyncType.getType()).errorCode(stockErrorCode.getBusyCode()).errorMsg(stockErrorCode.getBusyMsg()).result(false).build();
        for (StockSyncCallback stockSyncCallback : this.callbacks) {
            stockSyncCallback.onStockSyncCallback(busyBean);
        }
    }

    /**
     * Check-and-cover first asks the device for its stock info; only when that request is accepted
     * is the context with the target stocks stored, so the later query-info reply can send them
     * through coverStocks.
     */
    private void doCheckAndCover(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        this.syncManager.queryStockInfo(stockOptBean.deviceId, () -> onCheckAndCoverStarted(stockOptBean, stockCommonListener), (code, msg) -> onCheckAndCoverFailed(stockOptBean, stockCommonListener, code, msg));
    }

    /**
     * Arms the timeout and records the CHECK_AND_COVER context with stocks and listener, both of
     * which handleQueryStockInfo reads back.
     */
    private Unit onCheckAndCoverStarted(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        setTimeout(stockOptBean.deviceId);
        StockOptContext stockOptContext = new StockOptContext();
        stockOptContext.type = StockSyncType.CHECK_AND_COVER;
        stockOptContext.stocks = stockOptBean.stocks;
        stockOptContext.listener = stockCommonListener;
        this.optContexts.put(stockOptBean.deviceId, stockOptContext);
        return null;
    }

    /**
     * The request was not accepted, so failure is reported straight away with the manager's code
     * and message; the add, delete and sort failure callbacks below work the same way.
     */
    private Unit onCheckAndCoverFailed(StockOptBean stockOptBean, StockCommonListener stockCommonListener, Integer code, String msg) {
        postFailure(code, msg, new StockSyncDataBean.Builder().deviceId(stockOptBean.deviceId).syncType(StockSyncType.CHECK_AND_COVER.getType()), stockCommonListener);
        return null;
    }

    /**
     * Passes both the single stock and the list to the manager; the stored ADD context keeps no
     * stocks, because the outcome arrives as a result message that handleSyncStock reads.
     */
    private void doAddStock(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        this.syncManager.addStock(stockOptBean.deviceId, stockOptBean.stock, stockOptBean.stocks, () -> onAddStockStarted(stockOptBean, stockCommonListener), (code, msg) -> onAddStockFailed(stockOptBean, stockCommonListener, code, msg));
    }

    private Unit onAddStockStarted(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        setTimeout(stockOptBean.deviceId);
        StockOptContext stockOptContext = new StockOptContext();
        stockOptContext.type = StockSyncType.ADD;
        stockOptContext.listener = stockCommonListener;
        this.optContexts.put(stockOptBean.deviceId, stockOptContext);
        return null;
    }

    private Unit onAddStockFailed(StockOptBean stockOptBean, StockCommonListener stockCommonListener, Integer code, String msg) {
        postFailure(code, msg, new StockSyncDataBean.Builder().deviceId(stockOptBean.deviceId).syncType(StockSyncType.ADD.getType()), stockCommonListener);
        return null;
    }

    /**
     * Same flow as add, with the DELETE type recorded for the result.
     */
    private void doDelete(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        this.syncManager.deleteStock(stockOptBean.deviceId, stockOptBean.stock, stockOptBean.stocks, () -> onDeleteStarted(stockOptBean, stockCommonListener), (code, msg) -> onDeleteFailed(stockOptBean, stockCommonListener, code, msg));
    }

    private Unit onDeleteStarted(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        setTimeout(stockOptBean.deviceId);
        StockOptContext stockOptContext = new StockOptContext();
        stockOptContext.type = StockSyncType.DELETE;
        stockOptContext.listener = stockCommonListener;
        this.optContexts.put(stockOptBean.deviceId, stockOptContext);
        return null;
    }

    private Unit onDeleteFailed(StockOptBean stockOptBean, StockCommonListener stockCommonListener, Integer code, String msg) {
        postFailure(code, msg, new StockSyncDataBean.Builder().deviceId(stockOptBean.deviceId).syncType(StockSyncType.DELETE.getType()), stockCommonListener);
        return null;
    }

    /**
     * Sends only the ordered list; the SORT context stored on acceptance lets handleSyncStock
     * report the later result.
     */
    private void doSort(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        this.syncManager.sortStock(stockOptBean.deviceId, stockOptBean.stocks, () -> onSortStarted(stockOptBean, stockCommonListener), (code, msg) -> onSortFailed(stockOptBean, stockCommonListener, code, msg));
    }

    private Unit onSortStarted(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        setTimeout(stockOptBean.deviceId);
        StockOptContext stockOptContext = new StockOptContext();
        stockOptContext.type = StockSyncType.SORT;
        stockOptContext.listener = stockCommonListener;
        this.optContexts.put(stockOptBean.deviceId, stockOptContext);
        return null;
    }

    private Unit onSortFailed(StockOptBean stockOptBean, StockCommonListener stockCommonListener, Integer code, String msg) {
        postFailure(code, msg, new StockSyncDataBean.Builder().deviceId(stockOptBean.deviceId).syncType(StockSyncType.SORT.getType()), stockCommonListener);
        return null;
    }

    /**
     * Ends an operation with the reply's success flag; a failed reply uses its code and message,
     * or the StockErrorCode defaults when they are absent. Without a context the reply is only
     * logged and nothing is posted, so the busy flag is not cleared here.
     */
    private void handleSyncStock(String deviceId, Bundle bundle, StockOptContext stockOptContext) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleSyncStock(deviceId:" + deviceId + ")");
        if (stockOptContext == null) {
            L.e("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleSyncStock(deviceId:" + deviceId + ") stockOptContext is missing");
            return;
        }
        boolean success = bundle.getBoolean("success", false);
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleSyncStock(deviceId:" + deviceId + ") syncType:" + stockOptContext.type.getType() + ", success:" + success);
        if (success) {
            postSuccess(new StockSyncDataBean.Builder().deviceId(deviceId).syncType(stockOptContext.type.getType()), stockOptContext.listener);
            return;
        }
        StockErrorCode stockErrorCode = StockErrorCode.INSTANCE;
        postFailure(bundle.getInt("code", stockErrorCode.getDefaultCode()), bundle.getString("msg", stockErrorCode.getDefaultMsg()), new StockSyncDataBean.Builder().deviceId(deviceId).syncType(stockOptContext.type.getType()), stockOptContext.listener);
    }

    /**
     * Second stage of check-and-cover and refresh: a successful reply carries the device's package
     * size and md5 bytes, which go with the context's stocks to coverStocks or refreshStocks
     * according to the context type; other types ignore it. A failed reply is reported only when a
     * context exists.
     */
    private void handleQueryStockInfo(String deviceId, Bundle bundle, StockOptContext stockOptContext) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleQueryStockInfo(deviceId:" + deviceId + ")");
        boolean success = bundle.getBoolean("success", false);
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "handleQueryStockInfo(deviceId:" + deviceId + ") success:" + success);
        if (success) {
            int pkgSize = bundle.getInt("pkgSize");
            byte[] md5 = bundle.getByteArray("md5");
            if (stockOptContext != null) {
                if (stockOptContext.type.getType() == StockSyncType.CHECK_AND_COVER.getType()) {
                    this.syncManager.coverStocks(deviceId, pkgSize, md5, stockOptContext.stocks, () -> onCoverStocksSent(deviceId), (code, msg) -> onCoverStocksFailed(deviceId, stockOptContext, code, msg));
                } else if (stockOptContext.type.getType() == StockSyncType.REFRESH.getType()) {
                    this.syncManager.refreshStocks(deviceId, pkgSize, md5, stockOptContext.stocks, () -> onRefreshStocksSent(deviceId), (code, msg) -> onRefreshStocksFailed(deviceId, stockOptContext, code, msg));
                }
            }
        } else {
            StockErrorCode stockErrorCode = StockErrorCode.INSTANCE;
            int code = bundle.getInt("code", stockErrorCode.getDefaultCode());
            String msg = bundle.getString("msg", stockErrorCode.getDefaultMsg());
            if (stockOptContext != null) {
                postFailure(code, msg, new StockSyncDataBean.Builder().deviceId(deviceId).syncType(stockOptContext.type.getType()), stockOptContext.listener);
            }
        }
    }

    /**
     * The cover was sent, so a new 30 s timeout waits for the final result message; refresh below
     * does the same.
     */
    private Unit onCoverStocksSent(String deviceId) {
        setTimeout(deviceId);
        return null;
    }

    /**
     * Sending failed, so the failure is reported with the manager's code and the context's type
     * and listener.
     */
    private Unit onCoverStocksFailed(String deviceId, StockOptContext stockOptContext, Integer code, String msg) {
        postFailure(code, msg, new StockSyncDataBean.Builder().deviceId(deviceId).syncType(stockOptContext.type.getType()), stockOptContext.listener);
        return null;
    }

    private Unit onRefreshStocksSent(String deviceId) {
        setTimeout(deviceId);
        return null;
    }

    private Unit onRefreshStocksFailed(String deviceId, StockOptContext stockOptContext, Integer code, String msg) {
        postFailure(code, msg, new StockSyncDataBean.Builder().deviceId(deviceId).syncType(stockOptContext.type.getType()), stockOptContext.listener);
        return null;
    }

    /**
     * Goes through executeStockOpt, so a second call for the same device while one is running
     * fails with the busy code.
     */
    @Override
    public void addStock2(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "addStock(stockOptBean:" + JSON.toJSONString(stockOptBean) + ")");
        executeStockOpt(stockOptBean.deviceId, StockSyncType.ADD, stockCommonListener, () -> doAddStock(stockOptBean, stockCommonListener));
    }

    /**
     * Same gate as add, recorded as a DELETE operation.
     */
    @Override
    public void removeStock(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "deleteStock(stockOptBean:" + JSON.toJSONString(stockOptBean) + ")");
        executeStockOpt(stockOptBean.deviceId, StockSyncType.DELETE, stockCommonListener, () -> doDelete(stockOptBean, stockCommonListener));
    }

    /**
     * Runs check-and-cover: a stock-info query followed by a cover with the given stocks.
     */
    @Override
    public void updateStock(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "checkAndCover(stockOptBean:" + JSON.toJSONString(stockOptBean) + ")");
        executeStockOpt(stockOptBean.deviceId, StockSyncType.CHECK_AND_COVER, stockCommonListener, () -> doCheckAndCover(stockOptBean, stockCommonListener));
    }

    @Override
    public void sortStock(StockOptBean stockOptBean, StockCommonListener stockCommonListener) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "sortStock(stockOptBean:" + JSON.toJSONString(stockOptBean) + ")");
        executeStockOpt(stockOptBean.deviceId, StockSyncType.SORT, stockCommonListener, () -> doSort(stockOptBean, stockCommonListener));
    }

    /**
     * Synchronized like getSyncingFlag; a device never seen returns false without creating a flag.
     */
    @Override
    public synchronized boolean isSynced(StockIsSyncBean stockIsSyncBean) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "isSync(stockIsSyncBean:" + JSON.toJSONString(stockIsSyncBean) + ")");
        AtomicBoolean atomicBoolean = this.syncingFlags.get(stockIsSyncBean.deviceId);
        return atomicBoolean != null && atomicBoolean.get();
    }

    @Override
    public void registerSyncCallback(StockSyncCallback stockSyncCallback) {
        this.callbacks.add(stockSyncCallback);
    }

    @Override
    public void unregisterSyncCallback(StockSyncCallback stockSyncCallback) {
        this.callbacks.remove(stockSyncCallback);
    }

    /**
     * Common end of every outcome: it clears the device's busy flag so the next operation may
     * start, then hands the same bean to each registered callback.
     */
    private void postStockOptResult(StockSyncDataBean stockSyncDataBean) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "postStockOptResult(syncDataBean:" + JSON.toJSONString(stockSyncDataBean) + ")");
        this.optContexts.remove(stockSyncDataBean.deviceId);
        AtomicBoolean atomicBoolean = this.syncingFlags.get(stockSyncDataBean.deviceId);
        if (atomicBoolean != null) {
            atomicBoolean.set(false);
        }
        for (StockSyncCallback stockSyncCallback : this.callbacks) {
            stockSyncCallback.onStockSyncCallback(stockSyncDataBean);
        }
    }

    /**
     * The listener is told before the flag is cleared, so isSync still returns true inside its
     * onSuccess; a null listener, as in refresh, is skipped.
     */
    private void postSuccess(StockSyncDataBean.Builder builder, StockCommonListener stockCommonListener) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "postFailure(builder:" + builder + ")");
        if (stockCommonListener != null) {
            stockCommonListener.onSuccess();
        }
        postStockOptResult(builder.result(true).build());
    }

    /**
     * Same order as postSuccess; the bean carries result false together with the code and message.
     */
    private void postFailure(int code, String msg, StockSyncDataBean.Builder builder, StockCommonListener stockCommonListener) {
        L.i("AIBUDS_AIBUDS_MessagePush_TAG_StockServiceImpl", "postFailure(code:" + code + ", msg:" + msg + ")");
        if (stockCommonListener != null) {
            stockCommonListener.onFailure(code, msg);
        }
        postStockOptResult(builder.errorCode(code).errorMsg(msg).result(false).build());
    }
}
