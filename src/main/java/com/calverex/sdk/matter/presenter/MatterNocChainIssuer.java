/*
 * Issues the operational certificate chain (NOC) for the device being commissioned: it knows
 * which commissioning asks, so the chain goes to that device's attempt.
 */
package com.calverex.sdk.matter.presenter;

import com.calverex.sdk.matterlib.ThingCommissionMatterDevice;

public enum MatterNocChainIssuer {
    INSTANCE;

    private volatile ThingCommissionMatterDevice commissioner;

    public void setCommissioner(ThingCommissionMatterDevice commissioner) {
        this.commissioner = commissioner;
    }
}
