/*
 * Checks the gateway lookup on a home's Matter fabric. A home with three Matter devices is put
 * into the home data store, and each device is given a fabric id in the Matter device cache. The
 * lookup then has to pass over the offline device and the device on another fabric and return the
 * online gateway on fabric 77.
 */
package com.calverex.sdk.matter.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calverex.sdk.matterlib.FabricManagerImpl;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModuleBusinessTest {

    /**
     * Builds a device flagged as Matter, with the given protocol attribute and online state, which
     * are the fields the gateway checks read.
     */
    private static DeviceBean gateway(String devId, long attribute, boolean online) {
        DeviceBean bean = new DeviceBean();
        bean.setDevId(devId);
        bean.setThingMatter(true);
        bean.setProtocolAttribute(attribute);
        bean.setIsOnline(online);
        return bean;
    }

    @Test
    public void findsTheOnlineGatewayOnTheHomesFabric() {
        HomeBean home = new HomeBean();
        home.setHomeId(9177);
        home.setDeviceList(new ArrayList<>(Arrays.asList(
                gateway("mb-offline", 0x10, false), gateway("mb-other", 0x200, true), gateway("mb-gw1", 0x10, true))));
        ThingHomeSdk.getDataInstance().putHome(home);
        for (String devId : new String[]{"mb-offline", "mb-other", "mb-gw1"}) {
            ThingMatterDeviceBean matter = new ThingMatterDeviceBean();
            matter.setDevId(devId);
            // mb-other goes on fabric 78 and the other two on fabric 77.
            matter.setFabricId(devId.equals("mb-other") ? 78 : 77);
            MatterDeviceCache.getInstance().putMatterDeviceBean(matter);
        }

        // Attribute 0x10 counts as a gateway and 0x1 does not.
        assertTrue(ModuleBusiness.INSTANCE.isThingGateway(gateway("x", 0x10, true)));
        assertFalse(ModuleBusiness.INSTANCE.isThingGateway(gateway("x", 0x1, true)));
        // Of the two devices on fabric 77, mb-offline is offline, which leaves mb-gw1.
        assertEquals("mb-gw1", ModuleBusiness.INSTANCE.findAvailableThreadGwId(77));
        // No device is on fabric 79, so the lookup returns null.
        assertNull(ModuleBusiness.INSTANCE.findAvailableThreadGwId(79));
        // Finding a gateway on fabric 77 does not register that fabric with the fabric manager.
        assertFalse(FabricManagerImpl.getInstance().fabricExist(77));
    }
}
