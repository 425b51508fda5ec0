/*
 * Builds the list of displayable items for a camera's motion-sensitivity settings and routes user
 * operations to the matching camera function. The constructor fills cameraFuncs once with a single
 * MqttCameraFunc wrapping the inherited mMQTTCamera. getDisplayableItems() then rebuilds
 * displayableItems from the supported functions and returns it. onOperate(...) forwards an
 * operation to the first function whose id matches the given code. All of this relies on fields
 * inherited from BaseCameraPresenter (mContext, mMQTTCamera, mHandler), and results of operations
 * and MOTION_MONITOR events both go out through mHandler.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.model.ICameraMotionSensitivityModel;

import java.util.ArrayList;
import java.util.List;

public class CameraMotionSensitivityModelImpl extends BaseCameraPresenter implements ICameraMotionSensitivityModel {

    /**
     * Reused output list. getDisplayableItems() clears and refills this same instance on every call
     * and returns it, so a list a caller kept from an earlier call changes its contents on the next
     * call.
     */
    private List<IDisplayableItem> displayableItems = new ArrayList<>();

    /**
     * Ordered list whose first entry gates the whole item list in refreshDisplayableItems.
     * initFuncs adds exactly one entry during construction, so get(0) never meets an empty list
     * here. Inserting another function at the front would change which function gates the others.
     */
    private List<ICameraFunc> cameraFuncs = new ArrayList<>();

    /**
     * Recomputes displayableItems from scratch: it clears first so items never pile up across
     * calls, then appends each supported function's items in list order. If cameraFuncs.get(0)
     * reports unsupported, the result is empty even when later functions are supported.
     */
    private void refreshDisplayableItems() {
        displayableItems.clear();
        // Items are only shown when the first function is supported
        if (cameraFuncs.get(0).isSupport()) {
            for (ICameraFunc icameraFunc : cameraFuncs) {
                if (icameraFunc.isSupport()) {
                    // Items are produced by the function itself using the inherited mContext.
                    // Unsupported functions contribute nothing, so with the single registered
                    // function the result is exactly its items or nothing.
                    displayableItems.addAll(icameraFunc.getDisplayableItemClassType(mContext));
                }
            }
        }
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
    }

    /**
     * Java runs super(...) before initFuncs, so initFuncs sees whatever mMQTTCamera holds once the
     * base constructor has finished.
     */
    public CameraMotionSensitivityModelImpl(Context context, String devId, SafeHandler safeHandler) {
        super(context, devId, safeHandler);
        initFuncs();
    }

    private void initFuncs() {
        // The only function ever registered. It wraps the inherited mMQTTCamera reference as it is
        // at this moment, so a null there reaches MqttCameraFunc as null.
        cameraFuncs.add(new MqttCameraFunc(mMQTTCamera));
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
    }

    /**
     * Returns the freshly rebuilt shared list rather than a copy. Nothing is cached between calls,
     * so each call reflects what isSupport() reports at that moment.
     */
    @Override
    public List<IDisplayableItem> getDisplayableItems() {
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        refreshDisplayableItems();
        return displayableItems;
    }

    /**
     * Dispatches an operation to a registered function, passing mHandler so the function can
     * report back. Only the first matching function in list order receives it, because of the
     * break. If no id matches, the call does nothing.
     */
    @Override
    public void onOperate(String code, ICameraFunc.OPERATE_TYPE operateType, boolean value) {
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        for (ICameraFunc cameraFunc : cameraFuncs) {
            // A match is an exact id or an id that is a prefix of code: a function with id "abc"
            // receives both "abc" and "abc_level". A null code fails equals and then throws
            // NullPointerException at startsWith.
            if (cameraFunc.getId().equals(code) || code.startsWith(cameraFunc.getId())) {
                cameraFunc.onOperate(code, operateType, value, mHandler);
                break;
            }
        }
    }

    /**
     * The base class handles every event first; only MOTION_MONITOR additionally posts the empty
     * message 1203 to mHandler, and all other types are left to super alone.
     */
    @Override
    public void onEventMainThread(CameraDisplayModes displayModes) {
        super.onEventMainThread(displayModes);
        switch (displayModes.getType()) {
            case MOTION_MONITOR:
                // The message carries no payload, so whatever handles 1203 gets only the signal
                // and must read any state it needs on its own.
                mHandler.sendEmptyMessage(1203);
                break;
        }
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.stepBy(0);
        CodePadding.step();
        CodePadding.step();
    }
}
