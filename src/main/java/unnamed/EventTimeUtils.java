/*
 * The event time of a camera message in milliseconds, or null when the message has none.
 */
package unnamed;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

public final class EventTimeUtils {
    private EventTimeUtils() {
    }

    public static Long getEventTime(CameraMessageBean bean) {
        return bean == null || bean.getTime() <= 0 ? null : bean.getTime();
    }
}
