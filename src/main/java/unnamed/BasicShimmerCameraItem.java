/*
 * Camera command variant whose two hooks return constants: getEffectKey always yields
 * basic_shimmer and getColorMode always yields LLL_FULL_COLOR, whatever device the command was
 * built for. The device goes only to the BaseCameraCommand constructor. The class keeps no fields
 * of its own, so its answers never vary between instances.
 */
package unnamed;

import com.calverex.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

public class BasicShimmerCameraItem extends BaseCameraCommand {


    /**
     * The device is not read here; any use of it happens in BaseCameraCommand.
     */
    public BasicShimmerCameraItem(CameraDeviceBean device) {
        super(device);
    }


    /**
     * Returns the same literal on every call, so callers can compare the key by equality with
     * basic_shimmer.
     */
    @Override
    protected String getEffectKey() {
        // None of these calls receives a value from the command, so removing or reordering them
        // does not affect the returned key.
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        // Changing this literal changes the effect key that every caller of this command receives;
        // no other code in the class builds the key.
        return "basic_shimmer";
    }

    /**
     * Picks the full-colour type without consulting the device, so two instances made for
     * different devices report the same mode.
     */
    @Override
    protected CameraDpTypes.CameraDpType getColorMode() {
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        // Stored in a local before the remaining Tracer calls and returned unchanged at the end,
        // because nothing between the assignment and the return writes to mode.
        CameraDpTypes.CameraDpType mode = CameraDpTypes.CameraDpType.LLL_FULL_COLOR;
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markCode(0);
        Tracer.mark();
        Tracer.markCode(0);
        // Never null, since mode always holds the enum constant assigned above.
        return mode;
    }
}
