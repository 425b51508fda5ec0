/*
 * Tests Matter discovery over mDNS under Robolectric by playing the platform's side of NsdManager
 * by hand: it reports found services to the registered discovery listener and answers the resolve
 * requests the code makes. The first test runs a discovery task for an on-network-only payload. It
 * checks that only the service whose D attribute matches the asked discriminator 3840 is reported,
 * with its port and device type, and that the search ends at its 30 s timeout without errors. The
 * second test installs a shadow that allows one resolve at a time and checks that two services
 * found together are both resolved and reported in order.
 */
package com.calverex.sdk.matter.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.discover.bean.DiscoveryBean;
import com.calverex.sdk.matterlib.DiscoveryListener;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNsdManager;

@RunWith(RobolectricTestRunner.class)
public class MatterDiscoveryPassTest {

    /** The platform before Android 14: one resolve at a time; another asked meanwhile fails as already active. */
    @Implements(NsdManager.class)
    public static class OneResolveNsdManager extends ShadowNsdManager {
        /**
         * The flag is static and shared by every shadow instance, so each test has to reset it
         * itself.
         */
        static boolean resolving;

        @Implementation
        @Override
        protected void resolveService(NsdServiceInfo info, NsdManager.ResolveListener listener) {
            // A second resolve asked while one is pending fails at once with
            // FAILURE_ALREADY_ACTIVE, yet both services are still expected to be reported, so the
            // code under test has to ask again.
            if (resolving) {
                listener.onResolveFailed(info, NsdManager.FAILURE_ALREADY_ACTIVE);
                return;
            }
            resolving = true;
            super.resolveService(info, listener);
        }
    }

    /**
     * Plays one service through the platform: reports it as found, then answers the resolve the
     * code asked for with the loopback host, port 5540 and the given discriminator in the D
     * attribute.
     */
    private static void resolve(ShadowNsdManager nsd, NsdManager.DiscoveryListener search, String name, int discriminator) {
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(name);
        found.setServiceType(DiscoverServiceImp.SERVICE_TYPE);
        search.onServiceFound(found);
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(name);
        resolved.setServiceType(DiscoverServiceImp.SERVICE_TYPE);
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(5540);
        resolved.setAttribute("D", String.valueOf(discriminator));
        // Takes the first resolve request for this service, which the code must have made during
        // onServiceFound.
        nsd.getResolveListeners(found).get(0).onServiceResolved(resolved);
    }

    @Test
    public void onNetworkPayloadSearchesMdnsOnlyAndReportsTheAskedDiscriminator() {
        List<DiscoveryBean> found = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        DiscoveryListener listener = new DiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryBean bean) {
                found.add(bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                errors.add(errorCode);
            }
        };
        DiscoveryDeviceManager manager = DiscoveryDeviceManager.INSTANCE;
        manager.addListener(listener);
        try {
            SetupPayload payload = new SetupPayload();
            payload.discoveryCapabilities = EnumSet.of(DiscoveryCapability.ON_NETWORK);
            // run() executes the task on the test thread; going by the assertions, 30 000 ms
            // bounds the search and 3840 is the discriminator to report.
            new DiscoveryTask(manager, payload, false, 30_000L, 3840).run();

            NsdManager nsdManager = (NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE);
            ShadowNsdManager nsd = shadowOf(nsdManager);
            List<NsdManager.DiscoveryListener> searches = nsd.getDiscoveryListeners(DiscoverServiceImp.SERVICE_TYPE);
            // An on-network payload starts exactly one mDNS search for the Matter service type.
            assertEquals(1, searches.size());
            // Discriminator 100 does not match the asked 3840, so this service is not reported.
            resolve(nsd, searches.get(0), "other", 100);
            resolve(nsd, searches.get(0), "lamp", 3840);

            assertEquals(1, found.size());
            DiscoveryBean bean = found.get(0);
            assertEquals(MatterDeviceTypeEnum.ON_NETWORK, bean.getDeviceType());
            assertEquals(3840, bean.getDiscoveryDiscriminator());
            // The parsed object carries the resolved port.
            assertEquals(5540, ((MatterDiscoveryInfo) bean.getParseObject()).port);

            // 31 s of virtual time runs past the 30 s search timeout.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
            searches = nsd.getDiscoveryListeners(DiscoverServiceImp.SERVICE_TYPE);
            // Either null or an empty list means no listener is left for the service type.
            assertTrue("the search ends at its timeout", searches == null || searches.isEmpty());
            // Reaching the timeout is not reported as an error.
            assertEquals(List.of(), errors);
        } finally {
            manager.removeListener(listener);
            // Stops discovery even if an assertion failed, since the manager is a shared instance.
            manager.stopDiscovery();
        }
    }

    @Test
    @Config(shadows = OneResolveNsdManager.class)
    public void devicesFoundTogetherAreAllReported() {
        List<Integer> found = new ArrayList<>();
        // Clears anything a previous test left in the static flag.
        OneResolveNsdManager.resolving = false;
        // Starts the NSD search directly, without a discovery task, with a 30 s timeout.
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(30_000L, new IMatterNsdDiscoverListener() {
            @Override
            public void matterDnsDiscover(MatterDiscoveryInfo info) {
                found.add(info.discriminator);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        try {
            ShadowNsdManager nsd = shadowOf((NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE));
            NsdManager.DiscoveryListener search = nsd.getDiscoveryListeners(DiscoverServiceImp.SERVICE_TYPE).get(0);
            List<NsdServiceInfo> services = new ArrayList<>();
            for (String name : List.of("lamp", "plug")) {
                NsdServiceInfo service = new NsdServiceInfo();
                service.setServiceName(name);
                service.setServiceType(DiscoverServiceImp.SERVICE_TYPE);
                // lamp gets D=1 and plug gets D=2, taken from the list size before each add.
                service.setAttribute("D", String.valueOf(services.size() + 1));
                services.add(service);
                // Both services are reported found before any resolve is answered, so the code's
                // resolve for plug runs into the one that is still pending for lamp.
                search.onServiceFound(service);
            }
            for (NsdServiceInfo service : services) {
                OneResolveNsdManager.resolving = false; // the platform ends a resolve before it answers
                // A service that has no resolve request gives null and is skipped, and the final
                // assertion then catches the missing report.
                List<NsdManager.ResolveListener> asked = nsd.getResolveListeners(service);
                if (asked != null) {
                    // Answers with the found info itself, which already carries the D attribute.
                    asked.get(0).onServiceResolved(service);
                }
            }
            // Both discriminators arrive, lamp's first, so the rejected resolve for plug was asked
            // again after lamp's was answered.
            assertEquals(List.of(1, 2), found);
        } finally {
            // Stops the shared discovery service even when an assertion fails.
            DiscoverServiceImp.getInstance().stopDiscovery();
        }
    }
}
