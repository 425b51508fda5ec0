/*
 * The Matter certification switch of the SDK: a certification build discovers devices for the
 * certification test harness instead of the app's own discovery. This app is no certification
 * build, so certification mode is off and a certified discovery is refused. The pairing steps that
 * certification follows are logged.
 */
package com.calverex.sdk.matter.util;

import com.calverex.sdk.matterlib.DiscoveryListener;
import com.calverex.smart.android.common.utils.L;

import java.util.Collection;

public final class CertifiedUtil {

    private CertifiedUtil() {
    }

    public static boolean isCertificationMode() {
        return false;
    }

    public static void startCertifiedDiscovery(long timeoutMs, int discriminator, boolean shortDiscriminator,
            Collection<DiscoveryListener> listeners) {
        for (DiscoveryListener listener : listeners) {
            listener.onError("3035", "certification discovery is not available");
        }
    }

    public static void logStep(String tag, String step) {
        L.i(tag, "[certified] " + step);
    }
}
