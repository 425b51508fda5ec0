/*
 * Runs three independent flows that report back through plugin callbacks: BLE single-device
 * activation, wired gateway activation and local gateway discovery. BLE activation looks for the
 * target in the plugin scan cache and then the host scan cache, and falls back to a 15-second
 * targeted scan before handing the scanned bean to the BLE activator. Wired activation reuses
 * gateways that either search recorded in a shared cache; otherwise it searches until the target
 * id appears or a timeout fires, then starts the gateway activator on the main thread. Activation
 * progress and results go out as events keyed by uuid or gateway id, while local discovery reports
 * each new gateway to a caller-supplied callback. Every start method first stops its own earlier
 * run, and release stops all flows and empties the gateway cache.
 */
package com.calverex.smart.plugin.tuniblepairingmanager.help.single;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.ConfigErrorBean;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.api.ThingBleScanResponse;
import com.calverex.smart.android.ble.bean.ActivatorStep;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.api.IActivator;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.home.sdk.api.IThingGwSearcher;
import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationBleParam;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationProgressEvent;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationResultEvent;
import com.calverex.smart.plugin.tuniblepairingmanager.bean.SingleActivationWiredParam;
import com.calverex.smart.sdk.api.IBleActivatorStepListener;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CallbackDispatcher;
import unnamed.ErrorCodeMapper;
import unnamed.HostScanCache;
import unnamed.PluginContext;
import unnamed.ProductIdResolver;
import unnamed.ScanCache;

/**
 * Drives single-device BLE and wired gateway activation and local gateway discovery.
 */
public final class SingleProtocolActivationHelper {

    private static final String TAG = "SingleProtocolHelper";

    private final PluginContext pluginContext;
    private final ScanCache scanCache;
    /**
     * Main-looper handler that owns every timeout task and every hop onto the main thread;
     * removeCallbacks on it is how timeouts are cancelled.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // BLE scan
    private String bleUuid;
    /**
     * Set only while a targeted BLE scan is running; stopBle uses it, with bleUuid, to decide
     * whether there is a scan to stop.
     */
    private IThingBlePlugin blePlugin;
    /**
     * Flag shared by the current scan's callbacks and timeout; whichever of match, scan stop,
     * timeout or stopBle flips it first wins, and the others do nothing.
     */
    private AtomicBoolean bleScanAborted;
    private Runnable bleScanTimeoutTask;
    /**
     * Uuid handed to the BLE activator; stopBle calls stopActivator only while this is set, so a
     * scan alone never triggers it.
     */
    private String bleActivatorUuid;

    // Gateway/wired search
    private IThingGwSearcher localSearcher;
    private Runnable localTimeoutTask;
    /**
     * Incremented on every local discovery start and stop; listener callbacks, deliveries and the
     * timeout capture the value at start and return early once it has moved on.
     */
    private volatile long localDiscoveryGeneration;
    /**
     * Latest HgwBean per gateway id, filled by both the local and the wired search and read by
     * startWired; it outlives single searches and is cleared only in release.
     */
    private final ConcurrentHashMap<String, HgwBean> gatewayCache = new ConcurrentHashMap<>();
    /**
     * Gateway ids already handed to the local discovery callback in the current run, so each id is
     * delivered once even though its cache entry is refreshed on every sighting.
     */
    private final Set<String> seenGwIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private IThingGwSearcher wiredSearcher;
    /**
     * Claimed once per wired run by whichever comes first of cache hit, target sighting or
     * timeout; null when no wired run is active.
     */
    private AtomicBoolean wiredFound;
    private Runnable wiredTimeoutTask;
    private IThingActivator wiredActivator;
    /**
     * Gateway id of the active wired run; startWiredActivator compares against it so activation
     * posted for an earlier run is skipped.
     */
    private String wiredGwId;

    public SingleProtocolActivationHelper(@NonNull PluginContext pluginContext, @NonNull ScanCache scanCache) {
        this.pluginContext = pluginContext;
        this.scanCache = scanCache;
    }

    // ==================================================================================
    // Event sending
    // ==================================================================================

