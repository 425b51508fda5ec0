/*
 * Stand-in for CameraX's Preview use case: hands the bound camera's frames to a surface provider
 * (the preview view).
 */
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview(int targetRotation) {
        super(targetRotation);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** Receives the frames of the camera the preview is bound to (null when it is unbound). */
    public interface SurfaceProvider {
        void onCameraAttached(Camera camera);
    }

    public static final class Builder {
        private int rotation;

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(rotation);
        }
    }
}
