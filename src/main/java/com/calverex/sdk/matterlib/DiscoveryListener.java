/*
 * Hears a Matter discovery pass: each device found that matches the asked discriminator, and
 * errors of the mDNS or BLE search. getInstance() keeps the commissionings that a discovery led
 * to; when one ends (added or failed) the discovery pass is over and stops.
 */
package com.calverex.sdk.matterlib;

import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.discover.DiscoveryDeviceManager;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.smart.android.common.utils.L;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public interface DiscoveryListener {
    void onDeviceFound(DiscoveryBean bean);

    void onError(String errorCode, String errorMessage);

    static Commissions getInstance() {
        return Commissions.INSTANCE;
    }

    /** The commissionings that a discovery led to. */
    final class Commissions {
        static final Commissions INSTANCE = new Commissions();

        private final Set<IMatterActivatorListener> running = new CopyOnWriteArraySet<>();

        public void addListener(IMatterActivatorListener listener) {
            running.add(listener);
        }

        public void removeListener(IMatterActivatorListener listener) {
            running.remove(listener);
        }

        public void onDeviceCommissioned(String nodeId) {
            L.i("thing_matter DiscoveryDevice", "device commissioned, node " + nodeId);
            DiscoveryDeviceManager.INSTANCE.stopDiscovery();
        }

        public void onCommissionFailed(String errorCode) {
            L.i("thing_matter DiscoveryDevice", "commission failed " + errorCode);
            DiscoveryDeviceManager.INSTANCE.stopDiscovery();
        }
    }
}
