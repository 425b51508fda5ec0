/*
 * The storage screen's custom listener when its host gives none: a plain camera, whose cloud
 * storage has no custom notice to show, with the default full-screen, OSD and smart image
 * quality rules.
 */
package unnamed;

import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;

public class DefaultCustomListener implements ICameraStorageCustomListener {
    private final String devId;

    public DefaultCustomListener(String devId) {
        this.devId = devId;
    }

    @Override
    public void queryCloudInfo(QueryCloudInfoCallback callback) {
        CloudInfo info = new CloudInfo();
        info.show = false;
        callback.onSuccess(info);
    }

    @Override
    public String toString() {
        return "DefaultCustomListener{" + devId + "}";
    }
}
