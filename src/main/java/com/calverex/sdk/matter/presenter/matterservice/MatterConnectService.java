/*
 * Finds the Matter device of a setup payload and reaches it. connect runs a discovery pass (mDNS
 * and/or BLE, from the payload's discovery capabilities); the first matching device gets a node
 * id for the app's fabric and is reported to the discovery callback as a DiscoveryResult. A device
 * found over BLE is then reached with a PASE session over BLE; a device on the network is reached
 * at its address when commissioning starts. The connect callback hears the device found, its kind,
 * and the connect result. disconnect ends the search and the session.
 */
package com.calverex.sdk.matter.presenter.matterservice;

import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.discover.DiscoveryDeviceManager;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.sdk.matterlib.DiscoveryListener;
import com.calverex.sdk.matterlib.MatterControllerHolder;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingConnectDeviceCallback;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;
import com.calverex.smart.sdk.bean.BaseDiscoveryInfo;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one connect attempt for the setup payload held by its ConnectDeviceBuilder. Only the first
 * device that DiscoveryDeviceManager reports gets through: discovery then stops, a fresh node id
 * is drawn, and the bean is turned into a DiscoveryResult and a ConnectResult for the two optional
 * callbacks. For an mDNS find the results carry its address and port; for a BLE find a PASE
 * session is requested with the payload's setup PIN.
 */
public class MatterConnectService {
    private static final String TAG = "thing_matter_pair ";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ConnectDeviceBuilder builder;
    /**
     * Set by the first onDeviceFound; after that, further finds and errors do nothing until
     * connect resets it.
     */
    private final AtomicBoolean found = new AtomicBoolean(false);
    /**
     * Stays 0 until a device is found, which tells disconnect whether a session exists; newNodeId
     * never returns 0, so the two cases cannot be confused.
     */
    private volatile long nodeId;

    private final DiscoveryListener listener = new DiscoveryListener() {
        @Override
        public void onDeviceFound(DiscoveryBean bean) {
            // compareAndSet lets only one caller win even if two finds arrive together, and
            // discovery stops before the result is built.
            if (found.compareAndSet(false, true)) {
                DiscoveryDeviceManager.INSTANCE.stopDiscovery();
                onFound(bean);
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // An error after a device was found is ignored, so a late failure cannot undo the
            // find.
            if (found.get()) {
                return;
            }
            L.w(TAG, "discovery error " + errorCode + ": " + errorMessage);
            // The listener detaches itself on error, and both callbacks, when present, get the
            // same code and message.
            DiscoveryDeviceManager.INSTANCE.removeListener(this);
            MatterDiscoveryCallback callback = builder.getCallback();
            if (callback != null) {
                callback.onError(errorCode, errorMessage);
            }
            IThingConnectDeviceCallback connectCallback = builder.getConnectCallback();
            if (connectCallback != null) {
                connectCallback.onError(errorCode, errorMessage);
            }
        }
    };

    public MatterConnectService(ConnectDeviceBuilder builder) {
        this.builder = builder;
    }

    public void connect() {
        SetupPayload payload = builder.getSetupPayload();
        // Clears the flag left by an earlier attempt before the listener is added, so the same
        // service can connect again.
        found.set(false);
        DiscoveryDeviceManager.INSTANCE.addListener(listener);
        DiscoveryDeviceManager.INSTANCE.startDiscovery(payload, builder.getTimeout());
    }

    public void disconnect() {
        DiscoveryDeviceManager.INSTANCE.removeListener(listener);
        DiscoveryDeviceManager.INSTANCE.stopDiscovery();
        // A session exists to close only if a device was found and given a node id.
        if (nodeId != 0L) {
            MatterControllerHolder.getInstance().getController().closeSession(nodeId);
        }
    }

    /** A random operational node id, as the commissioner assigns one (never 0). */
    static long newNodeId() {
        long id;
        do {
            // The mask clears the top four bits, so the id lies between 1 and 2^60 - 1; for
            // example, nextLong returning -1 gives 0x0FFFFFFFFFFFFFFF, and a result of 0 is drawn
            // again.
            id = RANDOM.nextLong() & 0x0FFFFFFFFFFFFFFFL;
        } while (id == 0L);
        return id;
    }

    private void onFound(DiscoveryBean bean) {
        // Detaches the listener so no further events from this pass reach it.
        DiscoveryDeviceManager.INSTANCE.removeListener(listener);
        nodeId = newNodeId();
        DiscoveryResult result = new DiscoveryResult();
        result.discoveryType = bean.getDiscoveryType();
        result.featureInfo = bean.featureInfo;
        result.isThingMatter = bean.isThingMatter();
        result.nodeId = nodeId;
        ConnectResult connect = new ConnectResult();
        connect.typeEnum = bean.getDeviceType();
        connect.isThingMatter = bean.isThingMatter();
        connect.featureInfo = bean.featureInfo;
        connect.nodeId = nodeId;
        // The branch decides the parse object's type: an mDNS find carries a MatterDiscoveryInfo,
        // and any other find is handled as BLE with a ScanLeBean.
        if (bean.getDiscoveryType() == DiscoveryResult.DiscoveryType.MDNS) {
            MatterDiscoveryInfo info = (MatterDiscoveryInfo) bean.getParseObject();
            info.establishResult.typeEnum = bean.getDeviceType();
            result.mdnsResult = info;
            result.thingActive = info.thingActive;
            connect.discoveryType = ConnectResult.DiscoveryType.MDNS;
            connect.ipAddress = info.ipAddress;
            connect.port = info.port;
            connect.thingActive = info.thingActive;
            // A missing uuidInfo gives a null uuid instead of an exception.
            connect.uuid = info.uuidInfo == null ? null : info.uuidInfo.uuid;
        } else {
            BaseDiscoveryInfo ble = new BaseDiscoveryInfo();
            ble.establishResult.typeEnum = bean.getDeviceType();
            result.bleResult = ble;
            connect.discoveryType = ConnectResult.DiscoveryType.BLE;
            ScanLeBean scanned = (ScanLeBean) bean.getParseObject();
            // A null ScanLeBean passes a null address; the PIN always comes from the builder's
            // setup payload.
            MatterControllerHolder.getInstance().getController().establishPaseConnection(nodeId,
                    scanned == null ? null : scanned.address, builder.getSetupPayload().setupPinCode);
        }
        L.i(TAG, "device found: " + result.discoveryType + ", node " + nodeId);
        // The discovery callback runs first, then the connect callback's onFound and onConnected,
        // all in this same call, right after any PASE request above is issued.
        MatterDiscoveryCallback callback = builder.getCallback();
        if (callback != null) {
            callback.onFound(result);
        }
        IThingConnectDeviceCallback connectCallback = builder.getConnectCallback();
        if (connectCallback != null) {
            connectCallback.onFound(bean.isThingMatter(), bean.getDeviceType());
            connectCallback.onConnected(connect);
        }
    }
}
