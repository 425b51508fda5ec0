/*
 * Presents a camera device's functions as a list of displayable items and routes user actions and
 * data-point events to them. The constructor fills a fixed function list once. buildDisplayItems
 * asks each supported function for its items, and operateFunc forwards a click to the function
 * whose id matches. publishDps and onDeviceDpUpdate report outcomes back through the shared
 * handler as numeric messages.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraFuncPresenter extends BaseCameraPresenter {
    private List<ICameraFunc> cameraFuncs = new ArrayList();
    private List<IDisplayableItem> displayableItems = new ArrayList();

    public CameraFuncPresenter(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // Runs after super(...) returns, so the functions get whatever mMQTTCamera holds at that
        // point.
        this.initFuncs();
    }

    private void initFuncs() {
        this.cameraFuncs.add(new CameraFuncItem2(101, this.mMQTTCamera));
        this.cameraFuncs.add(new CameraSettingsFunc(this.mMQTTCamera));
    }

    public void operateFunc(String funcId) {
        // Only the first function with a matching id is operated. An unmatched id does nothing,
        // and a null funcId throws NullPointerException.
        Iterator iterator = this.cameraFuncs.iterator();

        while(iterator.hasNext()) {
            ICameraFunc func = (ICameraFunc)iterator.next();
            if (funcId.equals(func.getId())) {
                func.onOperate(funcId, ICameraFunc.OPERATE_TYPE.CLICK, true, this.mHandler);
                break;
            }
        }

    }

    public List<IDisplayableItem> buildDisplayItems() {
        // The same list instance is cleared and returned on every call, so a list returned earlier
        // changes with the next build. A SpaceItem(20) always comes first, followed by the items
        // of supported functions in registration order.
        this.displayableItems.clear();
        this.displayableItems.add(new SpaceItem(20));
        Iterator iterator = this.cameraFuncs.iterator();

        while(iterator.hasNext()) {
            ICameraFunc func = (ICameraFunc)iterator.next();
            if (func.isSupport()) {
                List items = func.getDisplayableItemClassType(this.mContext);
                this.displayableItems.addAll(items);
            }
        }

        return this.displayableItems;
    }

    public void publishDps(String dpCode, Object value) {
        this.mMQTTCamera.K3(dpCode, value, new IPublishDpsCallback() {
            @Override
            public void a() {
            }

            @Override
            public void b(String code, String message) {
                // Only the failure callback reacts, by sending message 103 built with false. A
                // successful publish sends nothing to the handler.
                mHandler.sendMessage(HandlerMessages.getMessage(103, false));
            }
        });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        super.onDeviceDpUpdate(dpCode);
        // Only these two codes trigger empty message 102, and only after the superclass has
        // handled the update.
        if ("vth_chime_ring_tune".equals(dpCode) || "vth_chime_volume".equals(dpCode)) {
            this.mHandler.sendEmptyMessage(102);
        }

    }
}
