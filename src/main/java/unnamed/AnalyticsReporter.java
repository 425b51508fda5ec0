/*
 * Reports how long the last-evaluation screen stayed open: reportEvaluationStay sends the product
 * id and the seconds to the analytics service, when one is registered.
 */
package unnamed;

import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsReporter {
    static final String LAST_EVALUATION_STAY = "last_evaluation_stay";

    private AnalyticsReporter() {
    }

    public static void reportEvaluationStay(String productId, long seconds) {
        StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        if (statService == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pid", productId);
        params.put("duration", seconds);
        statService.A2(LAST_EVALUATION_STAY, params);
    }
}
