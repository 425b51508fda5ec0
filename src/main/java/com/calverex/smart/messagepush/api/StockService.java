/*
 * Abstract stock service handle. It syncs stock data, reports sync status and notifies sync
 * callbacks, and it adds, deletes, updates or removes entries described by a StockOptBean,
 * reporting each outcome to a StockCommonListener.
 */
package com.calverex.smart.messagepush.api;

import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockIsSyncBean;
import com.calverex.smart.messagepush.api.bean.StockOptBean;
import com.calverex.smart.messagepush.api.bean.StockSyncCallback;

import unnamed.ServiceHandle;

public abstract class StockService extends ServiceHandle {
    /**
     * MessagePushStartPipeLine calls this at startup after StockInitializer.INSTANCE.start(), and
     * only when the service lookup returned a non-null instance.
     */
    public abstract void syncStock();

    public abstract boolean isSynced(StockIsSyncBean isSync);

    public abstract void registerSyncCallback(StockSyncCallback syncCallback);

    public abstract void sortStock(StockOptBean optBean, StockCommonListener optListener);

    public abstract void addStock2(StockOptBean optBean, StockCommonListener optListener);

    public abstract void unregisterSyncCallback(StockSyncCallback syncCallback);
    public abstract void updateStock(StockOptBean optBean, StockCommonListener optListener);
    public abstract void removeStock(StockOptBean optBean, StockCommonListener optListener);
}
