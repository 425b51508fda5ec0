/*
 * Implements the home change listener with empty bodies for these callbacks, so a subclass
 * overrides only the events it needs and the rest are ignored. Being abstract, it is used only
 * through such subclasses.
 */
package unnamed;

import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public abstract class HomeChangeAdapter implements IThingHomeChangeListener {

    @Override
    public void onHomeInfoChanged(long homeId) {
    }

    @Override
    public void onHomeRemoved(long homeId) {
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {

    }

    @Override
    public void onSharedGroupList(List<GroupBean> sharedGroupList) {

    }

    @Override
    public void onServerConnectSuccess() {

    }

    @Override
    public void onHomeAdded(long homeId) {
    }

}
