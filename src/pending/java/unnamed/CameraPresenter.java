/*
 * Base presenter for camera screens that holds the device id and subscribes to six event keys,
 * each registered with the payload type it carries.
 */
package unnamed;

import com.calverex.smart.ipc.panel.api.base.basemvp.BasePresenter;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;

public abstract class CameraPresenter<M extends IBaseModel, V> extends BasePresenter<M, V> {
    private String tag = "BaseCameraPresenter";

    protected boolean enabled = true;

    public String deviceId;

    public CameraPresenter(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void onObserver() {
        // The parent's registrations run first, then the keys below are added on top of them.
        super.onObserver();
        observer("device_update", Boolean.class);
        observer("network_change", Boolean.class);
        observer("device_status_change", Boolean.class);
        observer("dev_session_change", Boolean.class);
        // This is the only key registered with a Long payload; all the others carry Boolean.
        observer("video_frame_info", Long.class);
        observer("video_frame_info_change", Boolean.class);
    }
}
