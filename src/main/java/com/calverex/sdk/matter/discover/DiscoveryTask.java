/*
 * Runs one Matter device discovery pass for a setup payload, choosing certification-mode
 * discovery, mDNS only, a BLE-first combined search, or BLE only from the payload's discovery
 * capabilities and the short-discriminator flag. Each result from mDNS or BLE is checked against
 * the requested discriminator, then wrapped in a fresh DiscoveryBean for every listener registered
 * on the owning manager. Errors reach the same listeners. The task keeps nothing beyond its
 * constructor arguments, so all cross-callback state lives in the scan services and the manager.
 */
package com.calverex.sdk.matter.discover;

import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.discover.ble.ThingMatterBleScanManager;
import com.calverex.sdk.matter.discover.ble.bean.ThingMatterLeBean;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.sdk.matterlib.DiscriminatorMatcher;
import com.calverex.sdk.matterlib.DiscoveryListener;
import com.calverex.sdk.matterlib.MatterBleScanCallback;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DiscoveryTask implements Runnable {
    private final SetupPayload payload;
    private final long timeout;
    private final int discriminator;
    private final boolean shortDiscriminator;
    /**
     * Listeners are fetched from this manager inside each callback rather than once in run, so the
     * set used is whatever the manager holds when a result or error arrives.
     */
    final DiscoveryDeviceManager manager;

    public DiscoveryTask(DiscoveryDeviceManager outer, SetupPayload payloadInfo, boolean isShortDiscriminator, long timeout, int discriminator) {
        this.manager = outer;
        this.payload = payloadInfo;
        this.shortDiscriminator = isShortDiscriminator;
        this.timeout = timeout;
        this.discriminator = discriminator;
    }

    public void run() {
        Set<DiscoveryCapability> discoveryCapabilities = this.payload.discoveryCapabilities;
        DiscoveryCapability discoveryCapability = DiscoveryCapability.ON_NETWORK;
        boolean canFindMDnsDevice = discoveryCapabilities.contains(discoveryCapability);
        // A short discriminator always enables the mDNS route. For example, a payload advertising
        // only BLE with a short discriminator sets this to true, fails the exactly-ON_NETWORK test
        // below, and so takes the BLE-first path.
        if (this.shortDiscriminator) {
            canFindMDnsDevice = true;
            L.i("thing_matter DiscoveryDevice", "short discriminator start discovery.");
        }
        // Certification mode wins over every capability decision made above, and the early return
        // keeps any normal scan from also starting.
        if (CertifiedUtil.isCertificationMode()) {
            CertifiedUtil.startCertifiedDiscovery(this.timeout, this.discriminator, this.shortDiscriminator, DiscoveryDeviceManager.getListeners(this.manager));
            return;
        }
        if (canFindMDnsDevice) {
            // mDNS alone is used only when the capability set is exactly {ON_NETWORK}. A set such
            // as {ON_NETWORK, BLE} has size 2 and goes BLE-first instead.
            if (this.payload.discoveryCapabilities.size() == 1 && this.payload.discoveryCapabilities.contains(discoveryCapability)) {
                L.i("thing_matter DiscoveryDevice", "discover only mDns");
                DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(this.timeout, new IMatterNsdDiscoverListener() {
                    public void matterDnsDiscover(MatterDiscoveryInfo info) {
                        if (DiscriminatorMatcher.matchesDiscriminator(info.discriminator, DiscoveryTask.this.discriminator, DiscoveryTask.this.shortDiscriminator)) {
                            for (DiscoveryListener listener : DiscoveryDeviceManager.getListeners(DiscoveryTask.this.manager)) {
                                // Each listener gets its own bean, so one listener changing it
                                // cannot affect what another receives.
                                DiscoveryBean bean = new DiscoveryBean();
                                bean.setDeviceType(MatterDeviceTypeEnum.ON_NETWORK);
                                // The device counts as a Thing Matter device whenever the mDNS
                                // record carries a rotating identifier.
                                bean.setThingMatter(info.thingRotatingDeviceIdentifier != null);
                                bean.setDiscoveryType(DiscoveryResult.DiscoveryType.MDNS);
                                bean.setParseObject(info);
                                bean.setDiscoveryDiscriminator(info.discriminator);
                                bean.featureInfo.msv = info.msv;
                                // A multi-gateway UUID record switches on config bit 1 in the
                                // bean's feature info.
                                if (info.uuidInfo != null && info.uuidInfo.isMultiGw()) {
                                    bean.featureInfo.setConfigBitEnable(1);
                                }
                                listener.onDeviceFound(bean);
                            }
                        }
                    }

                    public void onError(String errorCode, String errorMessage) {
                        for (DiscoveryListener listener : DiscoveryDeviceManager.getListeners(DiscoveryTask.this.manager)) {
                            listener.onError(errorCode, errorMessage);
                        }
                        // An error detaches this listener from the NSD service. A successful match
                        // does not, so matches keep arriving until the discovery ends.
                        DiscoverServiceImp.getInstance().removeNsdDiscoverListener(this);
                    }
                });
            } else {
                L.i("thing_matter DiscoveryDevice", "discover ble first");
                // canFindMDnsDevice is always true on this branch. It is passed on so the manager
                // can add mDNS after BLE.
                DiscoveryDeviceManager.startBleFirstDiscovery(this.manager, canFindMDnsDevice, this.timeout, this.discriminator, this.shortDiscriminator);
            }
        } else {
            L.i("thing_matter DiscoveryDevice", "discover only ble ");
            // Set once a matching device was found, so a later scan failure is not reported
            final AtomicBoolean hasMatchingBeacon = new AtomicBoolean(false);
            ThingMatterBleScanManager.INSTANCE.startScan(this.timeout, new MatterBleScanCallback() {
                public void onDeviceScanned(ScanLeBean beans, int discriminator) {
                    if (DiscriminatorMatcher.matchesBleDiscriminator(discriminator, DiscoveryTask.this.discriminator, DiscoveryTask.this.shortDiscriminator, true)) {
                        hasMatchingBeacon.set(true);
                        // The cast requires the scanner to store a ThingMatterLeBean in
                        // parseObject. Any other type throws ClassCastException here.
                        ThingMatterLeBean thingMatterLeBean = (ThingMatterLeBean) beans.parseObject;
                        for (DiscoveryListener listener : DiscoveryDeviceManager.getListeners(DiscoveryTask.this.manager)) {
                            DiscoveryBean bean = new DiscoveryBean();
                            bean.setDeviceType(thingMatterLeBean.getDeviceType());
                            bean.setThingMatter(thingMatterLeBean.isThingMatter());
                            bean.setDiscoveryDiscriminator(discriminator);
                            bean.setDiscoveryType(DiscoveryResult.DiscoveryType.BLE);
                            // Feature info is assigned by reference, so every bean built from one
                            // scan result shares a single featureInfo object.
                            bean.featureInfo = thingMatterLeBean.featureInfo;
                            // BLE beans carry the raw ScanLeBean as their parse object, while mDNS
                            // beans carry the MatterDiscoveryInfo.
                            bean.setParseObject(beans);
                            listener.onDeviceFound(bean);
                        }
                    }
                }

                public void onScanFailed(int error) {
                    L.w("thing_matter DiscoveryDevice", "ble scan failed, errorCode = " + error);
                    // Code 3034 goes to listeners only if no matching beacon was seen before the
                    // failure.
                    if (!hasMatchingBeacon.get()) {
                        for (DiscoveryListener listener : DiscoveryDeviceManager.getListeners(DiscoveryTask.this.manager)) {
                            listener.onError("3034", "Bluetooth scan failed, errorCode = " + error);
                        }
                    }
                }
            });
        }
    }
}
