/*
 * Decides whether a cached device can be handed to an external Matter commissioning app, and
 * starts that handoff. checkSupport runs a fixed chain of gates and gives its verdict only as a
 * Boolean through onSuccess. startCommissioning asks the Matter plugin for a multi-fabric device
 * bound to an ssid and sends an enhanced commissioning command. When the command returns a setup
 * code, that code is parsed into a SetupPayload and passed to launchCommissioning, which starts an
 * explicit external activity. A progress indicator covers the asynchronous command and is hidden
 * in both terminal callbacks. startCommissioning does not repeat checkSupport's gates, so a caller
 * that wants them must call checkSupport first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.device.sharedevice.sdk.IGoogleHomeShareManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.api.IThingMultipleFabricCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * @description: google home 分享接口
 **/
public class GoogleHomeShareImpl implements IGoogleHomeShareManager {

    /**
     * Tag passed to every L.i and L.w call in this class.
     */
    private static final String TAG = "GoogleHomeShareManager";
    /**
     * Intent action set in launchCommissioning, alongside the explicit component built from the
     * two constants below.
     */
    private static final String ACTION = "com.google.android.gms.home.matter.ACTION_COMMISSION_DEVICE";
    /**
     * Package half of the explicit component in launchCommissioning, so it must stay consistent
     * with PROXY_ACTIVITY_NAME because together they name one activity.
     */
    private static final String APP_HOME_PACKAGE_RELEASE = "com.google.android.apps.chromecast.app";
    /**
     * Fully qualified activity class inside that package, passed to setClassName so the intent
     * goes to this one component.
     */
    private static final String PROXY_ACTIVITY_NAME =
            "com.google.android.apps.chromecast.app.setup.discovery.packages.matter.proxy.MatterSetupProxyActivity";
    /**
     * Feature-switch key read in checkSupport with a default of false, so a switch that was never
     * delivered counts as off.
     */
    private static final String GOOGLE_HOME_SWITCH_KEY = "is_support_google_home_app_api";

    /**
     * Calls callback.onSuccess exactly once on every path and never reports an error, so a false
     * result does not say which gate failed. Gates run in a fixed order and the first failure
     * returns at once: device plugin, region, feature switch, app availability, Matter activator,
     * cached device, Matter flag, protocol attribute. callback must be non-null because every
     * branch dereferences it.
     */
    @Override
    public void checkSupport(String devId, IThingResultCallback<Boolean> callback) {
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // Without the device plugin there is no device cache to consult, so support is denied
        // before any other check.
        if (thingDevicePlugin == null) {
            callback.onSuccess(false);
            return;
        }
        // May be null for an unknown devId; that case is tested only after the region, switch, app
        // and activator gates have passed.
        DeviceBean deviceBean = thingDevicePlugin.getDevListCacheManager().getDev(devId);
        // 非国际区域不支持
        if (RegionConfig.getRegion() != RegionType.INTERNATION) {
            callback.onSuccess(false);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            return;
        }
        // google home配置开关
        if (!FeatureSwitch.getBoolean(GOOGLE_HOME_SWITCH_KEY, false)) {
            callback.onSuccess(false);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            return;
        }
        // launchCommissioning targets the external app by explicit class name, so when
        // GoogleHomeAppUtil reports it unavailable, the answer is false before any device state is
        // examined.
        if (!GoogleHomeAppUtil.isAvailable()) {
            callback.onSuccess(false);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            return;
        }
        IThingMatterDevicePlugin matterDevicePlugin = PluginManager.service(IThingMatterDevicePlugin.class);
        // Both a missing Matter plugin and a plugin without an activator instance fail here.
        // startCommissioning later needs that activator to parse the setup code, so its absence is
        // caught up front.
        if ((matterDevicePlugin == null ? null : matterDevicePlugin.getMatterDevActivatorInstance()) == null) {
            callback.onSuccess(false);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            return;
        }

        // A devId that is not in the cache answers false, not an error, and only once every
        // environment gate has passed.
        if (deviceBean == null) {
            callback.onSuccess(false);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            return;
        }

        // 是否为 matter
        if (!deviceBean.isThingMatter()) {
            // Non-Matter devices answer false here, so the protocol attribute is examined only for
            // Matter devices.
            callback.onSuccess(false);
            Checkpoint.mark();
            return;
        }

        // Any positive protocol attribute rules the device out, and only zero or negative values
        // continue. Example: a cached Matter device with attribute 0 reaches the true branch,
        // while one with attribute 2 answers false here.
        if (deviceBean.getProtocolAttribute() > 0) {
            callback.onSuccess(false);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            return;
        }

        // Reached only when every gate above has passed. This is the single path that reports
        // true.
        callback.onSuccess(true);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.markValue(0);
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.markValue(0);

    }

