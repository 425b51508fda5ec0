/*
 * At app startup, when the launcher check passes, initializes message push with the application
 * context, starts stock initialization, and then asks the stock service to sync.
 */
package com.calverex.smart.messagepush;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.messagepush.api.StockService;

import unnamed.MessagePushInitializer;
import unnamed.ServiceLocator;
import unnamed.StockInitializer;

public class MessagePushStartPipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        // Only the main process does this work; elsewhere this step does nothing.
        if (LauncherApplicationAgent.getInstance().isMainProcess()) {
            L.i("AIBUDS_MessagePush_TAG", "MessagePushStartPipeLine startService");
            MessagePushInitializer.INSTANCE.init(ServiceLocator.getContext());
            StockInitializer.INSTANCE.start();
            StockService stockService = (StockService) ServiceLocator.getService(StockService.class.getName());
            // The service lookup may yield null, and in that case the sync is skipped.
            if (stockService != null) {
                stockService.syncStock();
            }
        }
    }
}
