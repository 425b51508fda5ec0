/*
 * Drives the resolve service through its bound AIDL interface, with a shadow of NsdManager that
 * records the last service-info callback the service registered and releases a latch when it does.
 * The first resolve is answered through that callback and must reach the caller once as
 * "resolved". A second resolve, for another listener, first waits until its request has counted
 * one result, and no message may have arrived by then. The system callback's onServiceLost then
 * brings exactly one failure, an empty request map and a released multicast lock. Each listener
 * callback becomes a string on a shared blocking queue, so the test can check both order and
 * count.
 */
package com.calverex.sdk.matter.discover.nsd;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.calverex.sdk.matter.nsd.INsdResolveService;
import com.calverex.sdk.matter.nsd.IResolveListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNsdManager;

import unnamed.FakeCloud;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdResolveServiceTest.WatchedNsdManager.class)
public class NsdResolveServiceTest {

    /** The platform's NSD shadow, telling the test when the service asked it to resolve. */
    @Implements(NsdManager.class)
    public static class WatchedNsdManager extends ShadowNsdManager {
        /**
         * The test replaces this latch before each resolve. It is volatile so the waiting test
         * thread sees the value written by whichever thread registers the callback.
         */
        static volatile CountDownLatch registered;
        /**
         * The test calls this last registered callback directly to act as the system's NSD
         * answering for the request.
         */
        static volatile NsdManager.ServiceInfoCallback last;

        @Implementation
        @Override
        protected void registerServiceInfoCallback(NsdServiceInfo info, Executor executor, Object callback) {
            // Calls super first so the shadow keeps its own bookkeeping. The latch is released
            // only after last is stored, so a test that wakes from await reads this request's
            // callback and not the previous one.
            super.registerServiceInfoCallback(info, executor, callback);
            last = (NsdManager.ServiceInfoCallback) callback;
            registered.countDown();
        }
    }

    @Test
    public void firstAnswerWinsAndFailureWaitsForBothResolvers() throws Exception {
        NsdResolveService service = Robolectric.buildService(NsdResolveService.class).create().get();
        INsdResolveService api = INsdResolveService.Stub.asInterface(service.onBind(new Intent()));
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        IResolveListener listener = listener(answers);
        NsdServiceInfo asked = new NsdServiceInfo();
        asked.setServiceName("0A0B0C0D-0000000000000001");
        asked.setServiceType("_matter._tcp");

        // the system's NSD answers (no mDNS responder here): the caller hears once
        WatchedNsdManager.registered = new CountDownLatch(1);
        api.resolve(asked, listener);
        // Registration may happen off the calling thread. Waiting here ensures that last belongs
        // to this request before the test invokes it.
        assertTrue(WatchedNsdManager.registered.await(10, SECONDS));
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(asked.getServiceName());
        found.setPort(5540);
        // found carries the asked name and port 5540, so the listener's string must read "resolved
        // 5540".
        WatchedNsdManager.last.onServiceUpdated(found);
        assertEquals("resolved 5540", answers.poll(10, SECONDS));

        // neither answers: mdns giving up alone reports nothing; one failure once the system's NSD gives up too
        // (another caller, so the first request's late mdns failure cannot count for this one)
        IResolveListener other = listener(answers);
        WatchedNsdManager.registered = new CountDownLatch(1);
        api.resolve(asked, other);
        assertTrue(WatchedNsdManager.registered.await(10, SECONDS));
        // The service keys its pending requests by the listener's binder, which is how the test
        // reaches this caller's result counter.
        NsdResolveService.ResolveRequest pending = service.requests.get(other.asBinder());
        // At this point one resolver has given up. The check that answers is still empty shows
        // that a single failure is not reported to the caller.
        FakeCloud.Companion.await(() -> pending.resolveResultCount.get() == 1);
        assertTrue(answers.isEmpty());
        // The second failure, from the system side, completes the request. It reaches the caller
        // with error code -1 and is also the point at which the request is removed.
        WatchedNsdManager.last.onServiceLost();
        assertEquals("failed -1", answers.poll(10, SECONDS));
        assertTrue(service.requests.isEmpty());
        assertFalse(service.multicastLock.isHeld());
        assertTrue(answers.isEmpty());
    }

    /**
     * Wraps a queue in a listener stub whose two callbacks add "resolved <port>" or "failed
     * <code>".
     */
    private static IResolveListener listener(BlockingQueue<String> answers) {
        return new IResolveListener.Stub() {
            @Override
            public void onServiceResolved(NsdServiceInfo info) {
                answers.add("resolved " + info.getPort());
            }

            @Override
            public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                answers.add("failed " + errorCode);
            }
        };
    }
}
