/*
 * Stand-in for CameraX's ImageCapture use case: only its settings (the screen takes its photos
 * from the preview view).
 */
package androidx.camera.core;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    private final int captureMode;

    private ImageCapture(int targetRotation, int captureMode) {
        super(targetRotation);
        this.captureMode = captureMode;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public void setTargetRotation(int rotation) {
        setRotation(rotation);
    }

    public static final class Builder {
        private int rotation;
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(rotation, captureMode);
        }
    }
}
