/*
 * Drives the stock service taken from ServiceLocator through two addStock2 calls for device d1 and
 * checks its sync flag between and after them. The listener records "ok" on success or the numeric
 * code on failure. The result list therefore shows which outcomes arrived and in what order.
 */
package com.calverex.smart.messagepush;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.calverex.smart.messagepush.api.StockService;
import com.calverex.smart.messagepush.api.bean.StockBean;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockIsSyncBean;
import com.calverex.smart.messagepush.api.bean.StockOptBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;

import static org.robolectric.Shadows.shadowOf;

/** The start pipeline syncs the stock service; a device that never answers times the operation out. */
@RunWith(RobolectricTestRunner.class)
public class StockSyncStartTest {

    @Test
    public void startSyncsStockAndAnUnansweredAddTimesOut() {
        StockService service = (StockService) ServiceLocator.getService(StockService.class.getName());
        List<String> results = new ArrayList<>();
        StockCommonListener listener = new StockCommonListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(String.valueOf(code));
            }
        };
        StockOptBean opt = new StockOptBean();
        opt.deviceId = "d1";
        opt.stock = new StockBean();
        opt.stock.symbol = "AAPL";
        StockIsSyncBean query = new StockIsSyncBean();
        query.deviceId = "d1";
        service.addStock2(opt, listener);
        // The first add already leaves device d1 reported as synced.
        assertEquals(true, service.isSynced(query));
        service.addStock2(opt, listener);
        // Thirty seconds of fake main-looper time pass with no device answering. By then the
        // listener has heard only the failure codes 1001 and then 1002, with no success, and d1 no
        // longer counts as synced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("1001", "1002"), results);
        assertEquals(false, service.isSynced(query));
    }
}
