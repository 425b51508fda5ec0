/*
 * Stand-in for the device SDK's hardware plug-in: it keeps the gateways that answered its local
 * network search (no gateway can answer here, so it knows none until one is put in) and sends
 * frames to gateways through the LAN device manager (dpppdpp).
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.hardware.bean.HgwBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThingHardwarePluginStandIn implements IThingHardwarePlugin {
    private final Map<String, HgwBean> found = new ConcurrentHashMap<>();

    private final HardwareInstance instance = new HardwareInstance() {
        @Override
        public HgwBean getDevId(String devId) {
            return devId == null ? null : found.get(devId);
        }

        /** Goes through the LAN device manager: a frame to a linked gateway succeeds, to any other fails. */
        @Override
        public void control(String devId, int frameType, byte[] data, com.calverex.smart.sdk.api.IResultCallback callback) {
            com.calverex.sdk.hardware.dpppdpp.bdpdqbp().bdpdqbp(devId, frameType, data, new com.calverex.sdk.hardware.qqpbpdq() {
                @Override
                public void onError(String code, String error) {
                    callback.onError(code, error);
                }

                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }
            });
        }
    };

    @Override
    public HardwareInstance getHardwareInstance() {
        return instance;
    }

    /** Records a gateway that answered the search. */
    public void onFind(HgwBean gateway) {
        found.put(gateway.getGwId(), gateway);
    }
}
