/*
 * Keeps per-device keep-alive state for Bluetooth devices that can be bound through Android's
 * Companion Device Manager, using one shared instance. It holds in-memory state in concurrent maps
 * keyed by device id, and saves each device's MAC address in a private SharedPreferences file.
 * inspectDevice is the main path: it validates a request and checks platform support, then, while
 * holding the lock, fetches or creates the device's entry, rebinds it and resolves its association
 * state. Address cleanup for the previous MAC runs after the lock is released. Calls into the
 * separate keep-alive service go through reflection and report failure as false, and association
 * ids are checked against the system's live association list where the API allows it.
 */
package com.calverex.smart.cdm.keepalive;

import android.companion.AssociationInfo;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.api.ThingCdmAssociationPageResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import unnamed.AssociationStore;
import unnamed.DeviceCategoryUtil;
import unnamed.InspectionResult;
import unnamed.ServiceHandle;
import unnamed.ServiceLocator;
import unnamed.Tracer;

/**
 * Companion Device Manager 保活管理器。
 */
final class CdmKeepAliveManager {
    /**
     * Log tag shared by every log line in this class, so all of its output can be filtered
     * together.
     */
    private static final String TAG = "ThingCdmKeepAlive";
    /**
     * Name of the private SharedPreferences file opened in the constructor; it holds the stored
     * MACs read by getStoredMac.
     */
    private static final String PREFS_NAME = "thing_cdm_keepalive_state";
    /**
     * Preference keys are this prefix plus the device id; for example devId "abc" is stored under
     * "dev_mac_abc".
     */
    private static final String PREFIX_DEV_MAC = "dev_mac_";
    /**
     * Built once in the static initializer, so the constructor and its context lookup run when the
     * class is first initialized, not on each getInstance call.
     */
    private static final CdmKeepAliveManager instance;
    @NonNull
    private final Object lock = new Object();
    @NonNull
    private final Map<String, KeepAliveEntry> ALLDeviceMap = new ConcurrentHashMap<>();
    @NonNull
    private final ConcurrentMap<String, String> deviceMacCache = new ConcurrentHashMap<>();
    @NonNull
    private final ConcurrentMap<String, KeepAliveRequest> pendingAssociations = new ConcurrentHashMap<>();
    @NonNull
    private final ConcurrentMap<String, ThingCdmAssociationPageResultCallback> associationCallbacks = new ConcurrentHashMap<>();
    @NonNull
    private final CdmBleManager bleManager;
    @NonNull
    private final SharedPreferences preferences;
    @NonNull
    private final AssociationStore associationStore;

    static {
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        // Creating the instance inside class initialization makes the JVM's class-init locking
        // publish it to all threads, so getInstance needs no synchronization of its own.
        instance = new CdmKeepAliveManager();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
    }

