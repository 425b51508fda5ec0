/*
 * Turns a front-end ActivatorParams request into an ActiveRequestBuilder, submits it to the
 * active manager, and reports every outcome back as a bridge event. activate first builds a
 * listener that captures the context and params. It then copies params into the builder through a
 * JSON round trip, overwrites the typed fields with translated beans, maps the activeModel string
 * to an ActiveMode, and hands the builder over. All three result callbacks dispatch the same
 * "TUNIActivationManager.onDeviceActivateResult" event and carry the original activeModel, so the
 * receiver can tell which request a result belongs to. stop ends the activation and drops the
 * manager reference.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.plugin.tuniactivationmanager.bean.ActivatorParams;
import com.calverex.smart.plugin.tuniactivationmanager.bean.DeviceActivateResultResponse;
import com.calverex.smart.plugin.tuniactivationmanager.utils.ActivatorTranslateUtils;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

public class DeviceActivator2 {

    /**
     * Obtained when the instance is created, obtained again by activate after stop, and shared by
     * activate and stop. stop sets it to
     * null, and the null check there turns repeated stop calls into no-ops.
     */
    IThingActiveManager activeManager = ThingActivatorCoreKit.INSTANCE.getActiveManager().d();

    public void activate(PluginContext context, ActivatorParams params) {
        // Each callback builds a fresh DeviceActivateResultResponse that carries
        // params.activeModel. Dispatch is skipped when context is null.
        IThingDeviceActiveListener activeListener = new IThingDeviceActiveListener() {
            // c and a have empty bodies, so those callbacks never produce an event.
            @Override
            public void c(@NonNull String onLineDeviceId) {

            }

            @Override
            public void a(@NonNull String s) {

            }

            // Failure path: errorCode is copied from the error bean, and deviceId is not set here.
            @Override
            public void d(@NonNull ThingDeviceActiveErrorBean thingDeviceActiveErrorBean) {
                DeviceActivateResultResponse result = new DeviceActivateResultResponse();
                result.activeModel = params.activeModel;
                result.errorCode = thingDeviceActiveErrorBean.getErrCode();

                if (context != null) {
                    BusKeys.dispatch(context, "TUNIActivationManager.onDeviceActivateResult", result);
                }
            }

            // Has the same shape as the error callback, but the code is read through getErrorCode
            // on the limit bean instead of getErrCode.
            @Override
            public void e(@NonNull ThingDeviceActiveLimitBean thingDeviceActiveLimitBean) {
                DeviceActivateResultResponse result = new DeviceActivateResultResponse();
                result.activeModel = params.activeModel;
                result.errorCode = thingDeviceActiveLimitBean.getErrorCode();
                if (context != null) {
                    BusKeys.dispatch(context, "TUNIActivationManager.onDeviceActivateResult", result);
                }
            }

            // Success is marked by errorCode "0" plus the device id, which sets it apart from the
            // two failure callbacks that copy a code from their beans.
            @Override
            public void onActiveSuccess(@NonNull DeviceBean deviceBean) {
                DeviceActivateResultResponse result = new DeviceActivateResultResponse();
                result.activeModel = params.activeModel;
                result.deviceId = deviceBean.getDevId();
                result.errorCode = "0";
                if (context != null) {
                    BusKeys.dispatch(context, "TUNIActivationManager.onDeviceActivateResult", result);
                }
            }
        };
        // Serializing params and parsing the text back as ActiveRequestBuilder copies every
        // field whose JSON name matches a builder property, with no hand-written mapping.
        String json = JSON.toJSONString(params);

        ActiveRequestBuilder builder = JSON.parseObject(json, ActiveRequestBuilder.class);

        // The anonymous listener and the container's context cannot travel through the JSON text,
        // so they are set directly after parsing.
        builder.setActiveListener(activeListener);
        builder.setContext(context.getContext());

        // These setters replace any value the JSON copy may have produced with beans converted by
        // ActivatorTranslateUtils, turning the front-end shapes in params into the app-side types
        // the builder takes.
        builder.setScanDevice(ActivatorTranslateUtils.response2ActivatorScanDeviceBean(params.thingActivatorScanDeviceBean));
        builder.setLightningSearchBeans(ActivatorTranslateUtils.response2ActivatorScanDeviceBeans(params.lightningSearchBeans));
        builder.setMeshSearchBeans(ActivatorTranslateUtils.response2ActivatorScanDeviceBeans(params.meshSearchBeans));
        builder.setSubSearchBeans(ActivatorTranslateUtils.response2ActivatorScanDeviceBeans(params.subSearchBeans));
        builder.setSetupPayload(ActivatorTranslateUtils.translateSetupPayloadFromFrontToApp(params.matterPayload));
        builder.setConnectResult(ActivatorTranslateUtils.translateConnectResultFromAppToFront(params.connectResult));

        // The same currentMeshBean is converted twice, once as a BlueMeshBean and once as a
        // SigMeshBean, so both builder fields are filled from one source.
        builder.setCurrentMeshBean(ActivatorTranslateUtils.param2AppParam(params.currentMeshBean, BlueMeshBean.class));
        builder.setSigmeshNetwork(ActivatorTranslateUtils.param2AppParam(params.currentMeshBean, SigMeshBean.class));
        builder.setHgwBean(ActivatorTranslateUtils.param2AppParam(params.hgwBean, HgwBean.class));
        builder.setScanDevice(ActivatorTranslateUtils.param2AppParam(params.scanDeviceBean, ScanDeviceBean.class));


        // Maps the front-end model name to an ActiveMode; for example, SIG_MESH becomes
        // SIGMESH_SUB and BLE becomes SINGLE_BLE. A switch on a String throws NullPointerException
        // when activeModel is null. An unrecognized name falls to default and leaves the mode as
        // the JSON copy set it, if it set it at all.
        switch (params.activeModel) {
            case "BEACON":
                builder.setActiveMode(ActiveMode.BEACON);
                break;
            case "SIG_MESH":
                builder.setActiveMode(ActiveMode.SIGMESH_SUB);
                break;
            case "SUB":
                builder.setActiveMode(ActiveMode.SUB);
                break;
            case "BLE":
                builder.setActiveMode(ActiveMode.SINGLE_BLE);
                break;
            case "BLE_WIFI":
                builder.setActiveMode(ActiveMode.BLE_WIFI);
                break;
            case "WN":
                builder.setActiveMode(ActiveMode.WN);
                break;
            case "AP":
                builder.setActiveMode(ActiveMode.AP);
                break;
            case "QC":
                builder.setActiveMode(ActiveMode.QC);
                break;
            case "EZ":
                builder.setActiveMode(ActiveMode.EZ);
                break;
            case "MATTER":
                builder.setActiveMode(ActiveMode.MATTER);
                break;
            default:
                break;
        }

        // The builder is handed over only after the listener, activity, translated beans and mode
        // are all in place.
        if (activeManager == null) {
            activeManager = ThingActivatorCoreKit.INSTANCE.getActiveManager().d();
        }
        activeManager.e(builder);
    }

    /**
     * Calls stopActive and clears the reference, so a second stop finds null and does nothing.
     */
    public void stop() {
        if (activeManager != null) {
            activeManager.stopActive();
            activeManager = null;
        }
    }
}
