/*
 * Immutable key pairing a camera id string with a ConfigIdentifier that compares by both values.
 * Both fields are required and final, so equals and hashCode stay stable for the key's lifetime.
 */
package unnamed;

import androidx.annotation.NonNull;

final class CameraIdKey extends CameraAdapter.CameraKey {
    private final String cameraIdString;
    private final ConfigIdentifier cameraConfigId;

    CameraIdKey(String cameraIdString, ConfigIdentifier cameraConfigId) {
        // Null is rejected with a NullPointerException naming the field, so equals and hashCode
        // can call methods on both fields without checks.
        if (cameraIdString == null) {
            throw new NullPointerException("Null cameraIdString");
        }
        this.cameraIdString = cameraIdString;
        if (cameraConfigId == null) {
            throw new NullPointerException("Null cameraConfigId");
        }
        this.cameraConfigId = cameraConfigId;
    }

    @Override
    @NonNull
    public ConfigIdentifier getCameraConfigId() {
        return cameraConfigId;
    }

    @Override
    @NonNull
    public String getCameraIdString() {
        return cameraIdString;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any CameraAdapter.CameraKey with the same id string and config id counts as equal. The
        // other key's fields are read through its getters.
        if (o instanceof CameraAdapter.CameraKey) {
            CameraAdapter.CameraKey that = (CameraAdapter.CameraKey) o;
            return cameraIdString.equals(that.getCameraIdString())
                    && cameraConfigId.equals(that.getCameraConfigId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (cameraIdString.hashCode() ^ 0xf4243) * 1000003 ^ cameraConfigId.hashCode();
    }

    @Override
    public String toString() {
        return "CameraId{cameraIdString=" + cameraIdString + ", cameraConfigId=" + cameraConfigId + "}";
    }
}
