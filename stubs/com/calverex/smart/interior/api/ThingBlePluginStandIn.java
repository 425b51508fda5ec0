/*
 * Stand-in for the BLE plug-in (the real one talks to the devices over Bluetooth LE). Its manager
 * keeps the frames published to each device, answers success for a device id and failure (-1) for
 * an empty one, and sends nothing over the air.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import java.util.ArrayList;
import java.util.List;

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

    @Override
    public IThingBleManager getThingBleManager() {
        return manager;
    }
}
