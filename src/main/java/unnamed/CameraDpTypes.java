/*
 * The camera's data-point kinds and the actions on them that the camera features and commands
 * name; a kind's name is also the id of its settings row. An instance is one report of a camera
 * command (EventTracker2): the device, the point's kind, the action, the value or the error, and
 * the tag of the caller that asked; the camera panels' models hear it (CameraNotifyEvent).
 */
package unnamed;

public final class CameraDpTypes {
    private final String devId;
    private final CameraDpType type;
    private final EventAction action;
    private final Object value;
    private final int tag;
    private final String errorCode;
    private final String errorMsg;

    CameraDpTypes(String devId, CameraDpType type, EventAction action, Object value, int tag, String errorCode, String errorMsg) {
        this.devId = devId;
        this.type = type;
        this.action = action;
        this.value = value;
        this.tag = tag;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getDevId() {
        return devId;
    }

    public CameraDpType getType() {
        return type;
    }

    public EventAction getAction() {
        return action;
    }

    public Object getValue() {
        return value;
    }

    public int getTag() {
        return tag;
    }

    /** Null when the command succeeded. */
    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public enum CameraDpType {
        ELECTRIC_MODE,
        INDICATOR_LIGHT,
        IPC_AP_SYNC_TIME,
        IPC_DOORBELL_FEEDBACK,
        LLL_FULL_COLOR,
        NIGHT_VISION_MODE,
        PIR,
        SDCARD,
        SESSION,
        SOUND_SENSITIVITY,
        STATION_STORAGE_SUPPORT,
        VOICE_VOLUME_SETTING
    }

    public enum EventAction {
        REQUEST_STORAGE,
        START,
        UMOUNT
    }
}
