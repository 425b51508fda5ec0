/*
 * Two static factories that each build a new helper around the given PluginContext (the camera
 * manager on its Android context); nothing is cached, so every call returns a fresh instance.
 */
package unnamed;

import com.calverex.smart.ipc.camera.ttt.cameramanager.TTTCameraManagerImpl;

public class CameraManagerFactory {
    public static TTTCameraManagerImpl createCameraManager(PluginContext context) {
        return new TTTCameraManagerImpl(context.getContext());
    }

    public static VideoCodecPlugin createPlayerHelper(PluginContext context) {
        return new VideoCodecPlugin(context);
    }
}
