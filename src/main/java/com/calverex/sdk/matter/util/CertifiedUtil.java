/*
 * The Matter certification switch of the SDK: a certification build discovers devices for the
 * certification test harness instead of the app's own discovery. This app is no certification
 * build, so certification mode is off and a certified discovery is refused. The pairing steps that
 * certification follows are logged, and so are the steps and failures of the SDK's services.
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

    /** Logs a step of the Matter SDK's services. */
    public static void logInfo(String tag, String message) {
        L.i(tag, message);
    }

    /** Logs a failure of the Matter SDK's services. */
    public static void logError(String tag, String message) {
        L.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable e) {
        L.e(tag, message, e);
    }
}
