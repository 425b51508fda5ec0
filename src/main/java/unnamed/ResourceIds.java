/*
 * Holds mutable static resource ids: two used for a tip's text and icon, a fixed set of values
 * read by other code, and the camera screens' tip and title strings read by name.
 */
package unnamed;

import com.calverex.smart.R;

public final class ResourceIds {
    public static int tipTextResId = 2131034328;
    public static int tipIconResId = 2131034465;

    /**
     * The fields are not final, so they are not compile-time constants and any code can reassign
     * them.
     */
    public static int id7f130747 = 2131953479;

    public static int id7f130784 = 2131953540;

    public static int id7f1309c5 = 2131954117;

    public static int id7f1309c6 = 2131954118;

    public static int id7f1309c7 = 2131954119;

    public static int id7f1309c8 = 2131954120;

    public static int id7f1309c9 = 2131954121;

    public static int id7f1309ca = 2131954122;

    public static int id7f1309cb = 2131954123;

    public static int id7f130bec = 2131954668;

    public static int id7f130bed = 2131954669;

    public static int id7f130bee = 2131954670;

    public static int device_alarm_screen_shot_failed = R.string.cam_screenshot_failed;
    public static int frameInfoFailedTip = R.string.cam_frame_info_failed;
    public static int ipc_panel_error_sdcard_not_exist = R.string.cam_sdcard_missing;
    public static int monthSuffix = R.string.cam_month_suffix;
    public static int noPermissionTip = R.string.cam_no_permission;
    public static int operation_failed = R.string.cam_operation_failed;
    public static int playFailedTip = R.string.cam_play_failed;
    public static int playStoppedTip = R.string.cam_play_stopped;
    public static int playTip = R.string.cam_play_tip;

    /**
     * Lets the user pick the Thread gateway that a Thread device joins through: the cached Thread
     * gateways; with none, onError gets "3054"; closing the list calls onCancel.
     */
    public static void showList(android.content.Context context,
            kotlin.jvm.functions.Function1<String, kotlin.Unit> onSelected,
            kotlin.jvm.functions.Function1<String, kotlin.Unit> onError,
            kotlin.jvm.functions.Function0<kotlin.Unit> onCancel) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        java.util.List<String> names = new java.util.ArrayList<>();
        java.util.List<com.calverex.smart.sdk.bean.DeviceBean> devices =
                com.calverex.sdk.matter.business.ModuleBusiness.INSTANCE.getDeviceBeanList();
        if (devices != null) {
            for (com.calverex.smart.sdk.bean.DeviceBean device : devices) {
                if (device.isThreadGwDev()) {
                    ids.add(device.getDevId());
                    names.add(device.getName() == null ? device.getDevId() : device.getName());
                }
            }
        }
        if (ids.isEmpty()) {
            onError.invoke("3054");
            return;
        }
        new android.app.AlertDialog.Builder(context)
                .setItems(names.toArray(new String[0]), (dialog, which) -> onSelected.invoke(ids.get(which)))
                .setOnCancelListener(dialog -> onCancel.invoke())
                .show();
    }
}
