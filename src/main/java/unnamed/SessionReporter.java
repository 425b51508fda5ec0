/*
 * Reports one step (command) of a smart image quality session, with the session's id, through
 * the camera event report service when one is registered.
 */
package unnamed;

import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;

import java.util.HashMap;
import java.util.Map;

public final class SessionReporter {
    private SessionReporter() {
    }

    public static void report(String sessionId, String command) {
        Object service = ServiceLocator.getService(AbsCameraEventReportService.class.getName());
        if (service instanceof AbsCameraEventReportService) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("session_id", sessionId);
            extra.put("command", command);
            ((AbsCameraEventReportService) service).sendCommonEventLog("smart_image_quality_session", extra);
        }
    }
}
