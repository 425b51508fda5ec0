/*
 * What the stock service remembers about a device's running operation: its kind, the stocks it
 * writes and whom to tell.
 */
package unnamed;

import com.calverex.smart.messagepush.api.bean.StockBean;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockSyncType;

import java.util.List;

public class StockOptContext {
    public StockSyncType type;
    public List<StockBean> stocks;
    public StockCommonListener listener;
}
