/*
 * Where the camera's data-point commands report: each report (the device, the point's kind, the
 * action, the value or the error, and the caller's tag) is posted on the SDK's event bus as a
 * CameraDpTypes event, which the camera panels' models hear in onEventMainThread
 * (CameraNotifyEvent).
 */
package unnamed;

import com.calverex.smart.sdk.ThingSdk;

public final class EventTracker2 {
    private EventTracker2() {
    }

    public static void track(String devId, CameraDpTypes.CameraDpType type, CameraDpTypes.EventAction action, Object value, int tag) {
        ThingSdk.getEventBus().post(new CameraDpTypes(devId, type, action, value, tag, null, null));
    }

    public static void trackError(String devId, CameraDpTypes.CameraDpType type, CameraDpTypes.EventAction action,
                                  String errorCode, String errorMsg, int tag) {
        ThingSdk.getEventBus().post(new CameraDpTypes(devId, type, action, null, tag, errorCode, errorMsg));
    }
}
