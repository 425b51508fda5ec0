/*
 * Stand-in for the BLE plug-in (the real one talks to the devices over Bluetooth LE). Its manager
 * keeps the frames published to each device, answers success for a device id and failure (-1) for
 * an empty one, and sends nothing over the air. It connects a cached device at once when asked
 * (keeping every connect and disconnect request) and knows no device's BLE type. Its mesh manager keeps the homes it made a mesh
 * for.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ThingBlePluginStandIn implements IThingBlePlugin {
    public static final class Sent {
        public final String devId;
        public final byte[] data;

        Sent(String devId, byte[] data) {
            this.devId = devId;
            this.data = data;
        }
    }

    public final List<Sent> sent = new ArrayList<>();

    /** Devices connected over local BLE (a connect request connects a known device at once). */
    public final Set<String> online = new CopyOnWriteArraySet<>();
    /** Every connect and disconnect request, in order. */
    public final List<BleConnectBuilder> connectRequests = new CopyOnWriteArrayList<>();
    public final List<BleConnectBuilder> disconnectRequests = new CopyOnWriteArrayList<>();

    private final IThingBleManager manager = new IThingBleManager() {
        @Override
        public void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener) {
            if (devId == null || devId.isEmpty()) {
                if (listener != null) listener.onFailure(-1, "no device");
                return;
            }
            synchronized (sent) {
                sent.add(new Sent(devId, data));
            }
            if (listener != null) listener.onSuccess();
        }

        @Override
        public int getDeviceType(String devId) {
            // No device has reported its BLE protocol type to this stand-in.
            return -1;
        }

        @Override
        public boolean isBleLocalOnline(String devId) {
            return devId != null && online.contains(devId);
        }

        @Override
        public void connectBleDevice(List<BleConnectBuilder> builders) {
            for (BleConnectBuilder builder : builders) {
                connectRequests.add(builder);
                if (ThingHomeSdk.getDataInstance().getDeviceBean(builder.getDevId()) != null) {
                    online.add(builder.getDevId());
                }
            }
        }

        @Override
        public void disconnectBleDevice(List<BleConnectBuilder> builders) {
            for (BleConnectBuilder builder : builders) {
                disconnectRequests.add(builder);
                online.remove(builder.getDevId());
            }
        }
    };

    public final Set<Long> meshHomes = new CopyOnWriteArraySet<>();

    private final IThingBleMeshManager meshManager = (homeId, callback) -> {
        meshHomes.add(homeId);
        if (callback != null) callback.onSuccess();
    };

    @Override
    public IThingBleManager getThingBleManager() {
        return manager;
    }

    @Override
    public IThingBleMeshManager getBleMeshManager() {
        return meshManager;
    }
}
