/*
 * Orchestrates single-device activation through the activator plugin: stopping an activation,
 * resetting a device, and starting either a 4G (Cat1) or a Bluetooth plug-and-play activation.
 * Both start paths follow the same order: fetch the plugin, record the uuid and reset the flags,
 * look up the ScanDeviceBean from eventSink, send a stage "F" progress event, and then hand a
 * MultiModeActivatorBean and a fresh listener to the multi-mode activator. currentUuid2,
 * activating and activated are shared by all paths, and stopActivation is what clears them
 * together with the plugin references.
 */
package unnamed;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.calverex.sdk.ble.core.protocol.entity.SupportType;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivation4GParam;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationPlugPlayParam;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationProgressEvent;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.enums.MultiModeNetType;

/**
 * 单品激活分发器，负责激活链路的编排：停止激活、重置设备、4G 激活与蓝牙即插即用激活。
 */
public class SingleActivationDispatcher {

    private static final String TAG = "SingleActivationDispatcher";
    private static final String EVENT_SINGLE_ACTIVATION_PROGRESS = "onSingleActivationProgress";

    /**
     * Supplies the ScanDeviceBean for a uuid. A null result makes both start paths post a failure
     * with code "10001" and return.
     */
    private final ActivationSettings eventSink;
    private IThingDeviceActivatorPlugin activatorPlugin;
    private IThingBlePlugin blePlugin;

    /**
     * The uuid that stopActivation passes to stopActivator. Each start path overwrites it, so only
     * the latest activation can be stopped.
     */
    private String currentUuid2;
    /**
     * Only the 4G path sets this to true; the plug-and-play path sets it to false.
     */
    private boolean activating;
    private boolean activated;

    /**
     * 停止当前激活并释放插件与状态。
     */
    public void stopActivation() {
        // Without a plugin or a recorded uuid there is nothing to stop on the SDK side, so only
        // the local cleanup below runs.
        if (activatorPlugin != null && currentUuid2 != null) {
            activatorPlugin.getActivator().newMultiModeActivator().stopActivator(currentUuid2);
        }
        releaseParallelActivator();
        clearStatusListener();
        currentUuid2 = null;
        activating = false;
        resetState();
        clearStageStatus();
        // The plugins are dropped last, after stopActivator has used them, so the next start or
        // reset must fetch them again through ensurePlugin.
        blePlugin = null;
        activatorPlugin = null;
    }

    /**
     * 通过 SDK 重置指定设备。
     */
    public void resetDevice2(String uuid) {
        ensurePlugin();
        // Returns without any callback or event when the plugin is unavailable or the uuid is
        // null.
        if (activatorPlugin == null || uuid == null) {
            return;
        }
        activatorPlugin.getActivator().newMultiModeActivator().resetDevice(uuid);
    }

    /**
     * 发起 4G 设备激活（stage=F）。
     */
    public void start4GActivation(@NonNull SingleActivation4GParam param) {
        ensurePlugin();
        if (activatorPlugin == null) {
            return;
        }

        // State is set before the scan lookup, so on an early failure currentUuid2 and activating
        // stay set until stopActivation runs.
        currentUuid2 = param.uuid;
        activating = true;
        clearStageStatus();
        activated = false;

        ScanDeviceBean scanBean = eventSink.getScanDevice(param.uuid);
        if (scanBean == null) {
            L.e(TAG, "start4GActivation: no ScanDeviceBean for uuid=" + param.uuid);
            postActivationResult(param.uuid, false, null, "10001");
            return;
        }
        // 打印设备能力，便于判断是否支持 Cat1
        int flagTrace = scanBean.getFlag();
        boolean supportCat1Trace = SupportType.isSupportCat1(flagTrace);
        // Logged only; this capability plays no part in whether 4G activation goes ahead.
        boolean supportPreWifiTrace = SupportType.isCapabilityEnable(flagTrace, 256);
        L.i(TAG, "start4GActivation uuid=" + param.uuid
                + " deviceType=" + scanBean.getDeviceType()
                + " flag=" + flagTrace + " supportCat1=" + supportCat1Trace
                + " supportPreWifiList=" + supportPreWifiTrace
                + " tokenEmpty=" + TextUtils.isEmpty(param.token)
                + " homeId=" + param.homeId
                + " address=" + scanBean.getAddress()
                + " productId=" + scanBean.getProductId());
        // Devices without Cat1 support are rejected here with code "207005", before any progress
        // event or SDK call.
        if (!supportCat1Trace) {
            L.e(TAG, "start4GActivation: device NOT support Cat1 (flag=" + flagTrace + "), abort 4G");
            postActivationResult(param.uuid, false, null, "207005");
            return;
        }

        // 4G 激活不需要 Wi-Fi，置空 ssid/pwd，走 Cat1 链路
        MultiModeActivatorBean bean = buildActivatorBean(scanBean, param.token, param.homeId);
        // These overwrite whatever buildActivatorBean put in ssid, pwd, netLinkType and bleActive,
        // so the Cat1 settings always win.
        bean.ssid = "";
        bean.pwd = "";
        bean.netLinkType = MultiModeNetType.CAT1;
        bean.bleActive = true;
        L.i(TAG, "start4GActivation -> startActivator netLinkType=CAT1 bleActive=true uuid=" + param.uuid);
        SingleActivationProgressEvent queryingEvent = new SingleActivationProgressEvent();
        queryingEvent.uuid = param.uuid;
        queryingEvent.stage = "F";
        queryingEvent.status = "querying4G";
        // Sent before startActivator, so listeners see "querying4G" before any activator callback.
        sendEvent(EVENT_SINGLE_ACTIVATION_PROGRESS, queryingEvent);

        activatorPlugin.getActivator().newMultiModeActivator().startActivator(bean, createActivatorListener());
    }

    /**
     * 发起蓝牙即插即用设备激活（stage=F）。
     */
    public void startPlugPlayActivation(@NonNull SingleActivationPlugPlayParam param) {
        ensurePlugin();
        if (activatorPlugin == null) {
            return;
        }

        currentUuid2 = param.uuid;
        activating = false;
        clearStageStatus();
        activated = false;

        ScanDeviceBean scanBean = eventSink.getScanDevice(param.uuid);
        if (scanBean == null) {
            L.e(TAG, "startPlugPlayActivation: no ScanDeviceBean for uuid=" + param.uuid);
            postActivationResult(param.uuid, false, null, "10001");
            return;
        }
        SingleActivationProgressEvent activatingEvent = new SingleActivationProgressEvent();
        activatingEvent.uuid = param.uuid;
        activatingEvent.stage = "F";
        activatingEvent.status = "plugPlayActivating";
        sendEvent(EVENT_SINGLE_ACTIVATION_PROGRESS, activatingEvent);

        MultiModeActivatorBean bean = buildActivatorBean(scanBean, param.token, param.homeId);
        bean.bleActive = true;
        // Unlike the 4G path, there is no Cat1 check and ssid/pwd are left as buildActivatorBean
        // set them, and startBleActivator is called instead of startActivator.
        activatorPlugin.getActivator().newMultiModeActivator().startBleActivator(bean, createActivatorListener());
    }

}