    private void sendProgressEvent(String uuid, String stage, String status, Integer percent) {
        // A null uuid is sent as an empty string so listeners always get a key; percent stays null
        // when a step has no progress value.
        SingleActivationProgressEvent event = new SingleActivationProgressEvent();
        event.uuid = uuid != null ? uuid : "";
        event.stage = stage;
        event.status = status;
        event.percent = percent;
        CallbackDispatcher.dispatch(pluginContext, "TUNIBLEPairingManager.onSingleActivationProgress", event);
    }

    private void sendResultEvent(String uuid, boolean success, DeviceBean deviceBean,
                                  Integer errorCode, ConfigErrorBean configError) {
        SingleActivationResultEvent event = new SingleActivationResultEvent();
        event.uuid = uuid != null ? uuid : "";
        event.success = success;
        // A success with a null device bean takes the failure branch and, because errorCode is
        // null there, reports code -1.
        if (success && deviceBean != null) {
            event.deviceId = deviceBean.getDevId();
            event.name = deviceBean.getName();
            event.iconUrl = deviceBean.getIconUrl();
            event.pid = ProductIdResolver.resolveProductId(deviceBean);
        } else {
            // A missing code becomes -1 before it is mapped to stage, retry and auto-reset flags,
            // so these fields are always set on failure.
            int code = errorCode != null ? errorCode : -1;
            event.errorCode = code;
            event.errorStage = ErrorCodeMapper.errorStageOf(code);
            event.canRetry = ErrorCodeMapper.canRetry(code);
            event.canAutoReset = ErrorCodeMapper.canAutoReset(code);
            // On failure, device identity comes only from the config error, when the activator
            // supplied one.
            if (configError != null) {
                event.deviceId = configError.devId;
                event.name = configError.name;
                event.iconUrl = configError.iconUrl;
            }
        }
        CallbackDispatcher.dispatch(pluginContext, "TUNIBLEPairingManager.onSingleActivationResult", event);
    }

    // ==================================================================================
    // BLE direct activation
    // ==================================================================================