    /**
     * Resolves the BLE manager on every call instead of caching it: it asks PluginManager for the
     * IThingBlePlugin service and returns that plugin's manager. Callers must handle null.
     */
    @Nullable
    private IThingBleManager getBleManager() {
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        // No plugin registered means no BLE manager can be reached, so null is returned at once
        // instead of throwing.
        if (plugin == null) {
            Tracer.tick();
            Tracer.check(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            return null;
        }
        IThingBleManager thingBleManager = plugin.getThingBleManager();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        return thingBleManager;
    }

    /**
     * Order matters here: the context must be fetched first, because the BLE manager, the
     * preferences file and the association store are all built from it. The capability log runs
     * last.
     */
    private CdmKeepAliveManager() {
        Context context = getAppContext();
        bleManager = new CdmBleManager(context);
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        associationStore = new AssociationStore(context);
        // Logs the platform capabilities once at startup; on an API 33 device with the companion
        // feature this shows apiLevel=33 and associationAvailable=true. isAssociationAvailable
        // fetches the context again on its own.
        L.i(TAG, "manager init: apiLevel=" + Build.VERSION.SDK_INT
                + ", associationAvailable=" + isAssociationAvailable()
                + ", observingAvailable=" + isCdmAvailable());

    }

    /**
     * Returns the eagerly built singleton, which is never null after class initialization
     * completes.
     */
    @NonNull
    static CdmKeepAliveManager getInstance() {
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        CdmKeepAliveManager manager = instance;
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        return manager;
    }

    /**
     * Returns the existing entry for devId, or creates and stores a new one; the get followed by
     * put is not one atomic step, so callers hold lock.
     */
    @NonNull
    private KeepAliveEntry getOrCreateDeviceState(@NonNull String devId) {
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        // For example, the first call with "dev1" stores a fresh entry, and later calls return
        // that same object, so changes made to it by rebindDevice persist between inspections.
        KeepAliveEntry state = ALLDeviceMap.get(devId);
        if (state == null) {
            state = new KeepAliveEntry(devId);
            ALLDeviceMap.put(devId, state);
        }
        return state;
    }

    /**
     * Reads the MAC saved for a device from the preferences file; returns null when nothing was
     * ever saved under that key.
     */
    @Nullable
    private String getStoredMac(@NonNull String devId) {
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        // For devId "dev1" this reads key "dev_mac_dev1", with null as the default when the key is
        // absent.
        return preferences.getString(PREFIX_DEV_MAC + devId, null);
    }

    /**
     * 检查保活状态
     */
    @NonNull
    private InspectionResult inspectDevice(@Nullable AssociationInfo2 request) {
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        // Checks run from cheapest to most involved: a null request gives UNKNOWN, an unsupported
        // category or empty MAC gives UNSUPPORTED, and a platform without companion support gives
        // UNAVAILABLE. Null is tested first because isValidRequest would also reject it, which
        // would report it as UNSUPPORTED instead.
        if (request == null) {
            return InspectionResult.UNKNOWN;
        }
        if (!isValidRequest(request)) {
            return InspectionResult.UNSUPPORTED;
        }
        if (!isAssociationAvailable()) {
            return InspectionResult.UNAVAILABLE;
        }
        // Declared outside the synchronized block so their values are still available after the
        // lock is released.
        String oldMac;
        InspectionResult status;
        // Rebinding and resolving the association state happen under one lock hold, so another
        // thread cannot change the same entry between the two steps and make the returned status
        // stale.
        synchronized (lock) {
            KeepAliveEntry state = getOrCreateDeviceState(request.devId);
            oldMac = rebindDevice(state, request);
            status = resolveAssociationState(state, request.mac);
        }
        // Receives the previous MAC returned by rebindDevice along with the reason label
        // "inspect_status". It runs after the lock is released, so the cleanup work does not hold
        // up other inspections.
        cleanupAddressIfEnabled(oldMac, request.devId, "inspect_status");
        return status;
    }

    /**
     * 通过反射调用 BleKeepAliveService 的指定方法
     *
     * @param methodName 要调用的方法名
     * @param parameterTypes 方法参数类型列表（必须与 args 对应）
     * @param args 方法参数值（可以为空数组）
     * @return 调用成功返回 true；服务不存在或调用出错返回 false
     */
    private boolean invokeBleKeepAlive(@NonNull String methodName, @NonNull Class<?>[] parameterTypes, @NonNull Object[] args) {
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        // Steps: load the service class by name, ask ServiceLocator for the instance registered
        // under that class name, look up a public method on the instance's runtime class, then
        // invoke it. The invoked method's return value is discarded; true only means the call
        // completed without throwing.
        final String BleKeepAliveServiceClassPath = "com.calverex.smart.blekeepalive.api.BleKeepAliveService";
        try {
            // Throws ClassNotFoundException when the keep-alive service class is not on the
            // classpath; this case logs only a warning and returns false.
            Class<?> bleKeepAliveClass = Class.forName(BleKeepAliveServiceClassPath);
            ServiceHandle serviceInstanceObj = ServiceLocator.getInstance().findService(bleKeepAliveClass.getName());
            // A loadable class with no registered instance is also reported as false, but without
            // logging.
            if (serviceInstanceObj == null) {
                return false;
            }
            Class<?> calledMethodClass = serviceInstanceObj.getClass();
            // getMethod matches only public methods whose declared parameter types equal
            // parameterTypes exactly; for example, an int parameter must be passed as int.class,
            // not Integer.class.
            Method method = calledMethodClass.getMethod(methodName, parameterTypes);
            // args must line up with parameterTypes; a mismatch, or an exception thrown inside the
            // target (wrapped in InvocationTargetException), is caught below and returns false.
            method.invoke(serviceInstanceObj, args);
        } catch (ClassNotFoundException e) {
            L.w(TAG, "invokeBleKeepAlive: BleKeepAliveService class not found, methodName=" + methodName);
            return false;
        } catch (Exception e) {
            L.e(TAG, "invokeBleKeepAlive failed, methodName=" + methodName, e);
            return false;
        }
        return true;
    }

    /**
     * 当前环境是否具备「通过系统关联」的条件
     */
    private boolean isAssociationAvailable() {
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        // CompanionDeviceManager exists only from API 26, so older devices are rejected before the
        // package manager is queried. For example, API 25 returns false, and API 30 returns true
        // only if the device declares the companion setup feature.
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        PackageManager packageManager=getAppContext().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP);

    }

    /**
     * True when any one of the four Bluetooth type flags on the bean is set; a device that is only
     * Bluetooth mesh, only beacon, or only single-BLE all count.
     */
    private boolean isBleDevice(@NonNull DeviceBean devBean) {
        boolean isBle = devBean.isBleMesh() || devBean.isSingleBle() || devBean.isBeacon() || devBean.isBluetooth();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        Tracer.check(0);
        Tracer.tick();
        return isBle;
    }

    private boolean isValidRequest(@Nullable AssociationInfo2 request) {
        // TextUtils.isEmpty treats both null and "" as empty, so a request whose mac is missing or
        // blank fails here even when its device category is supported.
        return request != null && DeviceCategoryUtil.isSupported(request.device) && !TextUtils.isEmpty(request.mac);
    }

    /**
     * 检查 MFD 关联 ID 是否仍在系统的关联列表中。
     */
    private boolean isAssociationIdAlive(int associationId) {
        // Negative ids are treated as not bound and return false without any system query.
        if (associationId < 0) {
            return false;
        }
        // getMyAssociations returning AssociationInfo exists only from API 33, so on older
        // versions the id cannot be checked and is assumed alive.
        if (Build.VERSION.SDK_INT < 33) {
            return true;
        }
        try {
            CompanionDeviceManager cdm = (CompanionDeviceManager) getAppContext().getSystemService(Context.COMPANION_DEVICE_SERVICE);
            // A missing system service is treated as alive, so the binding is not dropped on a
            // lookup failure.
            if (cdm == null) {
                return true;
            }
            List<AssociationInfo> myAssociations = cdm.getMyAssociations();
            // Linear match on the system-assigned id; for example, id 5 against associations [3,
            // 7] finds no match and returns false.
            for (AssociationInfo item : myAssociations) {
                if (item.getId() == associationId) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            L.e(TAG, "isMfdAssociationIdAlive query failed, id=" + associationId, e);
            return true;
        }
    }

}
