package com.calverex.sdk.matter.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import com.calverex.sdk.matter.activator.SetupPayload;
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
import org.robolectric.shadows.ShadowNsdManager;

@RunWith(RobolectricTestRunner.class)
public class MatterDiscoveryPassTest {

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
            new DiscoveryTask(manager, payload, false, 30_000L, 3840).run();

            NsdManager nsdManager = (NsdManager) RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE);
            ShadowNsdManager nsd = shadowOf(nsdManager);
            List<NsdManager.DiscoveryListener> searches = nsd.getDiscoveryListeners(DiscoverServiceImp.SERVICE_TYPE);
            assertEquals(1, searches.size());
            resolve(nsd, searches.get(0), "other", 100);
            resolve(nsd, searches.get(0), "lamp", 3840);

            assertEquals(1, found.size());
            DiscoveryBean bean = found.get(0);
            assertEquals(MatterDeviceTypeEnum.ON_NETWORK, bean.getDeviceType());
            assertEquals(3840, bean.getDiscoveryDiscriminator());
            assertEquals(5540, ((MatterDiscoveryInfo) bean.getParseObject()).port);

            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
            searches = nsd.getDiscoveryListeners(DiscoverServiceImp.SERVICE_TYPE);
            assertTrue("the search ends at its timeout", searches == null || searches.isEmpty());
            assertEquals(List.of(), errors);
        } finally {
            manager.removeListener(listener);
            manager.stopDiscovery();
        }
    }
}
