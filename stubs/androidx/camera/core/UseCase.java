/*
 * Stand-in for CameraX's UseCase: what a camera is bound to do (preview, capture), with the
 * display rotation it targets.
 */
package androidx.camera.core;

public abstract class UseCase {
    private int targetRotation;

    UseCase(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    void setRotation(int rotation) {
        targetRotation = rotation;
    }
}
