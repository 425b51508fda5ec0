/*
 * Stand-in for the hardware SDK's LAN device manager (obfuscated name kept, as the app's LAN
 * provisioning classes call it): one instance (bdpdqbp()) that holds the discovery and device
 * listeners and the devices the app opened a link to. No device is reached: a device handed to
 * addHgw counts as linked and online at once (its listeners hear onDevUpdate(device, true)), and a
 * frame sent to a linked device (by gwId or uuid) succeeds, to any other fails.
 */
package com.calverex.sdk.hardware;

import android.content.Context;

import com.calverex.smart.android.hardware.bean.HgwBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class dpppdpp {
    private static final dpppdpp INSTANCE = new dpppdpp();

    private final List<qpbdppq> findListeners = new CopyOnWriteArrayList<>();
    private final List<qbdqpqq> deviceListeners = new CopyOnWriteArrayList<>();
    private final List<HgwBean> linked = new CopyOnWriteArrayList<>();

    public static dpppdpp bdpdqbp() {
        return INSTANCE;
    }

    /** Starts the SDK's LAN service; the stand-in has none to start. */
    public void startService(Context context) {
    }

    public void bdpdqbp(qpbdppq listener) {
        if (!findListeners.contains(listener)) {
            findListeners.add(listener);
        }
    }

    public void bdpdqbp(qbdqpqq listener) {
        if (!deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
    }

    public void pdqppqb(qpbdppq listener) {
        findListeners.remove(listener);
    }

    public void pdqppqb(qbdqpqq listener) {
        deviceListeners.remove(listener);
    }

    /** Opens the LAN link to a found device (networkHandle: the network to bind it to, 0 = any). */
    public void addHgw(HgwBean device, long networkHandle) {
        linked.add(device);
        for (qbdqpqq listener : deviceListeners) {
            listener.onDevUpdate(device, true);
        }
    }

    /** Sends one frame to a linked device, by its gwId or uuid. */
    public void bdpdqbp(String devId, int frameType, byte[] data, qqpbpdq callback) {
        for (HgwBean device : linked) {
            if (devId != null && (devId.equals(device.getGwId()) || devId.equals(device.getUuid()))) {
                callback.onSuccess();
                return;
            }
        }
        callback.onError("DEVICE_NOT_LINKED", "no LAN link to " + devId);
    }
}