    public void startBle(@NonNull SingleActivationBleParam param) {
        IThingBleOperator operator = null;
        // Any earlier BLE scan or matching activator is stopped first, so the fields track one BLE
        // run at a time.
        stopBle(null);
        ScanDeviceBean cached = scanCache.get(param.uuid);
        if (cached == null) {
            // On a plugin cache miss the host scan cache is tried, and a hit is copied into the
            // plugin cache so later calls find it there directly.
            cached = HostScanCache.findDevice(param.uuid);
            if (cached != null) {
                L.i(TAG, "startBle hit host scan cache, uuid=" + param.uuid);
                scanCache.put(param.uuid, cached);
            }
        }
        // A cached bean skips scanning entirely; the scan fields stay cleared from the stopBle
        // call above.
        if (cached != null) {
            startBleActivator(param, cached);
            return;
        }
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        if (plugin != null) {
            operator = plugin.getThingBleOperator();
        }
        // A missing BLE plugin or operator ends the attempt at once with result code 10002, and no
        // scan state is recorded.
        if (operator == null) {
            sendResultEvent(param.uuid, false, null, 10002, null);
            return;
        }
        blePlugin = plugin;
        bleUuid = param.uuid;
        // The scan callbacks and the timeout capture this same AtomicBoolean, which is also stored
        // in bleScanAborted, so stopBle can silence all three by setting it.
        AtomicBoolean scanDone = new AtomicBoolean(false);
        bleScanAborted = scanDone;
        IThingBleOperator scanOperator = operator;
        Runnable timeoutTask = bleScanTimeoutTask = () -> onBleScanTimeout(scanDone, scanOperator, param);
        // The scan is limited to single-protocol devices matching the requested uuid and carries
        // its own 15000 ms timeout alongside the handler timeout posted below.
        operator.startLeScan(new LeScanSetting.Builder().setRepeatFilter(false).setTimeout(15000L)
                .addScanType(ScanType.SINGLE).setUUID(param.uuid).setNeedMatchUUID(true).build(),
                new ThingBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean scanBean) {
                // The uuid is checked again here, and compareAndSet lets only the first matching
                // result start activation, even if more results arrive before the scan stops.
                if (scanBean != null && TextUtils.equals(param.uuid, scanBean.getUuid())
                        && scanDone.compareAndSet(false, true)) {
                    // The scan is stopped and its state cleared before activation, so a later
                    // onScanStop or timeout finds the flag already set and reports nothing.
                    scanOperator.stopLeScan();
                    clearBleScan();
                    scanCache.put(param.uuid, scanBean);
                    startBleActivator(param, scanBean);
                }
            }

            @Override
            public void onScanStart() {
                sendProgressEvent(param.uuid, "A", "discovering", 0);
            }

            @Override
            public void onScanStop(String reason) {
                // A scan that stops before any match, and before the timeout or stopBle claimed
                // the flag, is reported as failure 207221.
                if (scanDone.compareAndSet(false, true)) {
                    clearBleScan();
                    sendResultEvent(param.uuid, false, null, 207221, null);
                }
            }
        });
        // clearBleScan removes this task as soon as any path claims the flag.
        mainHandler.postDelayed(timeoutTask, 15000L);
    }

    private void onBleScanTimeout(AtomicBoolean scanDone, IThingBleOperator operator,
                                  SingleActivationBleParam param) {
        // Runs 15000 ms after start on the main looper; it reports failure only if nothing else
        // claimed the flag, and it stops the scan itself because the operator may still be
        // scanning.
        if (scanDone.compareAndSet(false, true)) {
            operator.stopLeScan();
            clearBleScan();
            sendResultEvent(param.uuid, false, null, 207221, null);
        }
    }

    private void startBleActivator(@NonNull SingleActivationBleParam param, @NonNull ScanDeviceBean scanBean) {
        IThingDeviceActivatorPlugin activatorPlugin = PluginManager.service(IThingDeviceActivatorPlugin.class);
        IActivator activator = activatorPlugin != null ? activatorPlugin.getActivator() : null;
        // The activator is checked before its uuid is recorded, so when it is missing
        // bleActivatorUuid keeps its value and code 10002 is reported.
        if (activator == null || activator.newBleActivator() == null) {
            sendResultEvent(param.uuid, false, null, 10002, null);
            return;
        }
        // Recorded before starting so stopBle can target this activation by uuid.
        bleActivatorUuid = param.uuid;
        BleActivatorBean activatorBean = new BleActivatorBean(scanBean);
        activatorBean.homeId = param.homeId;
        activatorBean.address = scanBean.getAddress();
        activatorBean.deviceType = scanBean.getDeviceType();
        activatorBean.productId = scanBean.getProductId();
        activatorBean.uuid = scanBean.getUuid();
        // bit 2 of the advertising flag marks a shared device
        activatorBean.isShare = (scanBean.getFlag() >> 2 & 0x01) == 1;
        // The activation timeout of 120000 ms, two minutes, is separate from the 15-second scan.
        activatorBean.timeout = 120000L;
        sendProgressEvent(param.uuid, "C", "authenticating", 20);
        activator.newBleActivator().startActivator(activatorBean, new IBleActivatorStepListener() {
            @Override
            public void onStep(ActivatorStep step) {
                // A null step is reported as code -1; step code 0 is sent with stage F, every
                // other code with stage C, the code becomes the status text and percent stays
                // null.
                int stepCode = step != null ? step.getStep() : -1;
                String stageCode = stepCode == 0 ? "F" : "C";
                sendProgressEvent(param.uuid, stageCode, String.valueOf(stepCode), null);
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                sendResultEvent(param.uuid, true, deviceBean, null, null);
            }

            @Override
            public void onFailure(int bizCode, String scode, Object data) {
                // Failure data that is not a ConfigErrorBean is ignored; when the config error's
                // code is a token error the reported code is replaced by 207228, otherwise bizCode
                // is kept.
                ConfigErrorBean cfg = data instanceof ConfigErrorBean ? (ConfigErrorBean) data : null;
                int code = cfg != null && ErrorCodeMapper.isTokenError(cfg.errorCode)
                    ? 207228 : bizCode;
                sendResultEvent(param.uuid, false, null, code, cfg);
            }
        });
    }

    public void stopBle(String uuid) {
        IThingDeviceActivatorPlugin activatorPlugin = PluginManager.service(IThingDeviceActivatorPlugin.class);
        IActivator activator = activatorPlugin != null ? activatorPlugin.getActivator() : null;
        String activatorUuid = bleActivatorUuid;
        // An empty uuid matches any recorded activator, a non-empty one only the same uuid, and
        // nothing matches when none is recorded; with "x" recorded, null stops it and "y" does
        // not.
        boolean matchesActivator = !TextUtils.isEmpty(activatorUuid)
                && (TextUtils.isEmpty(uuid) || TextUtils.equals(uuid, activatorUuid));
        if (activator != null && activator.newBleActivator() != null && matchesActivator) {
            activator.newBleActivator().stopActivator(activatorUuid);
        }
        // The recorded uuid is cleared on a match even when the activator service is unavailable,
        // so a later stop does not try again.
        if (matchesActivator) {
            bleActivatorUuid = null;
        }
        // The scan half is matched separately against bleUuid, so one call can stop a scan, an
        // activator, both or neither.
        if (blePlugin != null && (TextUtils.isEmpty(uuid) || TextUtils.equals(uuid, bleUuid))) {
            IThingBleOperator operator = blePlugin.getThingBleOperator();
            AtomicBoolean aborted = bleScanAborted;
            if (aborted != null) {
                // Setting the flag before stopping the scan makes the pending onScanStop and
                // timeout report nothing, so a stop requested by the caller sends no result event.
                aborted.set(true);
            }
            clearBleScan();
            if (operator != null) {
                operator.stopLeScan();
            }
        }
    }

    private void clearBleScan() {
        // Cancels the pending scan timeout and forgets the scan's plugin, uuid and flag; it
        // neither stops the scan nor touches the activator uuid.
        Runnable timeoutTask = bleScanTimeoutTask;
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            bleScanTimeoutTask = null;
        }
        blePlugin = null;
        bleUuid = null;
        bleScanAborted = null;
    }

    // ==================================================================================
    // Local gateway discovery
    // ==================================================================================

    public boolean startLocalGatewayDiscovery(Long timeoutSeconds, @NonNull LocalGatewayDiscoveryCallback callback) {
        // The earlier discovery is stopped first, which also bumps the generation so its queued
        // deliveries are dropped.
        stopLocalGatewayDiscovery();
        IThingDeviceActivatorPlugin activatorPlugin = PluginManager.service(IThingDeviceActivatorPlugin.class);
        IThingDeviceActivator activator = activatorPlugin != null ? activatorPlugin.getActivatorInstance() : null;
        if (activator == null || activator.newThingGwActivator() == null) {
            L.w(TAG, "startLocalGatewayDiscovery: gateway activator unavailable");
            return false;
        }
        IThingGwSearcher searcher = activator.newThingGwActivator().newSearcher();
        if (searcher == null) {
            L.w(TAG, "startLocalGatewayDiscovery: gateway searcher unavailable");
            return false;
        }
        // For example, after a stop leaves the generation at 4 this run uses 5, and the next stop
        // moves it to 6 so every callback holding 5 returns early.
        long generation = localDiscoveryGeneration + 1L;
        localDiscoveryGeneration = generation;
        seenGwIds.clear();
        localSearcher = searcher;
        try {
            // A registration failure rolls back through stopLocalGatewayDiscovery and returns
            // false, so no searcher is left recorded.
            searcher.registerGwSearchListener(gwBean -> onLocalGatewayFound(generation, callback, gwBean));
        } catch (Throwable e) {
            L.w(TAG, "startLocalGatewayDiscovery register failed: " + e.getMessage());
            stopLocalGatewayDiscovery();
            return false;
        }
        // A null, zero or negative timeout lets discovery run until stopped; otherwise seconds
        // become milliseconds, so 30 posts the timeout at 30000 ms.
        if (timeoutSeconds != null && timeoutSeconds > 0L) {
            Runnable timeoutTask = localTimeoutTask = () -> onLocalDiscoveryTimeout(generation, timeoutSeconds);
            mainHandler.postDelayed(timeoutTask, timeoutSeconds.longValue() * 1000L);
        }
        return true;
    }

    private void onLocalGatewayFound(long generation, LocalGatewayDiscoveryCallback callback, HgwBean gwBean) {
        // May be called off the main thread; null beans and callbacks from an older generation are
        // dropped before touching the cache.
        if (gwBean == null || generation != localDiscoveryGeneration) {
            return;
        }
        String gwId = gwBean.getGwId();
        if (TextUtils.isEmpty(gwId)) {
            L.w(TAG, "local gateway discovered without gwId, drop");
            return;
        }
        // The cache is refreshed on every sighting, before the duplicate check, so startWired sees
        // the latest bean even for a gateway already reported.
        gatewayCache.put(gwId, gwBean);
        if (!seenGwIds.add(gwId)) {
            return;
        }
        L.i(TAG, "local gateway discovered gwId=" + gwId + " productId=" + gwBean.getProductKey());
        // Delivery is posted to the main looper and checks the generation again there, because a
        // stop can happen between posting and running.
        mainHandler.post(() -> deliverLocalGateway(generation, callback, gwBean));
    }

    private void deliverLocalGateway(long generation, LocalGatewayDiscoveryCallback callback, HgwBean gwBean) {
        if (generation == localDiscoveryGeneration) {
            callback.onGatewayDiscovered(gwBean);
        }
    }

    private void onLocalDiscoveryTimeout(long generation, Long timeoutSeconds) {
        if (generation == localDiscoveryGeneration) {
            L.i(TAG, "local gateway discovery timeout, seconds=" + timeoutSeconds);
            stopLocalGatewayDiscovery();
        }
    }

    public void stopLocalGatewayDiscovery() {
        // Incrementing first invalidates the listener, pending deliveries and timeout of the
        // current run, even if unregistering then fails.
        localDiscoveryGeneration += 1L;
        Runnable timeoutTask = localTimeoutTask;
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            localTimeoutTask = null;
        }
        IThingGwSearcher searcher = localSearcher;
        if (searcher != null) {
            try {
                // Unregistration errors are only logged; the searcher reference is dropped either
                // way.
                searcher.unRegisterGwSearchListener();
            } catch (Throwable e) {
                L.w(TAG, "stopLocalGatewayDiscovery: " + e.getMessage());
            }
            localSearcher = null;
        }
        // Only the per-run seen set is emptied; gatewayCache is kept so startWired can reuse
        // gateways found here.
        seenGwIds.clear();
    }

    // ==================================================================================
    // Wired direct activation
    // ==================================================================================

    public void startWired(@NonNull SingleActivationWiredParam param) {
        // Both the previous wired run and any local discovery are stopped, so this helper never
        // runs the two searches at once.
        stopWired();
        stopLocalGatewayDiscovery();
        // Set before the availability check, so a failure below still leaves this gateway recorded
        // until the next stop.
        wiredGwId = param.gwId;
        IThingDeviceActivatorPlugin activatorPlugin = PluginManager.service(IThingDeviceActivatorPlugin.class);
        IThingDeviceActivator activator = activatorPlugin != null ? activatorPlugin.getActivatorInstance() : null;
        if (activator == null || activator.newThingGwActivator() == null) {
            sendResultEvent(param.gwId, false, null, 10002, null);
            return;
        }
        wiredFound = new AtomicBoolean(false);
        Long timeout = param.timeout;
        // A null, zero or negative timeout falls back to 120 seconds, which bounds both discovery,
        // here 120000 ms, and the gateway activator.
        long timeoutSeconds = timeout != null && timeout.longValue() > 0L ? param.timeout.longValue() : 120L;
        HgwBean cachedGateway = gatewayCache.get(param.gwId);
        // A cached gateway is used only when the product ids agree, and the flag is claimed first
        // so nothing else can claim this run.
        if (cachedGateway != null && matchesProductId(param, cachedGateway)) {
            wiredFound.set(true);
            L.i(TAG, "startWired hit discovery cache, direct activate, gwId=" + param.gwId);
            sendProgressEvent(param.gwId, "A", "foundFromCache", 10);
            postWiredActivation(param, cachedGateway, timeoutSeconds, activator);
            return;
        }
        if ((wiredSearcher = activator.newThingGwActivator().newSearcher()) == null) {
            sendResultEvent(param.gwId, false, null, 10002, null);
            return;
        }
        L.i(TAG, "startWired gwId=" + param.gwId + " productId=" + param.productId
                + " timeoutSeconds=" + timeoutSeconds);
        // Labels of every gateway seen in this run, in arrival order, used to report each one once
        // and to list them on timeout.
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        wiredTimeoutTask = () -> onWiredDiscoverTimeout(param, seen);
        wiredSearcher.registerGwSearchListener(
                gwBean -> onWiredGatewaySeen(seen, param, timeoutSeconds, activator, gwBean));
        sendProgressEvent(param.gwId, "A", "discovering", 0);
        mainHandler.postDelayed(wiredTimeoutTask, timeoutSeconds * 1000L);
    }

    private boolean matchesProductId(@NonNull SingleActivationWiredParam param, @NonNull HgwBean gwBean) {
        // An empty product id on either side counts as a match, so only two different non-empty
        // ids reject a gateway.
        return TextUtils.isEmpty(param.productId) || TextUtils.isEmpty(gwBean.getProductKey())
                || TextUtils.equals(param.productId, gwBean.getProductKey());
    }

    private void onWiredGatewaySeen(LinkedHashSet<String> seen, SingleActivationWiredParam param,
                                    long timeoutSeconds, IThingDeviceActivator activator, HgwBean gwBean) {
        if (gwBean == null) {
            return;
        }
        // The label joins id and product key, so the same id seen with a different key counts as
        // new.
        String label = gwBean.getGwId() + "(" + gwBean.getProductKey() + ")";
        if (seen.add(label)) {
            // Every new label updates the shared cache, so gateways seen while waiting for the
            // target can be reused by later startWired calls.
            gatewayCache.put(gwBean.getGwId(), gwBean);
            L.i(TAG, "wired gateway seen: " + label);
            if (!TextUtils.equals(param.gwId, gwBean.getGwId())) {
                // Non-target gateways are reported as progress with status seen:label.
                sendProgressEvent(param.gwId, "A", "seen:" + label, null);
            }
        }
        if (!TextUtils.equals(param.gwId, gwBean.getGwId())) {
            return;
        }
        if (!matchesProductId(param, gwBean)) {
            L.w(TAG, "ignore gateway with mismatched productId, gwId=" + param.gwId + " expected="
                    + param.productId + " actual=" + gwBean.getProductKey());
            return;
        }
        AtomicBoolean found = wiredFound;
        // Only the first matching sighting claims the flag; if the timeout claimed it first, the
        // sighting is ignored.
        if (found != null && found.compareAndSet(false, true)) {
            mainHandler.removeCallbacks(wiredTimeoutTask);
            // The hand-off goes through the main looper, where the timeout is removed again and
            // the search unregistered.
            mainHandler.post(() -> {
                if (wiredFound == found) {
                    onWiredTargetFound(param, gwBean, timeoutSeconds, activator);
                }
            });
        }
    }

    private void onWiredTargetFound(SingleActivationWiredParam param, HgwBean gwBean, long timeoutSeconds,
                                    IThingDeviceActivator activator) {
        mainHandler.removeCallbacks(wiredTimeoutTask);
        // The search is stopped before activation so no more sightings arrive; duplicates already
        // queued are rejected by the claimed flag.
        stopWiredSearch();
        L.i(TAG, "wired target found, start activation, gwId=" + param.gwId);
        sendProgressEvent(param.gwId, "A", "found", 10);
        postWiredActivation(param, gwBean, timeoutSeconds, activator);
    }

    private void onWiredDiscoverTimeout(SingleActivationWiredParam param, LinkedHashSet<String> seen) {
        AtomicBoolean found = wiredFound;
        // The timeout claims the same flag, so it fails the run only if the target was not found
        // yet, sending a progress event listing the seen labels and then result 207221.
        if (found != null && found.compareAndSet(false, true)) {
            stopWiredSearch();
            L.w(TAG, "wired discover timeout, target=" + param.gwId + ", seen=" + seen);
            sendProgressEvent(param.gwId, "A", "discoverTimeout seen=" + seen, null);
            sendResultEvent(param.gwId, false, null, 207221, null);
        }
    }

    private void postWiredActivation(@NonNull SingleActivationWiredParam param, @NonNull HgwBean gwBean,
                                      long timeoutSeconds, @NonNull IThingDeviceActivator activator) {
        // Activator creation is deferred to a main-looper post, so a stopWired or new startWired
        // in between makes it stale.
        AtomicBoolean run = wiredFound;
        mainHandler.post(() -> {
            if (wiredFound == run) {
                startWiredActivator(param, gwBean, timeoutSeconds, activator);
            }
        });
    }

    private void startWiredActivator(SingleActivationWiredParam param, HgwBean gwBean, long timeoutSeconds,
                                     IThingDeviceActivator activator) {
        // A run stopped or replaced before this post runs has a different or null wiredGwId, so
        // its activation is skipped.
        if (!TextUtils.equals(wiredGwId, param.gwId)) {
            L.i(TAG, "skip stale wired activation, gwId=" + param.gwId);
            return;
        }
        // The gateway activator receives the caller's token, the discovered bean and the same
        // timeout in seconds that bounded discovery.
        IThingActivator gwActivator = activator.newGwActivator(new ThingGwActivatorBuilder()
                .setContext(pluginContext.getContext())
                .setToken(param.token).setHgwBean(gwBean).setTimeOut(timeoutSeconds)
                .setListener(new IThingSmartActivatorListener() {
            @Override
            public void onActiveSuccess(DeviceBean deviceBean) {
                sendResultEvent(param.gwId, true, deviceBean, null, null);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // String error codes are converted by ErrorCodeMapper before the result event is
                // sent.
                sendResultEvent(param.gwId, false, null, ErrorCodeMapper.parseErrorCode(errorCode), null);
            }

            @Override
            public void onStep(String step, Object data) {
                // A null step becomes an empty status, and the stage comes from mapStepToStage.
                sendProgressEvent(param.gwId, mapStepToStage(step), step == null ? "" : step, null);
            }
        }));
        // Stored before the null check; a null activator ends the run with code 10002.
        wiredActivator = gwActivator;
        if (gwActivator == null) {
            sendResultEvent(param.gwId, false, null, 10002, null);
            return;
        }
        gwActivator.start();
    }

    private String mapStepToStage(String step) {
        if (step == null) {
            return "F";
        }
        // Matching ignores case and checks find before bind: a step containing find gives A, else
        // one containing bind gives F, anything else E, and null gives F; so step_bind gives F
        // while FindAndBind gives A.
        String lower = step.toLowerCase();
        if (lower.contains("find")) {
            return "A";
        }
        if (lower.contains("bind")) {
            return "F";
        }
        return "E";
    }

    private void stopWiredSearch() {
        // Unregisters the wired listener and forgets the searcher; with no search recorded it does
        // nothing.
        IThingGwSearcher searcher = wiredSearcher;
        if (searcher != null) {
            try {
                searcher.unRegisterGwSearchListener();
            } catch (Throwable e) {
                L.w(TAG, "unregister gateway searcher: " + e.getMessage());
            }
            wiredSearcher = null;
        }
    }

    public void stopWired() {
        // Tears down the timeout, search and activator, then clears the flag and gateway id, so
        // activation already posted for this run is skipped by the gateway id check.
        Runnable timeoutTask = wiredTimeoutTask;
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            wiredTimeoutTask = null;
        }
        stopWiredSearch();
        IThingActivator gwActivator = wiredActivator;
        if (gwActivator != null) {
            try {
                gwActivator.stop();
                wiredActivator.onDestroy();
            } catch (Throwable e) {
                L.w(TAG, "stopWired: " + e.getMessage());
            }
            wiredActivator = null;
        }
        wiredFound = null;
        wiredGwId = null;
    }

    public void stopWiredFor(String gwId) {
        // An empty gwId stops any wired run; otherwise only the run for that gateway is stopped.
        if (TextUtils.isEmpty(gwId) || TextUtils.equals(gwId, wiredGwId)) {
            stopWired();
        }
    }

    public void release() {
        // Stops every flow and then drops the cached gateways, so a later startWired has to search
        // again.
        stopBle(null);
        stopWired();
        stopLocalGatewayDiscovery();
        gatewayCache.clear();
    }

    /**
     * Receives each gateway once per discovery run, on the main thread, and only while that run is
     * current.
     */
    public interface LocalGatewayDiscoveryCallback {
        void onGatewayDiscovered(@NonNull HgwBean gwBean);
    }
}
