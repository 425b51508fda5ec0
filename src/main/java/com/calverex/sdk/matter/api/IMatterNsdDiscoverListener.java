/*
 * Hears the DNS-SD search for commissionable Matter devices: each device resolved, and a search
 * that failed.
 */
package com.calverex.sdk.matter.api;

import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

public interface IMatterNsdDiscoverListener {
    void matterDnsDiscover(MatterDiscoveryInfo info);

    void onError(String errorCode, String errorMessage);
}
