/*
 * Sends a tracking event with its values to the app's statistics service (StatService).
 */
package unnamed;

import com.calverex.smart.statapi.StatService;

import java.util.Map;

public final class Tracker2 {
    private Tracker2() {
    }

    public static void trackEvent(String eventId, Map<String, String> data) {
        StatService service = (StatService) ServiceLocator.getService(StatService.class.getName());
        if (service != null) {
            service.event(eventId, data);
        }
    }
}
