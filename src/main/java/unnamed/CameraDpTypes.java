/*
 * The camera's data-point kinds and the actions on them that the camera features and commands
 * name; a kind's name is also the id of its settings row.
 */
package unnamed;

public final class CameraDpTypes {
    private CameraDpTypes() {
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
        STATION_STORAGE_SUPPORT,
        VOICE_VOLUME_SETTING
    }

    public enum EventAction {
        REQUEST_STORAGE,
        START,
        UMOUNT
    }
}
