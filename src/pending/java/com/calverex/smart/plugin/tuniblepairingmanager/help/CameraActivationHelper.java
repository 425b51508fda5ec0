/*
 * Drives one camera pairing transaction at a time and publishes its progress as plugin bus events.
 * startActivation stores copies of the caller's parameters, starts the SDK camera activator and
 * arms a repeating token refresh on the main looper. When BLE acceleration is on, it also runs a
 * scan that resolves each advertised device's product and reports camera products. Each refresh
 * re-derives the QR content through the same path that requestQrCode uses. Success, error, cancel
 * or a new start all tear down the activator, QR activator, refresh timer and scan through
 * stopAll.
 */
package com.calverex.smart.plugin.tuniblepairingmanager.help;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.os.ThingOSActivator;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.api.ThingBleScanResponse;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.ipc.panel.api.AbsCameraConfigService;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.CameraActivatorParam;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.CameraActivatorResultEvent;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.CameraQRContentEvent;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.CameraQRContentParam;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.IpcBleHitEvent;
import com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ProductIdResolver;
import unnamed.PluginContext;
import unnamed.ServiceHandle;
import unnamed.ServiceLocator;
import unnamed.BusKeys;

/**
 * Camera activation and QR content support for TUNIBLEPairingManager.
 *
 * <p>Runs the {@code IThingCameraDevActivator} flow, periodically refreshes the activation token
 * and can optionally scan BLE to report nearby IPC devices via {@link IpcBleHitEvent}.
 */
public final class CameraActivationHelper {

    private static final String TAG = "CameraActivationHelper";
    /**
     * Event names get the "TUNIBLEPairingManager." prefix in dispatchEvent, so listeners subscribe
     * to the prefixed form.
     */
    private static final String EVENT_ACTIVATOR_RESULT = "onCameraActivatorResult";
    private static final String EVENT_QR_CHANGED = "onCameraQRContentChanged";
    /**
     * 7 × 60 × 1000 = 420,000 ms between token refreshes, separate from the activation timeout,
     * which is in seconds.
     */
    private static final long REFRESH_INTERVAL_MS = 7 * 60 * 1000L;
    /**
     * Both service names are looked up by string through ServiceLocator and their methods are
     * called by reflection, so they must match the fully qualified class names.
     */
    private static final String PRIVATE_CLOUD_SERVICE =
            "com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService";
    private static final String CAMERA_CONFIG_SERVICE =
            "com.calverex.smart.ipc.panel.api.AbsCameraConfigService";

    private final PluginContext pluginContext;
    /**
     * Bound to the main looper, so refreshToken and every reschedule run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * UUIDs already reported as onIpcBleHit in the current scan; adding here is what limits each
     * device to one hit event.
     */
    private final Set<String> hitUuids = ConcurrentHashMap.newKeySet();
    /**
     * UUIDs whose product lookup is still in flight; every exit path of the lookup removes the
     * entry, so a later advertisement can retry a device that was not reported.
     */
    private final Set<String> scannedUuids = ConcurrentHashMap.newKeySet();

    /**
     * Activator for the running activation; set to null by stopCameraActivator after stop and
     * onDestroy.
     */
    private IThingCameraDevActivator activator;
    /**
     * Separate activator used only to produce QR content, so a QR request never disturbs the main
     * activation.
     */
    private IThingCameraDevActivator qrActivator;
    private IThingBlePlugin blePlugin;
    /**
     * Snapshot of the running activation's parameters; refreshToken reads it, and cancel sets it
     * to null, which ends the refresh cycle.
     */
    private CameraActivatorParam activatorParam;
    /**
     * Most recent QR settings, from either startActivation or requestQrCode; prepareQrContent
     * copies it and swaps in the activation token.
     */
    private CameraQRContentParam qrContentParam;
    /**
     * Shared by the listener, the start-failure path and cancel so that at most one activator
     * result is published per transaction; the listener reads this field at callback time.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Held so that cancelTimeout can remove exactly the posted refresh runnable.
     */
    private Runnable timeoutTask;

    /**
     * Creates the helper bound to the given plugin context.
     */
    public CameraActivationHelper(@NonNull PluginContext context) {
        pluginContext = context;
    }

    /**
     * Receives generated QR content or an error.
     */
    public interface StringCallback {
        void onSuccess(String content);
        void onError(String code, String error);
    }

