/*
 * What a Matter setup code carries: the device's vendor and product, how it is commissioned, where
 * it can be found, the discriminator it advertises and its setup PIN code. A manual code holds only
 * the upper 4 bits of the discriminator (a short discriminator), no discovery ways, and the vendor
 * and product only in its long form. setupCode is the text it was read from.
 */
package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.enums.DiscoveryCapability;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

public class SetupPayload implements Serializable {
    public int version;
    public int vendorId;
    public int productId;
    public int commissioningFlow;
    public Set<DiscoveryCapability> discoveryCapabilities = EnumSet.noneOf(DiscoveryCapability.class);
    public Discriminator discriminator;
    public long setupPinCode;
    public String manualCode;
    public String setupCode;
    /** The gateway that a Thread device is paired through, when the page was opened for one. */
    public String gwId;

    public static class Discriminator implements Serializable {
        public final int value;
        public final boolean isShortDiscriminator;

        public Discriminator(int value, boolean isShortDiscriminator) {
            this.value = value;
            this.isShortDiscriminator = isShortDiscriminator;
        }
    }

    @Override
    public String toString() {
        return "SetupPayload{vendorId=" + vendorId + ", productId=" + productId + ", flow=" + commissioningFlow
                + ", discovery=" + discoveryCapabilities + ", discriminator="
                + (discriminator == null ? null : discriminator.value) + "}";
    }
}
