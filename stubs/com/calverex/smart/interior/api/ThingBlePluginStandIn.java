/*
 * Stand-in for the BLE plug-in (the real one talks to the devices over Bluetooth LE). Its manager
 * keeps the frames published to each device, answers success for a device id and failure (-1) for
 * an empty one, and sends nothing over the air. Its mesh manager keeps the homes it made a mesh
 * for.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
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

    private final IThingBleManager manager = (devId, data, listener) -> {
        if (devId == null || devId.isEmpty()) {
            if (listener != null) listener.onFailure(-1, "no device");
            return;
        }
        synchronized (sent) {
            sent.add(new Sent(devId, data));
        }
        if (listener != null) listener.onSuccess();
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