    /**
     * Start a camera activation flow and return immediately.
     *
     * <p>Results are sent as {@code onCameraActivatorResult}, QR content as
     * {@code onCameraQRContentChanged}; with BLE acceleration enabled, nearby IPC devices are
     * reported as {@code onIpcBleHit}.
     */
    public void startActivation(@NonNull CameraActivatorParam param) {
        // Marking the old transaction finished before teardown means callbacks that fire while
        // stopAll runs publish nothing.
        finished.set(true);
        stopAll();
        // Stored as copies so that later changes to the caller's object cannot alter the refresh
        // cycle.
        activatorParam = copyActivatorParam(param);
        qrContentParam = toQrParam(param);
        // A fresh flag opens the new transaction; it is replaced only after the previous one has
        // been torn down.
        finished = new AtomicBoolean(false);

        // The timeout is in seconds; null, zero or negative values fall back to 120.
        long timeout = param.timeout != null && param.timeout > 0L ? param.timeout : 120L;
        ThingCameraActivatorBuilder builder = createBuilder(param.mode, param.token, param.ssid,
                param.pwd, timeout, param.compensationDetection);
        builder.setListener(new IThingSmartCameraActivatorListener() {
            @Override
            public void onActiveSuccess(DeviceBean device) {
                // Only the first of success, error or start failure wins the compare-and-set;
                // later or repeated callbacks return without publishing.
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                CameraActivatorResultEvent event = new CameraActivatorResultEvent();
                event.mode = param.mode;
                event.success = true;
                event.channel = "qr";
                event.step = "complete";
                event.resultType = "success";
                if (device != null) {
                    event.deviceId = device.getDevId();
                    event.uuid = device.getUuid();
                    event.name = device.getName();
                    event.iconUrl = device.getIconUrl();
                    // The product id comes from ProductIdResolver rather than from a field read
                    // here.
                    event.pid = ProductIdResolver.getProductId(device);
                }
                dispatchEvent(EVENT_ACTIVATOR_RESULT, event);
                // Teardown follows the dispatch, so listeners get the result before the scan and
                // activator are released.
                stopBleScan();
                cancelTimeout();
                stopCameraActivator();
            }

            @Override
            public void onError(String code, String error) {
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                CameraActivatorResultEvent event = new CameraActivatorResultEvent();
                event.mode = param.mode;
                event.success = false;
                event.channel = "qr";
                event.step = "activate";
                event.resultType = "fail";
                // Non-numeric or null SDK codes become -1, as parseErrorCode shows.
                event.errorCode = parseErrorCode(code);
                event.errorMessage = error;
                event.canRetry = true;
                dispatchEvent(EVENT_ACTIVATOR_RESULT, event);
                stopBleScan();
                cancelTimeout();
                stopCameraActivator();
            }

            @Override
            public void onQRCodeSuccess(String qrContent) {
                // QR updates are not gated by finished, so every QR the SDK produces is forwarded
                // with tokenRefreshed false to mark it as initial content.
                CameraQRContentEvent event = new CameraQRContentEvent();
                event.mode = param.mode;
                event.success = true;
                event.content = qrContent;
                event.tokenRefreshed = false;
                dispatchEvent(EVENT_QR_CHANGED, event);
            }
        });

        // A null activator produces a "start" step failure with code 10002, and no timer or scan
        // is started.
        activator = ThingOSActivator.deviceActivator().newCameraDevActivator(builder);
        if (activator == null) {
            notifyActivationFailure(param.mode, 10002, "camera activator is unavailable");
            return;
        }
        activator.start();
        // The refresh timer is armed only after start succeeds, so a failed start never refreshes
        // a token.
        scheduleTimeout();
        // The scan runs alongside the activator; its hits are informational and never end the
        // transaction.
        if (param.enableBleAcceleration) {
            startBleScan(param);
        }
    }

    /**
     * Cancel activation and any accompanying BLE scan for the current transaction.
     */
    public void cancel() {
        finished.set(true);
        stopAll();
        activatorParam = null;
        qrContentParam = null;
    }

    /**
     * Request or refresh the QR JSON content.
     */
    public void requestQrCode(@NonNull CameraQRContentParam param, @NonNull StringCallback callback) {
        // Storing the settings here means later token refreshes during an activation build QR
        // content from them.
        qrContentParam = copyQrParam(param);
        requestQrContent(param, callback);
    }

