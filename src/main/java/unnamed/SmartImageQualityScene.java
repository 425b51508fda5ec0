/*
 * The scenes in which image-quality enhancement can apply (live preview, message media, SD-card
 * playback, cloud playback), each with the key under which preview states are broadcast.
 */
package unnamed;

public enum SmartImageQualityScene {
    NONE("none"),
    IN_PREVIEW("in_preview"),
    IN_MESSAGE("in_message"),
    IN_PLAYBACK("in_playback"),
    IN_CLOUD_DATA("in_cloud_data");

    private final String key;

    SmartImageQualityScene(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The scene broadcast under this key; NONE for an unknown or null key. */
    public static SmartImageQualityScene fromKey(String key) {
        for (SmartImageQualityScene scene : values()) {
            if (scene.key.equals(key)) {
                return scene;
            }
        }
        return NONE;
    }
}