    /**
     * 获取setupCode等信息
     *
     * @param context
     * @param ssid
     */
    @Override
    public void startCommissioning(final Context context, String ssid, final IResultCallback callback) {
        // Reports through callback on each normal path. It calls onError with -10070 when the
        // Matter plugin or the multi-fabric device cannot be obtained, and onError with -10071
        // when the returned setup code cannot be parsed. On command failure it forwards the
        // plugin's own code and message. On a successful launch, launchCommissioning calls
        // onSuccess. context and thingDevicePlugin are final because the anonymous callback reads
        // them later. context must be able to show UI, since it is used for progress, messages and
        // startActivity.
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        // Looked up fresh on every call, not cached in a field. The anonymous callback later reads
        // its activator to parse the setup code.
        final IThingMatterDevicePlugin thingDevicePlugin = PluginManager.service(IThingMatterDevicePlugin.class);
        if (thingDevicePlugin == null) {
            callback.onError("-10070", "service is null");
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            return;
        }

        // The ssid is given to the plugin when the device object is created. A null result is
        // reported with the same code and message as a missing plugin, so callers cannot tell the
        // two cases apart.
        IThingMatterMultipleFabricDevice multipleFabricDevice = thingDevicePlugin.newMatterMultipleFabricDeviceInstance(ssid);
        if (multipleFabricDevice == null) {
            callback.onError("-10070", "service is null");
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            Checkpoint.markValue(0);
            Checkpoint.mark();
            return;
        }

        // Shown only after both synchronous checks pass, so the early error returns have nothing
        // to hide. Both terminal callbacks hide it, while onNetworkInfo leaves it showing.
        ProgressUtil.showProgress(context);
        // The boolean argument is passed as true. The outcome is delivered only through the
        // callback below, and when that happens depends on the plugin.
        multipleFabricDevice.sendEnhancedCommissioningCommand(true, new IThingMultipleFabricCallback() {
            // Informational only. It logs the reported ssid, which shadows the method's own ssid
            // parameter, and it neither hides progress nor notifies the caller's callback.
            @Override
            public void onNetworkInfo(String ssid) {
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                L.i(TAG, "startCommissioning - ssid: " + ssid);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
            }

            // Hides progress first, so the indicator is gone on both the failure path and the
            // launch path. The activator is fetched twice, and a null from either fetch gives a
            // null payload, which is treated exactly like an unparseable setup code.
            @Override
            @RequiresApi
            public void onSuccess(IThingMatterMultipleFabricDevice.SetupCodePayload payload) {
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.mark();
                ProgressUtil.hideProgress();
                SetupPayload setupPayload =
                        thingDevicePlugin.getMatterDevActivatorInstance() == null ?
                                null : thingDevicePlugin.getMatterDevActivatorInstance().parseSetupCode(payload.setupCode);
                // Null means either no activator or a setup code the activator could not parse.
                // The user sees the generic failure message and the caller receives -10071;
                // launchCommissioning is not attempted.
                if (setupPayload == null) {
                    ProgressUtil.showMessage(context, context.getString(ShareStrings.failureMessage));
                    L.w(TAG, "matterCode is invalid");
                    callback.onError("-10071", "matterCode is invalid");
                    return;
                }

                // A throwable from launching, such as startActivity failing to find or start the
                // target, is logged and reported to the caller's callback through onError, and the
                // progress indicator is already hidden.
                try {
                    launchCommissioning(context, setupPayload, callback);
                } catch (Throwable throwable) {
                    L.w(TAG, throwable.getLocalizedMessage());
                    callback.onError("-10071", String.valueOf(throwable.getLocalizedMessage()));
                }

            }

            // Hides progress, shows the generic failure message, then forwards the plugin's code
            // and message unchanged. Error codes on this path therefore come from the plugin, not
            // from the -10070 and -10071 set used above.
            @Override
            public void onError(String code, String error) {
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.mark();
                Checkpoint.mark();
                Checkpoint.markValue(0);
                Checkpoint.markValue(0);
                ProgressUtil.hideProgress();
                ProgressUtil.showMessage(context, context.getString(ShareStrings.failureMessage));
                callback.onError(code, error);
                L.w(TAG, String.format("startCommissioning error : %s, %s", code, error));
            }
        });
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.mark();
        Checkpoint.markValue(0);
        Checkpoint.markValue(0);

    }

    /**
     * 拉起第三方app 添加
     *
     * @param context
     * @param setupPayload
     */
    public void launchCommissioning(Context context, SetupPayload setupPayload, final IResultCallback resultCallback) {
        // Public, so it can be called directly as well as from startCommissioning; when called
        // directly, exceptions from startActivity propagate instead of being logged. onSuccess
        // runs as soon as startActivity returns, so it confirms only that the launch was
        // requested, not that the external app finished commissioning. setupPayload must be
        // non-null because its fields are read unconditionally.
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.addCategory("android.intent.category.DEFAULT");
        // Only the manual pairing code from the parsed payload is sent, not the raw setup code,
        // and the device name extra is always an empty string.
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_MANUAL_PAIRING_CODE", setupPayload.manualCode);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_DEVICE_NAME", "");
        // Deadline two minutes ahead on the elapsed-since-boot clock: 2 * 60 * 1000 = 120000 ms,
        // so at an elapsedRealtime of 5000000 the extra is 5120000. elapsedRealtime returns a
        // long, so the sum is long arithmetic and putExtra stores a long.
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_COMMISSIONING_WINDOW_EXPIRATION", SystemClock.elapsedRealtime() + 2 * 60 * 1000);
        // Vendor and product IDs are copied unchanged from the parsed setup payload, like the
        // pairing code above.
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_VENDOR_ID", setupPayload.vendorId);
        intent.putExtra("com.google.android.gms.home.matter.EXTRA_PRODUCT_ID", setupPayload.productId);
        // Sets an explicit component, so only the proxy activity in that package can receive this
        // intent, whatever the action.
        intent.setClassName(APP_HOME_PACKAGE_RELEASE, PROXY_ACTIVITY_NAME);
        // No new-task flag is added, so context should be an Activity. If the target activity is
        // absent, startActivity throws and resultCallback is not called.
        context.startActivity(intent);
        resultCallback.onSuccess();
    }

}