    /**
     * Tries sources in a fixed order: validation, then a base station QR for gwId, then locally
     * built JSON on private cloud in qc mode, and finally the SDK QR activator.
     */
    private void requestQrContent(@NonNull CameraQRContentParam param, @NonNull StringCallback callback) {
        // Validation errors use code "6"; qc needs both a token and an SSID, while qcNoWifi needs
        // only the token.
        if (!isQrMode(param.mode)) {
            callback.onError("6", "mode must be qc or qcNoWifi");
            return;
        }
        if (TextUtils.isEmpty(param.token)) {
            callback.onError("6", "token is empty");
            return;
        }
        if ("qc".equals(param.mode) && TextUtils.isEmpty(param.ssid)) {
            callback.onError("6", "ssid is empty in qc mode");
            return;
        }

        // When a gateway id is given and the camera config service returns a non-empty string,
        // that string is the result and no activator is created.
        String baseStationQr = fetchBaseStationQr(param.gwId);
        if (!TextUtils.isEmpty(baseStationQr)) {
            callback.onSuccess(baseStationQr);
            return;
        }
        // On private cloud the JSON is built locally; for example, ssid home, pwd x"y and token T
        // give {"p":"x\"y","s":"home","t":"T","v":1}.
        if ("qc".equals(param.mode) && isPrivateCloudEnabled()) {
            callback.onSuccess(buildQrJson(param.ssid, param.pwd, param.token));
            return;
        }

        // Only one QR request is active at a time; starting a new one destroys the previous QR
        // activator and its listener.
        stopQrActivator();
        ThingCameraActivatorBuilder builder = createBuilder(param.mode, param.token, param.ssid,
                param.pwd, 120L, false);
        builder.setListener(new IThingSmartCameraActivatorListener() {
            // The QR activator is used only for createQRCode, so activation callbacks are ignored.
            @Override
            public void onActiveSuccess(DeviceBean device) {
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onQRCodeSuccess(String qrContent) {
                callback.onSuccess(qrContent);
            }
        });
        qrActivator = ThingOSActivator.deviceActivator().newCameraDevActivator(builder);
        if (qrActivator == null) {
            callback.onError("10002", "camera QR activator is unavailable");
            return;
        }
        // The result arrives asynchronously through onQRCodeSuccess or onError on the listener
        // above.
        qrActivator.createQRCode();
    }

    /**
     * Wi-Fi credentials are passed only in qc mode; any other mode, or null values, send empty
     * strings.
     */
    private ThingCameraActivatorBuilder createBuilder(String mode, String token, String ssid,
                                                      String pwd, long timeout,
                                                      boolean compensationDetection) {
        ThingCameraActivatorBuilder builder = new ThingCameraActivatorBuilder()
                .setContext(pluginContext.getContext())
                .setToken(token)
                .setTimeOut(timeout)
                .setSsid("qc".equals(mode) && ssid != null ? ssid : "")
                .setPassword("qc".equals(mode) && pwd != null ? pwd : "");
        // compensationDetection is nested under the "CFG_EXTENDS_ACTIVATOR_PARAMS" key of the
        // extends data, not set on the builder directly.
        Map<String, Object> extendsParams = new HashMap<>();
        extendsParams.put("compensationDetection", compensationDetection);
        Map<String, Object> extendsData = new HashMap<>();
        extendsData.put("CFG_EXTENDS_ACTIVATOR_PARAMS", extendsParams);
        builder.setExtendsData(extendsData);
        return builder;
    }

    /**
     * Silently skips acceleration, with only a warning, when the BLE plugin or its operator is
     * missing.
     */
    private void startBleScan(@NonNull CameraActivatorParam param) {
        blePlugin = PluginManager.service(IThingBlePlugin.class);
        IThingBleOperator scanner = blePlugin != null ? blePlugin.getThingBleOperator() : null;
        if (scanner == null) {
            L.w(TAG, "IPC BLE acceleration unavailable");
            return;
        }
        // The scan shares the activation's timeout, converted to milliseconds; for example, 120 s
        // gives 120,000 ms.
        long timeout = param.timeout != null && param.timeout > 0L ? param.timeout : 120L;
        // Both sets are cleared so that devices seen in an earlier transaction can be reported
        // again.
        hitUuids.clear();
        scannedUuids.clear();
        scanner.startLeScan(new LeScanSetting.Builder()
                .setRepeatFilter(false)
                .setTimeout(timeout * 1000L)
                .addScanType(ScanType.SINGLE)
                .build(), new ThingBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                // Skips devices with no UUID, devices already reported and devices whose lookup is
                // in flight; the add doubles as the claim on the in-flight slot.
                if (bean == null || TextUtils.isEmpty(bean.getUuid())
                        || hitUuids.contains(bean.getUuid())
                        || !scannedUuids.add(bean.getUuid())) {
                    return;
                }
                // The early product filter applies only when both sides have a product id; a
                // device that advertises none is checked again after its id is resolved.
                if (!TextUtils.isEmpty(param.pid)
                        && !TextUtils.isEmpty(bean.getProductId())
                        && !TextUtils.equals(param.pid, bean.getProductId())) {
                    scannedUuids.remove(bean.getUuid());
                    return;
                }
                // The UUID stays in scannedUuids until handleBleDevice finishes one of its
                // branches.
                handleBleDevice(bean, param.pid);
            }

            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanStop(String errorEvent) {
            }
        });
    }

    /**
     * Runs two chained lookups: first the device's activator info to resolve the product id, then
     * that product's ref to decide whether it is a camera.
     */
    private void handleBleDevice(@NonNull ScanDeviceBean device, String requiredPid) {
        ThingOSActivator.deviceActivator().getActivatorDeviceInfo(
                device.getProductId(), device.getUuid(), device.getMac(),
                new IThingDataCallback<ConfigProductInfoBean>() {
                    @Override
                    public void onSuccess(ConfigProductInfoBean product) {
                        // Prefers the product id from the lookup and falls back to the advertised
                        // one when the lookup returns none.
                        String pid = product != null && !TextUtils.isEmpty(product.getProductId())
                                ? product.getProductId() : device.getProductId();
                        if (!TextUtils.isEmpty(requiredPid)
                                && !TextUtils.equals(requiredPid, pid)) {
                            scannedUuids.remove(device.getUuid());
                            return;
                        }
                        ThingOSActivator.deviceActivator().queryProductRefBean(
                                Collections.singletonList(pid),
                                new IThingResultCallback<List<ProductRefBean>>() {
                                    @Override
                                    public void onSuccess(List<ProductRefBean> products) {
                                        // Cleared before the checks, so a non-camera product may
                                        // be looked up again on a later advertisement.
                                        // A slot already cleared by stopBleScan means the scan
                                        // that started this lookup has ended.
                                        boolean inFlight = scannedUuids.remove(device.getUuid());
                                        // hitUuids.add returns false for a repeat, which stops a
                                        // second event when two lookups for one UUID finish.
                                        if (!inFlight || !isIpcProduct(products)
                                                || !hitUuids.add(device.getUuid())) {
                                            return;
                                        }
                                        IpcBleHitEvent event = new IpcBleHitEvent();
                                        event.uuid = device.getUuid();
                                        event.productId = pid;
                                        event.name = product != null ? product.getName() : device.getName();
                                        event.iconUrl = product != null ? product.getIcon() : null;
                                        dispatchEvent("onIpcBleHit", event);
                                    }

                                    @Override
                                    public void onError(String code, String error) {
                                        // Lookup failures only release the in-flight slot, so the
                                        // device can be retried on its next advertisement.
                                        scannedUuids.remove(device.getUuid());
                                    }
                                });
                    }

                    @Override
                    public void onError(String code, String error) {
                        scannedUuids.remove(device.getUuid());
                    }
                });
    }

    /**
     * Only the first returned product is inspected; an empty or null list means not a camera.
     */
    private boolean isIpcProduct(List<ProductRefBean> products) {
        if (products == null || products.isEmpty()) {
            return false;
        }
        Map<String, Object> metas = products.get(0).getConfigMetas();
        Object value = metas != null ? metas.get("ipc_capability") : null;
        // The meta value is compared as a string, so both the number 1 and the text "1" match; a
        // missing value never matches.
        return TextUtils.equals("1", value != null ? String.valueOf(value) : null);
    }

    /**
     * Safe to call when no scan is running; it also clears both UUID sets, so lookups that finish
     * afterwards find nothing in flight.
     */
    private void stopBleScan() {
        if (blePlugin != null && blePlugin.getThingBleOperator() != null) {
            blePlugin.getThingBleOperator().stopLeScan();
        }
        blePlugin = null;
        scannedUuids.clear();
        hitUuids.clear();
    }

    /**
     * Cancels the timer first so that a refresh cannot fire while the activators are being
     * destroyed.
     */
    private void stopAll() {
        cancelTimeout();
        stopBleScan();
        stopQrActivator();
        stopCameraActivator();
    }

    private void stopCameraActivator() {
        if (activator != null) {
            // Throwables from stop or onDestroy are logged and swallowed so that teardown always
            // reaches the null assignment.
            try {
                activator.stop();
                activator.onDestroy();
            } catch (Throwable throwable) {
                L.w(TAG, "destroy camera activator: " + throwable.getMessage());
            }
            activator = null;
        }
    }

    /**
     * Mirrors stopCameraActivator for the QR-only activator.
     */
    private void stopQrActivator() {
        if (qrActivator != null) {
            try {
                qrActivator.stop();
                qrActivator.onDestroy();
            } catch (Throwable throwable) {
                L.w(TAG, "destroy QR activator: " + throwable.getMessage());
            }
            qrActivator = null;
        }
    }

    // Schedules the next token refresh.
    private void scheduleTimeout() {
        // Cancelling first keeps at most one refresh runnable posted at any time.
        cancelTimeout();
        timeoutTask = this::refreshToken;
        handler.postDelayed(timeoutTask, REFRESH_INTERVAL_MS);
    }

    /**
     * Both removes the pending post and forgets it, so a second call does nothing.
     */
    private void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * The refresh stops rescheduling once activatorParam is null after cancel, or when the token
     * is empty.
     */
    private void refreshToken() {
        // A local snapshot lets the callbacks keep using this transaction's parameters even if the
        // field changes.
        CameraActivatorParam param = activatorParam;
        if (param == null || TextUtils.isEmpty(param.token)) {
            return;
        }
        AtomicBoolean transaction = finished;
        ThingOSActivator.deviceActivator().refreshActivatorToken(param.token,
                new IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (transaction.get()) {
                            return;
                        }
                        // A false or null result reports a failure and does not reschedule, which
                        // ends refreshing; true rebuilds the QR and arms the next refresh.
                        if (!Boolean.TRUE.equals(result)) {
                            notifyTokenRefreshFailure(param.mode,
                                    "refresh token returned false");
                        } else {
                            prepareQrContent(param);
                            scheduleTimeout();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (transaction.get()) {
                            return;
                        }
                        CameraQRContentEvent event = new CameraQRContentEvent();
                        event.mode = param.mode;
                        event.success = false;
                        event.tokenRefreshed = true;
                        event.errorCode = parseErrorCode(code);
                        event.errorMessage = error;
                        dispatchEvent(EVENT_QR_CHANGED, event);
                        scheduleTimeout();
                    }
                });
    }

    /**
     * Every QR event from this path carries tokenRefreshed true, which separates it from the
     * initial QR sent by the activation listener.
     */
    private void prepareQrContent(@NonNull CameraActivatorParam param) {
        // Copies the stored settings so that overriding the token below does not modify
        // qrContentParam.
        CameraQRContentParam contentParam = qrContentParam != null
                ? copyQrParam(qrContentParam) : toQrParam(param);
        contentParam.token = param.token;
        requestQrContent(contentParam, new StringCallback() {
            @Override
            public void onSuccess(String qrContent) {
                CameraQRContentEvent event = new CameraQRContentEvent();
                event.mode = param.mode;
                event.success = true;
                event.content = qrContent;
                event.tokenRefreshed = true;
                dispatchEvent(EVENT_QR_CHANGED, event);
            }

            @Override
            public void onError(String code, String error) {
                CameraQRContentEvent event = new CameraQRContentEvent();
                event.mode = param.mode;
                event.success = false;
                event.tokenRefreshed = true;
                event.errorCode = parseErrorCode(code);
                event.errorMessage = error;
                dispatchEvent(EVENT_QR_CHANGED, event);
            }
        });
    }

    /**
     * Shares the finished flag with the listener, so a start failure cannot be followed by another
     * result.
     */
    private void notifyActivationFailure(String mode, int code, String error) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        CameraActivatorResultEvent event = new CameraActivatorResultEvent();
        event.mode = mode;
        event.success = false;
        event.channel = "qr";
        event.step = "start";
        event.resultType = "fail";
        event.errorCode = code;
        event.errorMessage = error;
        event.canRetry = true;
        dispatchEvent(EVENT_ACTIVATOR_RESULT, event);
    }

    /**
     * Uses error code -1 because the refresh reported false rather than an error code.
     */
    private void notifyTokenRefreshFailure(String mode, String error) {
        CameraQRContentEvent event = new CameraQRContentEvent();
        event.mode = mode;
        event.success = false;
        event.tokenRefreshed = true;
        event.errorCode = -1;
        event.errorMessage = error;
        dispatchEvent(EVENT_QR_CHANGED, event);
    }

    /**
     * For example, "onIpcBleHit" is sent as "TUNIBLEPairingManager.onIpcBleHit".
     */
    private void dispatchEvent(@NonNull String eventName, Object data) {
        BusKeys.sendEvent(pluginContext, "TUNIBLEPairingManager." + eventName, data);
    }

    /**
     * Any lookup or reflection failure, a missing service, or a non-numeric result counts as not
     * enabled.
     */
    private boolean isPrivateCloudEnabled() {
        try {
            ServiceHandle service = ServiceLocator.getInstance().findService(PRIVATE_CLOUD_SERVICE);
            if (service == null) {
                return false;
            }
            Object environment = AbsPlugPrivateCloudService.class.getMethod("getCloudEnv")
                    .invoke(service);
            int environmentCode = environment instanceof Number
                    ? ((Number) environment).intValue() : 0;
            // Only environment codes 1 and 2 enable local QR building; a non-number result reads
            // as 0 and disables it.
            return environmentCode == 1 || environmentCode == 2;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Null means "no base station QR", and the caller then moves on to the next QR source.
     */
    private String fetchBaseStationQr(String gwId) {
        if (TextUtils.isEmpty(gwId)) {
            return null;
        }
        try {
            ServiceHandle service = ServiceLocator.getInstance().findService(CAMERA_CONFIG_SERVICE);
            if (service == null) {
                return null;
            }
            // Calls the method by reflection on the located service; a non-string result is
            // treated as absent.
            Object result = AbsCameraConfigService.class.getMethod("getConfigQRCode", String.class)
                    .invoke(service, gwId);
            return result instanceof String ? (String) result : null;
        } catch (Throwable throwable) {
            L.w(TAG, "base station QR unavailable: " + throwable.getMessage());
            return null;
        }
    }

    /**
     * Field-by-field shallow copy; every field of CameraActivatorParam used here is carried over.
     */
    private CameraActivatorParam copyActivatorParam(CameraActivatorParam param) {
        CameraActivatorParam copy = new CameraActivatorParam();
        copy.mode = param.mode;
        copy.homeId = param.homeId;
        copy.token = param.token;
        copy.ssid = param.ssid;
        copy.pwd = param.pwd;
        copy.timeout = param.timeout;
        copy.pid = param.pid;
        copy.gwId = param.gwId;
        copy.enableBleAcceleration = param.enableBleAcceleration;
        copy.compensationDetection = param.compensationDetection;
        return copy;
    }

    /**
     * Keeps only the fields QR generation needs; homeId, timeout and the BLE flags are dropped.
     */
    private CameraQRContentParam toQrParam(CameraActivatorParam param) {
        CameraQRContentParam copy = new CameraQRContentParam();
        copy.mode = param.mode;
        copy.token = param.token;
        copy.ssid = param.ssid;
        copy.pwd = param.pwd;
        copy.pid = param.pid;
        copy.gwId = param.gwId;
        return copy;
    }

    private CameraQRContentParam copyQrParam(CameraQRContentParam param) {
        CameraQRContentParam copy = new CameraQRContentParam();
        copy.mode = param.mode;
        copy.token = param.token;
        copy.ssid = param.ssid;
        copy.pwd = param.pwd;
        copy.pid = param.pid;
        copy.gwId = param.gwId;
        return copy;
    }

    /**
     * Mode names are compared case-sensitively, so any other spelling fails validation.
     */
    private boolean isQrMode(String mode) {
        return "qc".equals(mode) || "qcNoWifi".equals(mode);
    }

    private String buildQrJson(String ssid, String pwd, String token) {
        return "{"
                + "\"p\":\"" + escapeJson(pwd) + "\""
                + ",\"s\":\"" + escapeJson(ssid) + "\""
                + ",\"t\":\"" + escapeJson(token) + "\""
                + ",\"v\":1"
                + "}";
    }

    /**
     * Escapes backslashes before quotes, so the backslash added for a quote is not doubled; null
     * becomes an empty string.
     */
    private String escapeJson(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * For example, "10002" gives 10002, while null or "abc" gives -1.
     */
    private int parseErrorCode(String code) {
        if (code == null) {
            return -1;
        }
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException exception) {
            return -1;
        }
    }
}
