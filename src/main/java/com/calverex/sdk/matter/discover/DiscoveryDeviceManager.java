/*
 * Runs Matter device discovery for a setup payload: one DiscoveryTask at a time, which picks mDNS,
 * BLE or both from the payload's discovery capabilities; every matching device and every error
 * goes to the listeners added here. The BLE-first search scans BLE and, when the device may also
 * be on the network, searches mDNS beside it. stopDiscovery ends both searches.
 */
package com.calverex.sdk.matter.discover;

import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.discover.ble.ThingMatterBleScanManager;
import com.calverex.sdk.matter.discover.ble.bean.ThingMatterLeBean;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.sdk.matterlib.DiscoveryListener;
import com.calverex.sdk.matterlib.DiscriminatorMatcher;
import com.calverex.sdk.matterlib.MatterBleScanCallback;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A single shared instance keeps the listener set that both search paths report to; the set is
 * copy-on-write, so listeners can be added or removed while a search is calling them.
 * startDiscovery turns the payload's discriminator into a value and a short-or-long flag and hands
 * them to a DiscoveryTask. The package-private startBleFirstDiscovery starts the BLE scan and,
 * when alsoMdns is true, an mDNS search with the same timeout and discriminator. Each device found
 * becomes a DiscoveryBean marked with how it was found.
 */
public final class DiscoveryDeviceManager {
    public static final DiscoveryDeviceManager INSTANCE = new DiscoveryDeviceManager();

    private final Set<DiscoveryListener> listeners = new CopyOnWriteArraySet<>();

    private DiscoveryDeviceManager() {
    }

    public void addListener(DiscoveryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DiscoveryListener listener) {
        listeners.remove(listener);
    }

    /** Runs one discovery pass for the payload's discriminator, for at most timeoutMs. */
    public void startDiscovery(SetupPayload payload, long timeoutMs) {
        // A payload without a discriminator searches with the value 0 as a long discriminator.
        SetupPayload.Discriminator discriminator = payload.discriminator;
        new DiscoveryTask(this, payload, discriminator != null && discriminator.isShortDiscriminator, timeoutMs,
                discriminator == null ? 0 : discriminator.value).run();
    }

    public void stopDiscovery() {
        // Stopping mDNS also drops every NSD listener, including any added outside this class.
        ThingMatterBleScanManager.INSTANCE.stopScan();
        DiscoverServiceImp.getInstance().stopDiscovery();
    }

    static Set<DiscoveryListener> getListeners(DiscoveryDeviceManager manager) {
        return manager.listeners;
    }

    static void startBleFirstDiscovery(final DiscoveryDeviceManager manager, boolean alsoMdns, long timeoutMs,
            final int discriminator, final boolean shortDiscriminator) {
        ThingMatterBleScanManager.INSTANCE.startScan(timeoutMs, new MatterBleScanCallback() {
            @Override
            public void onDeviceScanned(ScanLeBean scanned, int found) {
                // found is the discriminator that the scan manager read from the advertisement; a
                // device whose discriminator does not match the payload's is skipped.
                if (!DiscriminatorMatcher.matchesBleDiscriminator(found, discriminator, shortDiscriminator, true)) {
                    return;
                }
                // The scan manager reports only results it parsed, so parseObject holds a
                // ThingMatterLeBean here.
                ThingMatterLeBean le = (ThingMatterLeBean) scanned.parseObject;
                for (DiscoveryListener listener : manager.listeners) {
                    // Each listener gets its own bean, so one listener changing it cannot affect
                    // another.
                    DiscoveryBean bean = new DiscoveryBean();
                    bean.setDeviceType(le.getDeviceType());
                    bean.setThingMatter(le.isThingMatter());
                    bean.setDiscoveryDiscriminator(found);
                    bean.setDiscoveryType(DiscoveryResult.DiscoveryType.BLE);
                    bean.featureInfo = le.featureInfo;
                    bean.setParseObject(scanned);
                    listener.onDeviceFound(bean);
                }
            }

            @Override
            public void onScanFailed(int error) {
                // While mDNS searches too, a failed BLE scan leaves the search to it.
                if (alsoMdns) {
                    return;
                }
                for (DiscoveryListener listener : manager.listeners) {
                    listener.onError("3034", "Bluetooth scan failed, errorCode = " + error);
                }
            }
        });
        // Without alsoMdns only the BLE scan runs, and its failure is reported through the
        // listeners above.
        if (!alsoMdns) {
            return;
        }
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(timeoutMs, new IMatterNsdDiscoverListener() {
            @Override
            public void matterDnsDiscover(MatterDiscoveryInfo info) {
                // A value of -1 here means the TXT record gave no usable discriminator.
                if (!DiscriminatorMatcher.matchesDiscriminator(info.discriminator, discriminator, shortDiscriminator)) {
                    return;
                }
                for (DiscoveryListener listener : manager.listeners) {
                    DiscoveryBean bean = new DiscoveryBean();
                    // mDNS results are always marked ON_NETWORK and carry the resolved address,
                    // port and discriminator as their parse object.
                    bean.setDeviceType(MatterDeviceTypeEnum.ON_NETWORK);
                    bean.setDiscoveryType(DiscoveryResult.DiscoveryType.MDNS);
                    bean.setDiscoveryDiscriminator(info.discriminator);
                    bean.setParseObject(info);
                    listener.onDeviceFound(bean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // mDNS errors are passed on with the platform's error code, while a BLE failure in
                // this mode reaches no listener.
                for (DiscoveryListener listener : manager.listeners) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }
}
