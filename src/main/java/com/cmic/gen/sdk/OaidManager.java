/*
 * Gathers an advertising identifier and its limit flag from two remote callbacks into a shared
 * OaidData.OaidInfo, counting a latch down as each callback finishes. The latch starts at 2, one
 * count per callback, so a thread awaiting countDownLatch resumes once both have reported or
 * releaseLatch forces the count to zero. idInfo must be assigned before results arrive: while it
 * is null, the callbacks store nothing but still count down. A separate package-manager check
 * reports whether a fixed package exposes the expected service action.
 */
package com.cmic.gen.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

import unnamed.Tracer;

public class OaidManager {
    /**
     * Each of the two callback objects accounts for exactly one of the latch's two counts through
     * handleResult.
     */
    public final OaidCallback oaidCallback = new OaidCallback();
    public final LimitCallback limitCallback = new LimitCallback();

    public Context context;
    /**
     * Both callbacks write into this object; it is public and never assigned here, so whoever
     * starts the request must set it.
     */
    public OaidData.OaidInfo idInfo;
    /**
     * A count of 2 matches the two callbacks; countDown on a latch already at zero does nothing,
     * so extra counts from releaseLatch or repeated callbacks are harmless.
     */
    public final CountDownLatch countDownLatch = new CountDownLatch(2);

    public class OaidCallback extends OaidInterface.Stub {
        @Override
        public void handleResult(int idSupplier, Bundle ids) {
            new StringBuilder().append("OAIDCallBack handleResult retCode = ").append(idSupplier)
                    .append(" retInfo = ").append(ids);
            // Only code 0 is treated as success; any other code counts down without touching
            // idInfo.oaid, which keeps its previous value.
            if (idSupplier == 0) {
                try {
                    if (idInfo != null) {
                        // Reads the string under "oa_id_flag"; a null Bundle throws here, is
                        // caught below, and the finally block still counts down.
                        idInfo.oaid = ids.getString("oa_id_flag");
                    }
                } catch (Exception e) {
                    new StringBuilder().append("OAIDCallBack handleResult error: ").append(e.getMessage());
                } finally {
                    // The finally block guarantees this callback's count even when reading the
                    // Bundle fails.
                    OaidManager.countDown(OaidManager.this);
                }
            } else {
                OaidManager.countDown(OaidManager.this);
            }
        }

        /**
         * Stores nothing and never counts down, so only handleResult advances the latch.
         */
        @Override
        public void onPrimitivesResult(int i, long j, boolean z, float f, double d, String str) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
        }
    }

    /**
     * Reports whether identifier tracking is limited, storing the flag in idInfo.limit and
     * releasing the latch's second count.
     */
    public class LimitCallback extends OaidInterface.Stub {
        @Override
        public void handleResult(int idSupplier, Bundle ids) {
            new StringBuilder().append("OAIDLimitCallback handleResult retCode=").append(idSupplier)
                    .append(" retInfo= ").append(ids);
            // Non-zero codes skip straight to the single countdown at the end and leave
            // idInfo.limit unchanged.
            if (idSupplier == 0) {
                try {
                    try {
                        if (idInfo != null) {
                            // Bundle.getBoolean returns false when the key is missing, so an
                            // absent "oa_id_limit_state" is stored as not limited.
                            boolean isLimit = ids.getBoolean("oa_id_limit_state");
                            idInfo.limit = isLimit;
                            new StringBuilder().append("OAIDLimitCallback handleResult success  isLimit=").append(isLimit);
                        }
                    } catch (Exception e) {
                        new StringBuilder().append("OAIDLimitCallback handleResult error:  ").append(e.getMessage());
                    }
                } catch (Throwable e) {
                    // Only Errors get here, since the inner catch takes every Exception; the count
                    // is released before rethrowing so a waiting thread is not left blocked.
                    OaidManager.countDown(OaidManager.this);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.step(0);
                    Tracer.step(0);
                    Tracer.mark();
                    Tracer.mark();
                    throw e;
                }
            }
            // A single countdown serves both the success and the failure codes.
            OaidManager.countDown(OaidManager.this);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
        }

        /**
         * Empty on purpose in the sense that it neither stores data nor counts down.
         */
        @Override
        public void onPrimitivesResult(int i, long j, boolean z, float f, double d, String str) {
        }
    }

    /**
     *  释放CountDownLatch
     */
    public final void releaseLatch() {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        // Two countDowns take the latch from 2 to zero no matter how many callbacks have already
        // run, so a waiting thread resumes even if neither callback ever fires.
        try {
            countDownLatch.countDown();
            countDownLatch.countDown();
        } catch (Exception e) {
            new StringBuilder().append("release error=").append(e.getMessage()).append(" : ")
                    .append(e.getClass().getSimpleName());
        }
    }

    /**
     * Returns true only when the fixed package is installed and at least one of its services
     * handles the fixed action; any failure leaves the result false.
     */
    public boolean isHonorServiceAvailable(Context context) {
        boolean available = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent; the catch
            // below turns that into false before the service query runs.
            packageManager.getPackageInfo("com.hihonor.id", 0);

            // setPackage restricts the query to that one package, so other apps declaring the same
            // action do not count.
            Intent intent = new Intent("com.hihonor.id.HnOaIdService");
            intent.setPackage("com.hihonor.id");

            // An empty list means the package is installed but offers no matching service.
            available = !packageManager.queryIntentServices(intent, 0).isEmpty();
        } catch (Exception e) {
        }
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        return available;
    }

    /**
     * Shared by both callbacks; the catch keeps a failing countdown from propagating out of a
     * binder callback.
     */
    public static void countDown(OaidManager oaidManager) {
        try {
            oaidManager.countDownLatch.countDown();
        } catch (Exception e) {
            new StringBuilder().append("doCountDown  error:  ").append(e.getMessage());
        }
    }
}
